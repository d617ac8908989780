/*
 * Keeps one in-memory record per player UUID. find only looks, while get creates the record on
 * first use, so find stays empty for a player no module has recorded.
 */
package dev.square.player;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class PlayerManager {
    private final Map<UUID, SentryPlayer> players = new HashMap<>();

    public Optional<SentryPlayer> find(UUID uuid) {
        return Optional.ofNullable(players.get(uuid));
    }

    // The player's record, made the first time they join.
    public SentryPlayer get(UUID uuid) {
        return players.computeIfAbsent(uuid, id -> new SentryPlayer());
    }
}
