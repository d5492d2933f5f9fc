package dev.beldaza.postboxaddon.mixin;

import net.minecraft.class_1735;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Mutable accessor for Slot's x/y so the bulk screen can reposition Slots. */
@Mixin(class_1735.class)
public interface BulkSlotAccessor
{
    @Mutable
    @Accessor("field_7873")
    void setBulkX(int x);

    @Mutable
    @Accessor("field_7872")
    void setBulkY(int y);
}
