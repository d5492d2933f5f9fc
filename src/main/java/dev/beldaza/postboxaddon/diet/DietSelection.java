/*
 * Layout and selection rules for the three diet tabs drawn left of the post box GUI: geometry,
 * row-to-category mapping, hit testing in GUI coordinates, and all-or-nothing selection per
 * category.
 */
package dev.beldaza.postboxaddon.diet;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class DietSelection {
    public static final int WIDTH = 48;
    public static final int HEIGHT = 24;
    public static final int GAP = 4;
    public static final int OFFSET = WIDTH + GAP;
    public static final int TOP = 68;
    /**
     * Rows are 24 tall with a 5-pixel gap, so their tops sit 68, 97 and 126 below the GUI top.
     */
    public static final int STEP = 29;

    public static int category(int row) {
        // Rows 0, 1 and 2 map to categories 2, 1 and 5; any other row gives 0.
        return row == 0 ? 2 : row == 1 ? 1 : row == 2 ? 5 : 0;
    }

    public static float scale(int width, int height) {
        // Fits a 444 by 270 area with 10 and 30 pixel margins, clamped to 0.01–0.8; an 800 by 480
        // window gives min(1.78, 1.67), capped to 0.8.
        return Math.max(0.01f, Math.min(0.8f, Math.min((width - 10.0f) / 444.0f, (height - 30.0f) / 270.0f)));
    }

    public static int x(int width, float scale) {
        // Centres the 444-wide area in scaled units, then shifts right by OFFSET: width 800 at
        // scale 0.8 gives round(444.8 / 1.6) + 52 = 330.
        return Math.round((width - 444.0f * scale) / (2.0f * scale)) + OFFSET;
    }

    public static int hit(double scaledX, double scaledY, int guiX, int guiY) {
        // Tabs span x from guiX - 52 up to, but not including, guiX - 4.
        if (scaledX < guiX - OFFSET || scaledX >= guiX - GAP) {
            return -1;
        }
        for (int row = 0; row < 3; row++) {
            int top = guiY + TOP + row * STEP;
            if (scaledY >= top && scaledY < top + HEIGHT) {
                return row;
            }
        }
        return -1;
    }

    public static boolean all(Set<UUID> selected, Collection<UUID> mailboxes, Map<UUID, Integer> types, int category) {
        boolean any = false;
        for (UUID mailbox : mailboxes) {
            if (types.getOrDefault(mailbox, 0) == category) {
                any = true;
                if (!selected.contains(mailbox)) {
                    return false;
                }
            }
        }
        // A category with no mailboxes counts as not all selected; mailboxes missing from types
        // count as category 0.
        return any;
    }

    public static void toggle(Set<UUID> selected, Collection<UUID> mailboxes, Map<UUID, Integer> types, int category) {
        if (!(category == 1 || category == 2 || category == 5)) return;
        boolean clear = all(selected, mailboxes, types, category);
        for (UUID mailbox : mailboxes) {
            if (types.getOrDefault(mailbox, 0) == category) {
                if (clear) selected.remove(mailbox);
                else selected.add(mailbox);
            }
        }
    }
}
