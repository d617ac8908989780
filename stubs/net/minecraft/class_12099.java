// Stand-in for Minecraft's permission levels: the one level the mod checks.
package net.minecraft;

public enum class_12099 {
    field_63210
}
