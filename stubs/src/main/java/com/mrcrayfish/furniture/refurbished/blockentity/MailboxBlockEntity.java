// Stand-in for Refurbished Furniture's MailboxBlockEntity: a 9-slot container tied to its registered Mailbox.
package com.mrcrayfish.furniture.refurbished.blockentity;

import com.mrcrayfish.furniture.refurbished.mail.Mailbox;
import net.minecraft.class_2338;

public class MailboxBlockEntity extends BasicLootBlockEntity {
    private Mailbox mailbox;

    public MailboxBlockEntity(class_2338 pos) { super(pos, 9); }

    /** The registered mailbox, or null. */
    public Mailbox getMailbox() { return mailbox; }

    public void setMailbox(Mailbox mailbox) { this.mailbox = mailbox; }
}
