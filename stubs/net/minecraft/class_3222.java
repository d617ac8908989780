// Stand-in for Minecraft's ServerPlayerEntity: an online player; what it is sent is printed under its name.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 {
    private final MinecraftServer server;
    private final GameProfile profile;
    private final class_5819 random = new class_5819();
    public final class_3244 field_13987;

    public class_3222(MinecraftServer server, String name, String brand) {
        this.server = server;
        profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        field_13987 = new class_3244(this, brand);
    }

    public GameProfile method_7334() { return profile; }
    public UUID method_5667() { return profile.id(); }
    public class_2168 method_64396() { return new class_2168(server, this); }
    /**
     * Real players report their actual position; here X, Y and Z are always 0.
     */
    public double method_23317() { return 0; }
    public double method_23318() { return 0; }
    public double method_23321() { return 0; }
    public class_5819 method_59922() { return random; }
    public void method_64398(class_2561 message) { method_7353(message, false); }

    public void method_7353(class_2561 message, boolean actionBar) {
        MinecraftServer.print(profile.name() + (actionBar ? " action bar" : ""), message.getString());
    }

    public void method_43077(class_3414 sound) { field_13987.method_14364(new class_2767(sound, class_3419.field_15248, 0, 0, 0, 1, 1, 0)); }
}
