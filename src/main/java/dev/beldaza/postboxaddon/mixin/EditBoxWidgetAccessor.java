/*
 * Mixin accessor that exposes the private field_39509 of class_7529, typed as class_7530, through
 * postbox$getEditBox.
 */
package dev.beldaza.postboxaddon.mixin;

import net.minecraft.class_7529;
import net.minecraft.class_7530;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_7529.class)
public interface EditBoxWidgetAccessor
{
    @Accessor("field_39509")
    class_7530 postbox$getEditBox();
}
