/*
 * Scales and centers a fixed-size panel on screen; x and y return unscaled coordinates and expect
 * the value returned by scale.
 */
package dev.beldaza.postboxaddon.bulk;

public final class PostBoxResponsiveLayout {
    public static final int LOGICAL_WIDTH = 392;
    public static final int LOGICAL_HEIGHT = 270;
    public static final int TOP_RESERVE = 26;
    public static final int BOTTOM_MARGIN = 4;
    public static final int SIDE_MARGIN = 4;
    public static final float DEFAULT_SCALE = 0.8F;
    private PostBoxResponsiveLayout() {}

    /** 0.8 is the design cap; smaller windows scale down to fit. */
    public static float scale(int screenWidth, int screenHeight) {
        // Takes the tighter of the width and height ratios; a 400x300 screen gives 1.0 both ways,
        // which is then capped to 0.8.
        float scale = Math.min(
                (screenWidth - SIDE_MARGIN * 2.0F) / LOGICAL_WIDTH,
                (screenHeight - TOP_RESERVE - BOTTOM_MARGIN) / (float) LOGICAL_HEIGHT);
        // The 0.01 floor keeps the scale positive on tiny windows, so x and y never divide by
        // zero.
        return Math.max(0.01F, Math.min(DEFAULT_SCALE, scale));
    }

    public static int x(int screenWidth, float scale) {
        // Width 1000 at scale 0.8 gives (1000 - 313.6) / 1.6 ≈ 429, which centers the panel once
        // multiplied by the scale.
        return Math.round((screenWidth - LOGICAL_WIDTH * scale) / (scale * 2.0F));
    }

    public static int y(int screenHeight, float scale) {
        // Centers vertically but never places the panel above the reserved top strip.
        float displayedTop = Math.max(TOP_RESERVE, (screenHeight - LOGICAL_HEIGHT * scale) * 0.5F);
        return Math.round(displayedTop / scale);
    }
}
