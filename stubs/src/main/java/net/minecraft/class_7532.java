// Stand-in for Minecraft 1.20.1 class_7532 [PlayerSkinDrawer]: draws a player's face from a skin texture.
package net.minecraft;

public final class class_7532 {
    private class_7532() { }

    public static void method_44443(class_332 context, class_2960 skin, int x, int y, int size) {
        context.method_25293(skin, x, y, size, size, 8.0F, 8.0F, 8, 8, 64, 64);
    }
}
