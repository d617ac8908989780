/*
 * Base for the join-checking modules. Each module has its own YAML file under config/sentry, named
 * by its id and loaded by reload. A module counts as enabled only when that file's version matches
 * the one this code expects and its enabled flag is set. Subclasses override onJoin and refuse
 * players through disconnect, which lets through anyone Modules.hasPermission accepts.
 */
package dev.square.modules;

import dev.dejvokep.boostedyaml.YamlDocument;
import dev.square.Sentry;

import java.io.File;

import net.minecraft.class_3222;

import static dev.square.util.Utils.colorize;
import static dev.square.util.Utils.prefix;

public abstract class Module {
    private static final int configVersion = 1;
    private final String name;
    private final String id;
    protected YamlDocument config;

    protected Module(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return "config/sentry/" + id + ".yml";
    }

    public String getBypassPermission() {
        return "sentry.bypass." + id;
    }

    /**
     * Needs reload to have run first, because config is null until then.
     */
    public int getConfigVersion() {
        return config.getInt("config-version");
    }

    /**
     * Example: a file with config-version 0 fails this check, so isEnabled is false whatever the
     * file's enabled flag says.
     */
    public boolean canBeEnabled() {
        return getConfigVersion() == configVersion;
    }

    public boolean isEnabled() {
        return canBeEnabled() && config.getBoolean("enabled");
    }

    public void reload() {
        config = Sentry.load(new File(getFilePath()));
    }

    // Runs when a player joins; true when the player was disconnected.
    public boolean onJoin(class_3222 player, String brand) {
        return false;
    }

    // Disconnects the player unless they hold the bypass permission; true when disconnected.
    protected boolean disconnect(class_3222 player, String reason) {
        if (Modules.hasPermission(player)) return false;
        player.field_13987.method_52396(colorize(prefix + reason));
        return true;
    }
}
