// Stand-in for Brigadier's CommandDispatcher: runs and completes typed lines against the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.List;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    /**
     * Returns the builder it was given, whereas Brigadier builds it and returns the resulting
     * LiteralCommandNode.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        for (int pos = 0; node != null && pos < input.length(); ) {
            ArgumentBuilder<S, ?> parent = node;
            node = null;
            for (ArgumentBuilder<S, ?> child : parent.children) {
                // The first child that parses wins, whereas Brigadier tries every matching child
                // and keeps the best parse.
                int end = child.parse(input, pos, context);
                if (end >= 0) {
                    node = child;
                    pos = end + 1;
                    break;
                }
            }
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input + "<--[HERE]");
        return node.command.run(context);
    }

    // The completions for the last, partly typed word of input.
    public List<String> complete(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        int pos = 0;
        descend:
        while (true) {
            for (ArgumentBuilder<S, ?> child : node.children) {
                int end = child.parse(input, pos, context);
                if (end >= 0 && end < input.length()) {
                    node = child;
                    pos = end + 1;
                    continue descend;
                }
            }
            break;
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(pos));
        for (ArgumentBuilder<S, ?> child : node.children) child.suggest(context, builder);
        return builder.buildFuture().join().getList();
    }
}
