/*
 * Runs the bulk post box screen: the player picks mailboxes from a searchable, scrollable list,
 * fills six package slots, may type a message and sends one request that covers every selected
 * mailbox. Positions are written in pixels of a 1252 x 862 reference atlas and converted by rx, ry
 * and rw. render then scales the whole panel by responsiveScale, and the mouse handlers divide
 * their input by it. The background runs a decorative pass and a functional pass, told apart by
 * postbox$visualPass. Selection lives in recipients and the visible list in filtered, and a send
 * blocks further sends until postboxaddon$result arrives.
 */
package dev.beldaza.postboxaddon.bulk;

import com.mojang.authlib.GameProfile;
import com.mrcrayfish.furniture.refurbished.inventory.PostBoxMenu;
import com.mrcrayfish.furniture.refurbished.mail.IMailbox;

import dev.beldaza.postboxaddon.config.CloseAfterSendConfig;
import dev.beldaza.postboxaddon.config.ConfigManager;
import dev.beldaza.postboxaddon.diet.DietTabs;
import dev.beldaza.postboxaddon.mixin.BulkSlotAccessor;
import dev.beldaza.postboxaddon.mixin.EditBoxWidgetAccessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_155;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_465;
import net.minecraft.class_640;
import net.minecraft.class_7529;
import net.minecraft.class_7532;
import org.lwjgl.glfw.GLFW;

/**
 * Per-screen state (recipients, filtered, scroll, send status) lives in instance fields. The
 * layout constants and the theme toggles are static, so every open instance shares them.
 */
public final class BulkPostBoxScreen extends class_465<PostBoxMenu> {
    /**
     * The whole 1252 x 862 atlas is drawn in one blit squeezed into the W x H panel, which is why
     * every other coordinate in this class is given in atlas pixels.
     */
    private static final class_2960 BACKGROUND = new class_2960("refurbished_postbox_addon", "textures/gui/bulk_post_box_master.png");
    private static final class_2960 ORIGINAL_PARCEL = new class_2960("refurbished_postbox_addon", "textures/gui/original_post_box_package.png");
    private static final class_2960 ROW_ART = new class_2960("refurbished_postbox_addon", "textures/gui/mailboxes/row_normal.png");
    private static final class_2960 PREVIEW_ACTIVE_CELL = new class_2960("refurbished_postbox_addon", "textures/gui/preview_active_cell.png");
    /**
     * method_2388 splits this text at the exact phrase " to the package slots.", so that phrase
     * must stay. Without it, indexOf returns -1 and substring(0, -1) throws while the preview is
     * drawn.
     */
    private static final String EMPTY_PREVIEW_INSTRUCTION = "Select a mailbox and add items to the package slots.";
    /**
     * Atlas pixel (103, 80) becomes panel pixel (0, 0); rx and ry subtract these before scaling.
     */
    private static final int REFERENCE_LEFT = 103;
    private static final int REFERENCE_TOP = 80;
    private static final int REFERENCE_HEIGHT = 862;
    private static final int REFERENCE_WIDTH = 1252;
    /**
     * This cut makes X positions jump. rx(477) = round(374 × SCALE) = 117, but rx(478) = round(305
     * × SCALE) = 96, so atlas content right of column 478 lands 70 atlas pixels further left.
     */
    private static final int BLUE_CUT_END_REFERENCE = 478;
    private static final int BLUE_CUT_WIDTH = 70;
    private static int rx(double x) {
        // Reference X coordinates at or past the cut are shifted left by its width before scaling.
        double cropped = x >= BLUE_CUT_END_REFERENCE ? x - BLUE_CUT_WIDTH : x;
        // Example: rx(147) = round(44 × 0.3132) = 14, the list's left edge. rx(678) = round((678 −
        // 70 − 103) × 0.3132) = 158.
        return (int) Math.round((cropped - REFERENCE_LEFT) * SCALE);
    }
    /**
     * No cut applies vertically. Example: ry(306) = round(226 × 0.3132) = 71, the top of the first
     * list row.
     */
    private static int ry(double y) { return (int) Math.round((y - REFERENCE_TOP) * SCALE); }
    /**
     * Sizes have no origin and no cut, so rw only scales. rw(313) = 98 is the list width, and
     * rw(53) = 17 is one row height.
     */
    private static int rw(double w) { return (int) Math.round(w * SCALE); }
    /**
     * The panel is 392 x 270 unscaled pixels; the constructor hands these to the base screen, and
     * the background blit fills exactly this area.
     */
    private static final int W = 392;
    private static final int H = 270;
    private static final float DISPLAY_SCALE = 0.80F;
    /**
     * Equals 270 / 862, H over REFERENCE_HEIGHT, so ry(80 + 862) = 270 spans the full panel
     * height. rh reuses the same factor, so horizontal and vertical scaling match.
     */
    private static final double SCALE = 0.31322505800464034;

    /**
     * Works out to LIST_X = 14 and LIST_WIDTH = 98, so the list's right edge sits at 112, the same
     * as rx(530) used by the click test.
     */
    private static final int LIST_X = rx(147), LIST_WIDTH = rw(313);
    private static int LIST_Y = ry(306);
    /**
     * ry(836) = 237, so the list area is 237 − 71 = 166 pixels tall. This rectangle is also the
     * clip box for the rows.
     */
    private static int LIST_HEIGHT = ry(836) - LIST_Y;
    /**
     * Matches the 53-unit spacing of ROW_REF_Y. After rounding, rows are 17 pixels tall while
     * neighbouring tops can be only 16 apart, which is why rowAt may see two rows at one y.
     */
    private static final int ROW_HEIGHT_REFERENCE = 53;
    private static final int VISIBLE = 11;
    private static final int MESSAGE_LIMIT = 256;

    /**
     * Atlas top of each visible row slot. Loops index it by slot up to
     * PostBoxMailboxScroll.VISIBLE, so that count must not exceed these 10 entries.
     */
    private static int[] ROW_REF_Y = {306, 359, 412, 465, 518, 571, 624, 677, 730, 783};
    /**
     * The six package wells form 2 columns by 3 rows. Slot i uses column i % 2 and row i / 2 with
     * these origins and the sizes in WELL_REF_W/H, in both method_25426 and the placeholder
     * drawing, so placeholders sit exactly under their slots.
     */
    private static final int[] WELL_REF_X = {1202, 1290};
    private static final int[] WELL_REF_Y = {128, 205, 283};

    private static final double INVENTORY_LEFT_REF = 680;
    private static final double INVENTORY_TOP_REF = 656;
    private static final double INVENTORY_WIDTH_REF = 680;
    private static final double INVENTORY_HEIGHT_REF = 250;

    private static final int[] WELL_REF_W = {83, 85};
    private static final int[] WELL_REF_H = {75, 76, 76};

    private static final double PREVIEW_QTY_CENTER_X = 42.5;
    private static final double PREVIEW_ITEM_CENTER_X = 109.5;
    private static final double PREVIEW_CONTENT_CENTER_Y = 36.5;
    private static final double PREVIEW_QTY_BOX_WIDTH = 40;
    private static final double PREVIEW_ITEM_BOX_WIDTH = 54;
    private static final double PREVIEW_ITEM_BOX_HEIGHT = 54;

    /**
     * Static, so entries made for owners who are not found online persist across screen openings.
     * Nothing in this class removes them.
     */
    private static final Map<UUID, class_640> OFFLINE_SKINS = new HashMap<>();

    /**
     * The insertion order of this LinkedHashSet is the order in which recipient ids go into the
     * send payload. Ids stay selected even when a search hides their rows.
     */
    private final Set<UUID> recipients = new LinkedHashSet<>();
    /**
     * Rebuilt by rebuild from the menu's mailboxes whenever the search text changes. Row slots map
     * to entries scroll through scroll + VISIBLE − 1.
     */
    private final List<IMailbox> filtered = new ArrayList<>();

