// Plain stand-in for brigadier's ArgumentType, not the interface itself.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads one space-free word of the input. */
    T parse(String word) throws CommandSyntaxException;
}
