// Stand-in for Minecraft 1.20.1 class_1263 [Inventory]: numbered item slots; the remove/clear helpers are defaults.
package net.minecraft;

/**
 * The default isEmpty, remove and clear helpers work only through size, get, set and markDirty;
 * onOpen and onClose do nothing.
 */
public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5431();

    default boolean method_5442() {
        for (int i = 0; i < method_5439(); i++) {
            if (!method_5438(i).method_7960()) {
                return false;
            }
        }
        return true;
    }

    default class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960() || amount <= 0) {
            return class_1799.field_8037;
        }
        class_1799 taken = stack.method_7971(amount);
        if (stack.method_7960()) {
            method_5447(slot, class_1799.field_8037);
        }
        method_5431();
        return taken;
    }

    default class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    default void method_5448() {
        for (int i = 0; i < method_5439(); i++) {
            method_5447(i, class_1799.field_8037);
        }
    }

    /** onOpen by a player. */
    default void method_5435(class_1657 player) {
    }

    /** onClose by a player. */
    default void method_5432(class_1657 player) {
    }
}
