// Stand-in for Minecraft 1.20.1 class_364 [Element]: something on a screen that takes mouse and key input.
package net.minecraft;

/**
 * Unlike the real Element, this declares no isMouseOver default or focus-navigation methods.
 */
public interface class_364 {
    default void method_16014(double mouseX, double mouseY) { }

    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

    default boolean method_25406(double mouseX, double mouseY, int button) { return false; }

    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }

    default boolean method_25401(double mouseX, double mouseY, double amount) { return false; }

    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }

    default boolean method_25400(char chr, int modifiers) { return false; }

    void method_25365(boolean focused);

    boolean method_25370();
}
