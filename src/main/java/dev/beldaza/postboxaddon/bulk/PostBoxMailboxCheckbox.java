/*
 * Finds which of 11 rows lies nearest the mouse, taking each row centre 5 pixels below its top,
 * and fills an 8 by 8 green square at that row's checkbox; on a tie the earlier row wins.
 */
package dev.beldaza.postboxaddon.bulk;

import net.minecraft.class_332;

/** Highlights the mailbox checkbox row nearest to the given y position. */
public final class PostBoxMailboxCheckbox {
    private static final double SCALE = 0.31322505800464034;
    private PostBoxMailboxCheckbox() {}
    private static final int[] REFS = {253, 306, 359, 412, 465, 518, 571, 624, 677, 730, 783};
    /**
     * Example: ref 253 gives round(173 × SCALE) = 54, and 306 gives 71.
     */
    private static int ry(int ref) { return (int) Math.round((ref - 80) * SCALE); }

    public static void draw(class_332 guiGraphics, int mouseY, int left, int top) {
        int best = 0;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < REFS.length; i++) {
            int rowCenter = top + ry(REFS[i]) + 5;
            int distance = Math.abs(mouseY - rowCenter);
            if (distance < bestDist) {
                bestDist = distance;
                best = i;
            }
        }
        int checkboxY = top + ry(REFS[best]);
        guiGraphics.method_25294(left + 106, checkboxY + 4, left + 114, checkboxY + 12, 0xFF2DAE4B);
    }
}
