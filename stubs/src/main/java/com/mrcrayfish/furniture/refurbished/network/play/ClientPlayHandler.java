// Stand-in for Refurbished Furniture's ClientPlayHandler: the client's handling of play messages.
package com.mrcrayfish.furniture.refurbished.network.play;

import com.mrcrayfish.furniture.refurbished.client.FurnitureScreens;
import com.mrcrayfish.furniture.refurbished.network.message.MessageNameMailbox;
import net.minecraft.class_2561;

public final class ClientPlayHandler {
    public static final int MAILBOX_NAME_LENGTH = 32;

    private ClientPlayHandler() { }

    public static void handleMessageNameMailbox(MessageNameMailbox message) {
        FurnitureScreens.openNameableScreen(message.pos(), class_2561.method_43470("Name Mailbox"), MAILBOX_NAME_LENGTH);
    }
}
