// Stand-in for Refurbished Furniture's PostBoxMenu: a 6-slot sending container (slots 0-5), the player's 36 slots, the mailbox list.
package com.mrcrayfish.furniture.refurbished.inventory;

import com.mrcrayfish.furniture.refurbished.core.ModMenuTypes;
import com.mrcrayfish.furniture.refurbished.mail.IMailbox;
import java.util.List;
import net.minecraft.*;

public class PostBoxMenu extends class_1703 {
    private final class_1263 container = new class_1277(6);
    private final List<IMailbox> mailboxes;

    public PostBoxMenu(int syncId, class_1661 playerInventory, List<IMailbox> mailboxes) {
        super(ModMenuTypes.POST_BOX.get(), syncId);
        this.mailboxes = mailboxes;
        for (int i = 0; i < 6; i++) {
            method_7621(new class_1735(container, i, 8 + i * 18, 18));
        }
        addPlayerSlots(playerInventory, 50);
    }

    public class_1263 getContainer() { return container; }

    public List<IMailbox> getMailboxes() { return mailboxes; }

    @Override
    public boolean method_7597(class_1657 player) { return player.field_7512 == this; }

    /** Closing gives what is left in the sending slots back to the (server) player. */
    @Override
    public void method_7595(class_1657 player) {
        for (int i = 0; i < 6 && player instanceof class_3222; i++) {
            player.field_7514.method_7394(container.method_5441(i));
        }
    }
}
