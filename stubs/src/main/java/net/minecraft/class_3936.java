// Stand-in for Minecraft 1.20.1 class_3936 [ScreenHandlerProvider]: a screen that shows a menu.
package net.minecraft;

public interface class_3936<T extends class_1703> {
    T method_17577();
}
