/*
 * Links the bulk post box screen to the diet tabs: picks the layout scale and x position, turns
 * left clicks on a tab into a category toggle of the selection, and draws the three tabs with
 * state textures and a name tooltip. Layout switches as soon as the connection is eligible, while
 * clicks and drawing also require DietClient to hold values for this exact screen.
 */
package dev.beldaza.postboxaddon.diet;

import com.mrcrayfish.furniture.refurbished.mail.IMailbox;

import dev.beldaza.postboxaddon.bulk.BulkPostBoxScreen;
import dev.beldaza.postboxaddon.bulk.PostBoxResponsiveLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_642;

public final class DietTabs {
    private static final String[] NAMES = {"Vegetarians", "Carnivores", "Omnivores"};
    /**
     * Indexed by row then state, e.g. row 1 hovered loads textures/gui/diet/1_1.png.
     */
    private static final class_2960[][] ART = new class_2960[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int state = 0; state < 3; state++) {
                ART[row][state] = new class_2960("refurbished_postbox_addon", "textures/gui/diet/" + row + "_" + state + ".png");
            }
        }
    }

    /**
     * Same checks as DietClient.eligible, applied to the current client instance.
     */
    private static boolean enabled() {
        class_310 client = class_310.method_1551();
        class_642 info = client.method_1558();
        return client.method_1562() != null
                && !client.method_1496()
                && info != null
                && !info.method_2994()
                && DietProtocol.host(info.field_3761)
                && ClientPlayNetworking.canSend(DietProtocol.REQUEST);
    }

    public static float scale(int width, int height) {
        // Falls back to PostBoxResponsiveLayout whenever the diet tabs are not enabled.
        return enabled() ? DietSelection.scale(width, height) : PostBoxResponsiveLayout.scale(width, height);
    }

    public static int x(int width, float scale) {
        return enabled() ? DietSelection.x(width, scale) : PostBoxResponsiveLayout.x(width, scale);
    }

    private static List<UUID> ids(BulkPostBoxScreen screen) {
        // Order follows the menu's getMailboxes; only ids are kept.
        List<UUID> result = new ArrayList<>();
        for (IMailbox mailbox : screen.method_17577().getMailboxes()) {
            result.add(mailbox.getId());
        }
        return result;
    }

    public static boolean click(BulkPostBoxScreen screen, Set<UUID> selected, boolean sendPending,
                                int leftPos, int topPos, double x, double y, int button) {
        if (!DietClient.available(screen) || !enabled()) return false;
        if (button != 0) return false;
        // x and y must already be in scaled GUI coordinates, since hit compares them with leftPos
        // and topPos directly.
        int row = DietSelection.hit(x, y, leftPos, topPos);
        // A left click on a tab is always consumed. While a send is pending it is consumed without
        // toggling.
        if (row < 0) return false;
        // Row 0 maps to category 2, so clicking the first tab selects every category-2 mailbox, or
        // clears them all if all were already selected.
        if (!sendPending) DietSelection.toggle(selected, ids(screen), DietClient.classifications(screen), DietSelection.category(row));
        return true;
    }

    public static void render(BulkPostBoxScreen screen, class_332 graphics, Set<UUID> selected,
                              int leftPos, int topPos, float scale, int mouseX, int mouseY) {
        if (!DietClient.available(screen) || !enabled()) return;
        List<UUID> mailboxes = ids(screen);
        Map<UUID, Integer> types = DietClient.classifications(screen);
        // Mouse position is divided by scale to reach the space the tabs are drawn in; at scale
        // 0.8 a mouse x of 264 becomes 330.
        int hovered = DietSelection.hit(mouseX / scale, mouseY / scale, leftPos, topPos);
        class_4587 pose = graphics.method_51448();
        pose.method_22903();

        try {
            pose.method_22905(scale, scale, 1.0f);

            for (int row = 0; row < 3; row++) {
                int category = DietSelection.category(row);
                // 2 = all selected, 1 = hovered, 0 = idle
                int state = DietSelection.all(selected, mailboxes, types, category)
                        ? 2
                        : hovered == row ? 1 : 0;

                graphics.method_25290(
                        ART[row][state],
                        leftPos - DietSelection.OFFSET,
                        topPos + DietSelection.TOP + row * DietSelection.STEP,
                        0,
                        0,
                        DietSelection.WIDTH,
                        DietSelection.HEIGHT,
                        DietSelection.WIDTH,
                        DietSelection.HEIGHT
                );
            }
        } finally {
            // Popped in finally so the scale does not carry over to later drawing even if a draw
            // call throws.
            pose.method_22909();
        }

        if (hovered >= 0) {
            // Drawn after the pop at the raw mouse position, so the tooltip is not scaled; NAMES
            // is indexed by row, not category.
            graphics.method_51438(class_310.method_1551().field_1772, class_2561.method_43470(NAMES[hovered]), mouseX, mouseY);
        }
    }
}
