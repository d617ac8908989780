/*
 * Builds and registers the /sentry command tree and holds one handler per subcommand. Each handler
 * follows the same sequence: take the command source, run the notification reminder (which also
 * plays a click sound to players), stop if the permission check refuses, then print output or
 * delegate to a module, the license manager or the player manager. Output goes through the shared
 * prefix and colour helpers, and the precomputed separator frames multi-line listings. Tab
 * completion for risk modes, notification modes and player names goes through suggestion providers
 * that also play a short sound.
 */
package dev.square.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import dev.square.Sentry;
import dev.square.integrations.DiscordWebhook;
import dev.square.license.LicenseManager;
import dev.square.modules.Module;
import dev.square.modules.Modules;
import dev.square.modules.antibot.Antibot.RiskMode;
import dev.square.util.Utils;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_12099;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2767;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

import static dev.square.Sentry.config;
import static dev.square.Sentry.configFile;
import static dev.square.Sentry.version;
import static dev.square.license.LicenseManager.active;
import static dev.square.modules.Modules.antibot;
import static dev.square.modules.Modules.opProtection;
import static dev.square.modules.Modules.sendAlert;
import static dev.square.modules.Modules.sendInfo;
import static dev.square.modules.Modules.sendNotice;
import static dev.square.util.Utils.colorize;
import static dev.square.util.Utils.isNotificationsEnabled;
import static dev.square.util.Utils.prefix;
import static dev.square.util.Utils.setNotificationsEnabled;
import static dev.square.util.Utils.setUpdatesEnabled;
import static dev.square.util.Utils.subPrefix;

public class SentryCommands {
    public static final List<String> moduleNames = Arrays.asList("lockdown", "antibot", "integrations", "modules", "player", "op", "notifications", "updates", "license-key");
    public static final List<String> notificationSubcommands = Arrays.asList("toggle", "mode");
    /**
     * These are the only notification modes setNotificationMode stores, and the list is also what
     * suggestNotificationModes offers.
     */
    public static final List<String> notificationModes = Arrays.asList("CHAT", "ACTION_BAR");
    public static final List<String> antibotSubcommands = Arrays.asList("status", "disable", "manual-trigger");
    /**
     * Built once when the class loads, so it reflects the prefix value at that moment.
     */
    public static final class_2561 separator = colorize(prefix + "\u204e &8&m                                   &r " + prefix + "\u204e");

