// Stand-in for Minecraft 1.20.1 class_1277 [SimpleInventory]: a plain list-backed inventory.
package net.minecraft;

/**
 * method_5431 is empty here; SimpleInventory's markDirty notifies its listeners.
 */
public class class_1277 implements class_1263 {
    public final class_2371<class_1799> field_5828; // stacks

    public class_1277(int size) { field_5828 = class_2371.method_10213(size, class_1799.field_8037); }

    @Override
    public int method_5439() { return field_5828.size(); }

    @Override
    public class_1799 method_5438(int slot) { return field_5828.get(slot); }

    @Override
    public void method_5447(int slot, class_1799 stack) { field_5828.set(slot, stack); }

    @Override
    public void method_5431() {
    }
}
