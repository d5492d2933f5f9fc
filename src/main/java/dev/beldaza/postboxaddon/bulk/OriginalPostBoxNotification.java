/*
 * Formats the result of sending items as a short line and draws it as a banner above the post-box
 * panel for 100 ticks. The banner is built from three slices of a frame texture, a 4-pixel left
 * cap, a stretched middle and a 3-pixel right cap, with the text cut down by fitMessage to fit the
 * screen width. The frame texture is looked up once, kept in postbox$cachedNotification and passed
 * through PostBoxThemeResolver.notification on each draw; postbox$invalidateThemeNotification
 * clears it so the next draw looks it up again.
 */
package dev.beldaza.postboxaddon.bulk;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

/** Renders the post-box "Send Items" result notification. */
public final class OriginalPostBoxNotification {
    private static final class_2960 ORIGINAL_TEXTURE = new class_2960("refurbished_furniture", "textures/gui/container/post_box.png");
    private static final int LIFETIME_TICKS = 100;
    private static final class_2960 POSTBOX_THEME_NOTIFICATION = new class_2960("refurbished_postbox_addon", "textures/gui/visual_notification_frame.png");
    private static volatile class_2960 postbox$cachedNotification;

    private OriginalPostBoxNotification() {}

    /**
     * Mixed results count as failure: 2 sent with 1 failed gives false.
     */
    public static boolean isSuccess(int sent, int failed) { return sent > 0 && failed == 0; }

    public static String formatResponse(int sent, int failed, String reason) {
        // Only reasons starting with gui.refurbished_furniture. are treated as translation keys;
        // any other text is shown as given.
        String localizedReason = reason == null ? null : reason.startsWith("gui.refurbished_furniture.") ? class_2561.method_43471(reason).getString() : reason;
        if (sent > 0) {
            // Examples: 1 sent gives Sent 1 package, and 3 sent with 2 failed gives Sent 3
            // packages; failed 2. The reason is left out whenever anything was sent.
            return "Sent " + sent + (sent == 1 ? " package" : " packages") + (failed > 0 ? "; failed " + failed : "");
        }
        // With nothing sent and no reason, the text is Not sent: Delivery failed.
        return "Not sent: " + (localizedReason == null ? "Delivery failed" : localizedReason);
    }

