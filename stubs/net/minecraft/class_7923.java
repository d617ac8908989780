// Stand-in for Minecraft's Registries: the sound registry, whose entry for a sound is the sound itself.
package net.minecraft;

public class class_7923 {
    public static final class_7923 field_41172 = new class_7923();

    public class_3414 method_47983(class_3414 sound) { return sound; }
}
