// Stand-in for Brigadier's StringArgumentType: a single word, or a string that may be quoted.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {
    private final boolean quotable;

    private StringArgumentType(boolean quotable) { this.quotable = quotable; }
    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType string() { return new StringArgumentType(true); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    // The argument's value at start, or null when none can be read there.
    public String parse(String input, int start) {
        if (quotable && input.startsWith("\"", start)) {
            int end = input.indexOf('"', start + 1);
            return end < 0 ? null : input.substring(start + 1, end);
        }
        int end = input.indexOf(' ', start);
        return end == start ? null : input.substring(start, end < 0 ? input.length() : end);
    }
}
