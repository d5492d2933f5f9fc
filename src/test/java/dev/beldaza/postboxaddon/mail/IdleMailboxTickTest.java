/*
 * Tests how often mailbox upkeep runs on the server tick. A mailbox whose position was cleared
 * with method_8544 must be noticed on the first tick. Queued packages must reach the block entity
 * one slot per tick. Once the queue is empty, a later removal must go unseen for 19 ticks and be
 * seen on the 20th. Every mailbox that is noticed this way must drop out of the service's
 * getMailboxes list.
 */
package dev.beldaza.postboxaddon.mail;

import static org.junit.jupiter.api.Assertions.*;

import com.mrcrayfish.furniture.refurbished.blockentity.MailboxBlockEntity;
import com.mrcrayfish.furniture.refurbished.item.PackageItem;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;
import net.fabricmc.loader.standin.Game;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class IdleMailboxTickTest {
    @Test
    void idleMailboxTicksOnceIn20AndQueuedMailRunsEveryTick() {
        Game game = new Game();
        class_3218 world = game.server.method_30002();
        DeliveryService service = DeliveryService.get(game.server).orElseThrow();
        class_2338 pos = new class_2338(0, 64, 0);
        class_2338 gonePos = new class_2338(5, 64, 0);
        Mailbox mailbox = service.placeMailbox(pos, Game.profile("Alice"), "Home");
        Mailbox gone = service.placeMailbox(gonePos, Game.profile("Bob"), "Gone");
        // The second mailbox loses its position before any tick, so the very first tick already
        // has to detect it.
        world.method_8544(gonePos);
        game.tick(1);
        assertTrue(gone.removed().booleanValue());

        game.tick(5);
        class_1799 pkg = PackageItem.create(class_2371.method_10213(1, new class_1799(class_1802.field_8153)), "Hi", "Bob");
        service.sendMail(mailbox.id(), pkg);
        // Both packages go into one queue, and method_7972 gives the second one its own stack.
        service.sendMail(mailbox.id(), pkg.method_7972());
        MailboxBlockEntity box = (MailboxBlockEntity) world.method_8321(pos);
        // With mail queued, each tick delivers one package: it lands in slot 0 after the first
        // tick and in slot 1 after the next.
        game.tick(1);
        assertFalse(box.method_5438(0).method_7960());
        game.tick(1);
        assertFalse(box.method_5438(1).method_7960());

        world.method_8544(pos);
        // The last delivery ran on the tick before, so 19 further ticks must not yet notice the
        // cleared position, and the 20th must.
        game.tick(19);
        assertFalse(mailbox.removed().booleanValue());
        game.tick(1);
        assertTrue(mailbox.removed().booleanValue());
        assertTrue(service.getMailboxes().isEmpty());
    }
}
