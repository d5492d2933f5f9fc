// Stand-in for Minecraft 1.20.1 class_124 [Formatting]: the formattings the mod uses.
package net.minecraft;

public enum class_124 {
    field_1080(0xAAAAAA), // GRAY
    field_1065(0xFFAA00), // GOLD
    field_1056(null);     // ITALIC

    private final Integer color;

    class_124(Integer color) { this.color = color; }

    /** The rgb color, or null for a modifier. */
    public Integer method_532() { return color; }
}
