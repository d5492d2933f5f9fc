/*
 * Tracks how many mail slots a player empties. The method_5435 hook records the occupied-slot
 * count for each player UUID. The method_5432 hook compares that count with the current one and
 * reports the difference to MailAlertState for the mailbox owner. The mixin applies to every
 * BasicLootBlockEntity, so both hooks first filter for MailboxBlockEntity.
 */
package dev.beldaza.postboxaddon.mixin;

import com.mrcrayfish.furniture.refurbished.blockentity.BasicLootBlockEntity;
import com.mrcrayfish.furniture.refurbished.blockentity.MailboxBlockEntity;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;

import dev.beldaza.postboxaddon.MailAlertState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BasicLootBlockEntity.class, remap = false)
public abstract class MailboxInventoryMixin
{
    @Shadow
    protected class_2371<class_1799> items;

    /**
     * Keyed by player UUID; a second snapshot for the same player overwrites the first.
     */
    @Unique
    private final Map<UUID, Integer> postboxaddon$openCounts = new HashMap<>();

    @Inject(method = "method_5435", at = @At("TAIL"))
    private void postboxaddon$opened(class_1657 player, CallbackInfo ci)
    {
        if((Object)this instanceof MailboxBlockEntity)
        {
            this.postboxaddon$openCounts.put(player.method_5667(), this.postboxaddon$occupied());
        }
    }

    @Inject(method = "method_5432", at = @At("TAIL"))
    private void postboxaddon$closed(class_1657 player, CallbackInfo ci)
    {
        if(!((Object)this instanceof MailboxBlockEntity box) || !(player instanceof class_3222 serverPlayer))
        {
            return;
        }

        // Removing the entry means each snapshot is used by at most one closing call. A close with
        // no matching snapshot does nothing.
        Integer before = this.postboxaddon$openCounts.remove(player.method_5667());
        if(before == null)
        {
            return;
        }

        // Counts slots, not item quantities: 5 occupied before and 3 after gives 2. If the player
        // added items, the negative difference is clamped to 0 and nothing is reported.
        int removed = Math.max(0, before - this.postboxaddon$occupied());
        if(removed <= 0)
        {
            return;
        }

        Mailbox mailbox = box.getMailbox();
        if(mailbox != null && mailbox.owner().getValue() != null)
        {
            // The removal is credited to the mailbox owner, not to the player who emptied it.
            MailAlertState.get(serverPlayer.method_5682()).retrieve(mailbox.owner().getValue(), removed);
        }
    }

    @Unique
    private int postboxaddon$occupied()
    {
        int count = 0;
        for(class_1799 stack : this.items)
        {
            if(!stack.method_7960())
            {
                count++;
            }
        }
        return count;
    }
}
