/*
 * After each sendMail call returns, looks up the destination mailbox in the service's own
 * mailboxes map. When the delivery succeeded and that mailbox has an owner UUID, it passes the
 * server and the owner to PostBoxAddon.onMailSent.
 */
package dev.beldaza.postboxaddon.mixin;

import com.mrcrayfish.furniture.refurbished.mail.DeliveryResult;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;

import dev.beldaza.postboxaddon.PostBoxAddon;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fires the mail-sent notification for the owner of the target mailbox after a
 * successful delivery.
 */
@Mixin(value = DeliveryService.class, remap = false)
public abstract class DeliveryServiceMixin
{
    @Shadow(remap = false)
    @Final
    private Map<UUID, Mailbox> mailboxes;

    @Shadow(remap = false)
    public abstract MinecraftServer getServer();

    /**
     * Runs at RETURN so the DeliveryResult is already decided, and leaves that result unchanged.
     */
    @Inject(method = "sendMail", at = @At("RETURN"))
    private void postboxaddon$notifyRecipient(UUID mailboxId, class_1799 stack, CallbackInfoReturnable<DeliveryResult> cir)
    {
        DeliveryResult result = cir.getReturnValue();
        // A null result is treated like a failure, so nothing is announced.
        if(result == null || !result.success())
        {
            return;
        }

        // An id with no entry in the map is skipped silently.
        Mailbox mailbox = mailboxes.get(mailboxId);
        if(mailbox == null)
        {
            return;
        }

        UUID owner = mailbox.owner().getValue();
        if(owner != null)
        {
            PostBoxAddon.onMailSent(getServer(), owner);
        }
    }
}
