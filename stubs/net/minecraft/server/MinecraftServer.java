// Stand-in for the Minecraft server that loads the mod: a console reading lines from standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.square.Sentry;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_3324 method_3760() { return playerManager; }

    public static void print(String who, String message) {
        for (String line : message.replaceAll("\u00a7.", "").split("\n")) System.out.println("[" + who + "] " + line);
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        new Sentry().onInitialize();
        // Fabric passes real registry access and environment objects; this stub passes null for
        // both.
        CommandRegistrationCallback.EVENT.invoker().register(server.dispatcher, null, null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) server.handle(line);
    }

    // join <name> [client], as <name> <command>, tab <partial command>, or a console command.
    private void handle(String line) {
        String[] words = line.split(" ", 3);
        if (words[0].equals("join") && words.length > 1) {
            class_3222 player = new class_3222(this, words[1], words.length > 2 ? words[2] : "vanilla");
            playerManager.add(player);
            // Fabric passes a packet sender here; the stub passes null.
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
        } else if (words[0].equals("as") && words.length > 2) {
            class_3222 player = playerManager.method_14566(words[1]);
            if (player == null) print("console", "No player named " + words[1] + " is online.");
            else command(player.method_64396(), words[2]);
        } else if (!line.isEmpty()) command(new class_2168(this, null), line);
    }

    private void command(class_2168 source, String line) {
        try {
            if (line.startsWith("tab ")) source.method_45068(class_2561.method_43470("Suggestions: " + String.join(", ", dispatcher.complete(line.substring(4), source))));
            else dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) { source.method_45068(class_2561.method_43470(e.getMessage())); }
    }
}
