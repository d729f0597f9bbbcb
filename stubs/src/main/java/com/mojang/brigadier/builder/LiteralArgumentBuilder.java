// Plain stand-in for brigadier's LiteralArgumentBuilder, not the class itself.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    /**
     * Lacks brigadier's getLiteral() and build() methods.
     */
    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override
    public String getName() { return literal; }

    @Override
    public Object parse(String word) { return literal.equals(word) ? word : null; }
}
