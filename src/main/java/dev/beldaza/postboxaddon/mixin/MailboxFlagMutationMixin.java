/*
 * Hooks four methods of class_2621 so that, when the instance is a MailboxBlockEntity,
 * MailboxFlagState.reconcile recomputes the flag after the call. The hooks on method_5447 and
 * method_5448 always reconcile. The two hooks that return a stack reconcile only when that stack
 * is non-empty, so calls that move nothing cost no block-state work.
 */
package dev.beldaza.postboxaddon.mixin;

import com.mrcrayfish.furniture.refurbished.blockentity.MailboxBlockEntity;

import dev.beldaza.postboxaddon.mail.MailboxFlagState;

import net.minecraft.class_1799;
import net.minecraft.class_2621;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2621.class)
public abstract class MailboxFlagMutationMixin
{
    /**
     * TAIL runs after the method body has done its work, so reconcile sees the updated slot.
     */
    @Inject(method = "method_5447", at = @At("TAIL"))
    private void postboxaddon$setStack(int slot, class_1799 stack, CallbackInfo ci)
    {
        // Every instance that reaches this method runs the injected code, so the instanceof check
        // limits the work to mailboxes.
        if((Object) this instanceof MailboxBlockEntity)
        {
            MailboxFlagState.reconcile((MailboxBlockEntity) (Object) this);
        }
    }

    @Inject(method = "method_5434", at = @At("RETURN"))
    private void postboxaddon$removeSome(int slot, int count, CallbackInfoReturnable<class_1799> cir)
    {
        // An empty returned stack means nothing left the slot, so the package count cannot have
        // changed and reconcile is skipped.
        if((Object) this instanceof MailboxBlockEntity && !cir.getReturnValue().method_7960())
        {
            MailboxFlagState.reconcile((MailboxBlockEntity) (Object) this);
        }
    }

    @Inject(method = "method_5441", at = @At("RETURN"))
    private void postboxaddon$removeAll(int slot, CallbackInfoReturnable<class_1799> cir)
    {
        if((Object) this instanceof MailboxBlockEntity && !cir.getReturnValue().method_7960())
        {
            MailboxFlagState.reconcile((MailboxBlockEntity) (Object) this);
        }
    }

    @Inject(method = "method_5448", at = @At("TAIL"))
    private void postboxaddon$clear(CallbackInfo ci)
    {
        if((Object) this instanceof MailboxBlockEntity)
        {
            MailboxFlagState.reconcile((MailboxBlockEntity) (Object) this);
        }
    }
}
