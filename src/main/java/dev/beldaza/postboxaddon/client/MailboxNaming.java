/*
 * Opens the naming screen for a block position; on submit the entered name is sent to the server
 * as a set-name message for that position, while a validator requires non-blank text within the
 * configured pixel width.
 */
package dev.beldaza.postboxaddon.client;

import com.mrcrayfish.furniture.refurbished.network.Network;
import com.mrcrayfish.furniture.refurbished.network.message.MessageSetName;

import dev.beldaza.postboxaddon.config.ConfigManager;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class MailboxNaming {
    private MailboxNaming() {}

    public static void open(class_2338 pos, class_2561 title) {
        class_310 client = class_310.method_1551();
        MailboxNameScreen screen = new MailboxNameScreen(title, value -> {
            Network.getPlay().sendToServer(new MessageSetName(pos, value));
            return true;
        });
        // Unlike the edit-box filter, this also rejects blank or whitespace-only names.
        screen.setValidator(value -> !value.isBlank() && client.field_1772.method_27525(class_2561.method_43470(value)) <= ConfigManager.effective().postBoxScreen.mailboxNameMaxPixelWidth);
        client.method_1507(screen);
    }
}
