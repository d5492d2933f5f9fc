// Stand-in for Minecraft 1.20.1 class_2561 [Text]: a chat/GUI text (literal or translatable key, style, siblings).
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String literal) { return new class_5250(literal, null); }

    static class_5250 method_43471(String key) { return new class_5250(null, key); }

    static class_5250 method_43473() { return new class_5250("", null); }

    class_2583 method_10866();

    List<class_2561> method_10855();

    default class_5481 method_30937() {
        String s = getString();
        return () -> s;
    }
}
