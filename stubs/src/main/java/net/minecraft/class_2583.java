// Stand-in for Minecraft 1.20.1 class_2583 [Style]: immutable color (rgb or null), bold and italic flags.
package net.minecraft;

public record class_2583(Integer getColor, Boolean bold, Boolean italic) {
    public static final class_2583 field_24360 = new class_2583(null, null, null); // EMPTY

    public class_2583 method_36139(int rgb) { return new class_2583(rgb, bold, italic); }

    public class_2583 method_10982(Boolean bold) { return new class_2583(getColor, bold, italic); }

    public class_2583 method_10978(Boolean italic) { return new class_2583(getColor, bold, italic); }

    public boolean isBold() { return Boolean.TRUE.equals(bold); }

    public boolean isItalic() { return Boolean.TRUE.equals(italic); }
}
