// Stand-in for Minecraft 1.20.1 class_2248 [Block]: a block type with a default state.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    private class_2680 defaultState = new class_2680(this, Map.of());

    /** getDefaultState. */
    public final class_2680 method_9564() { return defaultState; }

    /** setDefaultState. */
    protected final void method_9590(class_2680 state) { defaultState = state; }

    /** onUse: does nothing for a plain block. */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand,
            class_3965 hit) {
        return class_1269.field_5811;
    }
}
