/*
 * Sends the mod's mailbox-naming prompt through MailboxNaming.open, with the same position and
 * title, instead of the mod's own nameable screen.
 */
package dev.beldaza.postboxaddon.mixin;

import dev.beldaza.postboxaddon.client.MailboxNaming;

import net.minecraft.class_2338;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.mrcrayfish.furniture.refurbished.network.play.ClientPlayHandler", remap = false)
public abstract class ClientPlayHandlerMixin
{
    /**
     * Replaces only the openNameableScreen call inside handleMessageNameMailbox. The int argument
     * is accepted to match that call's signature but is not passed on.
     */
    @Redirect(method = "handleMessageNameMailbox",
            at = @At(value = "INVOKE",
                    target = "Lcom/mrcrayfish/furniture/refurbished/client/FurnitureScreens;openNameableScreen(Lnet/minecraft/class_2338;Lnet/minecraft/class_2561;I)V"),
            remap = false)
    private static void postboxaddon$openPixelLimitedMailboxName(
            class_2338 pos,
            class_2561 title,
            int ignoredOriginalLimit)
    {
        MailboxNaming.open(pos, title);
    }
}
