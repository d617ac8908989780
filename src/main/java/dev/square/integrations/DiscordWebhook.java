/*
 * Copies the webhook switch out of the main config into enabled, so the flag only changes when
 * load runs again.
 */
package dev.square.integrations;

import static dev.square.Sentry.config;

public class DiscordWebhook {
    public static boolean enabled;

    public static void load() {
        enabled = config.getBoolean("integrations.discord-webhook.enabled");
    }
}
