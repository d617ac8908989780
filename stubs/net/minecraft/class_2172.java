// Stand-in for Minecraft's CommandSource: suggestion of the candidates that match what is typed.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase();
        for (String candidate : candidates) if (candidate.toLowerCase().startsWith(typed)) builder.suggest(candidate);
        return builder.buildFuture();
    }
}
