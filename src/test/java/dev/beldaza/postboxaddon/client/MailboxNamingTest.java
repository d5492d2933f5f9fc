/*
 * Opens the mailbox naming screen the way the client does on a name-mailbox message and types into
 * it key by key. Blank or too wide names must not be applied, and an accepted name must rename the
 * server's mailbox and close the screen. Each test gets a new Game with one mailbox at POS owned
 * by the joined player. The config file is removed once, so the default width limit applies until
 * a server sync changes it.
 */
package dev.beldaza.postboxaddon.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;
import com.mrcrayfish.furniture.refurbished.network.message.MessageNameMailbox;
import com.mrcrayfish.furniture.refurbished.network.play.ClientPlayHandler;
import dev.beldaza.postboxaddon.config.ConfigNetworking;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.standin.Game;
import net.minecraft.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MailboxNamingTest {
    static final class_2338 POS = new class_2338(3, 64, 3);
    Game game;
    Mailbox mailbox;

    @BeforeAll
    static void freshConfig() throws Exception {
        Files.deleteIfExists(Path.of(System.getProperty("fabric.configDir"), "refurbished_postbox_addon.json"));
    }

    @BeforeEach
    void placeAndAskForName() {
        game = new Game();
        game.join("Steve");
        mailbox = DeliveryService.get(game.server).orElseThrow().placeMailbox(POS, Game.profile("Steve"), null);
        ClientPlayHandler.handleMessageNameMailbox(new MessageNameMailbox(POS));
    }

    @AfterEach
    void leave() { game.disconnect(); }

    /**
     * Sends each character as a typed char to whatever screen is open at that moment.
     */
    void type(String text) { text.chars().forEach(c -> game.client.field_1755.method_25400((char) c, 0)); }

    void enter() { game.client.field_1755.method_25404(257, 0, 0); }

    @Test
    void nameMailboxMessageOpensWidthLimitedScreenAndSubmitRenamesMailbox() {
        class_437 screen = assertInstanceOf(MailboxNameScreen.class, game.client.field_1755);
        // Whitespace-only input is refused: the same screen stays open and the name stays unset.
        type("   ");
        enter();
        assertSame(screen, game.client.field_1755);
        assertNull(mailbox.customName().getValue());

        // Three presses of key 259 before typing; the name is then cut to what fits the default
        // width, and only that prefix is shown and submitted.
        for (int i = 0; i < 3; i++) screen.method_25404(259, 0, 0);
        type("Grandma's House");
        assertTrue(game.client.render(0, 0).texts.contains("Grandma's H"));
        enter();
        assertEquals("Grandma's H", mailbox.customName().getValue());
        // An accepted submit closes the screen.
        assertNull(game.client.field_1755);
    }

    @Test
    void widthSyncedFromServerAppliesToOpenScreenTypingAndSubmit() {
        type("Mailbox");
        class_2540 buf = PacketByteBufs.create();
        // Width 30 is applied while the screen is already open and holds text typed under the
        // default limit.
        buf.method_10788("{\"postBoxScreen\":{\"mailboxNameMaxPixelWidth\":30}}", 32767);
        ServerPlayNetworking.send(game.player, ConfigNetworking.SYNC, buf);
        type("X");
        assertTrue(game.client.render(0, 0).texts.contains("Mailbox"));
        // With the narrower width in force, submitting that earlier text neither renames the
        // mailbox nor closes the screen.
        enter();
        assertNull(mailbox.customName().getValue());
        assertNotNull(game.client.field_1755);
    }
}
