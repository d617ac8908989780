/*
 * While the module is enabled, records every client brand a player joins with, then refuses the
 * join if that brand is on blocked-clients.
 */
package dev.square.modules.clientblocker;

import dev.square.Sentry;
import dev.square.modules.Module;

import net.minecraft.class_3222;

public class ClientBlocker extends Module {
    public ClientBlocker() {
        super("Client Blocker", "client-blocker");
    }

    // Records the client the player joined with, and disconnects a blocked one.
    @Override
    public boolean onJoin(class_3222 player, String brand) {
        if (!isEnabled()) return false;
        // The brand is recorded before the block check, so a refused brand still shows up in the
        // player's history.
        Sentry.getPlayerManager().get(player.method_5667()).getClients().add(brand);
        return config.getStringList("blocked-clients").contains(brand) && disconnect(player, "The client " + brand + " is not allowed on this server.");
    }
}
