// Plain stand-in for brigadier's CommandDispatcher, not the class itself.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * register returns nothing here, whereas brigadier's returns the built LiteralCommandNode.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    /** Runs a command line without the leading slash, word by word down the tree. */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> level = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> arguments = new HashMap<>();
        // Input is split at spaces only, so quoted arguments containing spaces, which brigadier's
        // StringReader accepts, cannot be given.
        String[] words = input.trim().split(" +");
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : level) {
                try {
                    Object value = child.parse(word);
                    if (value != null) {
                        next = child;
                        if (child instanceof RequiredArgumentBuilder) {
                            arguments.put(child.getName(), value);
                        }
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                throw error != null ? error : new CommandSyntaxException(
                        (node == null ? "Unknown command: " : "Incorrect argument for command: ") + word);
            }
            node = next;
            level = node.getChildren();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
