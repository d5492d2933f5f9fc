// Stand-in for Refurbished Furniture's BasicLootBlockEntity: a container block entity over its items list, counting openers.
package com.mrcrayfish.furniture.refurbished.blockentity;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2621;

public abstract class BasicLootBlockEntity extends class_2621 {
    protected class_2371<class_1799> items;
    private int openers;

    protected BasicLootBlockEntity(class_2338 pos, int size) {
        super(pos);
        this.items = class_2371.method_10213(size, class_1799.field_8037);
    }

    @Override
    protected class_2371<class_1799> method_11282() { return items; }

    @Override
    public void method_5435(class_1657 player) { openers++; }

    @Override
    public void method_5432(class_1657 player) { openers = Math.max(0, openers - 1); }

    /** How many players have it open. */
    public int getOpenerCount() { return openers; }
}
