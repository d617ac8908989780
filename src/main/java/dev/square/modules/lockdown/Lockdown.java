/*
 * Adds a /lockdown command that flips an in-memory lock. While the lock is on and the module is
 * enabled, joins are refused except for players Modules.hasPermission accepts. The lock starts off
 * at every start, and reload does not touch it.
 */
package dev.square.modules.lockdown;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import dev.square.commands.SentryCommands;
import dev.square.modules.Module;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

import static dev.square.modules.Modules.sendInfo;
import static dev.square.modules.Modules.sendNotice;

public class Lockdown extends Module {
    private boolean locked;

    public Lockdown() {
        super("Lockdown", "lockdown");
    }

    public void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("lockdown").executes(this::toggleLockdown));
    }

    private int toggleLockdown(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();

        if (SentryCommands.checkPermission(src, "sentry.command.lockdown")) return 1;

        if (!isEnabled()) {
            sendNotice(src, "This module is not enabled, you need to enable the Lockdown module to use this command.");
            return 1;
        }

        locked = !locked;
        sendInfo(src, locked ? "Server lockdown enabled: only players with " + getBypassPermission() + " can join." : "Server lockdown disabled.");
        return 1;
    }

    @Override
    public boolean onJoin(class_3222 player, String brand) {
        // If the module is later disabled, joins get through again, but locked keeps its value, so
        // enabling the module again restores the previous lock state.
        return locked && isEnabled() && disconnect(player, "The server is in lockdown, please try again later.");
    }
}
