/*
 * Tests how the ENABLED property of the mailbox block state follows the packages held in its block
 * entity. JUnit makes a new instance for each test, so each one starts from a new game with one
 * registered mailbox at POS whose block begins with ENABLED false. The tests change slots
 * directly, by delivery or through the block's use method, and then read the flag back from the
 * world. world.blockStateWrites counts state writes, which lets the tests require a write only
 * when the value changes. The same counter checks that unloaded, replaced, removed or
 * class_1937-held mailboxes are never written.
 */
package dev.beldaza.postboxaddon.mail;

import static org.junit.jupiter.api.Assertions.*;

import com.mrcrayfish.furniture.refurbished.block.BlockProperties;
import com.mrcrayfish.furniture.refurbished.block.MailboxBlock;
import com.mrcrayfish.furniture.refurbished.blockentity.MailboxBlockEntity;
import com.mrcrayfish.furniture.refurbished.item.PackageItem;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;
import java.util.Map;
import net.fabricmc.loader.standin.Game;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class MailboxFlagTest {
    /**
     * The chunk coordinates used later come from an arithmetic shift by 4: x 40 gives 2, and z -20
     * gives -2 because the shift rounds toward negative infinity.
     */
    private static final class_2338 POS = new class_2338(40, 64, -20);
    private final Game game = new Game();
    private final class_3218 world = game.server.method_30002();
    private final Mailbox mailbox = DeliveryService.get(game.server).orElseThrow()
            .placeMailbox(POS, Game.profile("Alice"), "Home");
    private final MailboxBlockEntity box = (MailboxBlockEntity) world.method_8321(POS);

    private static class_1799 pkg() {
        return PackageItem.create(class_2371.method_10213(1, new class_1799(class_1802.field_8153)), "Hi", "Bob");
    }

    /**
     * Reads ENABLED from whatever state is at POS, so it also sees states the tests write
     * themselves.
     */
    private boolean flag() { return world.method_8320(POS).method_11654(BlockProperties.ENABLED); }

    private void use(class_3222 player) {
        // Calls the mailbox block's method_9534 directly with class_1268.field_5808 and a hit
        // result at POS.
        MailboxBlock.INSTANCE.method_9534(world.method_8320(POS), world, POS, player, class_1268.field_5808, new class_3965(POS));
    }

    @Test
    void mailboxFlagRaisedOnDeliveryKeptOnUseLoweredWhenTaken() {
        class_3222 alice = game.join("Alice");
        DeliveryService.get(game.server).orElseThrow().sendMail(mailbox.id(), pkg());
        game.tick(1);
        assertTrue(flag());

        // Using the block while it holds a package must keep the flag raised and must not write
        // the block state at all.
        int writes = world.blockStateWrites;
        use(alice);
        assertTrue(flag());
        assertEquals(writes, world.blockStateWrites);

        // The use opened a class_1707 over the box; taking the package out of its first slot must
        // lower the flag.
        class_1735 slot = ((class_1707) alice.field_7512).field_7761.get(0);
        slot.field_7871.method_5434(slot.getIndex(), 1);
        assertFalse(flag());
    }

    @Test
    void mailboxFlagCountsOnlyPackagesAndWritesOnlyOnChange() {
        int writes = world.blockStateWrites;
        // A non-package item on its own leaves the flag down.
        box.method_5447(0, new class_1799(class_1802.field_8153));
        assertFalse(flag());
        box.method_5447(1, pkg());
        box.method_5447(2, pkg());
        assertTrue(flag());
        // Two packages cause one change and so one write; the second package must not write again.
        assertEquals(writes + 1, world.blockStateWrites);

        // Taking one item from slot 1 empties it, but slot 2 still holds a package, so the flag
        // stays up until slot 2 is emptied too.
        box.method_5434(1, 1);
        assertTrue(flag());
        box.method_5441(2);
        assertFalse(flag());
        box.method_5447(1, pkg());
        // Calling method_5448 on a box that holds a package must also end with the flag down.
        box.method_5448();
        assertFalse(flag());
    }

    @Test
    void mailboxFlagCorrectedWhenUsedWhileDisagreeing() {
        box.method_5447(0, pkg());
        // Forces the flag down with a direct state write while the box still holds a package; the
        // next use must notice the mismatch and raise the flag.
        world.method_8652(POS, world.method_8320(POS).method_11657(BlockProperties.ENABLED, false), 3);
        use(game.join("Alice"));
        assertTrue(flag());
    }

    @Test
    void mailboxFlagLeavesUnloadedRemovedReplacedOrClientMailboxAlone() {
        // With the chunk unloaded, a box change must neither write the state nor load the chunk
        // back.
        world.method_14178().unloadChunk(POS.method_10263() >> 4, POS.method_10260() >> 4);
        int writes = world.blockStateWrites;
        box.method_5447(0, pkg());
        assertEquals(writes, world.blockStateWrites);
        assertEquals(0, world.method_14178().chunkLoads);
        assertFalse(flag());

        // A different block that carries its own ENABLED property must be left exactly as it is.
        class_2680 other = new class_2680(new class_2248(), Map.of(BlockProperties.ENABLED, false));
        world.method_8652(POS, other, 3);
        box.method_5447(1, pkg());
        assertEquals(other, world.method_8320(POS));

        world.method_8652(POS, MailboxBlock.INSTANCE.method_9564(), 3);
        // After method_8544 the box counts as removed, so adding a package must not raise the
        // flag.
        world.method_8544(POS);
        box.method_5447(2, pkg());
        assertFalse(flag());

        // The box here sits in a plain class_1937 rather than a class_3218, and adding a package
        // to it must not change its block's flag.
        class_1937 clientWorld = new class_1937();
        clientWorld.method_8652(POS, MailboxBlock.INSTANCE.method_9564(), 3);
        MailboxBlockEntity clientBox = new MailboxBlockEntity(POS);
        clientWorld.addBlockEntity(clientBox);
        clientBox.method_5447(0, pkg());
        assertFalse(clientWorld.method_8320(POS).method_11654(BlockProperties.ENABLED));
    }
}
