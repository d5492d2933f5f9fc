// Stand-in for Refurbished Furniture's PostBoxScreen: the original post box screen with its scrolling mailbox list.
package com.mrcrayfish.furniture.refurbished.client.gui.screen;

import com.mojang.authlib.GameProfile;
import com.mrcrayfish.furniture.refurbished.inventory.PostBoxMenu;
import com.mrcrayfish.furniture.refurbished.mail.IMailbox;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_465;
import net.minecraft.class_7532;

public class PostBoxScreen extends class_465<PostBoxMenu> {
    private static final class_2960 TEXTURE = new class_2960("refurbished_furniture", "textures/gui/container/post_box.png");
    private static final int LIST_LEFT = 8, LIST_TOP = 34, LIST_HEIGHT = 130, ROW_HEIGHT = 14;
    protected List<IMailbox> mailboxes;
    protected int scroll;
    private int dragStartY = -1;

    public PostBoxScreen(PostBoxMenu menu, class_1661 playerInventory, class_2561 title) {
        super(menu, playerInventory, title);
        this.mailboxes = new ArrayList<>(menu.getMailboxes());
        this.field_2792 = 250;
        this.field_2779 = 246;
        this.field_25270 = field_2779 - 94;
    }

    // Rows: the mailbox name, and the owner's head, whose hover sets the owner name as the tooltip.
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25290(TEXTURE, field_2776, field_2800, 0, 0, field_2792, field_2779, 512, 256);
        int left = field_2776 + LIST_LEFT, top = field_2800 + LIST_TOP;
        int offset = clampScroll(scroll + getDeltaScroll(mouseY));
        context.method_44379(left, top, left + 130, top + LIST_HEIGHT);
        for (int i = 0; i < mailboxes.size(); i++) {
            int rowY = top + i * ROW_HEIGHT - offset;
            if (rowY + ROW_HEIGHT <= top || rowY >= top + LIST_HEIGHT) continue;
            IMailbox mailbox = mailboxes.get(i);
            Optional<GameProfile> owner = mailbox.getOwner();
            String name = mailbox.getCustomName().orElse(owner.map(GameProfile::getName).orElse("Mailbox"));
            context.method_51433(field_22793, name, left + 16, rowY + 3, 0xFFFFFF, false);
            if (owner.isEmpty()) continue;
            class_7532.method_44443(context, skin(owner.get()), left + 3, rowY + 2, 10);
            if (mouseX >= left + 3 && mouseX < left + 13 && mouseY >= rowY + 2 && mouseY < rowY + 12) {
                this.method_47415(class_2561.method_43470(owner.get().getName()));
            }
        }
        context.method_44380();
    }

    private class_2960 skin(GameProfile owner) {
        class_634 handler = field_22787 != null ? field_22787.method_1562() : null;
        class_640 entry = handler != null && owner.getId() != null ? handler.method_2871(owner.getId()) : null;
        return (entry != null ? entry : new class_640(owner, false)).method_2968();
    }

    // Extra scroll while the scroll bar is dragged.
    protected int getDeltaScroll(int mouseY) {
        return dragStartY >= 0 ? mouseY - dragStartY : 0;
    }

    protected int clampScroll(int newScroll) {
        return Math.max(0, Math.min(newScroll, Math.max(0, mailboxes.size() * ROW_HEIGHT - LIST_HEIGHT)));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int barX = field_2776 + LIST_LEFT + 132, top = field_2800 + LIST_TOP;
        if (button == 0 && mouseX >= barX && mouseX < barX + 12 && mouseY >= top && mouseY < top + LIST_HEIGHT) {
            dragStartY = (int) mouseY;
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (dragStartY >= 0) {
            scroll = clampScroll(scroll + getDeltaScroll((int) mouseY));
            dragStartY = -1;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        scroll = clampScroll(scroll - (int) Math.signum(amount) * ROW_HEIGHT);
        return true;
    }
}