    /**
     * Every handler returns 1 as its result, even when it refuses or only prints usage, so callers
     * always see a successful execution.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Bare literals print usage, and the argument nodes carry the action.
        // "license-key"/"licensekey" and "player"/"info" are aliases that point at the same
        // handlers. Risk mode, mode, key and player name use word(), so each is a single token.
        // The OP password uses string(), so it can be quoted to contain spaces. "op" only executes
        // once both player and password are given.
        LiteralArgumentBuilder<class_2168> sentryCommand = class_2170.method_9247("sentry")
            .executes(SentryCommands::showHelp)
            .then(class_2170.method_9247("integrations")
                .executes(SentryCommands::showIntegrations))
            .then(class_2170.method_9247("reload")
                .executes(SentryCommands::reloadModules))
            .then(class_2170.method_9247("antibot")
                .executes(SentryCommands::showAntibotUsage)
                .then(class_2170.method_9247("status")
                    .executes(SentryCommands::showAntibotStatus))
                .then(class_2170.method_9247("disable")
                    .executes(SentryCommands::disableAntibot))
                .then(class_2170.method_9247("manual-trigger")
                    .executes(SentryCommands::showAntibotTriggerUsage)
                    .then(class_2170.method_9244("risk-mode", StringArgumentType.word())
                        .suggests(SentryCommands::suggestAntibotModes)
                        .executes(SentryCommands::triggerAntibot))))
            .then(class_2170.method_9247("notifications")
                .executes(SentryCommands::showNotificationsUsage)
                .then(class_2170.method_9247("toggle")
                    .executes(SentryCommands::toggleNotifications))
                .then(class_2170.method_9247("mode")
                    .executes(SentryCommands::showNotificationModeUsage)
                    .then(class_2170.method_9244("mode", StringArgumentType.word())
                        .suggests(SentryCommands::suggestNotificationModes)
                        .executes(SentryCommands::setNotificationMode))))
            .then(class_2170.method_9247("license-key")
                .executes(SentryCommands::showLicenseKeyUsage)
                .then(class_2170.method_9244("key", StringArgumentType.word())
                    .executes(SentryCommands::activateLicense)))
            .then(class_2170.method_9247("licensekey")
                .executes(SentryCommands::showLicenseKeyUsage)
                .then(class_2170.method_9244("key", StringArgumentType.word())
                    .executes(SentryCommands::activateLicense)))
            .then(class_2170.method_9247("updates")
                .executes(SentryCommands::setUpdates))
            .then(class_2170.method_9247("modules")
                .executes(SentryCommands::listModules))
            .then(class_2170.method_9247("player")
                .executes(SentryCommands::showPlayerUsage)
                .then(class_2170.method_9244("player", StringArgumentType.word())
                    .suggests(SentryCommands::suggestPlayers)
                    .executes(SentryCommands::showPlayerInfo)))
            .then(class_2170.method_9247("info")
                .executes(SentryCommands::showPlayerUsage)
                .then(class_2170.method_9244("player", StringArgumentType.word())
                    .suggests(SentryCommands::suggestPlayers)
                    .executes(SentryCommands::showPlayerInfo)))
            .then(class_2170.method_9247("lockdown")
                .executes(SentryCommands::showLockdownRedirect))
            .then(class_2170.method_9247("op")
                .executes(SentryCommands::showOpUsage)
                .then(class_2170.method_9244("player", StringArgumentType.word())
                    .suggests(SentryCommands::suggestPlayers)
                    .then(class_2170.method_9244("password", StringArgumentType.string())
                        .executes(SentryCommands::setOp))));

        // The "sentry" literal is only registered here, so nothing under it exists until this call
        // runs.
        dispatcher.register(sentryCommand);
    }

    /**
     * When bypass is true, the "notifications are off" reminder is skipped, but the sound still
     * plays. The notification commands pass true so the reminder never nags while the player is
     * managing notifications.
     */
    private static void remindNotifications(CommandContext<class_2168> context, boolean bypass) {
        class_2168 source = context.getSource();
        
        // Sources that are not players, such as the console, get neither the sound nor the
        // reminder.
        if (source.method_9228() instanceof class_3222 player) {
            playSound(player, class_3417.field_20671, 1.0f, 1.0f);
            if (!isNotificationsEnabled(player) && !bypass)
                sendNotice(source, "Reminder: Your Sentry notifications are turned off! Make sure to enable them in order to be notified when Sentry detects anything unusual.");
        }
    }

    /**
     * Builds a sound packet at the player's current coordinates and sends it only on that player's
     * connection, so nobody else hears it. The random seed is taken from the player's own random
     * source.
     */
    private static void playSound(class_3222 player, class_3414 sound, float volume, float pitch) {
        player.field_13987.method_14364(new class_2767(
                class_7923.field_41172.method_47983(sound),
                class_3419.field_15248,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                volume,
                pitch,
                player.method_59922().method_43055()
        ));
    }

    /**
     * Colour codes such as "&7" in the message are converted by colorize before sending.
     */
    private static void sendMessage(class_2168 src, String message) {
        src.method_45068(colorize(message));
    }

    // Returns true (and notifies the source) when the source lacks the required permission.
    public static boolean checkPermission(class_2168 src, String node) {
        // The same fixed permission level is tested for every node. The node string is only used
        // in the notice text, so all guarded commands share one requirement.
        boolean result = !src.method_75037().hasPermission(class_12099.field_63210);

        if (result) sendNotice(src, "You need this permission: " + node + " in order to use this command.");

        return result;
    }

    /**
     * Has no permission check, so anyone who can run /sentry sees the help text.
     */
    private static int showHelp(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);

