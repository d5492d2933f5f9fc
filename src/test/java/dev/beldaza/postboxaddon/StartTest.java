/*
 * Checks that creating a Game wires the addon in. The bulk send receiver is registered, opening a
 * post box shows BulkPostBoxScreen, a delivery to an online owner sends the mail notice, and a
 * mailbox naming message opens MailboxNameScreen. The config file is deleted first so the defaults
 * apply.
 */
package dev.beldaza.postboxaddon;

import static org.junit.jupiter.api.Assertions.*;

import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.network.message.MessageNameMailbox;
import com.mrcrayfish.furniture.refurbished.network.play.ClientPlayHandler;
import dev.beldaza.postboxaddon.bulk.BulkMail;
import dev.beldaza.postboxaddon.bulk.BulkPostBoxScreen;
import dev.beldaza.postboxaddon.client.MailboxNameScreen;
import java.nio.file.Files;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.standin.Game;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startJoinsEntrypointsAndMixins() throws Exception {
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("refurbished_postbox_addon.json"));
        Game game = new Game();
        assertTrue(ServerPlayNetworking.RECEIVERS.containsKey(BulkMail.SEND));
        class_3222 steve = game.join("Steve");
        game.openPostBox(steve);
        assertInstanceOf(BulkPostBoxScreen.class, game.client.field_1755);
        DeliveryService service = DeliveryService.get(game.server).orElseThrow();
        service.sendMail(service.placeMailbox(new class_2338(0, 64, 0), Game.profile("Steve"), "Home").id(),
                new class_1799(class_1802.field_8153));
        assertEquals("You've got mail!  A package is waiting for you.", steve.receivedMessages.get(0).getString());
        // The message names the spot where the Home mailbox was just placed.
        ClientPlayHandler.handleMessageNameMailbox(new MessageNameMailbox(new class_2338(0, 64, 0)));
        assertInstanceOf(MailboxNameScreen.class, game.client.field_1755);
    }
}
