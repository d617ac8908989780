// Stand-in for Minecraft's MutableText: text that can be styled and appended to; formats are not rendered.
package net.minecraft;

import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final StringBuilder text;
    private class_2583 style = new class_2583(null);

    class_5250(String text) { this.text = new StringBuilder(text); }
    public class_5250 method_27695(class_124... formats) { return this; }
    public class_5250 method_27692(class_124 format) { return this; }

    public class_5250 method_27694(UnaryOperator<class_2583> styler) {
        style = styler.apply(style);
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        text.append(sibling.getString());
        return this;
    }

    @Override
    public String getString() { return text.toString(); }
}
