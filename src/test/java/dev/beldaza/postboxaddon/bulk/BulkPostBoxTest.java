/*
 * Drives the bulk post box screen end to end. Each test starts a Game with Alex joined, places
 * mailboxes through DeliveryService and opens the post box. It then clicks, scrolls and types at
 * positions given in unscaled panel pixels, which sx and sy turn into screen coordinates through
 * PostBoxResponsiveLayout. Results are read from the texts and textures of a rendered frame, from
 * the mailboxes' queues and from the menu's supply slots.
 */
package dev.beldaza.postboxaddon.bulk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mrcrayfish.furniture.refurbished.inventory.PostBoxMenu;
import com.mrcrayfish.furniture.refurbished.item.PackageItem;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;
import dev.beldaza.postboxaddon.config.CloseAfterSendConfig;
import dev.beldaza.postboxaddon.config.ConfigManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.loader.standin.Game;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BulkPostBoxTest {
    private Game game;
    private DeliveryService service;
    private PostBoxMenu menu;
    private int placed;

    /**
     * Both the current config file and the legacy close-after-send file are removed, so neither
     * one supplies a setting.
     */
    @BeforeAll
    static void defaultConfig() throws Exception {
        Path dir = Path.of(System.getProperty("fabric.configDir"));
        Files.deleteIfExists(dir.resolve("refurbished_postbox_addon.json"));
        Files.deleteIfExists(dir.resolve(CloseAfterSendConfig.LEGACY_FILE_NAME));
    }

    @BeforeEach
    void start() {
        game = new Game();
        service = DeliveryService.get(game.server).orElseThrow();
        game.join("Alex");
    }

    /**
     * Puts back the settings that tests change, then waits out the send cooldown with the same 460
     * ms pause used between sends inside tests.
     */
    @AfterEach
    void stop() throws Exception {
        game.disconnect();
        CloseAfterSendConfig.setCloseAfterSend(true);
        ConfigManager.local().postBoxScreen.keepRecipientsSelectedAfterSend = true;
        Thread.sleep(460);
    }

    private Mailbox box(String owner, String name) {
        return service.placeMailbox(new class_2338(placed++, 64, 0), Game.profile(owner), name);
    }

    private void open() { menu = game.openPostBox(game.player); }

    private class_1263 supply() { return menu.getContainer(); }

    private static class_1799 feathers(int count) { return new class_1799(class_1802.field_8153, count); }

    private static class_1799 quills(int count) {
        var stack = feathers(count);
        stack.method_7948().method_10582("Name", "Quill");
        return stack;
    }

    private BulkPostBoxScreen screen() { return (BulkPostBoxScreen) game.client.field_1755; }

    private float scale() { return PostBoxResponsiveLayout.scale(game.client.width, game.client.height); }

    /**
     * The panel offset is added before multiplying by scale, so the offset and the panel pixel are
     * both in unscaled units.
     */
    private double sx(double x) { return (PostBoxResponsiveLayout.x(game.client.width, scale()) + x) * scale(); }

    private double sy(double y) { return (PostBoxResponsiveLayout.y(game.client.height, scale()) + y) * scale(); }

    // x and y are pixels of the unscaled panel, from its top left corner.
    private void click(double x, double y) { screen().method_25402(sx(x), sy(y), 0); }

    /**
     * Rows are 16.6 panel pixels apart, truncated after multiplying: row 1 is at y 95 and row 2 at
     * y 112.
     */
    private void clickRow(int row) { click(60, 79 + row * 166 / 10); }

    private void selectAll() { click(40, 58); }

    private void clear() { click(95, 58); }

    private void send(boolean secret) { click(345, secret ? 142 : 121); }

    private void type(String text) { for (char c : text.toCharArray()) screen().method_25400(c, 0); }

    private List<String> texts() { return game.client.render(0, 0).texts; }

    // The thumb art drawn with the mouse at panel pixel (x, y).
    private String thumb(double x, double y) {
        // Returns the texture file name without folders or .png, such as scrollbar_thumb_hovered,
        // and throws if no thumb was drawn.
        return game.client.render((int) sx(x), (int) sy(y)).textures.stream().map(t -> t.method_12832())
                .filter(p -> p.startsWith("textures/gui/mailboxes/scrollbar_thumb")).findFirst().orElseThrow()
                .replaceAll(".*/|\\.png", "");
    }

    private List<String> rows(List<String> names) { return texts().stream().filter(names::contains).toList(); }

    /**
     * Preview counts are drawn as texts made only of digits, so these tests read them as the
     * preview's counts.
     */
    private List<String> counts() { return texts().stream().filter(t -> t.matches("\\d+")).toList(); }

    private boolean counterShown() { return texts().stream().anyMatch(t -> t.endsWith("Mailboxes Selected")); }

    // The send packet as a modified client would write it: message, secret flag, count, ids.
    private void forge(UUID id, int count) {
        var buf = PacketByteBufs.create();
        buf.method_10788("", 256);
        buf.writeBoolean(false);
        buf.method_10804(count);
        // Writing the same id count times lets a test reach or pass the limit of 128 with a single
        // mailbox.
        for (int i = 0; i < count; i++) buf.method_10797(id);
        ClientPlayNetworking.send(BulkMail.SEND, buf);
    }

    /**
     * Odd boxes belong to adam and even ones to Zoe. The sorted order puts all of adam's boxes
     * first, although 'Z' comes before 'a' in plain character order, so owners are compared
     * without case. Within one owner, names compare as strings, so Box11 comes before Box3. Ten
     * rows are visible at once.
     */
    @Test
    void choosingSortsSearchesScrollsAndSelects() {
        var names = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            names.add("Box" + i);
            box(i % 2 == 0 ? "Zoe" : "adam", "Box" + i);
        }
        open();
        var sorted = List.of("Box1", "Box11", "Box3", "Box5", "Box7", "Box9", "Box0", "Box10", "Box2", "Box4", "Box6", "Box8");
        assertEquals(sorted.subList(0, 10), rows(names));
        // One wheel step down shifts the list by one row. Pressing the scrollbar at y 82 returns
        // to the top and starts a drag, and dragging 148 panel pixels reaches the end, showing
        // rows 2 to 11, as far as twelve rows can scroll.
        screen().method_25401(sx(60), sy(150), -1);
        assertEquals(sorted.subList(1, 11), rows(names));
        assertEquals("scrollbar_thumb_hovered", thumb(117, 152));
        screen().method_25402(sx(117), sy(82), 0);
        assertEquals(sorted.subList(0, 10), rows(names));
        assertEquals("scrollbar_thumb_dragging", thumb(117, 82));
        screen().method_25403(sx(117), sy(230), 0, 0, 148 * scale());
        screen().method_25406(sx(117), sy(230), 0);
        assertEquals(sorted.subList(2, 12), rows(names));
        assertEquals("scrollbar_thumb_hovered", thumb(117, 223));
        assertEquals("scrollbar_thumb", thumb(117, 82));

        // Search results keep the sorted order, so "1" gives Box1, Box11 and Box10. Later, Zoe's
        // six boxes are what remain for the query ending in zoe, so the search also matches owners
        // and ignores case.
        click(60, 37);
        type("1");
        assertEquals(List.of("Box1", "Box11", "Box10"), rows(names));
        screen().method_25404(259, 0, 0);
        type("@1");
        assertEquals(List.of(), rows(names));
        screen().method_25404(259, 0, 0);
        type("zoe");
        assertEquals(sorted.subList(6, 12), rows(names));

        // The counter shows only from two selections up: a single selected row shows nothing, and
        // clicking a selected row again deselects it.
        selectAll();
        assertTrue(texts().contains("6 Mailboxes Selected"));
        clear();
        assertFalse(counterShown());
        clickRow(0);
        assertFalse(counterShown());
        clickRow(1);
        assertTrue(texts().contains("2 Mailboxes Selected"));
        clickRow(0);
        assertFalse(counterShown());
    }

    /**
     * Text typed before the message field is clicked goes nowhere. The field keeps the first 256
     * characters, "Hi " plus 253 of the 300 x's. The key with code 256 closes both the screen and
     * the player's open menu.
     */
    @Test
    void messageTakesTypedCharactersUpTo256AndEscapeCloses() {
        box("Bob", "Home");
        open();
        type("lost");
        click(230, 50);
        type("Hi " + "x".repeat(300));
        var texts = texts();
        assertTrue(texts.contains("Hi " + "x".repeat(253)));
        assertFalse(texts.stream().anyMatch(t -> t.contains("lost")));
        screen().method_25404(256, 0, 0);
        assertNull(game.client.field_1755);
        assertNull(game.player.field_7512);
    }

    /**
     * With one mailbox, the preview shows the supply stacks unchanged, 5 and 3. With two, 5
     * feathers give 2 each and 3 quills give 1 each, drawn as three single items. Adding 10 quills
     * makes each share 2 + 6 = 8 items, over the limit of 6, so the preview shows nothing.
     */
    @Test
    void previewShowsStacksForOneSplitForSeveralNothingWhenInvalid() {
        box("Bob", "A");
        box("Bob", "B");
        open();
        supply().method_5447(0, feathers(5));
        supply().method_5447(1, quills(3));
        clickRow(0);
        assertEquals(List.of("5", "3"), counts());
        clickRow(1);
        assertEquals(List.of("1", "1", "1"), counts());
        supply().method_5447(2, quills(10));
        assertEquals(List.of(), counts());
    }

    /**
     * Box C's queue is filled to MAX_QUEUE_SIZE first, so its delivery fails. Seven feathers over
     * three mailboxes give 2 each, and only the two delivered shares leave the supply, 7 - 4 = 3.
     * Each package holds its share as two entries of count 1, with the typed message and Alex as
     * sender.
     */
    @Test
    void sendAsMyselfDeliversSplitPackagesAndTakesOnlyWhatWasDelivered() {
        CloseAfterSendConfig.setCloseAfterSend(false);
        var boxes = List.of(box("Bob", "A"), box("Bob", "B"), box("Bob", "C"));
        for (int i = 0; i < DeliveryService.MAX_QUEUE_SIZE; i++) boxes.get(2).queue().add(feathers(1));
        open();
        supply().method_5447(0, feathers(7));
        selectAll();
        click(230, 50);
        type("Hello");
        send(false);
        assertTrue(texts().contains("Sent 2 packages; failed 1"));
        assertEquals(3, supply().method_5438(0).method_7947());
        assertEquals(DeliveryService.MAX_QUEUE_SIZE, boxes.get(2).queue().size());
        for (var box : boxes.subList(0, 2)) {
            assertEquals(1, box.queue().size());
            assertSame(PackageItem.INSTANCE, box.queue().peek().method_7909());
            class_2487 tag = box.queue().peek().method_7969();
            assertEquals("Hello", tag.method_10558("Message"));
            assertEquals("Alex", tag.method_10558("Sender"));
            var items = tag.method_10554("Items", 10);
            assertEquals(2, items.size());
            assertEquals(1, items.method_10602(1).method_10550("Count"));
        }
    }

    /**
     * With a single recipient, the four feathers go as one entry of count 4 instead of being split
     * into single items, and the supply ends empty.
     */
    @Test
    void sendAsSecretDeliversWithTheAnonymousSender() {
        var box = box("Bob", "A");
        open();
        supply().method_5447(0, feathers(4));
        clickRow(0);
        send(true);
        class_2487 tag = box.queue().peek().method_7969();
        assertEquals("The sender wishes to remain annonymous!", tag.method_10558("Sender"));
        assertEquals(4, tag.method_10554("Items", 10).method_10602(0).method_10550("Count"));
        assertTrue(supply().method_5442());
    }

    /**
     * With the default settings, the screen and menu close after a send. With closing off and
     * selection not kept, the counter disappears but the draft "Yo" stays. With selection kept,
     * both boxes stay selected. The last send reports one package in the singular, and the draft
     * is no longer shown.
     */
    @Test
    void afterSendClosesOrKeepsScreenSelectionAndDraft() throws Exception {
        box("Bob", "A");
        box("Bob", "B");
        open();
        supply().method_5447(0, feathers(1));
        clickRow(0);
        send(false);
        assertNull(game.client.field_1755);
        assertNull(game.player.field_7512);

        Thread.sleep(460);
        CloseAfterSendConfig.setCloseAfterSend(false);
        ConfigManager.local().postBoxScreen.keepRecipientsSelectedAfterSend = false;
        open();
        supply().method_5447(0, feathers(4));
        selectAll();
        click(230, 50);
        type("Yo");
        send(false);
        var texts = texts();
        assertTrue(texts.contains("Sent 2 packages"));
        assertFalse(counterShown());
        assertTrue(texts.contains("Yo"));

        Thread.sleep(460);
        ConfigManager.local().postBoxScreen.keepRecipientsSelectedAfterSend = true;
        supply().method_5447(0, feathers(4));
        selectAll();
        send(false);
        assertTrue(texts().contains("2 Mailboxes Selected"));

        Thread.sleep(460);
        clear();
        clickRow(0);
        supply().method_5447(0, feathers(1));
        send(false);
        texts = texts();
        assertTrue(texts.contains("Sent 1 package"));
        assertFalse(texts.contains("Yo"));
    }

    /**
     * Each refusal shows only the first check that fails and delivers nothing, which gives the
     * order of checks: no mailbox, then more than 128 (checked before the empty supply), then an
     * empty supply, then more than 6 items per mailbox (14 feathers over 2 is 7 each).
     */
    @Test
    void refusedSendShowsTheFirstFailingReasonAndSendsNothing() {
        var boxes = new ArrayList<Mailbox>();
        for (int i = 0; i < 129; i++) boxes.add(box("Bob", "Box" + i));
        open();
        send(false);
        assertTrue(texts().contains("Not sent: Select at least one mailbox"));
        selectAll();
        send(true);
        assertTrue(texts().contains("Not sent: Too many mailboxes (max 128)"));
        clear();
        clickRow(0);
        send(false);
        assertTrue(texts().contains("Not sent: Put items in the package slots first"));
        supply().method_5447(0, feathers(14));
        clickRow(1);
        send(false);
        assertTrue(texts().contains("Not sent: Over 6 items per mailbox (max 6)"));
        assertTrue(boxes.stream().allMatch(b -> b.queue().isEmpty()));
        assertEquals(14, supply().method_5438(0).method_7947());
    }

    /**
     * The first send gets no reply, so the screen stays waiting. Clear and select all leave the
     * two selected rows as they are, a second send is refused, and no mailbox receives anything.
     */
    @Test
    void awaitingReplyBlocksSendSelectAllAndClear() {
        var boxes = List.of(box("Bob", "A"), box("Bob", "B"), box("Bob", "C"));
        open();
        clickRow(0);
        clickRow(1);
        game.player.method_7346();
        supply().method_5447(0, feathers(2));
        send(false);
        clear();
        assertTrue(texts().contains("2 Mailboxes Selected"));
        selectAll();
        assertTrue(texts().contains("2 Mailboxes Selected"));
        send(false);
        assertTrue(texts().contains("Not sent: Waiting for the previous send"));
        assertTrue(boxes.stream().allMatch(b -> b.queue().isEmpty()));
    }

    /**
     * The server refuses a package item in the supply and leaves the supply as it was. After the
     * world call on B's position and a tick, the server no longer knows B, though the screen still
     * lists it. The whole send, including A, is then refused and the two feathers stay.
     */
    @Test
    void serverRefusesBlockedItemAndUnknownMailbox() throws Exception {
        var a = box("Bob", "A");
        var b = box("Bob", "B");
        open();
        supply().method_5447(0, new class_1799(PackageItem.INSTANCE));
        clickRow(0);
        send(false);
        assertTrue(texts().contains("Not sent: Package contains a blocked item"));
        assertTrue(a.queue().isEmpty());
        assertFalse(supply().method_5442());

        Thread.sleep(460);
        supply().method_5447(0, feathers(2));
        game.server.method_30002().method_8544(b.pos());
        game.tick(1);
        clickRow(0);
        clickRow(1);
        send(false);
        assertTrue(texts().contains("Not sent: Unknown mailbox"));
        assertEquals(2, supply().method_5438(0).method_7947());
    }

    /**
     * Forged packets skip the screen's own checks, so these refusals come from the server, in its
     * own wording for an empty supply. The empty-supply refusal starts the cooldown, so the next
     * packet is refused as too soon. The 0 and 129 packets deliver nothing, yet the 128 packet
     * succeeds with no pause after them, so those refusals start no cooldown. The 128 copies of
     * one id produce a single package with all three feathers.
     */
    @Test
    void serverChecksEmptySupplyCooldownAndRecipientCount() throws Exception {
        var box = box("Bob", "A");
        open();
        forge(box.id(), 1);
        assertTrue(texts().contains("Not sent: Put items in the six package slots first"));
        supply().method_5447(0, feathers(3));
        forge(box.id(), 1);
        assertTrue(texts().contains("Not sent: Please wait before sending again"));

        Thread.sleep(460);
        forge(box.id(), 0);
        forge(box.id(), 129);
        assertTrue(box.queue().isEmpty());
        forge(box.id(), 128);
        assertEquals(1, box.queue().size());
        assertTrue(supply().method_5442());
    }
}
