// Stand-in for Minecraft's Style: the click event of a text.
package net.minecraft;

public record class_2583(class_2558 clickEvent) {
    public class_2583 method_10958(class_2558 event) { return new class_2583(event); }
}
