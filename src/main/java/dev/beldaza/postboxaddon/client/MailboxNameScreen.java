/*
 * A text-input screen for naming a mailbox that, once the parent's setup has run, attaches a
 * predicate to the edit box refusing any text whose rendered width exceeds the configured pixel
 * limit; the submitted string goes to the caller's callback.
 */
package dev.beldaza.postboxaddon.client;

import com.mrcrayfish.furniture.refurbished.client.gui.screen.TextInputScreen;

import dev.beldaza.postboxaddon.config.ConfigManager;

import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class MailboxNameScreen extends TextInputScreen {
    public MailboxNameScreen(class_2561 title, Function<String, Boolean> callback) {
        super(title, class_2561.method_43473(), callback);
    }

    @Override
    protected void method_25426() {
        // The predicate is attached after the parent's setup so it applies to the edit box that
        // setup leaves in place.
        super.method_25426();
        // Reject input that would render wider than the configured mailbox name width
        this.editBox.method_1890(value -> {
            if (value == null) return false;
            class_310 client = class_310.method_1551();
            // The limit is read from the effective config on each check, so a server-supplied
            // width applies once installed; the check is inclusive, so text exactly 67 px wide
            // passes at the maximum limit.
            return client.field_1772.method_27525(class_2561.method_43470(value)) <= ConfigManager.effective().postBoxScreen.mailboxNameMaxPixelWidth;
        });
    }
}
