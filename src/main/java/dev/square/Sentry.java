/*
 * Mod entry point. onInitialize first loads the main settings into the shared static config,
 * because LicenseManager.load, DiscordWebhook.load and the modules' settings are read after it and
 * Sentry.config is null until then. It then hooks command registration to SentryCommands and to
 * /lockdown, and sends every player join to Modules.onJoin.
 */
package dev.square;

import dev.dejvokep.boostedyaml.YamlDocument;
import dev.square.commands.SentryCommands;
import dev.square.integrations.DiscordWebhook;
import dev.square.license.LicenseManager;
import dev.square.modules.Modules;
import dev.square.player.PlayerManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public class Sentry implements ModInitializer {
    public static final String version = "1.0.0";
    public static final File configFile = new File("config/sentry/config.yml");
    public static YamlDocument config;
    private static final PlayerManager playerManager = new PlayerManager();

    public static PlayerManager getPlayerManager() {
        return playerManager;
    }

    @Override
    public void onInitialize() {
        config = load(configFile);
        LicenseManager.load();
        DiscordWebhook.load();
        Modules.load();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            SentryCommands.register(dispatcher);
            Modules.lockdown.register(dispatcher);
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> Modules.onJoin(handler, server));
    }

    // Reads a settings file, made from the default resource of the same name when it is missing.
    public static YamlDocument load(File file) {
        try {
            // The default is looked up at the classpath root by file name alone, so
            // config/sentry/antibot.yml uses /antibot.yml. An I/O failure comes out unchecked, so
            // a bad file stops initialization.
            return YamlDocument.create(file, Sentry.class.getResourceAsStream("/" + file.getName()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
