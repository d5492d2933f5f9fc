/*
 * Throttles the mailbox tick. A tick with a non-empty queue runs and resets the counter.
 * Consecutive empty-queue ticks are cancelled except for one in every IDLE_CHECK_INTERVAL_TICKS.
 */
package dev.beldaza.postboxaddon.mixin;

import java.util.Queue;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** While the mailbox queue is empty, lets only one of every
 *  IDLE_CHECK_INTERVAL_TICKS tick calls through. */
@Mixin(targets = "com.mrcrayfish.furniture.refurbished.mail.Mailbox", remap = false)
public abstract class IdleMailboxTickMixin
{
    @Shadow
    @Final
    private Queue<?> queue;

    /**
     * Starts at 19 so that the first idle tick after creation runs instead of waiting a full
     * interval.
     */
    @Unique
    private int postboxaddon$idleTicks = IDLE_CHECK_INTERVAL_TICKS - 1;

    private static final int IDLE_CHECK_INTERVAL_TICKS = 20;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void postboxaddon$skipIdleMailboxTicks(CallbackInfo ci)
    {
        if(!this.queue.isEmpty())
        {
            this.postboxaddon$idleTicks = 0;
            return;
        }

        // Post-increment trace: after a reset to 0, the values 0 through 18 cancel the tick. The
        // twentieth empty tick sees 19, runs and resets the counter.
        if(this.postboxaddon$idleTicks++ < IDLE_CHECK_INTERVAL_TICKS - 1)
        {
            ci.cancel();
            return;
        }

        this.postboxaddon$idleTicks = 0;
    }
}
