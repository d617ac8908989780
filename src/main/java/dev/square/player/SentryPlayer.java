/*
 * Per-player history of client brands and of hacked-client brands, each kept in first-seen order
 * with repeats ignored. Callers add to the returned sets directly.
 */
package dev.square.player;

import java.util.LinkedHashSet;
import java.util.Set;

public class SentryPlayer {
    private final Set<String> clients = new LinkedHashSet<>();
    private final Set<String> hacks = new LinkedHashSet<>();

    public Set<String> getClients() {
        return clients;
    }

    public Set<String> getHacks() {
        return hacks;
    }
}
