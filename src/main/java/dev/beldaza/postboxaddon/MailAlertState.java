/*
 * Keeps per-player mail alert data on the server: a count of deliveries waiting to be announced at
 * login and, for each delivery, when it arrived and when it last triggered a reminder. addDelivery
 * records mail, takePending hands the login count over once, markDueReminders and
 * resetReminderClock move the per-mail reminder clocks, and retrieve drops the oldest records.
 * Each method that changes data calls method_80 afterwards, and method_75 and fromNbt write and
 * read the same Pending and TrackedOwners keys, so the data survives a save and load.
 */
package dev.beldaza.postboxaddon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.server.MinecraftServer;

public final class MailAlertState extends class_18 {
    private static final String SAVE_ID = "refurbished_postbox_addon_mail_alerts";
    /**
     * Counts of deliveries made while the owner was offline; an owner missing from the map has
     * nothing to announce.
     */
    private final Map<UUID, Integer> pending = new HashMap<>();
    /**
     * Per-owner delivery records; fromNbt never stores an empty list, and retrieve removes an
     * owner once its list empties.
     */
    private final Map<UUID, List<TrackedMail>> tracked = new HashMap<>();

    /**
     * A lastReminderAt of 0 means no reminder has been sent yet, so reminders are measured from
     * deliveredAt instead; both hold world time values supplied by the caller.
     */
    public static final class TrackedMail {
        long deliveredAt;
        long lastReminderAt;

        TrackedMail(long deliveredAt, long lastReminderAt) {
            this.deliveredAt = deliveredAt;
            this.lastReminderAt = lastReminderAt;
        }
    }

    /**
     * Obtained through method_17924, with fromNbt and the no-argument constructor as the two
     * factories and SAVE_ID as the key.
     */
    public static MailAlertState get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(
                MailAlertState::fromNbt, MailAlertState::new, SAVE_ID);
    }

    private static MailAlertState fromNbt(class_2487 nbt) {
        MailAlertState state = new MailAlertState();
        class_2487 pendingTag = nbt.method_10562("Pending");
        for (String key : pendingTag.method_10541()) {
            // Keys that are not UUIDs and counts of zero or less are skipped one at a time instead
            // of failing the whole load.
            try {
                int count = pendingTag.method_10550(key);
                if (count > 0) state.pending.put(UUID.fromString(key), count);
            } catch (Exception ignored) {}
        }
        class_2499 owners = nbt.method_10554("TrackedOwners", 10);
        for (int i = 0; i < owners.size(); i++) {
            class_2487 ownerTag = owners.method_10602(i);
            // An owner entry that fails to read is dropped entirely, and an owner with no mail is
            // not stored.
            try {
                UUID owner = ownerTag.method_25926("Owner");
                class_2499 mailList = ownerTag.method_10554("Mail", 10);
                List<TrackedMail> mails = new ArrayList<>();
                for (int j = 0; j < mailList.size(); j++) {
                    class_2487 mailTag = mailList.method_10602(j);
                    mails.add(new TrackedMail(
                            mailTag.method_10537("DeliveredAt"),
                            mailTag.method_10537("LastReminderAt")));
                }
                if (!mails.isEmpty()) state.tracked.put(owner, mails);
            } catch (Exception ignored) {}
        }
        return state;
    }

    public void addDelivery(UUID owner, long now, boolean pendingLogin) {
        // A new record starts with lastReminderAt 0, so its first reminder is measured from
        // delivery time.
        tracked.computeIfAbsent(owner, ignored -> new ArrayList<>()).add(new TrackedMail(now, 0));
        // Offline deliveries add up: three sends while offline leave a count of 3.
        if (pendingLogin) pending.merge(owner, 1, Integer::sum);
        method_80();
    }

    public int takePending(UUID owner) {
        // remove makes the count one-shot: a second call for the same owner returns 0 until
        // addDelivery adds more.
        Integer count = pending.remove(owner);
        if (count != null) method_80();
        return count == null ? 0 : count;
    }

    public void retrieve(UUID owner, int count) {
        List<TrackedMail> list = tracked.get(owner);
        if (list == null || count <= 0) return;
        // Sorting by delivery time makes removal take the oldest first: records at 300, 100 and
        // 200 with count 2 leave only 300, and a count larger than the list just empties it.
        list.sort(Comparator.comparingLong(mail -> mail.deliveredAt));
        for (int i = 0; i < count && !list.isEmpty(); i++) list.remove(0);
        if (list.isEmpty()) tracked.remove(owner);
        method_80();
    }

    /** Advances each message's independent reminder clock. */
    public int markDueReminders(UUID owner, long now, long interval) {
        List<TrackedMail> list = tracked.get(owner);
        if (list == null) return 0;
        int count = 0;
        for (TrackedMail mail : list) {
            long last = mail.lastReminderAt > 0L ? mail.lastReminderAt : mail.deliveredAt;
            // Example with interval 24000: a record delivered at 1000 and never reminded is due at
            // now 25000, since 24000 have passed, and lastReminderAt becomes 25000, so the next
            // one needs now 49000. The now >= last check keeps a clock that went backwards from
            // counting as due.
            if (now >= last && now - last >= interval) {
                mail.lastReminderAt = now;
                count++;
            }
        }
        if (count > 0) method_80();
        return count;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2487 pendingTag = new class_2487();
        // Owners are written as UUID strings so fromNbt can read them back with UUID.fromString.
        pending.forEach((owner, count) -> pendingTag.method_10569(owner.toString(), count));
        nbt.method_10566("Pending", pendingTag);
        class_2499 ownerList = new class_2499();
        tracked.forEach((owner, mails) -> {
            class_2487 ownerTag = new class_2487();
            ownerTag.method_25927("Owner", owner);
            class_2499 mailTag = new class_2499();
            for (TrackedMail mail : mails) {
                class_2487 mailEntry = new class_2487();
                mailEntry.method_10544("DeliveredAt", mail.deliveredAt);
                mailEntry.method_10544("LastReminderAt", mail.lastReminderAt);
                mailTag.add(mailEntry);
            }
            ownerTag.method_10566("Mail", mailTag);
            ownerList.add(ownerTag);
        });
        nbt.method_10566("TrackedOwners", ownerList);
        return nbt;
    }

    public void resetReminderClock(UUID owner, long now) {
        List<TrackedMail> mails = tracked.get(owner);
        if (mails == null) return;
        // Moves every record's clock to now, so the next reminder waits a full interval from this
        // moment.
        for (TrackedMail mail : mails) mail.lastReminderAt = now;
        method_80();
    }
}
