/*
 * Holds the mailbox list's scrollbar layout and draws it: max gives how many rows can be scrolled
 * past the 10 visible ones, thumbY turns an offset into a thumb position, scrollAt turns a mouse y
 * back into an offset, and hit tests the track bounds. With 10 or fewer rows, hit returns false
 * and draw returns early, so short lists show no scrollbar.
 */
package dev.beldaza.postboxaddon.bulk;

import net.minecraft.class_2960;
import net.minecraft.class_332;

/** Scrollbar geometry and textures for the mailbox list. */
public final class PostBoxMailboxScroll {
    public static final int VISIBLE = 10;

    public static final int TRACK_X = 114;
    public static final int TRACK_Y = 71;
    public static final int TRACK_WIDTH = 6;
    public static final int TRACK_HEIGHT = 166;
    public static final int THUMB_HEIGHT = 10;
    public static final int END_CAP_VISUAL_HEIGHT = 2;
    public static final int VISIBLE_GAP = 0;
    public static final int THUMB_MIN_TOP = 0;
    public static final int THUMB_MAX_TOP = TRACK_HEIGHT - THUMB_HEIGHT - VISIBLE_GAP * 2;
    public static final int THUMB_TRAVEL = THUMB_MAX_TOP - THUMB_MIN_TOP;

    private static final String NS = "refurbished_postbox_addon";
    private static final class_2960 TRACK = new class_2960(NS, "textures/gui/mailboxes/scrollbar_track.png");
    private static final class_2960 THUMB = new class_2960(NS, "textures/gui/mailboxes/scrollbar_thumb.png");
    private static final class_2960 THUMB_HOVERED = new class_2960(NS, "textures/gui/mailboxes/scrollbar_thumb_hovered.png");
    private static final class_2960 THUMB_DRAGGING = new class_2960(NS, "textures/gui/mailboxes/scrollbar_thumb_dragging.png");

    private PostBoxMailboxScroll() {}

    /**
     * Example: 25 rows give 15, and 8 rows give 0.
     */
    public static int max(int contentRows) { return Math.max(0, contentRows - VISIBLE); }

    public static int thumbHeight(int contentRows) { return THUMB_HEIGHT; }

    public static int thumbY(int contentRows, int scrollOffset) {
        int maxScroll = max(contentRows);
        // With nothing to scroll the thumb rests 6 pixels down the track; otherwise the offset
        // maps linearly over 141 pixels, so offset 5 of 15 gives 6 + 47 = 53.
        if (maxScroll == 0) return 6;
        return 6 + (int) Math.round(Math.max(scrollOffset, Math.min(0, maxScroll))
                * 141.0 / maxScroll);
    }

    public static int scrollAt(double mouseY, int contentRows, int guiTop) {
        int maxScroll = max(contentRows);
        if (maxScroll == 0) return 0;
        // Track-relative y, less 11, as a fraction of 141 pixels and clamped to 0..1: guiTop 0,
        // mouseY 152.5 and 15 scrollable rows give 0.5, then 7.5, rounded to 8.
        double ratio = (mouseY - guiTop - TRACK_Y - 11.0)
                / 141.0;
        return (int) Math.round(Math.max(Math.min(ratio, 1.0), 0.0) * maxScroll);
    }

    public static boolean hit(double mouseX, double mouseY, int contentRows, int guiLeft, int guiTop) {
        return contentRows > VISIBLE && mouseX >= guiLeft + TRACK_X && mouseX < guiLeft + TRACK_X + TRACK_WIDTH
                && mouseY >= guiTop + TRACK_Y && mouseY < guiTop + TRACK_Y + TRACK_HEIGHT;
    }

    public static void draw(class_332 graphics, int guiLeft, int guiTop, int contentRows,
            int scrollOffset, double mouseX, double mouseY, boolean dragging) {
        if (contentRows <= VISIBLE) return;
        int x = guiLeft + TRACK_X;
        int y = guiTop + TRACK_Y;
        // The 18 by 498 track image is scaled down into the 6 by 166 track.
        graphics.method_25293(TRACK, x, y, TRACK_WIDTH, TRACK_HEIGHT,
                0.0F, 0.0F, 18, 498, 18, 498);
        int thumbTop = y + thumbY(contentRows, scrollOffset);
        // Hover uses the track's x range and the thumb's current y range.
        boolean hovered = mouseX >= x && mouseX < x + TRACK_WIDTH
                && mouseY >= thumbTop && mouseY < thumbTop + THUMB_HEIGHT;
        class_2960 thumb = dragging ? THUMB_DRAGGING : (hovered ? THUMB_HOVERED : THUMB);
        graphics.method_51448().method_22903();
        // While dragging, the thumb is drawn 8 wide from one pixel further left and then squeezed
        // to 11/12 of its width about the track centre, so it ends up about 7.3 pixels wide.
        graphics.method_51448().method_46416(x + TRACK_WIDTH / 2.0F, 0.0F, 0.0F);
        graphics.method_51448().method_22905(dragging ? 11.0F / 12.0F : 1.0F,
                1.0F, 1.0F);
        graphics.method_51448().method_46416(-(x + TRACK_WIDTH / 2.0F), 0.0F, 0.0F);
        int thumbX = dragging ? x - 1 : x;
        int thumbWidth = dragging ? 8 : 6;
        int sourceWidth = dragging ? 22 : 18;
        graphics.method_25293(thumb, thumbX, thumbTop, thumbWidth, THUMB_HEIGHT,
                0.0F, 0.0F, sourceWidth, 30, sourceWidth, 30);
        graphics.method_51448().method_22909();
    }
}
