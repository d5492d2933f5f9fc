// Stand-in for Minecraft 1.20.1 class_2586 [BlockEntity]: a position, its world once added, and a removed flag.
package net.minecraft;

public abstract class class_2586 {
    private final class_2338 pos;
    private class_1937 world;
    private boolean removed;

    protected class_2586(class_2338 pos) { this.pos = pos; }

    public class_1937 method_10997() { return world; }

    public void method_31662(class_1937 world) { this.world = world; }

    public class_2338 method_11016() { return pos; }

    public boolean method_11015() { return removed; }

    public void method_11012() { removed = true; }

    /** markDirty. */
    public void method_5431() {
    }
}
