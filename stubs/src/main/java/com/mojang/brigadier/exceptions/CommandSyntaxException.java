// Plain stand-in for brigadier's CommandSyntaxException, not the class itself.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
