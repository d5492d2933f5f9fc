// Stand-in for Minecraft 1.20.1 class_768 [Rect2i]: a screen rectangle.
package net.minecraft;

public class class_768 {
    public final int x, y, width, height;

    public class_768(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
