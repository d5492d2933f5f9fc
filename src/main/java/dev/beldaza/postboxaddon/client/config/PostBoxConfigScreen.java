/*
 * Options screen with three toggles and a Done button: the status tooltip toggle is locked while
 * ConfigManager reports a server override, close-after-send goes through CloseAfterSendConfig, and
 * keep-selected is shown only while close-after-send is off. Each toggle flips its value, saves it
 * and refreshes its own label; render draws the text lines around the buttons and lets the
 * superclass draw the widgets last.
 */
package dev.beldaza.postboxaddon.client.config;

import dev.beldaza.postboxaddon.config.CloseAfterSendConfig;
import dev.beldaza.postboxaddon.config.ConfigManager;
import dev.beldaza.postboxaddon.config.PostBoxConfig;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class PostBoxConfigScreen extends class_437 {
    /**
     * Screen shown again when this one is closed.
     */
    private final class_437 parent;
    private class_4185 statusTooltipButton;
    private class_4185 closeAfterSendButton;
    private class_4185 keepSelectedButton;

    public PostBoxConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Refurbished Postbox Addon Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        // Toggles are 240 wide and centred, so with a field_22789 of 400 their left edge sits at
        // 200 - 120 = 80.
        int buttonWidth = 240;

        statusTooltipButton = method_37063(class_4185.method_46430(statusLabel(), button -> {
            // Guards against clicks even though the button's field_22763 is also cleared below
            // while an override is active.
            if (ConfigManager.isServerOverrideActive()) {
                return;
            }

            ConfigManager.local().postBoxScreen.showStatusTooltip =
                    !ConfigManager.local().postBoxScreen.showStatusTooltip;
            ConfigManager.save();
            // The flipped local value is saved and then restoreLocal runs, the same call used on
            // disconnect; this path is only reached with no server override.
            ConfigManager.restoreLocal();
            button.method_25355(statusLabel());
        }).method_46434(centerX - buttonWidth / 2, centerY - 42, buttonWidth, 20).method_46431());
        statusTooltipButton.field_22763 = !ConfigManager.isServerOverrideActive();

        closeAfterSendButton = method_37063(class_4185.method_46430(closeLabel(), button -> {
            CloseAfterSendConfig.setCloseAfterSend(!CloseAfterSendConfig.shouldCloseAfterSuccessfulSend());
            button.method_25355(closeLabel());
            // keepSelectedButton is assigned later in this method but exists by the time a click
            // runs; its field_22764 is kept as the inverse of the close-after-send setting.
            keepSelectedButton.field_22764 = !CloseAfterSendConfig.shouldCloseAfterSuccessfulSend();
        }).method_46434(centerX - buttonWidth / 2, centerY - 2, buttonWidth, 20).method_46431());

        keepSelectedButton = method_37063(class_4185.method_46430(keepLabel(), button -> {
            PostBoxConfig.PostBoxScreen postBoxScreen = ConfigManager.local().postBoxScreen;
            postBoxScreen.keepRecipientsSelectedAfterSend = !postBoxScreen.keepRecipientsSelectedAfterSend;
            ConfigManager.save();
            button.method_25355(keepLabel());
        }).method_46434(centerX - buttonWidth / 2, centerY + 25, buttonWidth, 20).method_46431());
        // Applies the same visibility rule once at build time, since the close handler only
        // updates it on click.
        keepSelectedButton.field_22764 = !CloseAfterSendConfig.shouldCloseAfterSuccessfulSend();

        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(centerX - 100, centerY + 70, 200, 20)
                .method_46431());
    }

    private class_2561 statusLabel() {
        // Under a server override the label shows the effective value, otherwise the stored local
        // value.
        boolean effectiveState = ConfigManager.isServerOverrideActive()
                ? ConfigManager.effective().postBoxScreen.showStatusTooltip
                : ConfigManager.local().postBoxScreen.showStatusTooltip;

        return class_2561.method_43470("Mailbox owner status tooltip: " + (effectiveState ? "ON" : "OFF"));
    }

    private class_2561 closeLabel() {
        return class_2561.method_43470("Close Post Box after sending: "
                + (CloseAfterSendConfig.shouldCloseAfterSuccessfulSend() ? "ON" : "OFF"));
    }

    @Override
    public void method_25419() {
        // When field_22787 is null the screen is not replaced at all.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        context.method_27534(
                this.field_22793,
                this.field_22785,
                centerX,
                centerY - 84,
                0xFFFFFF
        );

        context.method_27534(
                this.field_22793,
                class_2561.method_43470("Show Online/Offline when hovering a mailbox owner's head"),
                centerX,
                centerY - 56,
                0xAAAAAA
        );

        // The notice at centerY - 9 falls in the gap between the status toggle (centerY - 42 to -
        // 22) and the close toggle starting at centerY - 2.
        if (ConfigManager.isServerOverrideActive()) {
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43470("Mailbox status tooltip is controlled by this server"),
                    centerX,
                    centerY - 9,
                    0xAAAAAA
            );
        }

        context.method_27534(
                this.field_22793,
                class_2561.method_43470("Applies immediately — no restart needed"),
                centerX,
                centerY - 14 + 40,
                0xAAAAAA
        );

        // Called last so the buttons are drawn over the background and text.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Reads only the local config; this option has no server-override branch.
     */
    private class_2561 keepLabel() {
        return class_2561.method_43470("Keep selected after sending: " + (
                ConfigManager.local().postBoxScreen.keepRecipientsSelectedAfterSend ? "ON" : "OFF"));
    }
}