        src.method_45068(separator);
        // The version number is shown only to sources that hold the same permission
        // checkPermission tests; everyone else sees a struck-through placeholder.
        sendInfo(src, "Running Sentry " + (src.method_75037().hasPermission(class_12099.field_63210) ? version : "&8&mHIDDEN"));

        // The upsell line with its clickable link appears only while no license is active.
        if (!active) {
            class_5250 textComponent = class_2561.method_43470("Sentry Prime!\uD83D\uDD0E").method_27695(
                    class_124.field_1065,
                    class_124.field_1073,
                    class_124.field_1067
            ).method_27694(
                    style -> style.method_10958(new class_2558.class_10608(URI.create("https://docs.example/prime")))
            );
            src.method_45068(class_2561.method_43470("Unlock the full potential of Sentry by getting ").method_27692(class_124.field_1065).method_10852(textComponent));
        }

        src.method_45068(separator);
        // The /sentry op line is included only while the OP protection module is enabled, matching
        // showOpUsage and setOp, which refuse when it is off.
        src.method_45068(colorize(prefix  + "/sentry player <player> &7- Checks the detected clients/mods for a specific player." + (opProtection.isEnabled() ? prefix + "\n/sentry op <player> <password> &7- Grants or revokes a player OP." : "") + prefix + "\n/sentry modules &7- Checks modules health and status." + prefix + "\n/sentry license-key <license-key> &7- Activates Sentry Prime with a valid license key." + prefix + "\n/sentry updates &7- Checks if the mod is up-to-date." + prefix + "\n/lockdown &7- Enables or disables server lockdown." + prefix + "\n/sentry notifications <toggle | mode> [CHAT, ACTION_BAR] &7- Toggles or changes the mode of your Sentry notifications."));
        src.method_45068(separator);

