// Stand-in for Minecraft's ServerCommandSource: the console, or one player.
package net.minecraft;

import java.util.Collection;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public Object method_9228() { return player; }
    public class_3222 method_44023() { return player; }
    public MinecraftServer method_9211() { return server; }

    // The source's permissions: the console holds every one, a player those of an operator.
    public class_2168 method_75037() { return this; }
    public boolean hasPermission(class_12099 level) { return player == null || server.method_3760().method_14569(player.method_7334()); }

    public void method_45068(class_2561 message) {
        if (player == null) MinecraftServer.print("console", message.getString());
        else player.method_64398(message);
    }

    public Collection<String> method_9262() { return server.method_3760().method_14571().stream().map(p -> p.method_7334().name()).toList(); }
}
