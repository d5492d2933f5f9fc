// Stand-in for Minecraft 1.20.1 class_1661 [PlayerInventory]: the player's 36 main slots (0-8 hotbar).
package net.minecraft;

public class class_1661 extends class_1277 {
    public final class_1657 field_7546; // player

    public class_1661(class_1657 player) {
        super(36);
        this.field_7546 = player;
    }

    /** insertStack: into the first empty slot; false when there is none. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (method_5438(i).method_7960()) {
                method_5447(i, stack.method_7971(stack.method_7947()));
            }
        }
        return stack.method_7960();
    }
}
