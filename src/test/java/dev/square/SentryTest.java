/*
 * End-to-end tests that start the server host as a child JVM in a temporary folder, type console
 * and player lines into it, and check the transcript. Config files are written into dir before or
 * during a run, and expect checks that the output appears in order. Each test covers one area:
 * help, notifications, modules and reload, antibot, OP protection, player history, licence and
 * updates, and lockdown.
 */
package dev.square;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SentryTest {
    @TempDir
    Path dir;

    /**
     * Work run between typed lines, such as writing a file or sleeping, while the server waits.
     */
    interface Step {
        void run() throws Exception;
    }

    // Starts the host in dir and types each line; a Step runs once the lines before it are answered.
    private String run(Object... steps) throws Exception {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "net.minecraft.server.MinecraftServer").directory(dir.toFile()).redirectErrorStream(true).start();
        BufferedReader out = server.inputReader(StandardCharsets.UTF_8);
        Writer in = server.outputWriter(StandardCharsets.UTF_8);
        StringBuilder all = new StringBuilder();
        for (Object step : steps) {
            if (step instanceof String line) {
                // Lines are only buffered here; they go out at the next flush before a step, or
                // when input closes.
                in.write(line + "\n");
                continue;
            }
            // A sync barrier: the host answers the unknown command sync with an error that echoes
            // sync<--. Reading up to that line means every earlier line has been handled.
            in.write("sync\n");
            in.flush();
            for (String line; (line = out.readLine()) != null && !line.contains("sync<--"); ) all.append(line).append('\n');
            ((Step) step).run();
        }
        in.close();
        // The remaining output is read to its end before waitFor.
        out.lines().forEach(line -> all.append(line).append('\n'));
        server.waitFor();
        return all.toString();
    }

    private void file(String name, String text) throws IOException {
        Files.createDirectories(dir.resolve("config/sentry"));
        Files.writeString(dir.resolve("config/sentry/" + name), text);
    }

    @BeforeEach
    void operatorsByPassword() throws IOException {
        // Lets every test grant OP with sentry op <name> pw, unless the test rewrites this file.
        file("op-protection.yml", "enabled: true\npassword: pw\n");
    }

    private static void expect(String out, String... parts) {
        int at = 0;
        for (String part : parts) {
            // Each part is searched for after the end of the previous match, so order counts:
            // output "ab" passes for parts a then b, but fails for b then a.
            at = out.indexOf(part, at);
            assertTrue(at >= 0, "missing in order: " + part + "\n" + out);
            at += part.length();
        }
    }

    @Test
    void helpAndUnknownCommand() throws Exception {
        expect(run("sentry", "sentry nosuch"), "[console] [Sentry] Running Sentry 1.0.0", "Sentry Prime!", "[console] /lockdown", "[console] Unknown or incomplete command");
    }

    @Test
    void notificationsToggleModeAndDelivery() throws Exception {
        String out = run("join Steve", "join Alex", "sentry op Steve pw", "as Steve sentry notifications toggle", "as Steve sentry modules",
                "sentry antibot manual-trigger moderate", "as Steve sentry notifications toggle", "as Steve sentry notifications mode title",
                "as Steve tab sentry notifications mode A", "as Steve sentry notifications mode action_bar", "sentry antibot manual-trigger critical",
                "sentry notifications toggle", "as Alex sentry notifications toggle");
        // Steve, opped, turns notifications off before the moderate trigger and back on later.
        // After he switches to action-bar mode, the critical trigger reaches his action bar. Both
        // the console and the non-op Alex are refused.
        expect(out, "turned off", "[Steve sound]", "[Steve] [Sentry] Reminder", "turned on", "mode to CHAT", "[Steve] Suggestions: ACTION_BAR", "mode to ACTION_BAR",
                "[Steve action bar] Antibot risk mode critical", "[console] [Sentry] Only players", "[Alex] [Sentry] You need this permission");
        // Checks that a staff member with notifications off got nothing, and that the non-op Alex
        // never got an action-bar alert.
        assertFalse(out.contains("moderate triggered") || out.contains("[Alex action"));
    }

    @Test
    void modulesReloadAndIntegrations() throws Exception {
        // The Step writes a disabled client-blocker file and a lockdown file with config-version 0
        // mid-run, so the later listing shows one module disabled and one that cannot be enabled.
        String out = run("sentry modules", "sentry integrations", "join Steve", "join Alex", "sentry op Steve pw", "as Alex sentry reload", (Step) () -> {
            file("client-blocker.yml", "enabled: false\n");
            file("lockdown.yml", "config-version: 0\n");
        }, "as Steve sentry reload", "sentry modules");
        expect(out, "[console] Antibot", "enabled?: Yes", "be enabled?: Yes", "config/sentry/antibot.yml", "sentry.bypass.antibot", "version: 1",
                "Webhook: Disabled", "[Alex] [Sentry] You need", "[Steve] Reloading Antibot", "[Steve] Reloading Lockdown", "5 modules reloaded",
                "Client Blocker", "enabled?: No", "Lockdown", "Module enabled?: No", "be enabled?: No", "version: 0");
        Path config = dir.resolve("config/sentry/config.yml");
        // Depends on the generated config.yml having exactly this indentation; the second run must
        // then show the webhook enabled.
        Files.writeString(config, Files.readString(config).replace("webhook:\n    enabled: false", "webhook:\n    enabled: true"));
        expect(run("sentry integrations"), "Webhook: Enabled");
    }

    @Test
    void antibotManualTriggerStatusDisableAndJoinBurst() throws Exception {
        String out = run(Stream.concat(Stream.of("sentry antibot status", "tab sentry antibot manual-trigger ", "sentry antibot manual-trigger CRITICAL", "sentry antibot manual-trigger no",
                "join A", "join B", "sentry antibot status", (Step) () -> Thread.sleep(1100), "sentry antibot status", "sentry antibot disable",
                "sentry antibot status", "sentry antibot", "sentry antibot manual-trigger"),
                IntStream.range(0, 12).mapToObj(i -> "join P" + i)).toArray());
        // A manual trigger typed in uppercase refuses A and B. After the 1.1 s sleep the attack
        // length reads 1s, disable resets it, and after the twelve extra joins a refusal for too
        // many players must appear.
        expect(out, "No antibot risk mode", "Suggestions: moderate, critical", "'/sentry antibot disable'", "No risk mode found", "[A disconnected]", "[B disconnected]",
                "Mode: critical", "Attention: Yes", "this second", "(time): 0s", "(total): 2", "(time): 1s", "reset successfully", "No antibot risk mode",
                "[status | disable", "specify a risk mode", "disconnected] Too many players");
    }

    @Test
    void antibotRules() throws Exception {
        // One mode with threshold 2 and a duration of 1 s, with the module itself disabled.
        file("antibot.yml", "enabled: false\nrisk-modes:\n  quick:\n    requires-attention: false\n    duration: 1\n    joins-per-second: 2\n");
        String out = run("join A", "join B", "join C", "sentry antibot manual-trigger quick", "sentry antibot status", "join D",
                (Step) () -> Thread.sleep(1100), "sentry antibot status", "join E");
        expect(out, "Attention: No", "[D disconnected]", "No antibot risk mode");
        // C gets in because a disabled module never triggers on its own. D is refused because a
        // manual trigger still blocks joins. E gets in once the one-second duration has ended.
        assertFalse(out.contains("[C disc") || out.contains("under attack") || out.contains("[E disc"));
    }

    @Test
    void opProtectionGrantsAndRevokes() throws Exception {
        file("op-protection.yml", "enabled: true\npassword: two words\n");
        // The quoted password contains a space. The unquoted "two" is rejected, while the two
        // correct requests grant and then revoke OP.
        String out = run("join Steve", "as Steve sentry modules", "sentry op Steve \"two words\"", "as Steve sentry modules", "sentry op Steve two",
                "as Steve sentry modules", "sentry op Steve \"two words\"", "as Steve sentry modules", "sentry op Nobody x", "tab sentry op ", "sentry");
        expect(out, "[Steve] [Sentry] You need", "Granted OP", "[Steve] [Sentry] Listing", "Wrong password", "[Steve] [Sentry] Listing", "Revoked OP",
                "[Steve] [Sentry] You need", "player does not exist", "Suggestions: Steve", "[console] /sentry op <player>");
        file("op-protection.yml", "enabled: false\n");
        // A fresh run with the module disabled: both op attempts are refused, and help leaves out
        // /sentry op.
        out = run("join Steve", "sentry op", "sentry op Steve x", "sentry");
        expect(out, "enable the OP Protection module", "enable the OP Protection module", "/lockdown");
        assertFalse(out.contains("/sentry op"));
    }

    @Test
    void playerInfoShowsDetectedClients() throws Exception {
        // The third word of join is the client brand. Steve's fabric is recorded, Eve's meteor is
        // a hacked client, and Bob is refused on forge while Steve, an operator, is not.
        String out = run("join Steve fabric", "sentry op Steve pw", "join Eve meteor", "sentry player Steve", "sentry info Eve", "sentry player Nobody",
                "sentry player", "tab sentry player S", "join Bob forge", "join Steve forge", (Step) () -> file("client-blocker.yml", "enabled: false\n"),
                "sentry reload", "sentry player Steve");
        expect(out, "[Steve] [Sentry] Eve joined with the hacked client meteor", "[Eve disconnected]", "player Steve: fabric\n", "player Steve: \n",
                "player Eve: meteor\n", "player does not exist", "/sentry player <nick>", "Suggestions: Steve", "[Bob disconnected]", "enable the Client Blocker");
        assertFalse(out.contains("[Steve disc"));
    }

    @Test
    void licenseIsRefusedAndUpdatesAreChecked() throws Exception {
        Path latest = dir.resolve("latest");
        // The updates URL points at a local file, so each Step sets the latest version that is
        // reported, or removes the file.
        file("config.yml", "prime:\n  license-key: OLD-KEY\nupdates:\n  url: " + latest.toUri() + "\n");
        String out = run("sentry license-key ABC-123", "sentry licensekey", "sentry modules", (Step) () -> Files.writeString(latest, "1.0.0"), "sentry updates",
                (Step) () -> Files.writeString(latest, "1.2.0"), "sentry updates", (Step) () -> Files.delete(latest), "sentry updates", "join Alex", "as Alex sentry updates");
        expect(out, "Checking your license", "key is not valid", "/sentry license-key <key>", "Prime enabled? No", "up-to-date", "1.2.0 is out", "check failed",
                "[Alex] [Sentry] You need");
        String config = Files.readString(dir.resolve("config/sentry/config.yml"));
        // The refused key is never stored, while turning updates on saves enabled: true.
        assertTrue(config.contains("OLD-KEY") && !config.contains("ABC") && config.contains("enabled: true"));
    }

    @Test
    void lockdownBlocksJoinsWithoutBypass() throws Exception {
        String out = run("sentry lockdown", "join Steve", "sentry op Steve pw", "lockdown", "join Alex", "join Steve", "as Alex lockdown", "lockdown", "join Alex",
                (Step) () -> file("lockdown.yml", "enabled: false\n"), "sentry reload", "lockdown");
        expect(out, "just /lockdown", "lockdown enabled", "[Alex disconnected]", "[Alex] [Sentry] You need", "lockdown disabled", "enable the Lockdown module");
        // Steve gets in as an operator, and no one is disconnected after the lockdown is lifted.
        assertFalse(out.contains("[Steve disc") || out.substring(out.indexOf("lockdown disabled")).contains("disc"));
    }
}
