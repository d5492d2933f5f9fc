// Stand-in for Minecraft 1.20.1 class_155 [SharedConstants]: the chat character check.
package net.minecraft;

public final class class_155 {
    private class_155() {
    }

    /** isValidChar: no section sign, no control characters, no DEL. */
    public static boolean method_643(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }
}
