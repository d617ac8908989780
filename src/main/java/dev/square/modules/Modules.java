/*
 * Holds one instance of each module and passes each join to them in list order, stopping at the
 * first module that disconnects the player. Also formats coloured [Sentry] messages and sends
 * staff notifications to online players, using the server captured from the latest join.
 */
package dev.square.modules;

import dev.square.modules.antibot.Antibot;
import dev.square.modules.clientblocker.ClientBlocker;
import dev.square.modules.hackblocker.HackBlocker;
import dev.square.modules.lockdown.Lockdown;
import dev.square.modules.opprotection.OpProtection;

import java.util.List;

import net.minecraft.class_12099;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

import static dev.square.util.Utils.colorize;
import static dev.square.util.Utils.getNotificationMode;
import static dev.square.util.Utils.isNotificationsEnabled;
import static dev.square.util.Utils.prefix;

public class Modules {
    public static final Antibot antibot = new Antibot();
    public static final OpProtection opProtection = new OpProtection();
    public static final ClientBlocker clientBlocker = new ClientBlocker();
    public static final HackBlocker hackBlocker = new HackBlocker();
    public static final Lockdown lockdown = new Lockdown();
    /**
     * The list order is the join order. Antibot counts every join before any other module can
     * refuse it, and a player refused early is never seen, or recorded, by the modules after it.
     */
    public static final List<Module> modules = List.of(antibot, opProtection, clientBlocker, hackBlocker, lockdown);
    // Known from the first join on: before it, nobody is online to notify.
    private static MinecraftServer server;

    public static void load() {
        modules.forEach(Module::reload);
    }

    // Each module sees the joining player in turn, until one disconnects them.
    public static void onJoin(class_3244 handler, MinecraftServer server) {
        // Stored on every join, so notifyStaff has a player list to walk.
        Modules.server = server;
        for (Module module : modules)
            if (module.onJoin(handler.field_14140, handler.getBrand())) return;
    }

    public static void sendInfo(class_2168 src, String message) {
        send(src, "&f", message);
    }

    public static void sendNotice(class_2168 src, String message) {
        send(src, "&e", message);
    }

    public static void sendAlert(class_2168 src, String message) {
        send(src, "&c", message);
    }

    /**
     * Example: sendAlert with "X" builds "&b[Sentry] &cX", which colorize turns into section-sign
     * colour codes.
     */
    private static void send(class_2168 src, String tone, String message) {
        src.method_45068(colorize(prefix + "[Sentry] " + tone + message));
    }

    // The level SentryCommands.checkPermission asks for, held by operators.
    public static boolean hasPermission(class_3222 player) {
        return player.method_64396().method_75037().hasPermission(class_12099.field_63210);
    }

    // Tells each online staff member who has notifications on, in chat or on the action bar.
    public static void notifyStaff(String message) {
        if (server == null) return;
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!hasPermission(player) || !isNotificationsEnabled(player)) continue;
            // Only the exact value ACTION_BAR goes to the action bar; the default CHAT and any
            // other stored mode go to chat.
            if (getNotificationMode(player).equals("ACTION_BAR")) player.method_7353(colorize(prefix + message), true);
            else sendAlert(player.method_64396(), message);
        }
    }
}
