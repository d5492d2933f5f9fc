/*
 * Adds a call to BulkMailClient.register at the end of PostBoxAddonClient.onInitializeClient, so
 * bulk mail's client side is set up after the client initializer's own body has run.
 */
package dev.beldaza.postboxaddon.mixin;

import dev.beldaza.postboxaddon.bulk.BulkMailClient;
import dev.beldaza.postboxaddon.client.PostBoxAddonClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Registers the client side of bulk mail from PostBoxAddonClient. */
@Mixin(value = PostBoxAddonClient.class, remap = false)
public abstract class PostBoxClientEntryMixin
{
    @Inject(method = "onInitializeClient", at = @At("TAIL"))
    private void postboxaddon$registerBulkScreen(CallbackInfo ci)
    {
        BulkMailClient.register();
    }
}
