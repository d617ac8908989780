// Stand-in for Brigadier's RequiredArgumentBuilder: a named string argument with its suggestions.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    private final StringArgumentType type;
    private SuggestionProvider<S> suggestions;

    private RequiredArgumentBuilder(String name, StringArgumentType type) {
        super(name);
        this.type = type;
    }

    /**
     * Real Brigadier accepts any ArgumentType here; this stub takes only StringArgumentType.
     */
    public static <S> RequiredArgumentBuilder<S> argument(String name, StringArgumentType type) { return new RequiredArgumentBuilder<>(name, type); }

    public RequiredArgumentBuilder<S> suggests(SuggestionProvider<S> provider) {
        suggestions = provider;
        return this;
    }

    @Override
    public int parse(String input, int start, CommandContext<S> context) {
        String value = type.parse(input, start);
        if (value == null) return -1;
        context.arguments.put(name, value);
        return start + value.length() + (input.startsWith("\"", start) ? 2 : 0);
    }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        if (suggestions != null) suggestions.getSuggestions(context, builder);
    }
}
