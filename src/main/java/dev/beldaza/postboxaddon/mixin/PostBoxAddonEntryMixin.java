/*
 * Adds a call to BulkMail.registerServer at the end of PostBoxAddon.onInitialize, so it runs after
 * the rest of that method's body.
 */
package dev.beldaza.postboxaddon.mixin;

import dev.beldaza.postboxaddon.PostBoxAddon;
import dev.beldaza.postboxaddon.bulk.BulkMail;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Registers the server side of bulk mail from PostBoxAddon. */
@Mixin(value = PostBoxAddon.class, remap = false)
public abstract class PostBoxAddonEntryMixin
{
    @Inject(method = "onInitialize", at = @At("TAIL"))
    private void postboxaddon$registerBulk(CallbackInfo ci)
    {
        BulkMail.registerServer();
    }
}
