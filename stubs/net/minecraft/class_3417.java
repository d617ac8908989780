// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_20671 = new class_3414("field_20671");
    public static final class_3414 field_14627 = new class_3414("field_14627");
    public static final class_3414 field_14709 = new class_3414("field_14709");
    public static final class_3414 field_15219 = new class_3414("field_15219");
}
