// Stand-in for Minecraft's SoundEvent: a sound, named by its field.
package net.minecraft;

public record class_3414(String name) {
}
