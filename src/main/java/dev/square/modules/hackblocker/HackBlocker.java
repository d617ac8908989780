/*
 * Refuses joins whose client brand is on hacked-clients. Before disconnecting, it stores that
 * brand in the player's hack history and alerts staff.
 */
package dev.square.modules.hackblocker;

import dev.square.Sentry;
import dev.square.modules.Module;
import dev.square.modules.Modules;

import net.minecraft.class_3222;

public class HackBlocker extends Module {
    public HackBlocker() {
        super("Hack Blocker", "hack-blocker");
    }

    // Records a hacked client the player joined with, tells the staff and disconnects the player.
    @Override
    public boolean onJoin(class_3222 player, String brand) {
        if (!isEnabled() || !config.getStringList("hacked-clients").contains(brand)) return false;
        Sentry.getPlayerManager().get(player.method_5667()).getHacks().add(brand);
        // Staff are told even when the player then gets through disconnect; in that case false is
        // returned and the later modules still run.
        Modules.notifyStaff(player.method_7334().name() + " joined with the hacked client " + brand + ".");
        return disconnect(player, "Hacked clients are not allowed on this server.");
    }
}
