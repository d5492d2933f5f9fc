/*
 * Gives read access to DeliveryService's private mailboxes map, keyed by mailbox UUID, through a
 * cast to this interface.
 */
package dev.beldaza.postboxaddon.mixin;

import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;

import java.util.Map;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the private mailboxes map of the delivery service. */
@Mixin(value = DeliveryService.class, remap = false)
public interface DeliveryServiceBulkAccessor
{
    /**
     * remap = false because the field name belongs to the mod, not to the game's mappings.
     */
    @Accessor(value = "mailboxes", remap = false)
    Map<UUID, Mailbox> postboxaddon$getMailboxes();
}
