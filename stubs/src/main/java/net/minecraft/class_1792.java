// Stand-in for Minecraft 1.20.1 class_1792 [Item]: an item type; its id comes from the item registry.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    @Override
    public class_1792 method_8389() { return this; }

    /** appendTooltip: adds nothing for a plain item. */
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    @Override
    public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }
}