    /**
     * Outlives the message widget: each run of method_25426 makes a new widget and seeds it from
     * this text.
     */
    private String draftMessage = "";
    private class_342 search;
    private class_7529 message;
    /**
     * While true, key presses and typed characters go to the message widget before anything else.
     * Any left click clears it, and a click inside the message area sets it again.
     */
    private boolean editingMessage = false;
    /**
     * The index in filtered of the first visible row, kept between 0 and
     * PostBoxMailboxScroll.max(filtered.size()).
     */
    private int scroll = 0;
    /**
     * An empty string means no notification. The tick method counts notificationTicks up and
     * clears the text once it reaches 100 ticks.
     */
    private String notification = "";
    private int notificationTicks = 0;
    /**
     * Set just before the send packet goes out and cleared only in postboxaddon$result. Meanwhile
     * canSend, sendConfirmed, select-all and clear all refuse to act.
     */
    private boolean awaitingServerResult = false;
    /**
     * Remembers the selection size at send time, so the result can tell whether this was a
     * single-recipient send even if the selection has changed since.
     */
    private int pendingRecipientCount = 0;

    /**
     * Both send buttons share X bounds rx(1179)..rx(1373), that is 315..376. Myself covers ry
     * 112..130 and Secret covers ry 133..151.
     */
    private static final double SEND_BUTTON_LEFT_REF = 1179;
    private static final double SEND_BUTTON_RIGHT_REF = 1373;
    private static final double SEND_LABEL_CENTER_REF = 1301.5;
    private static final double MYSELF_TOP_REF = 439;
    private static final double MYSELF_BOTTOM_REF = 495;
    private static final double SECRET_TOP_REF = 506;
    private static final double SECRET_BOTTOM_REF = 562;

    private boolean notificationSuccess;
    /**
     * Set in method_25426 from DietTabs.scale. Drawing in render is multiplied by it, and mouse
     * input is divided by it.
     */
    private float responsiveScale;
    /**
     * Static and volatile, so a setter call from another thread is seen by the next frame of every
     * instance.
     */
    private static volatile boolean postbox$defaultVisualsEnabled = true;
    private static volatile boolean postbox$headingVisualEnabled = true;
    private static volatile boolean postbox$rowVisualEnabled = true;
    private static volatile boolean postbox$notebookVisualEnabled = true;
    // True while the decorative background pass is drawn, false for the functional overlay.
    private boolean postbox$visualPass;
    private static final class_2960 postbox$myselfFace = new class_2960("refurbished_postbox_addon", "textures/gui/sender_myself_face.png");
    private static final class_2960 postbox$secretFace = new class_2960("refurbished_postbox_addon", "textures/gui/sender_secret_face.png");
    private static final class_2960 postbox$asset$search_frame = new class_2960("refurbished_postbox_addon", "textures/gui/search_field.png");
    private static final class_2960 postbox$asset$inventory_grid = new class_2960("refurbished_postbox_addon", "textures/gui/visual_inventory_grid.png");
    private static final class_2960 postbox$asset$package_well_1 = new class_2960("refurbished_postbox_addon", "textures/gui/visual_package_well_1.png");
    private static final class_2960 postbox$asset$package_well_2 = new class_2960("refurbished_postbox_addon", "textures/gui/visual_package_well_2.png");
    private static final class_2960 postbox$asset$package_well_3 = new class_2960("refurbished_postbox_addon", "textures/gui/visual_package_well_3.png");
    private static final class_2960 postbox$asset$package_well_4 = new class_2960("refurbished_postbox_addon", "textures/gui/visual_package_well_4.png");
    private static final class_2960 postbox$asset$package_well_5 = new class_2960("refurbished_postbox_addon", "textures/gui/visual_package_well_5.png");
    private static final class_2960 postbox$asset$package_well_6 = new class_2960("refurbished_postbox_addon", "textures/gui/visual_package_well_6.png");
    private static final class_2960 postbox$asset$message_panel = new class_2960("refurbished_postbox_addon", "textures/gui/visual_message_panel.png");
    private static final class_2960 postbox$asset$preview_panel = new class_2960("refurbished_postbox_addon", "textures/gui/visual_preview_panel.png");
    private static final class_2960 postbox$asset$send_panel = new class_2960("refurbished_postbox_addon", "textures/gui/visual_send_panel.png");
    private static final class_2960 postbox$notebook$cover = new class_2960("refurbished_postbox_addon", "textures/gui/visual_notebook_cover.png");
    private static final class_2960 postbox$notebook$left_page = new class_2960("refurbished_postbox_addon", "textures/gui/visual_notebook_left_page.png");
    private static final class_2960 postbox$notebook$binding = new class_2960("refurbished_postbox_addon", "textures/gui/visual_notebook_binding.png");
    private static final class_2960 postbox$notebook$right_page = new class_2960("refurbished_postbox_addon", "textures/gui/visual_notebook_right_page.png");
    /**
     * Set when a left click hits the scrollbar and cleared on any mouse release. While set, drags
     * move the scroll position instead of reaching super.
     */
    private boolean postbox$draggingScrollbar;
    private static final class_2960 postbox$rowSelectedArt = new class_2960("refurbished_postbox_addon", "textures/gui/mailboxes/row_selected.png");
    private static final class_2960 postbox$asset$search_icon = new class_2960("refurbished_postbox_addon", "textures/gui/search_icon.png");
    private static final class_2960 postbox$selectAllTexture = new class_2960("refurbished_postbox_addon", "textures/gui/mailbox_select_all_default.png");
    private static final class_2960 postbox$clearTexture = new class_2960("refurbished_postbox_addon", "textures/gui/mailbox_clear_default.png");

