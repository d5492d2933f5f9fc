/*
 * Changes MailboxBlock's method_9534 in two ways. The redirect swallows the method's own
 * block-state writes while packages remain, and reports success without changing anything. The
 * injection at return then calls reconcile, which also corrects flags that were already wrong
 * before the call. Together they leave the flag matching the inventory.
 */
package dev.beldaza.postboxaddon.mixin;

import com.mrcrayfish.furniture.refurbished.block.MailboxBlock;
import com.mrcrayfish.furniture.refurbished.blockentity.MailboxBlockEntity;

import dev.beldaza.postboxaddon.mail.MailboxFlagState;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MailboxBlock.class)
public abstract class MailboxFlagOpenMixin
{
    // Keep the flag raised while the mailbox still holds packages
    @Redirect(method = "method_9534", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/class_1937;method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z"))
    private boolean postboxaddon$preventFalseFlagReset(class_1937 world, class_2338 pos, class_2680 candidate, int flags)
    {
        // Returning true makes the caller carry on as if the write succeeded. When the position
        // has no mailbox entity, or the mailbox holds no packages, the original write goes through
        // unchanged.
        if(world.method_8321(pos) instanceof MailboxBlockEntity box && MailboxFlagState.hasUncollectedPackages(box)) return true;
        return world.method_8652(pos, candidate, flags);
    }

    @Inject(method = "method_9534", at = @At("RETURN"))
    private void postboxaddon$correctPreexistingFlags(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit, CallbackInfoReturnable<class_1269> cir)
    {
        // This runs on every return path, so it also corrects the flag when the redirect never
        // fired.
        if(world.method_8321(pos) instanceof MailboxBlockEntity box) MailboxFlagState.reconcile(box);
    }
}
