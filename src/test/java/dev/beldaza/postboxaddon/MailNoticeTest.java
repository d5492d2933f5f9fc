/*
 * Checks the notices a player gets about mailbox deliveries: a message and sound when the owner is
 * online, a count at login for mail that arrived while offline, and later reminders for mail still
 * unopened. Each test builds a fresh Game, places mailboxes and sends packages through
 * DeliveryService, moves the clock with time and lets reminders fire with game.tick. All tests
 * share the live settings from ConfigManager.local(), so resetSettings restores them after each
 * one.
 */
package dev.beldaza.postboxaddon;

import static org.junit.jupiter.api.Assertions.*;

import com.mrcrayfish.furniture.refurbished.block.MailboxBlock;
import com.mrcrayfish.furniture.refurbished.item.PackageItem;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;
import dev.beldaza.postboxaddon.config.ConfigManager;
import dev.beldaza.postboxaddon.config.PostBoxConfig;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.standin.Game;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MailNoticeTest {
    /**
     * Opening text of every reminder; its two trailing spaces separate it from the count sentence
     * in the joined string that last returns.
     */
    private static final String REMINDER = "You've still got mail!  ";
    private final Game game = new Game();
    private int boxes;

    @BeforeAll
    static void defaultConfig() throws Exception {
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("refurbished_postbox_addon.json"));
    }

    @AfterEach
    void resetSettings() {
        ConfigManager.local().mailNotifications = new PostBoxConfig.MailNotifications();
    }

    /**
     * A null owner places an ownerless mailbox, which the delivery tests expect to notify nobody.
     */
    private Mailbox box(String owner) {
        return DeliveryService.get(game.server).orElseThrow()
                .placeMailbox(new class_2338(16 * boxes++, 64, 0), owner == null ? null : Game.profile(owner), "Box");
    }

    private void send(Mailbox box) {
        DeliveryService.get(game.server).orElseThrow()
                .sendMail(box.id(), PackageItem.create(class_2371.method_10213(1, class_1799.field_8037), null, "Bob"));
    }

    /**
     * The tests treat each argument as an absolute clock reading: time(80_000) after time(60_000)
     * moves the clock by 20_000, not 80_000.
     */
    private void time(long t) {
        game.server.method_30002().method_29199(t);
    }

    /**
     * Returns the newest message as plain text; with no messages the index is -1, so it throws
     * instead of returning anything.
     */
    private static String last(class_3222 player) {
        return player.receivedMessages.get(player.receivedMessages.size() - 1).getString();
    }

    /**
     * Steve is connected but is not the owner, so he gets nothing, while Alex, the online owner,
     * gets the two-part notice and exactly one sound.
     */
    @Test
    void deliveryNoticeGoesToOnlineOwnerOnly() {
        class_3222 sender = game.join("Steve");
        class_3222 owner = game.addPlayer("Alex");
        send(box("Alex"));
        assertEquals(List.of(), sender.receivedMessages);
        class_5250 title = (class_5250) owner.receivedMessages.get(0);
        assertEquals("You've got mail!", title.getLiteral());
        assertEquals(new class_2583(0xFFFFFF, false, null), title.method_10866());
        class_2561 body = title.method_10855().get(0);
        assertEquals("  A package is waiting for you.", body.getString());
        assertEquals(new class_2583(0xAAAAAA, false, null), body.method_10866());
        assertEquals("[minecraft:entity.experience_orb.pickup]", owner.playedSounds.toString());
    }

    /**
     * The loop sends MAX_QUEUE_SIZE + 1 packages, so the last one finds the queue full and fails,
     * and Alex's count of MAX_QUEUE_SIZE messages shows that a failed delivery sends no notice.
     * The ownerless box adds no notice either, and the final save and reload must not throw with
     * this state.
     */
    @Test
    void failedOrOwnerlessDeliveryNotifiesNobody() {
        class_3222 alex = game.addPlayer("Alex");
        Mailbox box = box("Alex");
        for (int i = 0; i <= DeliveryService.MAX_QUEUE_SIZE; i++) send(box);
        send(box(null));
        assertEquals(DeliveryService.MAX_QUEUE_SIZE, alex.receivedMessages.size());
        game.saveAndReload();
    }

    @Test
    void unknownSoundIdPlaysNothing() {
        class_3222 alex = game.addPlayer("Alex");
        Mailbox box = box("Alex");
        for (String sound : new String[] {"minecraft:no.such.sound", "Not An Id!"}) {
            ConfigManager.local().mailNotifications.sound = sound;
            send(box);
        }
        assertEquals(2, alex.receivedMessages.size());
        assertEquals(List.of(), alex.playedSounds);
    }

    /**
     * Two packages arrive at time 0 while Steve is offline, so his login at 60_000 reports both.
     * The login restarts their clocks: nothing arrives at 80_000, and the reminder comes at
     * 132_000, 72_000 after the login rather than after delivery.
     */
    @Test
    void loginNoticeCountsOfflineDeliveriesAndRestartsReminderClocks() {
        Mailbox box = box("Steve");
        send(box);
        send(box);
        time(60_000);
        class_3222 steve = game.join("Steve");
        assertEquals("You've got mail!  2 packages are waiting for you.", last(steve));
        time(80_000);
        game.tick(20);
        assertEquals(1, steve.receivedMessages.size());
        time(132_000);
        game.tick(20);
        assertEquals(REMINDER + "2 packages are still waiting for you.", last(steve));
    }

    /**
     * Steve is online, so the three deliveries give three notices. The two mails sent at 0 are
     * reminded at 72_000, and the one sent at 30_000 is reminded at 102_000, one reminder for each
     * group whose clocks run out together. The extra tick at 102_000 leaves the count at 5, so a
     * mail is not reminded twice at one clock reading.
     */
    @Test
    void remindersCountEachMailOnItsOwnClock() {
        class_3222 steve = game.join("Steve");
        Mailbox box = box("Steve");
        send(box);
        send(box);
        time(30_000);
        send(box);
        time(72_000);
        game.tick(20);
        assertEquals(REMINDER + "2 packages are still waiting for you.", last(steve));
        time(102_000);
        game.tick(20);
        assertEquals(REMINDER + "A package is still waiting for you.", last(steve));
        game.tick(20);
        assertEquals(5, steve.receivedMessages.size());
    }

    @Test
    void retrievedPackagesDropOldestTrackedMail() {
        class_3222 steve = game.join("Steve");
        Mailbox box = box("Steve");
        send(box);
        time(30_000);
        send(box);
        send(box);
        game.tick(3);
        class_3218 world = game.server.method_30002();
        // Taking one package out of the mailbox drops the oldest tracked mail, the one sent at 0,
        // so no reminder arrives at 72_000 and the reminder at 102_000 counts only the two sent at
        // 30_000.
        MailboxBlock.INSTANCE.method_9534(world.method_8320(box.pos()), world, box.pos(), steve, class_1268.field_5808,
                new class_3965(box.pos()));
        steve.field_7512.field_7761.get(0).method_7673(class_1799.field_8037);
        steve.method_7346();
        time(72_000);
        game.tick(20);
        assertEquals(3, steve.receivedMessages.size());
        time(102_000);
        game.tick(20);
        assertEquals(REMINDER + "2 packages are still waiting for you.", last(steve));
    }

    /**
     * Steve's two mails, sent at 0 while he is offline, and Alex's one, sent at 10_000 while he is
     * online, must survive saveAndReload. Steve still gets his login count. Alex gets no login
     * notice, and his reminder comes at 82_000, 72_000 after the saved delivery time.
     */
    @Test
    void savedStateKeepsPendingCountsAndMailClocks() {
        Mailbox steveBox = box("Steve");
        send(steveBox);
        send(steveBox);
        game.addPlayer("Alex");
        time(10_000);
        send(box("Alex"));
        game.saveAndReload();
        assertEquals("You've got mail!  2 packages are waiting for you.", last(game.join("Steve")));
        time(72_000);
        class_3222 alex = game.addPlayer("Alex");
        assertEquals(List.of(), alex.receivedMessages);
        time(82_000);
        game.tick(20);
        assertEquals(REMINDER + "A package is still waiting for you.", last(alex));
    }

    private static class_2487 owner(UUID id, class_2487... mails) {
        class_2487 tag = new class_2487();
        if (id != null) tag.method_25927("Owner", id);
        class_2499 list = new class_2499();
        list.addAll(List.of(mails));
        tag.method_10566("Mail", list);
        return tag;
    }

    /**
     * Only the good entries survive a load and write. Under Pending, the key that is not a UUID
     * and the zero count are dropped. Under TrackedOwners, the entry without an owner and the
     * owner without mail are dropped.
     */
    @Test
    void badSavedEntriesAreDroppedOneByOne() {
        UUID good = UUID.randomUUID();
        class_2487 pending = new class_2487();
        pending.method_10569("not-a-uuid", 3);
        pending.method_10569(good.toString(), 2);
        pending.method_10569(UUID.randomUUID().toString(), 0);
        class_2487 mail = new class_2487();
        mail.method_10544("DeliveredAt", 5);
        class_2499 owners = new class_2499();
        owners.add(owner(null, mail));
        owners.add(owner(good, mail));
        owners.add(owner(UUID.randomUUID()));
        class_2487 nbt = new class_2487();
        nbt.method_10566("Pending", pending);
        nbt.method_10566("TrackedOwners", owners);
        // The server starts with this tag already stored under the state's name, so
        // MailAlertState.get loads it instead of starting empty.
        MinecraftServer server = new MinecraftServer(Map.of("refurbished_postbox_addon_mail_alerts", nbt));
        class_2487 kept = MailAlertState.get(server).method_75(new class_2487());
        assertEquals(Set.of(good.toString()), kept.method_10562("Pending").method_10541());
        class_2499 keptOwners = kept.method_10554("TrackedOwners", 10);
        assertEquals(1, keptOwners.size());
        assertEquals(good, keptOwners.method_10602(0).method_25926("Owner"));
    }

    /**
     * Each switch is turned off just before the send it should silence. playSound off stops the
     * sound, notifyWhileOnline off stops the message, notifyOnLogin off stops Steve's login count,
     * and enabled off stops tracking altogether.
     */
    @Test
    void switchedOffSettingsSilenceTheirPart() {
        PostBoxConfig.MailNotifications settings = ConfigManager.local().mailNotifications;
        class_3222 alex = game.addPlayer("Alex");
        Mailbox alexBox = box("Alex");
        send(box("Cara"));
        settings.playSound = false;
        send(alexBox);
        assertEquals(List.of(), alex.playedSounds);
        settings.notifyWhileOnline = false;
        send(alexBox);
        settings.notifyOnLogin = false;
        send(box("Steve"));
        class_3222 cara = game.addPlayer("Cara");
        settings.enabled = false;
        send(alexBox);
        settings.enabled = true;
        settings.notifyOnLogin = true;
        settings.unopenedReminders = false;
        time(72_000);
        game.tick(20);
        // Steve's mail was sent with notifyOnLogin off, so his login brings no count, yet the mail
        // is still tracked and earns him a reminder below.
        class_3222 steve = game.join("Steve");
        assertEquals(1, alex.receivedMessages.size());
        assertEquals(List.of(), cara.receivedMessages);
        assertEquals(List.of(), steve.receivedMessages);
        settings.unopenedReminders = true;
        game.tick(20);
        // Alex's reminder counts 2 of his 3 later sends. The send made while enabled was off is
        // not tracked, but the one made with only notifyWhileOnline off is.
        assertEquals(REMINDER + "2 packages are still waiting for you.", last(alex));
        assertEquals(REMINDER + "A package is still waiting for you.", last(steve));
    }
}
