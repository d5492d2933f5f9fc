/*
 * Reads the screen's two int offset fields so that PostBoxScreenMixin can place its hit-tests
 * relative to them.
 */
package dev.beldaza.postboxaddon.mixin;

import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_465.class)
public interface HandledScreenAccessor
{
    @Accessor("field_2776")
    int postboxaddon$getX();

    @Accessor("field_2800")
    int postboxaddon$getY();
}
