/*
 * Checks the addon's tooltips on the original post box screen and on package items. Owner heads in
 * the mailbox list show Online or Offline according to whether that owner is a connected player.
 * The tooltip appears only over the head, follows the list scroll, and is gone once the server
 * syncs showStatusTooltip off. A package whose sender text equals SECRET exactly gets its first
 * tooltip line replaced by that text as a literal of the same color, while other senders keep the
 * From: line.
 */
package dev.beldaza.postboxaddon.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mrcrayfish.furniture.refurbished.client.gui.screen.PostBoxScreen;
import com.mrcrayfish.furniture.refurbished.inventory.PostBoxMenu;
import com.mrcrayfish.furniture.refurbished.item.PackageItem;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.IMailbox;
import dev.beldaza.postboxaddon.config.ConfigNetworking;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.standin.Game;
import net.minecraft.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TooltipTest {
    static final String SECRET = "The sender wishes to remain annonymous!";
    Game game;
    /**
     * Mailboxes in the menu's order, used to map an owner to its row index.
     */
    List<IMailbox> rows;

    @BeforeAll
    static void freshConfig() throws Exception {
        Files.deleteIfExists(Path.of(System.getProperty("fabric.configDir"), "refurbished_postbox_addon.json"));
    }

    @AfterEach
    void leave() { game.disconnect(); }

    // The original screen, opened directly: the mod gave the post box menu its own screen.
    void openOriginalScreen(String... owners) {
        // Mailboxes are placed, one per owner at x equal to its index, before the player joins and
        // opens the menu.
        game = new Game();
        for (int i = 0; i < owners.length; i++) {
            DeliveryService.get(game.server).orElseThrow().placeMailbox(new class_2338(i, 64, 0), Game.profile(owners[i]), null);
        }
        game.join("Steve");
        PostBoxMenu menu = game.openPostBox(game.player);
        rows = menu.getMailboxes();
        game.client.method_1507(new PostBoxScreen(menu, game.clientPlayer.field_7514, class_2561.method_43470("Post Box")));
    }

    // Screen origin (302, 117); the list starts at (310, 151) with 14 px rows, the head 3 px in and 2 px down.
    List<String> hoverHead(int row) { return game.client.render(315, 151 + row * 14 + 5).tooltips; }

    /**
     * Index of the first mailbox owned by that name, or -1; a mailbox with no owner would throw
     * from get().
     */
    int row(String owner) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).getOwner().get().getName().equals(owner)) return i;
        return -1;
    }

    @Test
    void ownerHeadShowsOnlineOrOfflineWhileStatusTooltipOnNeverOwnerName() {
        openOriginalScreen("Alex", "Bob");
        game.addPlayer("Alex");
        // Only the added player counts as online; the joined viewer owns none of the listed
        // mailboxes.
        assertEquals(List.of("Online"), hoverHead(row("Alex")));
        assertEquals(List.of("Offline"), hoverHead(row("Bob")));

        class_2540 buf = PacketByteBufs.create();
        buf.method_10788("{\"postBoxScreen\":{\"showStatusTooltip\":false}}", 32767);
        ServerPlayNetworking.send(game.player, ConfigNetworking.SYNC, buf);
        // With the status tooltip off, hovering the head yields no tooltip at all, not the owner
        // name.
        assertEquals(List.of(), hoverHead(row("Alex")));
    }

    @Test
    void statusTooltipFollowsScrolledRowsAndOnlyTheHead() {
        List<String> owners = new ArrayList<>();
        for (int i = 0; i < 12; i++) owners.add("P" + i);
        openOriginalScreen(owners.toArray(String[]::new));
        // Marks the owner at list index 5 online, whichever owner that is in menu order.
        game.addPlayer(rows.get(5).getOwner().get().getName());
        // Two scroll steps of -1 over the list move it down, so visible row 3 now holds the online
        // owner and visible row 5 an offline one; hoverHead(3) hovers y 151 + 42 + 5 = 198.
        game.client.field_1755.method_25401(315, 200, -1);
        game.client.field_1755.method_25401(315, 200, -1);
        assertEquals(List.of("Online"), hoverHead(3));
        assertEquals(List.of("Offline"), hoverHead(5));
        // x 330 on the same row is past the head, so that point gives no tooltip.
        assertEquals(List.of(), game.client.render(330, 151 + 3 * 14 + 5).tooltips);
    }

    /**
     * Collects the item's own tooltip lines with no world and the field_41070 context, without
     * rendering anything.
     */
    List<class_2561> tooltip(class_1799 stack) {
        List<class_2561> lines = new ArrayList<>();
        stack.method_7909().method_7851(stack, null, lines, class_1836.field_41070);
        return lines;
    }

    @Test
    void anonymousSenderLineBecomesPlainLiteralKeepingStyleOthersUntouched() {
        game = new Game();
        class_2371<class_1799> items = class_2371.method_10213(1, new class_1799(class_1802.field_8153));
        // The first line must be a plain literal of exactly SECRET in color 0xAAAAAA.
        class_5250 secret = (class_5250) tooltip(PackageItem.create(items, "Hi", SECRET)).get(0);
        assertEquals(SECRET, secret.getLiteral());
        assertEquals(0xAAAAAA, secret.method_10866().getColor());
        // A trailing space makes the sender differ, so the normal From: line is kept, with the
        // same color.
        class_5250 other = (class_5250) tooltip(PackageItem.create(items, "Hi", SECRET + " ")).get(0);
        assertEquals("From: " + SECRET + " ", other.getLiteral());
        assertEquals(0xAAAAAA, other.method_10866().getColor());
        // A package stack without package data adds no lines.
        assertEquals(List.of(), tooltip(new class_1799(PackageItem.INSTANCE)));
    }
}
