// Stand-in for Minecraft's ServerPlayNetworkHandler: a player's connection and the client brand it reported.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    public final class_3222 field_14140;
    private final String brand;

    public class_3244(class_3222 player, String brand) {
        field_14140 = player;
        this.brand = brand;
    }

    public String getBrand() { return brand; }
    public void method_14364(class_2767 packet) { MinecraftServer.print(field_14140.method_7334().name() + " sound", packet.sound().name()); }
    /**
     * Unlike the game, the player stays listed online after this call.
     */
    public void method_52396(class_2561 reason) { MinecraftServer.print(field_14140.method_7334().name() + " disconnected", reason.getString()); }
}
