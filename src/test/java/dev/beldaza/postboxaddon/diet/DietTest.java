/*
 * Runs the diet tab feature end to end with a client and server Game. Request and response
 * handlers are wrapped once and kept in static fields across tests. Requests are logged with
 * arrival time and nonce and passed on only while answer is true, and each response is decoded
 * from a copy before the real client handler sees it. Tests register diets in DietService, place
 * mailboxes, join the hub or another server, and read the outcome from rendered textures, tooltips
 * and row selection.
 */
package dev.beldaza.postboxaddon.diet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mrcrayfish.furniture.refurbished.inventory.PostBoxMenu;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;
import fyi.fairehaven.dietcommands.DietService;
import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.standin.Game;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_642;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DietTest {
    /**
     * Each entry holds the arrival time in nanoseconds and the request nonce.
     */
    private static final List<long[]> requests = new ArrayList<>();
    private static final List<DietProtocol.Reply> replies = new ArrayList<>();
    private static ServerPlayNetworking.PlayChannelHandler server, recorder;
    /**
     * When false, requests are still logged but never reach the real server handler, so no reply
     * is sent.
     */
    private static boolean answer;
    private Game game;

    @BeforeEach
    void start() {
        game = new Game();
        // Wrapping happens only in the first test, so a wrapper never wraps another wrapper while
        // the receiver maps keep them across tests.
        if (server == null) {
            server = ServerPlayNetworking.RECEIVERS.get(DietProtocol.REQUEST);
            recorder = (s, player, handler, buf, sender) -> {
                // getLong(0) reads at an absolute index without moving the reader index, so the
                // real handler still reads the whole payload.
                requests.add(new long[] {System.nanoTime(), buf.getLong(0)});
                if (answer) server.receive(s, player, handler, buf, sender);
            };
            ClientPlayNetworking.PlayChannelHandler client = ClientPlayNetworking.RECEIVERS.get(DietProtocol.RESPONSE);
            ClientPlayNetworking.RECEIVERS.put(DietProtocol.RESPONSE, (c, handler, buf, sender) -> {
                // copiedBuffer copies the readable bytes, so decoding here leaves the original
                // buffer intact for the real client handler.
                replies.add(DietProtocol.decode(new class_2540(Unpooled.copiedBuffer(buf))));
                client.receive(c, handler, buf, sender);
            });
        }
        // Put back for every test because one test removes the request receiver.
        ServerPlayNetworking.RECEIVERS.put(DietProtocol.REQUEST, recorder);
        requests.clear();
        replies.clear();
        answer = true;
        // Diets are registered per test by box().
        DietService.DIETS.clear();
    }

    @AfterEach
    void stop() {
        game.disconnect();
    }

    @Test
    void serverAnswersTheDietOfEachOwnedMailbox() {
        // An owner without a diet is answered as 0; the unowned mailbox and the removed one are
        // left out.
        Mailbox ann = box(0, "Ann", 2), bob = box(1, "Bob", 5), cy = box(2, "Cy", null);
        box(3, null, null);
        box(4, "Dee", 1).removed().setTrue();
        game.join("Steve");
        int menu = game.openPostBox(game.player).field_7763;
        // Twelve bytes is the well-formed request: a long plus an int.
        ask(42, menu, 12);
        assertEquals(List.of(new DietProtocol.Reply(42, menu, Map.of(ann.getId(), 2, bob.getId(), 5, cy.getId(), 0))), replies);
    }

    @Test
    void serverIgnoresMalformedRepeatedAndWrongMenuRequests() throws InterruptedException {
        box(0, "Ann", 2);
        game.join("Steve");
        int menu = game.openPostBox(game.player).field_7763;
        ask(1, menu, 12);
        // A second request right after the first gets no reply.
        ask(2, menu, 12);
        Thread.sleep(600);
        // 11 bytes is short, 13 has a trailing byte and the next asks about a menu that is not
        // open; none is answered.
        ask(3, menu, 11);
        ask(4, menu, 13);
        ask(5, menu + 1, 12);
        Thread.sleep(600);
        // After the pause a valid request is answered again, but once the screen is closed the
        // next one is not.
        ask(6, menu, 12);
        Thread.sleep(600);
        game.client.field_1755.method_25419();
        ask(7, menu, 12);
        assertEquals(List.of(1L, 6L), replies.stream().map(DietProtocol.Reply::nonce).toList());
    }

    @Test
    void clientAsksAtOnceThenEveryFiveSecondsAndDropsUnansweredData() throws InterruptedException {
        box(0, "Ann", 2);
        // Hub address, not marked local and not integrated: the setup in which tabs appear.
        joinHub(false, "play.mailhub.example", false);
        game.openPostBox(game.player);
        // The first tick sends a request at once, and its answer shows all three tabs idle.
        game.tick(1);
        assertEquals(List.of("0_0", "1_0", "2_0"), tabs(0, 0));
        class_437 screen = game.client.field_1755;
        // Closing the screen drops the data: reopening the same instance shows no tabs until the
        // next tick asks again.
        game.client.method_1507(null);
        game.tick(1);
        Thread.sleep(600);
        game.client.method_1507(screen);
        assertEquals(List.of(), tabs(0, 0));
        long start = System.nanoTime();
        game.tick(1);
        assertEquals(2, requests.size());
        assertEquals(List.of("0_0", "1_0", "2_0"), tabs(0, 0));
        // From here requests go unanswered; the loop ticks every 50 ms until the tabs vanish or 13
        // s pass.
        answer = false;
        long dropped = 0;
        while (dropped == 0 && System.nanoTime() - start < 13_000_000_000L) {
            Thread.sleep(50);
            game.tick(1);
            if (tabs(0, 0).isEmpty()) dropped = System.nanoTime() - start;
        }
        long next = requests.get(2)[0] - start;
        // The next request must come 5 to 6 s after the second, and unanswered data is kept for 10
        // to 11 s.
        assertTrue(next >= 5_000_000_000L && next < 6_000_000_000L, "next request after " + next);
        assertTrue(dropped >= 10_000_000_000L && dropped < 11_000_000_000L, "dropped after " + dropped);
    }

    @Test
    void clientKeepsOnlyTheReplyToItsLatestNonceAndMenu() {
        Mailbox ann = box(0, "Ann", 2);
        joinHub(false, "play.mailhub.example", false);
        int menu = game.openPostBox(game.player).field_7763;
        // Leaves the request unanswered so its nonce can be replayed by hand.
        answer = false;
        game.tick(1);
        long nonce = requests.get(0)[1];
        // An older nonce, or the right nonce with another menu id, is ignored.
        for (long[] wrong : new long[][] {{nonce - 1, menu}, {nonce, menu + 1}}) {
            class_2540 buf = PacketByteBufs.create();
            DietProtocol.encode(buf, wrong[0], (int) wrong[1], Map.of(ann.getId(), 2));
            ServerPlayNetworking.send(game.player, DietProtocol.RESPONSE, buf);
        }
        assertEquals(List.of(), tabs(0, 0));
        class_2540 buf = PacketByteBufs.create();
        DietProtocol.encode(buf, nonce, menu, Map.of(ann.getId(), 2));
        ServerPlayNetworking.send(game.player, DietProtocol.RESPONSE, buf);
        assertEquals(List.of("0_0", "1_0", "2_0"), tabs(0, 0));
    }

    @Test
    void tabsStayOffAndLayoutUnchangedOffTheEligibleServer() {
        box(0, "Ann", 2);
        box(1, "Bob", 1);
        // Ineligible cases: server entry marked local, integrated server, another host, and the
        // hub with no request receiver, removed on the last round.
        Object[][] hosts = {{true, "play.mailhub.example", false}, {false, "play.mailhub.example", true},
                {false, "mc.mailhub.example", false}, {false, "play.mailhub.example", false}};
        for (Object[] host : hosts) {
            if (host == hosts[3]) ServerPlayNetworking.RECEIVERS.remove(DietProtocol.REQUEST);
            joinHub((boolean) host[0], (String) host[1], (boolean) host[2]);
            game.openPostBox(game.player);
            game.tick(1);
            assertEquals(List.of(), tabs(250, 195));
            // A click where the first tab would be is not handled, and the point 290,178 still
            // selects both rows.
            assertFalse(game.client.field_1755.method_25402(250, 195, 0));
            assertEquals("--", rows());
            game.client.field_1755.method_25402(290, 178, 0);
            assertEquals("xx", rows());
            game.disconnect();
        }
        // No request reached the recorder in any of these cases.
        assertTrue(requests.isEmpty());
    }

    @Test
    void tabsSelectEveryMailboxOfTheirDietAndShowTheirState() {
        box(0, "Ann", 2);
        box(1, "Bob", 1);
        box(2, "Cy", 2);
        joinHub(false, "play.mailhub.example", false);
        game.openPostBox(game.player);
        game.tick(1);
        assertEquals(List.of("0_0", "1_0", "2_0"), tabs(0, 0));
        // Hovering a tab turns its state digit to 1 and shows its name; the tabs sit at y 195, 218
        // and 242.
        assertEquals(List.of("0_1", "1_0", "2_0", "Vegetarians"), tabs(270, 195));
        assertEquals(List.of("0_0", "1_1", "2_0", "Carnivores"), tabs(270, 218));
        assertEquals(List.of("0_0", "1_0", "2_1", "Omnivores"), tabs(270, 242));
        // Tab 0 selects both diet-2 mailboxes and its state turns to 2; tab 1 adds the diet-1
        // mailbox; tab 0 again deselects the diet-2 ones.
        assertTrue(game.client.field_1755.method_25402(270, 195, 0));
        assertEquals("x-x", rows());
        assertEquals(List.of("0_2", "1_0", "2_0", "Vegetarians"), tabs(270, 195));
        game.client.field_1755.method_25402(270, 218, 0);
        assertEquals("xxx", rows());
        game.client.field_1755.method_25402(270, 195, 0);
        assertEquals("-x-", rows());
        // With tabs shown, 290,178 leaves the selection unchanged, while 340,178 selects every
        // row.
        game.client.field_1755.method_25402(290, 178, 0);
        assertEquals("-x-", rows());
        game.client.field_1755.method_25402(340, 178, 0);
        assertEquals("xxx", rows());
    }

    private Mailbox box(int x, String owner, Integer diet) {
        // The diet is keyed by the owner's profile id; the mailbox is named after its owner, or
        // unowned and unnamed when owner is null.
        if (diet != null) DietService.DIETS.put(Game.profile(owner).getId(), diet);
        return DeliveryService.get(game.server).orElseThrow()
                .placeMailbox(new class_2338(x, 64, 0), owner == null ? null : Game.profile(owner), owner);
    }

    /**
     * local goes into the server entry and integrated into the join, which together decide
     * eligibility in the tests above.
     */
    private void joinHub(boolean local, String address, boolean integrated) {
        game.join("Steve", new class_642("Hub", address, local), integrated);
    }

    /**
     * Writes nonce, menu and one zero byte, 13 bytes in all, then sends only the first bytes of
     * them, so 12 is well-formed, 11 truncated and 13 has a trailing byte.
     */
    private static void ask(long nonce, int menu, int bytes) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeLong(nonce).writeInt(menu).writeByte(0);
        ClientPlayNetworking.send(DietProtocol.REQUEST, new class_2540(buf.slice(0, bytes)));
    }

    /**
     * Keeps the three characters after textures/gui/diet/, a tab index, an underscore and a state
     * digit, then appends any tooltips.
     */
    private List<String> tabs(int mouseX, int mouseY) {
        class_332 drawn = game.client.render(mouseX, mouseY);
        return Stream.concat(drawn.textures.stream().map(class_2960::method_12832)
                .filter(p -> p.startsWith("textures/gui/diet/")).map(p -> p.substring(18, 21)), drawn.tooltips.stream()).toList();
    }

    /**
     * One character per drawn row texture, x for a selected row and - otherwise, in draw order.
     */
    private String rows() {
        return game.client.render(0, 0).textures.stream().map(class_2960::method_12832)
                .filter(p -> p.startsWith("textures/gui/mailboxes/row_"))
                .map(p -> p.endsWith("selected.png") ? "x" : "-").collect(Collectors.joining());
    }
}
