// Stand-in for Minecraft 1.20.1 class_5250 [MutableText]: keeps its literal or translation key, style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    public class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    /** The literal text, or null for a translatable text. */
    public String getLiteral() { return literal; }

    /** The translation key, or null for a literal text. */
    public String getKey() { return key; }

    @Override
    public String getString() {
        // Translatable texts give their raw key here; the game returns the translated string.
        StringBuilder sb = new StringBuilder(literal != null ? literal : key);
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    @Override
    public class_2583 method_10866() { return style; }

    @Override
    public List<class_2561> method_10855() { return siblings; }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> op) { return method_10862(op.apply(style)); }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Only colours and field_1056 change the style here; other formats are ignored, unlike the
     * game.
     */
    public class_5250 method_27692(class_124 f) {
        if (f.method_532() != null) {
            return method_10862(style.method_36139(f.method_532()));
        }
        return f == class_124.field_1056 ? method_10862(style.method_10978(true)) : this;
    }

    @Override
    public String toString() { return getString(); }
}
