/*
 * Changes the mailbox list on the post box screen. The owner-name tooltip set during method_2389
 * is redirected to do nothing. At the end of that same method, an Online/Offline tooltip is drawn
 * when the mouse is over a row's owner icon. The hit-test works out its own row geometry: 14-pixel
 * rows, ten rows, and a 130-pixel band, all computed from the shadowed mailbox list and scroll
 * state.
 */
package dev.beldaza.postboxaddon.mixin;

import com.mojang.authlib.GameProfile;
import com.mrcrayfish.furniture.refurbished.client.gui.screen.PostBoxScreen;
import com.mrcrayfish.furniture.refurbished.mail.IMailbox;

import dev.beldaza.postboxaddon.config.ConfigManager;
import dev.beldaza.postboxaddon.config.PostBoxConfig;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PostBoxScreen.class, remap = false)
public abstract class PostBoxScreenMixin
{
    @Shadow(remap = false)
    protected List<IMailbox> mailboxes;

    @Shadow(remap = false)
    protected int scroll;

    @Shadow(remap = false)
    protected abstract int getDeltaScroll(int mouseY);

    @Shadow(remap = false)
    protected abstract int clampScroll(int newScroll);

    // Suppresses the owner name tooltip the base screen would set.
    @Redirect(method = "method_2389", at = @At(value = "INVOKE", target = "Lcom/mrcrayfish/furniture/refurbished/client/gui/screen/PostBoxScreen;method_47415(Lnet/minecraft/class_2561;)V"), remap = false)
    private void postboxaddon$suppressOwnerNameTooltip(PostBoxScreen screen, class_2561 component)
    {
    }

    // Small Online/Offline tooltip next to the owner's avatar.
    @Inject(method = "method_2389", at = @At("TAIL"), remap = false)
    private void postboxaddon$status(class_332 context, float partialTick, int mouseX, int mouseY, CallbackInfo ci)
    {
        PostBoxConfig.PostBoxScreen showCfg = ConfigManager.effective().postBoxScreen;
        if(!showCfg.showStatusTooltip)
        {
            return;
        }

        class_310 mc = class_310.method_1551();
        // The method_1562 result is needed for the owner lookup further down, so a null result
        // ends the hook early.
        if(mc.method_1562() == null)
        {
            return;
        }

        PostBoxScreen self = (PostBoxScreen)(Object)this;
        int x = ((HandledScreenAccessor)self).postboxaddon$getX();
        int y = ((HandledScreenAccessor)self).postboxaddon$getY();

        final int left = x + 8;
        final int top = y + 34;
        final int bottom = top + 130;

        // Adds getDeltaScroll(mouseY) to the stored scroll and clamps the sum, so the hit-test
        // follows the offset that includes that delta.
        final int effectiveScroll = this.clampScroll(this.scroll + this.getDeltaScroll(mouseY));
        // Each row is 14 pixels tall, so an effective scroll of 30 gives a first index of 2.
        int firstIndex = effectiveScroll / 14;
        if (firstIndex < 0)
        {
            firstIndex = 0;
        }

        // With 15 mailboxes the start index can be at most 5, so the ten scanned rows never run
        // past the end of the list.
        final int maxStart = Math.max(0, this.mailboxes.size() - 10);
        firstIndex = Math.min(firstIndex, maxStart);
        final int visibleCount = Math.min(10, this.mailboxes.size());

        class_2561 hoveredText = null;
        int hoveredTooltipX = 0;
        int hoveredTooltipY = 0;
        for (int row = 0; row < visibleCount; ++row)
        {
            final int mailboxIndex = firstIndex + row;
            if(mailboxIndex < 0 || mailboxIndex >= this.mailboxes.size())
            {
                continue;
            }

            // Example: index 2 at scroll 30 gives drawY = top - 2, a row partly above the list. It
            // still counts because drawY + 14 is greater than top.
            final int drawY = top + mailboxIndex * 14 - effectiveScroll;
            if(drawY + 14 <= top || drawY >= bottom)
            {
                continue;
            }

            final int iconX = left + 3;
            // The icon hit box is 10 by 10 pixels, starting 3 pixels into the row and 2 pixels
            // below its top.
            final boolean overIcon = mouseX >= iconX
                    && mouseX < iconX + 10
                    && mouseY >= drawY + 2
                    && mouseY < drawY + 12;
            if(overIcon)
            {
                IMailbox mailbox = this.mailboxes.get(mailboxIndex);
                final Optional<GameProfile> owner = mailbox.getOwner();
                boolean online = false;
                // A mailbox with no owner profile or no owner id is shown as Offline.
                if(owner.isPresent() && owner.get().getId() != null)
                {
                    class_640 info = mc.method_1562().method_2871(owner.get().getId());
                    // Online means the owner id has an entry in the method_2871 lookup.
                    online = info != null;
                }

                hoveredText = class_2561.method_43470(online ? "Online" : "Offline");
                hoveredTooltipX = iconX + 8;
                hoveredTooltipY = drawY + 5;
                // Only the first hovered row is used.
                break;
            }
        }

        // Drawn after the loop, so at most one tooltip is rendered per frame.
        if(hoveredText != null)
        {
            context.method_51438(mc.field_1772, hoveredText, hoveredTooltipX, hoveredTooltipY);
        }
    }
}
