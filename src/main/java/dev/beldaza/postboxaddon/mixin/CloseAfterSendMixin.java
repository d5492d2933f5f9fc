package dev.beldaza.postboxaddon.mixin;

import dev.beldaza.postboxaddon.bulk.BulkPostBoxScreen;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Closes the bulk screen after a delivery that actually sent something
 * (successes > 0). A report with successes == 0 leaves the screen open.
 */
@Mixin(value = BulkPostBoxScreen.class, remap = false)
public abstract class CloseAfterSendMixin
{
    private void postboxaddon$closeAfterSuccessfulDelivery(int successes, int targets, int failed, String message, CallbackInfo ci)
    {
        if(successes <= 0)
        {
            return;
        }

        class_310 mc = class_310.method_1551();
        // Close only while this bulk screen is still the current screen, so that a screen the
        // player has opened since is left open.
        if(mc == null || mc.field_1724 == null || mc.field_1755 != (Object)this)
        {
            return;
        }

        mc.field_1724.method_7346();
    }
}
