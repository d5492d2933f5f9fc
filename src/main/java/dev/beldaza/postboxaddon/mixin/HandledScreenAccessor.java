package dev.beldaza.postboxaddon.mixin;

import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the screen's left and top pixel origin, used for hit testing.
 */
@Mixin(class_465.class)
public interface HandledScreenAccessor
{
    @Accessor("x")
    int postboxaddon$getX();

    @Accessor("y")
    int postboxaddon$getY();
}
