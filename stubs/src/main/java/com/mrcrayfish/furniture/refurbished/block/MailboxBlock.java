// Stand-in for Refurbished Furniture's MailboxBlock: using it lowers the flag and opens the mailbox's inventory.
package com.mrcrayfish.furniture.refurbished.block;

import com.mrcrayfish.furniture.refurbished.blockentity.MailboxBlockEntity;
import java.util.Map;
import net.minecraft.*;

public class MailboxBlock extends class_2248 {
    public static final MailboxBlock INSTANCE = new MailboxBlock();

    public MailboxBlock() {
        method_9590(new class_2680(this, Map.of(BlockProperties.ENABLED, false)));
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand,
            class_3965 hit) {
        if (world instanceof class_3218) {
            world.method_8652(pos, state.method_11657(BlockProperties.ENABLED, false), 3);
            if (world.method_8321(pos) instanceof MailboxBlockEntity be) {
                player.method_7346();
                player.field_7512 = new class_1707(player.nextSyncId(), player.field_7514, be);
            }
        }
        return class_1269.field_5812;
    }
}
