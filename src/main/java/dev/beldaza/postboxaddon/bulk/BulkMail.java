/*
 * Handles bulk sending from a post box on the server. A client packet carries the note text, a
 * secret flag and a list of mailbox UUIDs. The server thread then checks the open menu, a
 * per-player cooldown, the supply contents and the delivery service before sending. With one
 * recipient, the whole supply becomes one package. With several, `BulkDistribution` decides equal
 * contents and one share is removed after each successful send. Each attempt ends with a result
 * packet giving delivered, failed and remaining counts plus a message.
 */
package dev.beldaza.postboxaddon.bulk;

import com.mrcrayfish.furniture.refurbished.inventory.PostBoxMenu;
import com.mrcrayfish.furniture.refurbished.item.PackageItem;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;

import dev.beldaza.postboxaddon.PostBoxAddon;
import dev.beldaza.postboxaddon.mixin.DeliveryServiceBulkAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class BulkMail {
    public static final class_2960 SEND = new class_2960(PostBoxAddon.MOD_ID, "bulk_send");
    public static final class_2960 RESULT = new class_2960(PostBoxAddon.MOD_ID, "bulk_result");
    /**
     * Minimum gap between accepted send attempts from one player.
     */
    private static final long SEND_COOLDOWN_MS = 450L;
    // The sender line SecretPackageTooltipMixin shows for a secret package.
    private static final String SECRET_SENDER = "The sender wishes to remain annonymous!";
    /**
     * Last accepted send time, keyed by player UUID and read and written only on the server thread
     * in `send`.
     */
    private static final Map<UUID, Long> lastSendMillis = new HashMap<>();

    private BulkMail() {}

    public static void registerServer() {
        // Fields are read in this order: text of at most 256 characters, secret flag, recipient
        // count, then that many UUIDs.
        ServerPlayNetworking.registerGlobalReceiver(SEND, (server, player, handler, buf, responder) -> {
            String text = buf.method_10800(256);
            boolean secret = buf.readBoolean();
            int count = buf.method_10816();
            if (count < 1 || count > 128) return; // Caps the recipient list read from the packet.
            // The set drops duplicate UUIDs but keeps their order, so a mailbox listed twice gets
            // one package and `ids` can be smaller than `count`.
            var ids = new LinkedHashSet<UUID>();
            for (int i = 0; i < count; i++) ids.add(buf.method_10790());
            if (ids.isEmpty()) return;
            // The rest runs on the server thread because it touches the menu and the delivery
            // service.
            server.execute(() -> send(player, text, secret, ids));
        });
    }

    private static void send(class_3222 player, String text, boolean secret, Set<UUID> ids) {
        // Returns silently unless the player's open menu is a post box they can still use.
        if (!(player.field_7512 instanceof PostBoxMenu menu) || !menu.method_7597(player)) return;
        long now = System.currentTimeMillis();
        Long last = lastSendMillis.get(player.method_5667());
        // Example: a second request 300 ms after the last accepted one is rejected, and the stored
        // time is left unchanged.
        if (last != null && now - last < SEND_COOLDOWN_MS) {
            result(player, 0, ids.size(), 0, "Please wait before sending again");
            return;
        }
        // The time is stored before the later checks, so any attempt that gets this far starts the
        // cooldown, even if it then fails.
        lastSendMillis.put(player.method_5667(), now);
        class_1263 supply = menu.getContainer(); // Six-slot sending supply of the post box menu.
        if (supply.method_5442()) { result(player, 0, ids.size(), 0, "Put items in the six package slots first"); return; }
        // A single blocked item in any of the six slots rejects the whole send.
        for (int i = 0; i < Math.min(6, supply.method_5439()); i++) {
            var stack = supply.method_5438(i);
            if (!stack.method_7960() && DeliveryService.isBannedItem(stack)) {
                result(player, 0, ids.size(), remaining(supply), "Package contains a blocked item"); return;
            }
        }
        var service = DeliveryService.get(player.method_5682()).orElse(null);
        if (service == null) { result(player, 0, ids.size(), remaining(supply), "Mail service unavailable"); return; }
        var mailboxes = ((DeliveryServiceBulkAccessor) service).postboxaddon$getMailboxes();
        // A plan is built only for several recipients. With one recipient the plan stays null and
        // is never read.
        var plan = ids.size() > 1 ? BulkDistribution.plan(supply, ids.size()) : null;
        if (ids.size() > 1 && !plan.valid()) {
            result(player, 0, ids.size(), remaining(supply), plan.error()); return;
        }
        String sender = secret ? SECRET_SENDER : player.method_7334().getName();
        int delivered = 0; var failures = new ArrayList<String>();
        for (var recipient : ids) {
            // Only mailboxes registered with the delivery service are accepted.
            if (!mailboxes.containsKey(recipient)) { failures.add("Unknown mailbox"); continue; }
            class_1799 packageStack;
            if (ids.size() == 1) packageStack = PackageItem.create(supply, text.isBlank() ? null : text, sender);
            else {
                // A fresh six-slot list is filled with copies of the plan's items for each
                // recipient, and unused slots stay empty.
                var copies = class_2371.method_10213(6, class_1799.field_8037);
                for (int i = 0; i < plan.packageItems().size(); i++) copies.set(i, plan.packageItems().get(i).method_7972());
                packageStack = PackageItem.create(copies, text.isBlank() ? null : text, sender);
            }
            // The supply is reduced only after a successful send, so a failed recipient keeps its
            // share in the post box.
            var result = service.sendMail(recipient, packageStack);
            if (!result.success()) { failures.add(result.message().orElse("Mailbox unavailable")); continue; }
            if (ids.size() == 1) supply.method_5448(); else BulkDistribution.takeOneAllocation(supply, plan);
            supply.method_5431(); delivered++;
        }
        menu.method_7623(); // Syncs the changed supply slots to the client.
        int failedCount = ids.size() - delivered;
        // With failures, the first recorded failure reason is reported, or a generic message if
        // there is none.
        String message = failedCount == 0 ? "Packages sent" : failures.isEmpty() ? "Some mailboxes were unavailable" : failures.get(0);
        result(player, delivered, failedCount, remaining(supply), message);
    }

    /**
     * Sums the counts in the first six slots. Empty stacks add zero.
     */
    private static int remaining(class_1263 supply) {
        int total = 0; for (int i = 0; i < Math.min(6, supply.method_5439()); i++) total += supply.method_5438(i).method_7947(); return total;
    }
    private static void result(class_3222 player, int delivered, int failed, int remaining, String message) {
        // Writes three var-ints and a string of at most 256 characters, the same order
        // `BulkMailClient` reads them in.
        var out = PacketByteBufs.create(); out.method_10804(delivered); out.method_10804(failed); out.method_10804(remaining); out.method_10788(message, 256);
        ServerPlayNetworking.send(player, RESULT, out);
    }
}
