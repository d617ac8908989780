/*
 * Shared helpers: colour-code translation for chat text, per-player notification settings held in
 * memory by UUID, and the update-check switch, which saves to the main config and compares
 * versions. Notifications are on and in CHAT mode for any player who never changed them.
 */
package dev.square.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.module.ModuleDescriptor.Version;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import static dev.square.Sentry.config;
import static dev.square.Sentry.configFile;
import static dev.square.Sentry.version;
import static dev.square.modules.Modules.sendInfo;
import static dev.square.modules.Modules.sendNotice;

public class Utils {
    public static final String prefix = "&b";
    public static final String subPrefix = "&3";
    /**
     * Holds the players who turned notifications off, so a player not in the set has them on.
     */
    private static final Set<UUID> notificationsOff = new HashSet<>();
    private static final Map<UUID, String> notificationModes = new HashMap<>();

    public static class_2561 colorize(String message) {
        // Example: "&b&lHi" becomes "§b§lHi", while an uppercase code such as "&A" or an unknown
        // one such as "&z" stays as typed.
        return class_2561.method_43470(message.replaceAll("&([0-9a-fk-or])", "\u00a7$1"));
    }

    public static boolean isNotificationsEnabled(class_3222 player) {
        return !notificationsOff.contains(player.method_5667());
    }

    public static void setNotificationsEnabled(class_3222 player, boolean enabled) {
        if (enabled) notificationsOff.remove(player.method_5667());
        else notificationsOff.add(player.method_5667());
    }

    public static String getNotificationMode(class_3222 player) {
        return notificationModes.getOrDefault(player.method_5667(), "CHAT");
    }

    public static void setNotificationMode(class_3222 player, String mode) {
        notificationModes.put(player.method_5667(), mode);
    }

    // Stores the setting and, when on, compares the running version with the one updates.url names.
    public static void setUpdatesEnabled(class_2168 src, boolean enabled) {
        // The setting is saved before any check, so it sticks even when the check then fails. A
        // save failure is rethrown unchecked.
        config.set("updates.enabled", enabled);
        try {
            config.save(configFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (!enabled) return;

        try (InputStream in = URI.create(config.getString("updates.url")).toURL().openStream()) {
            String latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            // Compares by version order, not as text: 1.2.0 against 1.0.0 gives a notice, and an
            // equal or older version gives the up-to-date line.
            if (Version.parse(latest).compareTo(Version.parse(version)) > 0)
                sendNotice(src, "Sentry " + latest + " is out, you are running " + version + ".");
            else
                sendInfo(src, "Sentry is up-to-date, you are running the latest version (" + version + ").");
        } catch (IOException | IllegalArgumentException e) {
            // Covers an unreachable or missing URL and text that Version.parse rejects; these are
            // reported to src rather than thrown.
            sendNotice(src, "The update check failed: " + e);
        }
    }
}
