// Stand-in for Minecraft 1.20.1 class_1937 [World]: block states and block entities by position, and the time.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    private static final class_2680 AIR = new class_2248().method_9564();
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    protected long time;
    /** How many times method_8652 was called. */
    public int blockStateWrites;

    public class_2680 method_8320(class_2338 pos) { return states.getOrDefault(pos, AIR); }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** setBlockState: stores the state and reports success. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blockStateWrites++;
        states.put(pos, state);
        return true;
    }

    public void addBlockEntity(class_2586 be) {
        method_8544(be.method_11016());
        blockEntities.put(be.method_11016(), be);
        be.method_31662(this);
    }

    /** removeBlockEntity: marks it removed. */
    public void method_8544(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) {
            be.method_11012();
        }
    }

    public long method_8532() { return time; }
}
