// Stand-in for Minecraft's Formatting: the formats the mod names.
package net.minecraft;

public enum class_124 {
    field_1065, field_1073, field_1067
}