    /**
     * The incoming title argument is not passed on; super receives class_2561.method_43473()
     * instead. The second coordinate pair comes from atlas point (678, 618), which is (158, 169).
     */
    public BulkPostBoxScreen(PostBoxMenu handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, class_2561.method_43473());
        this.field_2792 = W;
        this.field_2779 = H;
        this.field_25269 = rx(678); this.field_25270 = ry(618);
        this.field_25267 = 8; this.field_25268 = 7;
    }

    @Override protected void method_25426() {
        super.method_25426();
        editingMessage = false;
        // The scale and both origins are recomputed on every run, so the slot, search and message
        // positions below always match the current field_22789 and field_22790.
        responsiveScale = DietTabs.scale(field_22789, field_22790);
        field_2776 = DietTabs.x(field_22789, responsiveScale);
        field_2800 = PostBoxResponsiveLayout.y(field_22790, responsiveScale);

        for (int index = 0; index < field_2797.field_7761.size(); index++) {
            class_1735 slot = field_2797.field_7761.get(index);
            int x;
            int y;
            // Example: slot 0 centres on atlas (1243.5, 165.5). That gives rx = 335 and ry = 27,
            // and subtracting 8 to centre a 16-pixel slot puts it at (327, 19).
            if (index < 6) {
                int col = index % 2;
                int row = index / 2;
                x = rx(WELL_REF_X[col] + WELL_REF_W[col] / 2.0) - 8;
                y = ry(WELL_REF_Y[row] + WELL_REF_H[row] / 2.0) - 8;
            } else {
                // Slots 6-32 fill grid rows 0-2, and slots from 33 land in row 3. With a 75 x 62
                // reference pitch, slot 6 sits at (163, 182) and slot 33 at y 241.
                int inventoryIndex = index - 6;
                int col = inventoryIndex % 9;
                int row = inventoryIndex / 9;
                x = rx(684.0 + col * 75 + 36.0) - 8;
                y = ry(659.0 + row * 62 + 29.0) - 8;
            }

            ((BulkSlotAccessor) slot).setBulkX(x);
            ((BulkSlotAccessor) slot).setBulkY(y);
        }

        // Placed at rx(225) = 38 and ry(184) = 33 with width rw(250) = 78. It uses logical
        // coordinates because render scales the pose before the widget draws.
        search = new class_342(field_22793, field_2776 + rx(225), field_2800 + ry(184), rw(250), 9, class_2561.method_43470("Search mailboxes")) {
            @Override public void method_16014(double mouseX, double mouseY) { }
        };
        search.method_1858(false);
        search.method_47404(class_2561.method_43470("Search...").method_27692(class_124.field_1080));
        search.method_1868(0xFFEBEAF0);
        search.method_1880(48);
        // Any edit of the search text jumps back to the first match before the list is rebuilt.
        search.method_1863(q -> { scroll = 0; rebuild(); });
        method_37063(search);

        // Covers rw(502) = 157 by rw(171) = 54 pixels, starting at rx(678) = 158, inside the
        // larger message area that method_25402 treats as clickable.
        message = new class_7529(field_22793, field_2776 + rx(678), field_2800 + ry(179), rw(502), rw(171), class_2561.method_43473(), class_2561.method_43470("Package message")) {
            @Override public void method_16014(double mouseX, double mouseY) { }
        };
        // The same 256-character limit is checked again in canSend and passed as the maximum
        // length when the text is written into the send payload.
        message.method_44402(MESSAGE_LIMIT);
        message.method_44400(draftMessage);
        // Keeps draftMessage in step with every edit, so a later run of method_25426 restores the
        // text.
        message.method_44401(text -> draftMessage = text);
        method_37063(message);
        // Fills filtered before the first frame; without this call the list stays empty until the
        // search text changes.
        rebuild();
    }

    private void rebuild() {
        // A missing search field counts as an empty query. The query is trimmed and lower-cased
        // with Locale.ROOT so the matching ignores case.
        String q = search == null ? "" : search.method_1882().trim().toLowerCase(Locale.ROOT);
        filtered.clear();
        for (IMailbox box : field_2797.getMailboxes()) {
            String name = mailboxName(box);
            String owner = box.getOwner().map(GameProfile::getName).orElse("Unknown");
            // An empty query keeps every mailbox. A query starting with "@" matches owner names
            // only, so "@fo" keeps boxes owned by "Fox", while "fo" also keeps a box named "Food".
            // A lone "@" leaves an empty needle, which every owner contains.
            if (q.isEmpty() || (q.startsWith("@") ?
                    owner.toLowerCase(Locale.ROOT).contains(q.substring(1)) :
                    name.toLowerCase(Locale.ROOT).contains(q) || owner.toLowerCase(Locale.ROOT).contains(q))) {
                filtered.add(box);
            }
        }
        // Sorts by owner name, then mailbox name, both ignoring case, then by id text, so boxes
        // with equal owner and name still keep a fixed order between rebuilds. Boxes with no owner
        // sort as "Unknown".
        filtered.sort(Comparator.comparing(
                        (IMailbox b) -> b.getOwner().map(GameProfile::getName).orElse("Unknown"),
                        String.CASE_INSENSITIVE_ORDER)
                .thenComparing(BulkPostBoxScreen::mailboxName, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(b -> b.getId().toString()));
        // A shorter result list can lower the maximum, so scroll is pulled down to it and never
        // points past the last page.
        scroll = Math.min(scroll, PostBoxMailboxScroll.max(filtered.size()));
    }

    private static String mailboxName(IMailbox box) {
        // Missing, empty and all-whitespace custom names all show as "Mailbox", both in rows and
        // in the sort order.
        return box.getCustomName().filter(s -> !s.isBlank()).orElse("Mailbox");
    }

    /**
     * Checks only Y; callers test X themselves. Returns the visible slot, or -1 outside every row.
     * Row 0 spans 71..87 and row 1 starts at 87, so that shared pixel goes to row 0 because the
     * loop returns the first match.
     */
    private int rowAt(double mouseY) {
        for (int row = 0; row < PostBoxMailboxScroll.VISIBLE; row++) {
            int top = ry(ROW_REF_Y[row]);
            if (mouseY >= field_2800 + top && mouseY < field_2800 + top + rw(ROW_HEIGHT_REFERENCE)) return row;
        }
        return -1;
    }

    /**
     * Draws the parts that depend on live data: slot placeholders, mailbox heads, names, and the
     * guide item. method_2389 always calls it with postbox$visualPass false.
     */
    private void postbox$drawFunctionalOverlay(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        if (!postbox$visualPass) {
            for (int index = 0; index < 6; index++) {
                // A placeholder parcel is drawn only under an empty well, using the same centre
                // formula as method_25426, so it disappears once an item is placed.
                if (field_2797.getContainer().method_5438(index).method_7960()) {
                    int col = index % 2;
                    int row = index / 2;
                    int x = rx(WELL_REF_X[col] + WELL_REF_W[col] / 2.0) - 8;
                    int y = ry(WELL_REF_Y[row] + WELL_REF_H[row] / 2.0) - 8;
                    postbox$functionalParcelPlaceholder(graphics, ORIGINAL_PARCEL, field_2776 + x, field_2800 + y, 0.0F, 0.0F, 16, 16, 16, 16, this);
                }
            }
        }

        // The clip box is multiplied by responsiveScale, unlike the draws inside it, which rely on
        // the scaled pose. floor and ceil round outward so edge pixels of the list are kept.
        graphics.method_44379((int) Math.floor(toVisualX(field_2776 + LIST_X)),
                (int) Math.floor(toVisualY(field_2800 + LIST_Y)),
                (int) Math.ceil(toVisualX(field_2776 + LIST_X + LIST_WIDTH)),
                (int) Math.ceil(toVisualY(field_2800 + LIST_Y + LIST_HEIGHT)));
        if (!postbox$visualPass || postbox$rowVisualEnabled)
        for (int slot = 0; slot < PostBoxMailboxScroll.VISIBLE; slot++) {
            // Rows stop at the end of filtered, so a short list leaves the lower slots blank.
            int index = scroll + slot;
            if (index >= filtered.size()) break;
            IMailbox box = postbox$visualPass ? null : filtered.get(index);
            int rowY = ROW_REF_Y[slot];
            boolean selected = !postbox$visualPass && recipients.contains(box.getId());
            if (!postbox$visualPass) {
            Optional<GameProfile> owner = box.getOwner();
            if (owner.isPresent()) {
                UUID ownerId = owner.get().getId();
                // First looks up the owner's id through field_22787.method_1562(); if that gives
                // nothing, it reuses or creates an OFFLINE_SKINS entry built from the stored
                // profile. The same lookup drives the Online/Offline tooltip.
                class_640 listed = field_22787 != null && field_22787.method_1562() != null
                        ? field_22787.method_1562().method_2871(ownerId) : null;
                    class_2960 headTexture = MailboxSkinResolver.resolve(listed != null ? listed
                    : OFFLINE_SKINS.computeIfAbsent(ownerId, uuid -> new class_640(owner.get(), false)));
                postbox$functionalMailboxHead(graphics, headTexture, field_2776 + rx(164), field_2800 + ry(rowY + 8), rw(39), this);
            }

            String label = mailboxName(box);
            // The name is cut to rw(171) = 54 pixels so it ends before the row's right side.
            String clipped = field_22793.method_27523(label, rw(171));
            postbox$functionalMailboxText(graphics, field_22793, clipped, field_2776 + rx(225), field_2800 + ry(rowY + 13), PostBoxMailboxThemeStyle.mailboxNameColor(0xFFF6F7FF), false, this);

            if (selected) {
                postbox$drawGreenCheckbox(graphics, field_22793, "\u2714", field_2776 + rx(525) - field_22793.method_1727("\u2714") / 2, field_2800 + ry(rowY + 27.5) - field_22793.field_2000 / 2, 0xFFF5F9FF, false, this);
            }
            }
        }
        graphics.method_44380();

        // The guide item is drawn at rx(1128) = 299 and ry(117) = 12, scaled to 0.84 inside a
        // push/pop so the scale does not leak to later draws.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(field_2776 + rx(1128), field_2800 + ry(117), 0.0F);
        graphics.method_51448().method_22905(0.84F, 0.84F, 1.0F);
        postbox$functionalPackageGuideItem(graphics, new class_1799(class_1802.field_8153), 0, 0, this);
        graphics.method_51448().method_22909();
    }
    /**
     * Draws at the scale given and moves left by half the scaled width when centred. For example,
     * text 60 pixels wide at 0.88 becomes 52.8 pixels and starts 26.4 to the left of rx(xRef).
     */
    private void crispText(class_332 graphics, String value, double xRef, double yRef,
                           float scale, int color, boolean centered, boolean renderItalic) {
        class_2561 text = renderItalic
                ? class_2561.method_43470(value).method_27692(class_124.field_1056)
                : class_2561.method_43470(value);
        float width = field_22793.method_27525(text) * scale;
        float x = field_2776 + rx(xRef) - (centered ? width / 2.0F : 0.0F);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, field_2800 + ry(yRef), 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_51439(field_22793, text, 0, 0, color, false);
        graphics.method_51448().method_22909();
    }

    /**
     * Centres a label on rx(1301.5) = 353 horizontally and on the midpoint of ry(topRef) and
     * ry(bottomRef). For Myself, (112 + 130) / 2 = 121. Afterwards it nudges the label by the
     * atlas offsets converted through SCALE.
     */
    private void drawCenteredButtonLabel(class_332 graphics, String value,
                                         double topRef, double bottomRef,
                                         float measuredInkShiftXAtlas,
                                         float measuredInkShiftYAtlas) {
        // SCALE as a float, so atlas offsets convert at the same rate as everything else.
        final float PANEL_PIXELS_PER_ATLAS = (float) SCALE;
        final float scale = 0.94F;
        float cellCenterX = field_2776 + rx(SEND_LABEL_CENTER_REF);
        float cellCenterY = field_2800 + (ry(topRef) + ry(bottomRef)) * 0.5F;
        float scaledWidth = field_22793.method_1727(value) * scale;
        float scaledHeight = field_22793.field_2000 * scale;

        // Convert the measured atlas offset into panel pixels.
        float inkShiftX = measuredInkShiftXAtlas * PANEL_PIXELS_PER_ATLAS;
        // Example: the Myself caption's 2.19 and 2.16 atlas offsets become about 0.69 and 0.68
        // panel pixels.
        float inkShiftY = measuredInkShiftYAtlas * PANEL_PIXELS_PER_ATLAS;
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(cellCenterX - scaledWidth * 0.5F + inkShiftX,
                cellCenterY - scaledHeight * 0.5F + inkShiftY, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_51433(field_22793, value, 0, 0, PostBoxThemeText.color(0xFFF8F5F0, value), false);
        graphics.method_51448().method_22909();
    }

    /**
     * Draws crisp text with an X/Y correction measured in pixels of the 1252x862
     * background atlas.
     */
    private void crispTextShifted(class_332 graphics, String value, double xRef, double yRef,
                                  float scale, int color, boolean centered, boolean renderItalic,
                                  float deltaXAtlas, float deltaYAtlas) {
        // The offset pose wraps the whole crispText call, so it adds to any centring there. For
        // example, −1.84 atlas pixels moves the text up by about 0.58 panel pixels.
        final float PANEL_PIXELS_PER_ATLAS = (float) SCALE;
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(deltaXAtlas * PANEL_PIXELS_PER_ATLAS,
                deltaYAtlas * PANEL_PIXELS_PER_ATLAS, 0.0F);
        crispText(graphics, value, xRef, yRef, scale, color, centered, renderItalic);
        graphics.method_51448().method_22909();
    }

    /**
     * Reached only through postbox$visualStaticHeadings during the decorative pass. Each string
     * goes through a themed wrapper that may hide it, move it or change its colour.
     */
    private void drawCrispNotebookText(class_332 graphics) {
        int ink = 0xFF30251C, brown = 0xFF78634C;
        postbox$themedCrisp(graphics, "Mailboxes", 164, 128, 0.88F, 0xFFF3F5FC, false, false);

        postbox$themedCrisp(graphics, "Enter message (Optional)...", 677, 138, 0.78F, ink, false, false);

        postbox$themedCrisp(graphics, "Delivery Preview", 679, 395, 0.81F, ink, false, false);
        postbox$themedCrisp(graphics, "Each mailbox receives:", 679, 426, 0.74F, brown, false, false);

        postbox$themedCrisp(graphics, "Send as...", 1182, 396, 0.81F, ink, false, false);
        postbox$drawVisualSenderButtonCaptions(graphics);
        // Both caption lines are centred on atlas x 1281 and nudged apart in opposite directions
        // so their gap matches the atlas art.
        postbox$themedShift(graphics, "Selection will send", 1281, 575, 0.55F,
                brown, true, true, 0.0F, -1.84F);
        postbox$themedShift(graphics, "packages!", 1281, 589, 0.55F,
                brown, true, true, 0.0F, 1.66F);

        postbox$themedCrisp(graphics, "Your Inventory", 679, 629, 0.78F, ink, false, false);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Coordinates in this method omit field_2776 and field_2800, unlike the background
        // helpers, so everything here is placed relative to the panel origin.
        int n = recipients.size();
        if (field_2797.getContainer().method_5442()) {
            // The hint's two lines are "Select a mailbox and add items" and "to the package
            // slots."; split + 1 skips the space between them.
            int split = EMPTY_PREVIEW_INSTRUCTION.indexOf(" to the package slots.");
            graphics.method_51448().method_22903();
            graphics.method_51448().method_46416(0.0F, 2.71F, 0.0F);
            drawCenteredPreviewHint(graphics, EMPTY_PREVIEW_INSTRUCTION.substring(0, split), 489);
            drawCenteredPreviewHint(graphics, EMPTY_PREVIEW_INSTRUCTION.substring(split + 1), 508);
            graphics.method_51448().method_22909();
        }
        // With no recipients, or an empty container, the preview area shows nothing except the
        // hint above.
        if (n > 0 && !field_2797.getContainer().method_5442()) {
            // A single recipient gets the slots as they are: each non-empty slot takes the next
            // free preview cell and shows its own count.
            if (n == 1) {
                int pos = 0;
                for (int i = 0; i < 6; i++) {
                    class_1799 stack = field_2797.getContainer().method_5438(i);
                    if (!stack.method_7960()) drawPreviewItem(graphics, stack, stack.method_7947(), pos++);
                }
            } else {
                // With several recipients, the preview shows the per-mailbox package from
                // BulkDistribution. If the plan is not valid, the cells stay empty and
                // showSendRejection later gives the plan's error.
                BulkDistribution.Plan plan = BulkDistribution.plan(field_2797.getContainer(), n);
                if (plan.valid()) {
                    int pos = 0;
                    for (class_1799 packed : plan.packageItems()) drawPreviewItem(graphics, packed, packed.method_7947(), pos++);
                }
            }
        }

    }

    private void drawCenteredPreviewHint(class_332 graphics, String value, int yRef) {
        float scale = 0.62F;
        // rx(909) = 231 is the centre of the preview column. No field_2776 is added here because
        // this is called from method_2388.
        int centerX = rx(909);
        double scaledWidth = field_22793.method_1727(value) * scale;
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22904(centerX - scaledWidth / 2.0, ry(yRef), 0.0);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_51433(field_22793, value, 0, 0, 0xFF78634C, false);
        graphics.method_51448().method_22909();
    }

    /**
     * Draws a pair of brackets, 53 pixels on each side of the hint centre, reaching from ry(479) =
     * 125 to ry(548) = 147. Each bracket is a 1-pixel bar with 6-pixel arms at the top and bottom
     * pointing inward.
     */
    private void drawPreviewHintBrackets(class_332 graphics) {
        int centerX = rx(909) + field_2776;
        int bracketHalf = 53;
        int left = centerX - bracketHalf;
        int right = centerX + bracketHalf;
        int top = ry(479) + field_2800;
        int bottom = ry(548) + field_2800;
        int stroke = 0xFF78634C;
        int arm = 6;
        graphics.method_25294(left, top, left + 1, bottom + 1, stroke);
        graphics.method_25294(left, top, left + arm, top + 1, stroke);
        graphics.method_25294(left, bottom, left + arm, bottom + 1, stroke);
        graphics.method_25294(right, top, right + 1, bottom + 1, stroke);
        // The right arms start at right − arm + 1, so they end flush with the outer edge of the
        // right bar.
        graphics.method_25294(right - arm + 1, top, right + 1, top + 1, stroke);
        graphics.method_25294(right - arm + 1, bottom, right + 1, bottom + 1, stroke);
    }

    private void drawPreviewItem(class_332 graphics, class_1799 stack, int quantity, int pos) {
        // Only six cells exist; a seventh or later item is dropped silently, as is a negative
        // position.
        if (pos < 0 || pos >= 6) return;
        int row = pos / 3;
        int col = pos % 3;
        // Cells form 3 columns by 2 rows with a 157 by 75 atlas pitch. For example, pos 4 is row
        // 1, col 1, at atlas (837, 527), which is panel (208, 140).
        int cellLeft = 680 + col * 157;
        int cellTop = 452 + row * 75;
        int left = rx(cellLeft);
        int top = ry(cellTop);

        graphics.method_25293(PREVIEW_ACTIVE_CELL, left, top, rw(148), rw(73), 0.0F, 0.0F, 148, 73, 148, 73);

        // Item icons are 16 px, so their origin sits 8 px above and left of the centre.
        double iconCenterX = left + PREVIEW_ITEM_CENTER_X * SCALE;
        double iconCenterY = top + PREVIEW_CONTENT_CENTER_Y * SCALE;
        double exactIconX = iconCenterX - 8.0;
        double exactIconY = iconCenterY - 8.0;
        // Item drawing takes whole pixels, so the icon is drawn at the floored point and the
        // leftover fraction is applied as a translation. This keeps the sub-pixel centre.
        int blitInputX = (int) Math.floor(exactIconX);
        int blitInputY = (int) Math.floor(exactIconY);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22904(exactIconX - blitInputX, exactIconY - blitInputY, 0.0);
        graphics.method_51445(stack, blitInputX, blitInputY);
        graphics.method_51448().method_22909();

        String amount = Integer.toString(quantity);
        float rawWidth = field_22793.method_1727(amount);
        // Guards the division below from a zero width.
        if (rawWidth <= 0.0F) return;

        // Shrink the quantity so it fits the width of the reference quantity box.
        float effectiveScale = Math.min(1.0F, (float) (PREVIEW_QTY_BOX_WIDTH * SCALE / rawWidth));
        // The quantity box is 40 × SCALE, about 12.5 pixels wide. A number 19 pixels wide is drawn
        // at about 0.66, while anything up to 12.5 pixels stays at full size. The translation
        // centres the scaled text on (42.5, 36.5) of the cell.
        double textCenterX = left + PREVIEW_QTY_CENTER_X * SCALE;
        double textCenterY = top + PREVIEW_CONTENT_CENTER_Y * SCALE;
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22904(textCenterX - rawWidth * effectiveScale / 2.0,
                textCenterY - field_22793.field_2000 * effectiveScale / 2.0, 0.0);
        graphics.method_51448().method_22905(effectiveScale, effectiveScale, 1.0F);
        graphics.method_51433(field_22793, amount, 0, 0, 0xFF352C25, false);
        graphics.method_51448().method_22909();
    }

    /**
     * Allows between 1 and 128 recipients, a non-empty container, a valid BulkDistribution plan
     * when there are two or more recipients, a message of at most 256 characters and no send still
     * waiting. showSendRejection checks the same conditions to pick its message.
     */
    private boolean canSend() {
        int n = recipients.size();
        return n > 0 && n <= 128
                && !field_2797.getContainer().method_5442()
                && (n == 1 || BulkDistribution.plan(field_2797.getContainer(), n).valid())
                && message != null && message.method_44405().length() <= MESSAGE_LIMIT
                && !awaitingServerResult;
    }

    @Override public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics);
        // Converts the raw mouse position into panel space so hover tests in renderScaled match
        // where things are drawn.
        int logicalMouseX = (int) Math.round(toLogicalX(mouseX));
        int logicalMouseY = (int) Math.round(toLogicalY(mouseY));
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(responsiveScale, responsiveScale, 1.0F);
        // The finally block pops the scale even if drawing throws, keeping the pose stack balanced
        // for the overlays that follow.
        try {
            renderScaled(graphics, logicalMouseX, logicalMouseY, partialTick);
        } finally {
            graphics.method_51448().method_22909();
        }
        // The notification and DietTabs are drawn after the pop with raw mouse coordinates and
        // receive responsiveScale to apply themselves.
        OriginalPostBoxNotification.render(graphics, field_22793, field_2776, field_2800, W, responsiveScale,
                notification, notificationSuccess, notificationTicks, partialTick,
                field_22789, field_22790, mouseX, mouseY);
        DietTabs.render(this, graphics, recipients, field_2776, field_2800, responsiveScale, mouseX, mouseY);
    }

    /**
     * Draws the base screen, then shows the help tooltip while the mouse is over rx(438)..rx(477)
     * by ry(119)..ry(174), that is 105..117 by 12..29, with the help text wrapped to 230 pixels.
     */
    private void postbox$renderFunctionalScreenAndTooltips(class_332 graphics, int mouseX, int mouseY, float partialTick) { super.method_25394(graphics, mouseX, mouseY, partialTick); this.method_2380(graphics, mouseX, mouseY); if (mouseX >= field_2776 + rx(438) && mouseX < field_2776 + rx(477) && mouseY >= field_2800 + ry(119) && mouseY < field_2800 + ry(174)) { class_2561 helpFormat = class_2561.method_43471("gui.refurbished_furniture.how_to").method_27692(class_124.field_1065); class_2561 help = class_2561.method_43471("gui.refurbished_furniture.post_box_info"); graphics.method_51447(this.field_22793, Stream.concat(Stream.of(helpFormat.method_30937()), this.field_22793.method_1728(help, 230).stream()).toList(), mouseX, mouseY); }
            // In the list, hovering a row shows whether its owner is found in the same lookup the
            // head drawing uses. A mailbox without an owner reads as Offline.
            if (mouseX >= field_2776 + LIST_X && mouseX < field_2776 + LIST_X + LIST_WIDTH && mouseY >= field_2800 + LIST_Y && mouseY < field_2800 + LIST_Y + LIST_HEIGHT) {
            int visible = rowAt(mouseY);
            int index = scroll + visible;
            if (visible >= 0 && index < filtered.size()) {
                boolean online = filtered.get(index).getOwner().map(GameProfile::getId)
                        .map(id -> field_22787 != null && field_22787.method_1562() != null
                            && field_22787.method_1562().method_2871(id) != null).orElse(false);
                graphics.method_51438(field_22793, class_2561.method_43470(online ? "Online" : "Offline"), mouseX, mouseY);
            }
        }}

    /**
     * Converts panel coordinates to screen space and back by multiplying or dividing by
     * responsiveScale. The pairs are inverses, so toLogicalX(toVisualX(x)) == x up to rounding.
     */
    final double toVisualX(double x) { return x * responsiveScale; }
    final double toVisualY(double y) { return y * responsiveScale; }
    private double toLogicalX(double x) { return x / responsiveScale; }
    private double toLogicalY(double y) { return y / responsiveScale; }

    /**
     * Tests a half-open atlas rectangle after converting it with rx and ry, so the right and
     * bottom edges are excluded.
     */
    private boolean inside(double mouseX, double mouseY, double x1, double y1, double x2, double y2) { return mouseX >= field_2776 + rx(x1) && mouseX < field_2776 + rx(x2) && mouseY >= field_2800 + ry(y1) && mouseY < field_2800 + ry(y2); }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        // Every test below works in panel space, including the coordinates handed to widgets and
        // to super.
        mouseX = toLogicalX(mouseX); mouseY = toLogicalY(mouseY);
        // Tabs get the first look at the click, even while a send is waiting; a handled click ends
        // processing here.
        if (DietTabs.click(this, recipients, awaitingServerResult, field_2776, field_2800, mouseX, mouseY, button)) return true;
        // These boxes use raw panel pixels that match the 56 x 17 and 50 x 17 textures drawn by
        // postbox$drawButtons.
        if (button == 0 && postbox$insideLogical(mouseX, mouseY, 12, 50, 68, 67)) { postbox$selectAll(); return true; }
        if (button == 0 && postbox$insideLogical(mouseX, mouseY, 70, 50, 120, 67)) { postbox$clear(); return true; }
        if (button == 0 && PostBoxMailboxScroll.hit(mouseX, mouseY, filtered.size(), field_2776, field_2800)) {
            postbox$draggingScrollbar = true;
            scroll = PostBoxMailboxScroll.scrollAt(mouseY, filtered.size(), field_2800);
            return true;
        }
        if (button == 0) {
            // Any left click first drops message editing. A click inside the message area then
            // turns it back on, so clicking elsewhere leaves the message.
            editingMessage = false;
            if (message != null) message.method_25365(false);
            // A press that cannot send still counts as handled and posts the rejection reason
            // instead of falling through.
            if (inside(mouseX, mouseY, SEND_BUTTON_LEFT_REF, MYSELF_TOP_REF, SEND_BUTTON_RIGHT_REF, MYSELF_BOTTOM_REF)) { if (canSend()) sendConfirmed(false); else showSendRejection(); return true; }
            if (inside(mouseX, mouseY, SEND_BUTTON_LEFT_REF, SECRET_TOP_REF, SEND_BUTTON_RIGHT_REF, SECRET_BOTTOM_REF)) { if (canSend()) sendConfirmed(true); else showSendRejection(); return true; }
            if (message != null && inside(mouseX, mouseY, 673, 120, 1185, 370)) {
                if (search != null) search.method_25365(false);
                method_25395(message);
                message.method_25365(true);
                editingMessage = true;
                // The whole message area focuses the widget, but the click is forwarded, for
                // cursor placement, only when it lands on the widget itself.
                if (mouseX >= message.method_46426() && mouseX < message.method_46426() + message.method_25368()
                        && mouseY >= message.method_46427() && mouseY < message.method_46427() + message.method_25364()) {
                    message.method_25402(mouseX, mouseY, button);
                }
                return true;
            }
            if (inside(mouseX, mouseY, 147, 306, 530, 836)) {
                int row = rowAt(mouseY); int index = scroll + row;
                if (row >= 0 && index >= scroll && index < filtered.size()) {
                    UUID id = filtered.get(index).getId();
                    // Set.add returns false for an id that is already selected, so the same click
                    // removes it and each click toggles the row.
                    if (!recipients.add(id)) recipients.remove(id);
                    return true;
                }
            }
            // For the search field, only the X range is checked before forwarding the click; the
            // area test above already bounds Y.
            if (search != null && inside(mouseX, mouseY, 148, 175, 557, 229)) {
                if (message != null) message.method_25365(false);
                method_25395(search);
                search.method_25365(true);
                if (mouseX >= search.method_46426() && mouseX < search.method_46426() + search.method_25368()) {
                    search.method_25402(mouseX, mouseY, button);
                }
                return true;
            }
        }
        // Slot clicks and anything unhandled above go to super in panel coordinates.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override public boolean method_25401(double mouseX, double mouseY, double amount) {
        mouseX = toLogicalX(mouseX); mouseY = toLogicalY(mouseY);
        // Covers up to rx(558) = 121, 9 pixels past the rows, so the wheel also works over the
        // scrollbar. signum makes any wheel step move exactly one row, and positive amounts move
        // up.
        if (inside(mouseX, mouseY, 147, 306, 558, 836)) { scroll = Math.max(0, Math.min(PostBoxMailboxScroll.max(filtered.size()), scroll - (int) Math.signum(amount))); return true; }
        return super.method_25401(mouseX, mouseY, amount);
    }
    @Override public boolean method_25406(double mouseX, double mouseY, int button) {
        // Cleared before forwarding, for any button, so a drag never continues after its release.
        postbox$draggingScrollbar = false;
        return super.method_25406(toLogicalX(mouseX), toLogicalY(mouseY), button);
    }
    @Override public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (postbox$draggingScrollbar) {
            // While dragging, the thumb follows the converted Y and the drag deltas are never
            // forwarded.
            scroll = PostBoxMailboxScroll.scrollAt(toLogicalY(mouseY), filtered.size(), field_2800);
            return true;
        }
        // Deltas are divided by the scale too, so super sees movement in the same units as the
        // positions.
        return super.method_25403(toLogicalX(mouseX), toLogicalY(mouseY),
                button, deltaX / responsiveScale, deltaY / responsiveScale);
    }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape skips the message widget, so the screen still closes while editing.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) return super.method_25404(keyCode, scanCode, modifiers);
        if (editingMessage && message != null) {
            // Focus is restored first if something else took it, so typing keeps going to the
            // message.
            if (method_25399() != message || !message.method_25370()) method_25395(message);
            if (message.method_25404(keyCode, scanCode, modifiers)) return true;
        }
        // A key matching the mapping at field_22787.field_1690.field_1822 is consumed here and
        // never reaches super.
        if (field_22787 != null && field_22787.field_1690.field_1822.method_1417(keyCode, scanCode))
            return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    @Override public boolean method_25400(char character, int modifiers) {
        if (editingMessage && message != null) {
            // Characters rejected by class_155.method_643 are refused rather than passed on, so
            // they never reach the slots or other widgets.
            if (!class_155.method_643(character)) return false;
            ((EditBoxWidgetAccessor) message).postbox$getEditBox().method_44420(Character.toString(character));
            return true;
        }
        return super.method_25400(character, modifiers);
    }

    /**
     * Checks the same conditions as canSend in a fixed priority order: a waiting send, then the
     * count, the empty container, the message length and the plan error. The first failing one
     * gives the message.
     */
    private void showSendRejection() {
        int n = recipients.size(); String reason;
        if (awaitingServerResult) reason = "Waiting for the previous send";
        else if (n == 0) reason = "Select at least one mailbox";
        else if (n > 128) reason = "Too many mailboxes (max 128)";
        else if (field_2797.getContainer().method_5442()) reason = "Put items in the package slots first";
        else if (message != null && message.method_44405().length() > MESSAGE_LIMIT) reason = "Message is too long";
        else if (n > 1) reason = BulkDistribution.plan(field_2797.getContainer(), n).error();
        else reason = "Cannot send package";
        // A plan with no error text, or a case none of the checks caught, falls back to "Cannot
        // send package".
        notification = "Not sent: " + (reason == null ? "Cannot send package" : reason);
        notificationTicks = 0;
        notificationSuccess = false;
    }

    private void sendConfirmed(boolean secret) {
        // Repeats every canSend check and returns silently, so a call that skips canSend still
        // cannot send an invalid request.
        if (awaitingServerResult || recipients.isEmpty() || recipients.size() > 128) return;
        if (message == null || message.method_44405().length() > MESSAGE_LIMIT) return;
        if (field_2797.getContainer().method_5442()) return;
        if (recipients.size() > 1 && !BulkDistribution.plan(field_2797.getContainer(), recipients.size()).valid()) return;
        // Payload order: the message (at most 256 characters), the secret flag, the recipient
        // count, then each UUID in selection order. The receiver must read the fields in this
        // order.
        class_2540 payload = PacketByteBufs.create();
        payload.method_10788(message.method_44405(), MESSAGE_LIMIT);
        payload.writeBoolean(secret);
        payload.method_10804(recipients.size());
        for (UUID recipient : recipients) payload.method_10797(recipient);
        pendingRecipientCount = recipients.size();
        // Set before the packet goes out, so a second click in the same frame is already refused.
        awaitingServerResult = true;
        ClientPlayNetworking.send(BulkMail.SEND, payload);
    }

    public void postboxaddon$result(int sent, int failed, int remaining, String reason) {
        awaitingServerResult = false;
        // The typed message is cleared only after a successful single-recipient send; after a bulk
        // send it stays for reuse.
        if (sent > 0 && pendingRecipientCount == 1 && message != null) {
            message.method_44400("");
            draftMessage = "";
        }
        pendingRecipientCount = 0;
        notification = sent > 0
                ? "Sent " + sent + " package(s)" + (failed > 0 ? "; failed " + failed : "")
                : "Not sent: " + reason;
        // The notification text and its success flag come from OriginalPostBoxNotification, and
        // the tick counter restarts so the new text stays visible for 100 ticks.
        notification = OriginalPostBoxNotification.formatResponse(sent, failed, reason);
        notificationSuccess = OriginalPostBoxNotification.isSuccess(sent, failed);
        notificationTicks = 0;
        // Closes only when the config asks for it and this screen is still the one held in
        // field_22787.field_1755, so a result that arrives after the player switched screens
        // closes nothing.
        if (sent > 0 && CloseAfterSendConfig.shouldCloseAfterSuccessfulSend()
                && field_22787 != null && field_22787.field_1755 == this) {
            method_25419();
        }
        // When the screen stays open, the selection is dropped unless the local config keeps
        // recipients selected after sending.
        if (sent > 0 && !CloseAfterSendConfig.shouldCloseAfterSuccessfulSend()
                && !ConfigManager.local().postBoxScreen.keepRecipientsSelectedAfterSend) {
            recipients.clear();
        }
    }

    @Override protected void method_37432() {
        super.method_37432();
        // At the usual 20 ticks per second, a notification stays for about five seconds.
        if (!notification.isEmpty()) {
            notificationTicks++;
            if (notificationTicks >= 100) notification = "";
        }
    }

    /**
     * The decorative helpers draw only during the visual pass and only while their toggle is on;
     * the functional helpers below do the opposite and skip that pass.
     */
    private static void postbox$visualNotebook(class_332 graphics, class_2960 texture, int x, int y, int width, int height,
            float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight, BulkPostBoxScreen screen) {
        if (!screen.postbox$visualPass) return;
        if (!postbox$notebookVisualEnabled) return;
        graphics.method_25293(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
    }

    private static void postbox$visualMailboxRow(class_332 graphics, class_2960 texture, int x, int y, int width, int height,
            float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight, BulkPostBoxScreen screen) {
        if (!screen.postbox$visualPass) return;
        if (!postbox$rowVisualEnabled) return;
        graphics.method_25293(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
    }

    private static void postbox$functionalParcelPlaceholder(class_332 graphics, class_2960 texture, int x, int y,
            float u, float v, int width, int height, int textureWidth, int textureHeight, BulkPostBoxScreen screen) {
        if (screen.postbox$visualPass) return;
        graphics.method_25290(texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    private void postbox$visualStaticHeadings(class_332 graphics) {
        if (!postbox$visualPass) return;
        if (!postbox$headingVisualEnabled) return;
        drawCrispNotebookText(graphics);
    }

    private static int postbox$functionalMailboxText(class_332 graphics, class_327 font, String text, int x, int y,
            int color, boolean shadow, BulkPostBoxScreen screen) {
        if (screen.postbox$visualPass) return 0;
        return graphics.method_51433(font, text, x, y, color, shadow);
    }

    private static void postbox$functionalMailboxHead(class_332 graphics, class_2960 skin, int x, int y, int size,
            BulkPostBoxScreen screen) {
        if (screen.postbox$visualPass) return;
        class_7532.method_44443(graphics, skin, x, y, size);
    }

    private static void postbox$functionalPackageGuideItem(class_332 graphics, class_1799 stack, int x, int y,
            BulkPostBoxScreen screen) {
        if (screen.postbox$visualPass) return;
        graphics.method_51445(stack, x, y);
    }

    /**
     * These setters change shared static toggles, so every open and future instance follows them.
     */
    public static void postbox$setDefaultVisualsEnabled(boolean enabled) {
        postbox$defaultVisualsEnabled = enabled;
    }

    public static void postbox$setNotebookVisualEnabled(boolean enabled) {
        postbox$notebookVisualEnabled = enabled;
    }

    public static void postbox$setRowVisualEnabled(boolean enabled) {
        postbox$rowVisualEnabled = enabled;
    }

    public static void postbox$setHeadingVisualEnabled(boolean enabled) {
        postbox$headingVisualEnabled = enabled;
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // The decorative art is drawn first so the live overlay lands on top. The finally block
        // clears the flag if drawing throws, so later functional draws are not suppressed.
        try {
            postbox$visualPass = true;
            postbox$drawVisualBackground(graphics, partialTick, mouseX, mouseY);
            postbox$visualPass = false;
            postbox$drawFunctionalOverlay(graphics, partialTick, mouseX, mouseY);
        } finally {
            postbox$visualPass = false;
        }
    }

    private void postbox$drawVisualBackground(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // The whole atlas is scaled into W x H in one blit, after PostBoxThemeResolver picks the
        // themed version of the texture.
        postbox$visualNotebook(graphics, PostBoxThemeResolver.texture(BACKGROUND), field_2776, field_2800, W, H, 0.0F,
                0.0F, REFERENCE_WIDTH, REFERENCE_HEIGHT, REFERENCE_WIDTH, REFERENCE_HEIGHT, this);
        graphics.method_44379((int) Math.floor(toVisualX(field_2776 + LIST_X)),
                (int) Math.floor(toVisualY(field_2800 + LIST_Y)),
                (int) Math.ceil(toVisualX(field_2776 + LIST_X + LIST_WIDTH)),
                (int) Math.ceil(toVisualY(field_2800 + LIST_Y + LIST_HEIGHT)));
        if (postbox$rowVisualEnabled) {
            // Row art follows the same slot order as the overlay rows and stops at the end of
            // filtered. The selected art marks chosen boxes, since the check-mark helper draws
            // nothing.
            for (int slot = 0; slot < PostBoxMailboxScroll.VISIBLE && scroll + slot < filtered.size(); slot++) {
                postbox$visualMailboxRow(graphics, PostBoxThemeResolver.texture(postbox$rowTexture(this, slot)),
                        field_2776 + LIST_X, field_2800 + ry(ROW_REF_Y[slot]), rw(313), rw(53), 0.0F, 0.0F, 313, 53,
                        313, 53, this);
            }
        }
        graphics.method_44380();
        // The scrollbar is drawn after the clip ends, so it can sit beside the list rectangle.
        PostBoxMailboxScroll.draw(graphics, field_2776, field_2800, filtered.size(), scroll, mouseX, mouseY,
                postbox$draggingScrollbar);
        postbox$visualStaticHeadings(graphics);
        // The brackets frame the empty-package hint and are drawn only while the container is
        // empty, which is also when method_2388 draws the hint text.
        if (field_2797.getContainer().method_5442()) {
            drawPreviewHintBrackets(graphics);
        }
        postbox$drawButtons(graphics);
        postbox$drawSelectionCounter(graphics);
    }

    private void renderScaled(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        postbox$renderFunctionalScreenAndTooltips(graphics, mouseX, mouseY, partialTick);
    }

    private void postbox$drawVisualSenderButtonCaptions(class_332 graphics) {
        postbox$themedCenter(graphics, "Myself", MYSELF_TOP_REF, MYSELF_BOTTOM_REF, 2.19F, 2.16F);
        postbox$themedCenter(graphics, "Secret", SECRET_TOP_REF, SECRET_BOTTOM_REF, 0.85F, 3.96F);
    }

    private void postbox$drawVisualSenderButtonFaces(class_332 graphics) {
        if (postbox$defaultVisualsEnabled && postbox$notebookVisualEnabled) {
            graphics.method_25290(PostBoxThemeResolver.texture(postbox$myselfFace), field_2776 + rx(1006),
                    field_2800 + ry(359), 0.0F, 0.0F, rw(194), rh(56), 194, 56);
            graphics.method_25290(PostBoxThemeResolver.texture(postbox$secretFace), field_2776 + rx(1006),
                    field_2800 + ry(426), 0.0F, 0.0F, rw(194), rh(56), 194, 56);
        }
    }

    private void postbox$drawVisualExtractedPanels(class_332 graphics) {
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$search_frame), field_2776 + rx(45),
                field_2800 + ry(94), 0.0F, 0.0F, rw(338), rh(57), 338, 57);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$search_icon), field_2776 + rx(45),
                field_2800 + ry(94), 0.0F, 0.0F, rw(338), rh(57), 338, 57);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$inventory_grid), field_2776 + rx(507),
                field_2800 + ry(575), 0.0F, 0.0F, rw(681), rh(251), 681, 251);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$package_well_1), field_2776 + rx(1028),
                field_2800 + ry(48), 0.0F, 0.0F, rw(80), rh(70), 80, 70);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$package_well_2), field_2776 + rx(1118),
                field_2800 + ry(48), 0.0F, 0.0F, rw(80), rh(70), 80, 70);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$package_well_3), field_2776 + rx(1028),
                field_2800 + ry(125), 0.0F, 0.0F, rw(80), rh(70), 80, 70);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$package_well_4), field_2776 + rx(1118),
                field_2800 + ry(125), 0.0F, 0.0F, rw(80), rh(70), 80, 70);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$package_well_5), field_2776 + rx(1028),
                field_2800 + ry(202), 0.0F, 0.0F, rw(80), rh(70), 80, 70);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$package_well_6), field_2776 + rx(1118),
                field_2800 + ry(202), 0.0F, 0.0F, rw(80), rh(70), 80, 70);
    }

    private void postbox$drawVisualRemainingPanels(class_332 graphics) {
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$message_panel), field_2776 + rx(489),
                field_2800 + ry(82), 0.0F, 0.0F, rw(528), rh(211), 528, 211);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$preview_panel), field_2776 + rx(489),
                field_2800 + ry(302), 0.0F, 0.0F, rw(496), rh(234), 496, 234);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$asset$send_panel), field_2776 + rx(990),
                field_2800 + ry(302), 0.0F, 0.0F, rw(225), rh(234), 225, 234);
    }

    private void postbox$drawVisualNotebookParts(class_332 graphics) {
        if (!postbox$notebookVisualEnabled) return;
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$notebook$cover), field_2776 + rx(0),
                field_2800 + ry(0), 0.0F, 0.0F, rw(REFERENCE_WIDTH), rh(REFERENCE_HEIGHT), REFERENCE_WIDTH, REFERENCE_HEIGHT);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$notebook$left_page), field_2776 + rx(18),
                field_2800 + ry(15), 0.0F, 0.0F, rw(385), rh(833), 385, 833);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$notebook$binding), field_2776 + rx(403),
                field_2800 + ry(0), 0.0F, 0.0F, rw(73), rh(862), 73, 862);
        graphics.method_25290(PostBoxThemeResolver.texture(postbox$notebook$right_page), field_2776 + rx(476),
                field_2800 + ry(0), 0.0F, 0.0F, rw(776), rh(862), 776, 862);
    }

    private void postbox$themedCrisp(class_332 graphics, String value, double xRef, double yRef, float scale, int color,
            boolean centered, boolean renderItalic) {
        if (PostBoxThemeText.visible(value)) {
            crispText(graphics, value, PostBoxThemeText.position(value, "x", xRef), PostBoxThemeText.position(value, "y", yRef),
                    scale, PostBoxThemeText.color(value, color), centered, renderItalic);
        }
    }

    private void postbox$themedShift(class_332 graphics, String value, double xRef, double yRef, float scale, int color,
            boolean centered, boolean renderItalic, float deltaXAtlas, float deltaYAtlas) {
        if (PostBoxThemeText.visible(value)) {
            crispTextShifted(graphics, value, PostBoxThemeText.position(value, "x", xRef),
                    PostBoxThemeText.position(value, "y", yRef), scale, PostBoxThemeText.color(value, color), centered,
                    renderItalic, deltaXAtlas, deltaYAtlas);
        }
    }

    private void postbox$themedCenter(class_332 graphics, String value, double topRef, double bottomRef,
            float measuredInkShiftXAtlas, float measuredInkShiftYAtlas) {
        if (PostBoxThemeText.visible(value)) {
            drawCenteredButtonLabel(graphics, value, PostBoxThemeText.position(value, "x", topRef),
                    PostBoxThemeText.position(value, "y", bottomRef), measuredInkShiftXAtlas, measuredInkShiftYAtlas);
        }
    }

    private static int rh(double h) {
        // Uses the same factor as rw, so heights and widths scale equally.
        return rw(h);
    }

    // Selection is shown by the row texture, so no check mark is drawn.
    private static int postbox$drawGreenCheckbox(class_332 graphics, class_327 font, String marker, int x, int y, int color, boolean shadow, BulkPostBoxScreen screen) {
        return 0;
    }

    private static class_2960 postbox$rowTexture(BulkPostBoxScreen screen, int slot) {
        // Picks the selected art when the row's mailbox is in recipients. The bounds check keeps
        // this safe for slots below the end of the list.
        int index = screen.scroll + slot;
        if (index >= 0 && index < screen.filtered.size() && screen.recipients.contains(screen.filtered.get(index).getId())) {
            return postbox$rowSelectedArt;
        }
        return ROW_ART;
    }

    private void postbox$drawButtons(class_332 graphics) {
        graphics.method_25290(postbox$selectAllTexture, field_2776 + 12, field_2800 + 50, 0.0F, 0.0F, 56, 17, 56, 17);
        graphics.method_25290(postbox$clearTexture, field_2776 + 70, field_2800 + 50, 0.0F, 0.0F, 50, 17, 50, 17);
        // Labels are centred on atlas 230.5 and 408, which are panel 40 and 96, over the button
        // textures at 12..68 and 70..120.
        postbox$themedCrisp(graphics, "Select All", 230.5, 256, 0.88F, 0xFFF3F5FC, true, false);
        postbox$themedCrisp(graphics, "Clear", 408, 256, 0.88F, 0xFFF3F5FC, true, false);
    }

    private void postbox$selectAll() {
        // Adds only the mailboxes that match the current search; selections hidden by the filter
        // are kept, not replaced.
        if (!awaitingServerResult) {
            for (IMailbox mailbox : filtered) {
                recipients.add(mailbox.getId());
            }
        }
    }

    private void postbox$clear() {
        if (!awaitingServerResult) {
            recipients.clear();
        }
    }

    /**
     * Unlike inside, the bounds are raw panel pixels with no rx or ry conversion.
     */
    private boolean postbox$insideLogical(double mouseX, double mouseY, int x1, int y1, int x2, int y2) {
        return mouseX >= field_2776 + x1 && mouseX < field_2776 + x2
                && mouseY >= field_2800 + y1 && mouseY < field_2800 + y2;
    }

    private void postbox$drawSelectionCounter(class_332 graphics) {
        int size = recipients.size();
        // Shown only for two or more recipients. Its label centres on atlas (314, 875), which is
        // panel (66, 249), inside the 108 x 17 strip drawn at (12, 244).
        if (size >= 2) {
            graphics.method_25290(new class_2960("refurbished_postbox_addon",
                    "textures/gui/mailbox_selected_counter_default.png"), field_2776 + 12, field_2800 + 244, 0.0F, 0.0F,
                    108, 17, 108, 17);
            postbox$themedCrisp(graphics, size + " Mailboxes Selected", 314, 875, 0.88F, 0xFFF3F5FC, true, false);
        }
    }

}
