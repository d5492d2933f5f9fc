// Stand-in for Minecraft 1.20.1 class_2621 [LootableContainerBlockEntity]: a block entity whose slots are its stack list.
package net.minecraft;

/**
 * Unlike the real class, slot access rolls no loot table first, and setStack does not cap the
 * stack's count.
 */
public abstract class class_2621 extends class_2586 implements class_1263 {
    protected class_2621(class_2338 pos) { super(pos); }

    /** getInvStackList. */
    protected abstract class_2371<class_1799> method_11282();

    @Override
    public int method_5439() { return method_11282().size(); }

    @Override
    public class_1799 method_5438(int slot) { return method_11282().get(slot); }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        method_11282().set(slot, stack);
        method_5431();
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_11282().get(slot);
        class_1799 taken = amount > 0 ? stack.method_7971(amount) : class_1799.field_8037;
        if (stack.method_7960()) {
            method_11282().set(slot, class_1799.field_8037);
        }
        if (!taken.method_7960()) {
            method_5431();
        }
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) { return method_11282().set(slot, class_1799.field_8037); }

    @Override
    public void method_5448() { method_11282().clear(); }
}
