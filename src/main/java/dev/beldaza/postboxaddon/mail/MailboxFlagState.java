/*
 * Keeps a mailbox block's ENABLED property in step with whether its block entity holds any
 * PackageItem. hasUncollectedPackages scans the slots. reconcile reads the block state on a loaded
 * server chunk and writes ENABLED only when it disagrees with that scan. The mailbox mixins call
 * reconcile after inventory changes and after the block's interaction method.
 */
package dev.beldaza.postboxaddon.mail;

import com.mrcrayfish.furniture.refurbished.block.BlockProperties;
import com.mrcrayfish.furniture.refurbished.block.MailboxBlock;
import com.mrcrayfish.furniture.refurbished.blockentity.MailboxBlockEntity;
import com.mrcrayfish.furniture.refurbished.item.PackageItem;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class MailboxFlagState
{
    private MailboxFlagState()
    {
    }

    public static boolean hasUncollectedPackages(MailboxBlockEntity mailbox)
    {
        // The scan returns at the first non-empty package stack. Other items in the mailbox never
        // count as packages.
        for(int i = 0; i < mailbox.method_5439(); i++)
        {
            class_1799 stack = mailbox.method_5438(i);
            if(!stack.method_7960() && stack.method_7909() instanceof PackageItem)
            {
                return true;
            }
        }
        return false;
    }

    public static void reconcile(MailboxBlockEntity mailbox)
    {
        class_1937 world = mailbox.method_10997();
        // Only server worlds are handled; client worlds return at once.
        if(!(world instanceof class_3218) || mailbox.method_11015()) return;

        class_2338 pos = mailbox.method_11016();
        // Skip unloaded chunks so the check never forces a chunk load
        if(!((class_3218) world).method_14178().method_12123(pos.method_10263() >> 4, pos.method_10260() >> 4)) return;

        class_2680 state = world.method_8320(pos);
        // A different block at this position, or a state without ENABLED, is left untouched.
        if(!(state.method_26204() instanceof MailboxBlock) || !state.method_28498(BlockProperties.ENABLED))
        {
            return;
        }

        boolean hasPackages = hasUncollectedPackages(mailbox);
        // Writing only on a mismatch avoids redundant block updates. Flag 3 combines the
        // neighbour-update and client-sync bits.
        if(state.method_11654(BlockProperties.ENABLED) != hasPackages)
        {
            world.method_8652(pos, state.method_11657(BlockProperties.ENABLED, hasPackages), 3);
        }
    }
}