        return 1;
    }

    /**
     * Reloads every registered module in list order and reports the count before and after.
     */
    private static int reloadModules(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);

        // The check is done once up front. The per-module lines and the final sound are sent only
        // to players, and the console gets just the two summary messages.
        boolean isPlayer = src.method_44023() != null;
        
        if (checkPermission(src, "sentry.command.reload")) return 1;

        List<Module> modules = Modules.modules;
        sendInfo(src, "Reloading all " + modules.size() + " modules...");

        // Each module's reload runs synchronously inside the command. If one reload throws, the
        // remaining modules are not reloaded and the final "reloaded" message is not sent.
        modules.forEach((module) -> {
            if (isPlayer) src.method_44023().method_64398(class_2561.method_43470("Reloading " + module.getName()));
            module.reload();
        });

    	if (isPlayer) src.method_44023().method_43077(class_3417.field_14627);
        sendInfo(src, "All " + modules.size() + " modules reloaded.");
        return 1;
    }

    /**
     * Reports only whether the webhook integration is enabled; it sends nothing and changes
     * nothing.
     */
    private static int showIntegrations(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);
        
        if (checkPermission(src, "sentry.command.integrations")) return 1;
                
        src.method_45068(separator);
        sendMessage(src, prefix + "&lIntegrations");
        sendMessage(src, subPrefix + "Discord Webhook: " + (DiscordWebhook.enabled ? "&aEnabled" : "&7Disabled"));
        src.method_45068(separator);

        return 1;
    }

    private static int showAntibotUsage(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);

        if (checkPermission(src, "sentry.command.antibot")) return 1;

        sendNotice(src, "/sentry antibot [status | disable | manual-trigger]");

        return 1;
    }

    /**
     * Reads the antibot's active risk mode. A null value means no mode is active and produces the
     * hint about manual triggering.
     */
    private static int showAntibotStatus(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);

        if (checkPermission(src, "sentry.command.antibot")) return 1;

        RiskMode rm = antibot.getActiveRiskMode();

        if (rm == null) {
            sendNotice(src, "No antibot risk mode triggered right now. If you are having unusual activities on your server, make sure the antibot module is enabled and working. You can still manually enable the antibot by using '/sentry antibot manual-trigger <risk-mode>'");
        } else {
            sendInfo(src, "Risk Mode: " + rm.getId());
            sendInfo(src, "Require Attention: " + (rm.requiresAttention() ? "Yes" : "No"));
    	    sendInfo(src, "Blocked (this second): " + antibot.getBlockedThisSecond());
            // The attack length and total blocked count are shown only for a risk mode that
            // requires attention; other modes print just the three info lines.
            if (rm.requiresAttention())
                sendAlert(src, "Server under attack,\nAttack Length (time): " + antibot.getAttackLength() + "s\nConnections Blocked (total): " + antibot.getConnectionsBlocked());
        }
        return 1;
    }

    private static int disableAntibot(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();

        remindNotifications(context, false);
        
        if (checkPermission(src, "sentry.command.antibot")) return 1;

        // The true argument is passed through to the antibot's reset, and the success message is
        // sent unconditionally afterwards.
        antibot.reset(true);
        sendInfo(src, "Antibot measures deactivated and reset successfully!");
        return 1;
    }

    private static int showAntibotTriggerUsage(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);

        if (checkPermission(src, "sentry.command.antibot")) return 1;
        
        sendNotice(src, "You need to specify a risk mode to trigger it.");
        return 1;
    }

    /**
     * Resolves the typed risk mode ID against the antibot's configured modes, then activates it
     * with that mode's own duration.
     */
    private static int triggerAntibot(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);
        
        if (checkPermission(src, "sentry.command.antibot")) return 1;
        
        String riskModeId = StringArgumentType.getString(context, "risk-mode");

        RiskMode riskMode = null;

        // The comparison ignores case, and the first mode in list order wins, so typing an ID in
        // any letter case selects the same mode.
        for (RiskMode rm : antibot.getRiskModes()) {
            if (rm.getId().equalsIgnoreCase(riskModeId)) {
                riskMode = rm;
                break;
            }
        }

        // An unknown ID only sends a notice; the antibot state is left untouched.
        if (riskMode == null) {
            sendNotice(src, "No risk mode found with this ID.");
            return 1;
        }

        antibot.trigger(riskMode);
        antibot.trigger(riskMode, riskMode.getDuration());
        sendInfo(src, "Manually triggering this Anti-Bot risk mode, you can disable it later using '/sentry antibot disable'");
        return 1;
    }

    private static int showNotificationsUsage(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        // The reminder is bypassed here and in the other notification handlers, because the player
        // is already dealing with notifications.
        remindNotifications(context, true);
        
        if (checkPermission(src, "sentry.command.notifications")) return 1;

        // The usage line is shown only to players, since the settings behind it are stored per
        // player.
        if (!(src.method_9228() instanceof class_3222)) {
            sendNotice(src, "Only players can use this command.");
            return 1;
        }        

        sendNotice(src, "/sentry notifications <toggle | mode>");
        return 1;
    }

    /**
     * Flips the player's stored notification flag and reports the new state; a non-player source
     * only gets a notice.
     */
    private static int toggleNotifications(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, true);
        
        if (checkPermission(src, "sentry.command.notifications")) return 1;

        if (src.method_9228() instanceof class_3222 player) {
            if (isNotificationsEnabled(player)) {
                setNotificationsEnabled(player, false);
                sendInfo(src, "You turned off Sentry notifications.");
            } else {
                setNotificationsEnabled(player, true);
                sendInfo(src, "You turned on Sentry notifications!");
            }
            return 1;
        }

        sendNotice(src, "Only players can use this command.");
        return 1;
    }

    private static int showNotificationModeUsage(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, true);
        
        if (checkPermission(src, "sentry.command.notifications")) return 1;

        if (!(src.method_9228() instanceof class_3222)) {
            sendNotice(src, "Only players can use this command.");
            return 1;
        }

        sendNotice(src, "/sentry notifications mode <CHAT | ACTION_BAR>");
        return 1;
    }

    private static int setNotificationMode(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();

        remindNotifications(context, true);
        
        if (checkPermission(src, "sentry.command.notifications")) return 1;

        if (src.method_9228() instanceof class_3222 player) {
            // The input is uppercased before validation, so "action_bar" becomes "ACTION_BAR" and
            // is accepted. An unknown word such as "popup" ends up as CHAT and is still saved.
            String notificationMode = StringArgumentType.getString(context, "mode").toUpperCase();

            if (!notificationMode.equals("CHAT") && !notificationMode.equals("ACTION_BAR"))
                // If "notificationMode" is not CHAT or ACTION_BAR, force "CHAT".
                notificationMode = "CHAT";

            // The confirmation echoes the value actually stored, so a fallback to CHAT is visible
            // to the player.
            Utils.setNotificationMode(player, notificationMode);
            sendInfo(src, "Changing your Sentry notifications mode to " + notificationMode + "!");
            return 1;
        }

        sendNotice(src, "Only players can use this command.");
        return 1;
    }

    private static int showLicenseKeyUsage(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);

        if (checkPermission(src, "sentry.command.license-key")) return 1;

        // Once a license is active, both the usage handler and activateLicense stop here.
        if (active) {
            sendNotice(src, "Sentry Prime is already activated.");
            return 1;
        }

        sendNotice(src, "/sentry license-key <key>");

        return 1;
    }

    /**
     * Validates the key synchronously on the command thread. On success it writes the key to the
     * config and saves the file, then asks for a restart; the active flag is not changed here.
     */
    private static int activateLicense(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);

        if (checkPermission(src, "sentry.command.license-key")) return 1;

        if (active) {
            sendNotice(src, "Sentry Prime is already activated.");
            return 1;
        }

        String key = StringArgumentType.getString(context, "key");

        sendInfo(src, "Checking your license key...");
        if (LicenseManager.validate(key)) {
            // The key is set in the in-memory config before the save, so it stays set there even
            // if writing the file fails.
            config.set("prime.license-key", key);
            try {
                config.save(configFile);
            } catch (IOException e) {
                // A save failure is rethrown unchecked, so the command fails, and no success sound
                // or message is sent.
                throw new RuntimeException(e);
            }
            if (src.method_9228() instanceof class_3222 player)
                playSound(player, class_3417.field_14709, 1.0f, 1.0f);
            sendInfo(src, "Sentry Prime activated successfully! Please restart your server now.");
        } else {
            sendNotice(src, "This license key is not valid or expired, please make sure you have bought from: https://shop.example/prime");
        }

        return 1;
    }

    /**
     * Passes the source with true to the updates helper; the actual check and any reply come from
     * that helper.
     */
    private static int setUpdates(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);

        if (checkPermission(src, "sentry.command.updates")) return 1;

        setUpdatesEnabled(src, true);
        return 1;
    }

    /**
     * Prints, for each registered module, its enabled state, whether it can be enabled, its file
     * path, bypass permission and config version, with a separator between modules.
     */
    private static int listModules(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();

        remindNotifications(context, false);

        if (checkPermission(src, "sentry.command.modules")) return 1;

        src.method_45068(separator);
        sendInfo(src, "Listing " + Modules.modules.size() + " modules...");
        sendInfo(src, "Sentry Prime enabled? &7" + (active ? "Yes" : "No"));
        for (Module module : Modules.modules) {
            src.method_45068(separator);
            sendMessage(src, prefix + "&l" + module.getName());
            sendMessage(src, subPrefix + "Module enabled?: &7" + (module.isEnabled() ? "Yes" : "No"));
            sendMessage(src, subPrefix + "Can be enabled?: &7" + (module.canBeEnabled() ? "Yes" : "No"));
            sendMessage(src, subPrefix + "File path: &7" + module.getFilePath());
            sendMessage(src, subPrefix + "Module bypass permission: &7" + module.getBypassPermission());
            sendMessage(src, subPrefix + "Configuration version: &7" + module.getConfigVersion());
        }
        src.method_45068(separator);

        return 1;
    }

    private static int showPlayerUsage(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);

        // The command is refused only when both checks report a missing permission, and each
        // failing check sends its own notice.
        if (checkPermission(src, "sentry.command.player") && checkPermission(src, "sentry.command.info")) return 1;
        
        sendNotice(src, "/sentry player <nick>");

        return 1;
    }

    /**
     * Shows the client and hack names recorded for an online player, looked up by the given name.
     */
    private static int showPlayerInfo(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();

        remindNotifications(context, false);

        if (checkPermission(src, "sentry.command.player") && checkPermission(src, "sentry.command.info")) return 1;
                
        String nick = StringArgumentType.getString(context, "player");
        // A null result from the server's player list means no player with that name was found,
        // and only the notice is sent.
        class_3222 player = src.method_9211().method_3760().method_14566(nick);

        if (player == null) {
            sendNotice(src, "This player does not exist.");
        } else {
            // These two module warnings are advisory; the lookup still runs and prints whatever
            // has been recorded.
            if (!Modules.clientBlocker.isEnabled())
                sendNotice(src, "You need to enable the Client Blocker module to fully use this command.");
            if (!Modules.hackBlocker.isEnabled())
                sendNotice(src, "You need to enable the Hack Blocker module to fully use this command.");
            // If the player manager has no record for this UUID, nothing beyond the warnings is
            // printed.
            Sentry.getPlayerManager().find(player.method_5667()).ifPresent(p -> {
                // Empty lists join to an empty string, so the lines end after the colon.
                String minecraftClients = String.join(", ", p.getClients());
                String hackedClients = String.join(", ", p.getHacks());

                sendInfo(src, "Detected clients/mods for player " + player.method_7334().name() + ": " + minecraftClients);
                sendInfo(src, "Detected hacked clients/mods for player " + player.method_7334().name() + ": " + hackedClients);
            });
        }

        return 1;
    }

    /**
     * Has no permission check; it only points the user to the separate /lockdown command.
     */
    private static int showLockdownRedirect(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);
                
        sendNotice(src, "The command for lockdown is just /lockdown - not /sentry lockdown!");
        return 1;
    }

    /**
     * Refuses when the OP protection module is disabled, using the same condition that hides the
     * op line in the help text.
     */
    private static int showOpUsage(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);
        
        if (checkPermission(src, "sentry.command.op")) return 1;

        if (!opProtection.isEnabled()) {
            sendNotice(src, "This module is not enabled, you need to enable the OP Protection module to use this command.");
            return 1;
        }

        sendNotice(src, "/sentry op <nick> <password>");

        return 1;
    }

    private static int setOp(CommandContext<class_2168> context) {
        class_2168 src = context.getSource();
        
        remindNotifications(context, false);

        if (checkPermission(src, "sentry.command.op")) return 1;

        if (!opProtection.isEnabled()) {
            sendNotice(src, "This module is not enabled, you need to enable the OP Protection module to use this command.");
            return 1;
        }

        String nick = StringArgumentType.getString(context, "player");
        String password = StringArgumentType.getString(context, "password");
        // The name is resolved through the server's player list. Password checking and the OP
        // change itself are left to the OP protection module, which receives the source, the
        // player and the raw password.
        class_3222 player = src.method_9211().method_3760().method_14566(nick);

        if (player == null) sendNotice(src, "This player does not exist.");
        else opProtection.handleOpRequest(src, player, password);

        return 1;
    }

    // Plays a short click sound to players while suggestions are being shown.
    private static void playAlertSound(class_2168 source) {
        // Only player sources hear it; console completion is silent.
        if (source.method_9228() instanceof class_3222 player)
            playSound(player, class_3417.field_15219, 0.5f, 1.0f);
    }

    /**
     * The suggestions come from the antibot's current risk mode IDs, so they match exactly what
     * triggerAntibot will accept (ignoring case).
     */
    private static CompletableFuture<Suggestions> suggestAntibotModes(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        playAlertSound(context.getSource());
        return class_2172.method_9265(antibot.getRiskModes().stream().map(RiskMode::getId).toList(), builder);
    }

    private static CompletableFuture<Suggestions> suggestNotificationModes(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        playAlertSound(context.getSource());
        return class_2172.method_9265(notificationModes, builder);
    }

    /**
     * The sound plays each time this provider runs, and the names offered come from the source's
     * own list of player names.
     */
    private static CompletableFuture<Suggestions> suggestPlayers(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        class_2168 source = context.getSource();
        playAlertSound(source);
        return class_2172.method_9265(source.method_9262(), builder);
    }
}