    /// Draws the result banner, sliding it in and out at the ends of its lifetime and clipping it to its box.
    public static void render(class_332 guiGraphics, class_327 font, int panelLeft, int panelTop,
            int panelWidth, float guiScale, String message, boolean success,
            int ageTicks, float partialTick, int guiWidth, int guiHeight,
            int mouseX, int mouseY) {
        if (message == null || message.isEmpty() || ageTicks >= LIFETIME_TICKS) return;
        int creeperSize = 11;
        int textPadding = 4;
        int edgePadding = 4;
        int side = 4;
        int rows = 1;
        // The text may use the screen width minus both 4-pixel margins and 11 more pixels, and at
        // least 1.
        int visibleTextWidth = Math.max(1, guiWidth - side * 2 - creeperSize);
        class_5250 label = class_2561.method_43470(fitMessage(font, message, visibleTextWidth));
        // Example: a label 60 wide gives textWidth 64 and boxWidth 71, and the height is max(9,
        // 11) + 7 = 18.
        int textWidth = font.method_27525(label) + textPadding;
        int boxWidth = edgePadding + textWidth + 3;
        int contentHeight = Math.max(rows * 9, creeperSize);
        int boxHeight = contentHeight + 7;
        // Panel coordinates are multiplied by guiScale to place the banner in screen space; for
        // example guiWidth 320, boxWidth 71 and a panel centre at 300 give 265, which is clamped
        // to 245.
        int displayedLeft = Math.round(panelLeft * guiScale);
        int displayedTop = Math.round(panelTop * guiScale);
        // Centered over the panel, then clamped to keep 4 pixels clear of each screen edge.
        int originX = Math.max(side, Math.min(guiWidth - side - boxWidth, Math.round(displayedLeft + panelWidth * guiScale * 0.5F) - boxWidth / 2));
        // The banner sits at a fixed height; long messages are truncated rather than wrapped.
        int originY = displayedTop - boxHeight - 4;
        // Success and failure art differ by an 8-pixel shift of the source u coordinate that each
        // slice receives.
        int textureVOffset = success ? 8 : 0;
        // The pose push is matched by the pop in the outer finally, and the clip by its removal in
        // the inner one, even if drawing throws.
        guiGraphics.method_51448().method_22903();
        try {
            float slide = 0.0F;
            // Slides in over the first 5 ticks and out over the last 5, at 5 pixels per tick: age
            // 0 starts 25 pixels down, ages 5 to 94 stay still, and age 95 starts at 0 and moves
            // toward 25.
            if (ageTicks < 5) slide = (5.0F - ageTicks - partialTick) * 5.0F;
            else if (ageTicks >= LIFETIME_TICKS - 5) slide = (ageTicks + partialTick - (LIFETIME_TICKS - 5)) * 5.0F;
            guiGraphics.method_51448().method_46416(0.0F, slide, 0.0F);
            // The clip ends at the panel's displayed top, so the part slid below it is hidden.
            guiGraphics.method_44379(originX, originY, originX + boxWidth, displayedTop);
            try {
                // Slices come from a 512 by 256 sheet: the left cap at u, a 1-pixel column at u +
                // 4 stretched across textWidth, and the right cap at u + 5.
                postbox$drawVisualNotificationTile(guiGraphics, postbox$selectedNotificationVisual(), originX, originY, textureVOffset, 200.0F, 4, boxHeight, 512, 256);
                postbox$drawVisualNotificationStretch(guiGraphics, postbox$selectedNotificationVisual(), originX + 4, originY, textWidth, boxHeight, textureVOffset + 4, 200.0F, 1, boxHeight, 512, 256);
                postbox$drawVisualNotificationTile(guiGraphics, postbox$selectedNotificationVisual(), originX + 4 + textWidth, originY, textureVOffset + 5, 200.0F, 3, boxHeight, 512, 256);
                // Text sits 6 pixels in and 5 down, in colour -1, which has every ARGB bit set.
                guiGraphics.method_27535(font, label, originX + 6, originY + 5, -1);
            } finally {
                guiGraphics.method_44380();
            }
        } finally {
            guiGraphics.method_51448().method_22909();
        }
    }

    /// Truncates the message with an ellipsis so that it fits within the given width.
    static String fitMessage(class_327 font, String message, int maxVisibleWidth) {
        // A binary search over code points finds the longest prefix that still fits with the
        // ellipsis, so surrogate pairs are never split.
        if (font.method_27525(class_2561.method_43470(message)) <= maxVisibleWidth) return message;
        String ellipsis = "\u2026";
        // If the ellipsis alone is too wide, nothing is shown.
        if (font.method_27525(class_2561.method_43470(ellipsis)) > maxVisibleWidth) return "";
        int lo = 0;
        int hi = message.codePointCount(0, message.length());
        while (lo < hi) {
            // Rounding mid up keeps the loop moving when lo equals hi - 1 and the candidate fits.
            int mid = (lo + hi + 1) >>> 1;
            String candidate = message.substring(0, message.offsetByCodePoints(0, mid)) + ellipsis;
            if (font.method_27525(class_2561.method_43470(candidate)) <= maxVisibleWidth) lo = mid; else hi = mid - 1;
        }
        return message.substring(0, message.offsetByCodePoints(0, lo)) + ellipsis;
    }

    private static void postbox$drawVisualNotificationTile(class_332 graphics, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { graphics.method_25290(texture, x, y, u, v, width, height, textureWidth, textureHeight); }

    private static void postbox$drawVisualNotificationStretch(class_332 graphics, class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) { graphics.method_25293(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight); }

    private static class_2960 postbox$selectedNotificationVisual() {
        class_2960 cached = postbox$cachedNotification;
        if (cached != null) return PostBoxThemeResolver.notification(cached);
        class_2960 notification = ORIGINAL_TEXTURE;
        // Any failure while checking for the resource leaves the original texture selected.
        try { if (class_310.method_1551().method_1478().method_14486(POSTBOX_THEME_NOTIFICATION).isPresent()) notification = POSTBOX_THEME_NOTIFICATION; } catch (Exception ignored) {}
        postbox$cachedNotification = notification;
        return PostBoxThemeResolver.notification(notification);
    }

    public static void postbox$invalidateThemeNotification() { postbox$cachedNotification = null; }
}
