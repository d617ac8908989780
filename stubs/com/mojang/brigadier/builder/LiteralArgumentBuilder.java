// Stand-in for Brigadier's LiteralArgumentBuilder: a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public LiteralArgumentBuilder(String literal) { super(literal); }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    /**
     * Real Brigadier builders have no parse method; parsing happens in the command nodes they
     * build.
     */
    @Override
    public int parse(String input, int start, CommandContext<S> context) {
        int end = start + name.length();
        return input.startsWith(name, start) && (end == input.length() || input.charAt(end) == ' ') ? end : -1;
    }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        if (name.startsWith(builder.getRemaining().toLowerCase())) builder.suggest(name);
    }
}
