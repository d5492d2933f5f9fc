/*
 * Client side of the diet exchange: while a BulkPostBoxScreen is open on an eligible connection,
 * the end-of-tick handler sends a request with a fresh nonce and the menu's field_7763 at most
 * every 5 seconds, and the receiver accepts a reply only if connection, screen, nonce and menu
 * still match. Accepted values stay usable for 10 seconds. All state is static, reset by clear,
 * and read by other code through available and classifications.
 */
package dev.beldaza.postboxaddon.diet;

import dev.beldaza.postboxaddon.bulk.BulkPostBoxScreen;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_642;

public final class DietClient implements ClientModInitializer {
    private static BulkPostBoxScreen screen;
    private static class_634 connection;
    /**
     * Never reset by clear, so a reply to a request sent before a reset cannot match the next
     * nonce.
     */
    private static long nonce;
    private static long sent;
    private static long received;
    private static boolean ready;
    /**
     * Mailbox id to category value; an empty immutable map whenever nothing is ready.
     */
    private static Map<UUID, Integer> values = Map.of();

    /**
     * Requires method_1562 to be non-null, method_1496 and the server entry's method_2994 to be
     * false, field_3761 to pass DietProtocol.host, and the server to accept REQUEST packets.
     */
    private static boolean eligible(class_310 client) {
        class_642 info = client.method_1558();
        return client.method_1562() != null
                && !client.method_1496()
                && info != null
                && !info.method_2994()
                && DietProtocol.host(info.field_3761)
                && ClientPlayNetworking.canSend(DietProtocol.REQUEST);
    }

    private static void clear() {
        screen = null;
        connection = null;
        ready = false;
        values = Map.of();
        sent = 0L;
        received = 0L;
    }

    public static boolean available(BulkPostBoxScreen candidate) {
        // Data is only handed out for the exact screen instance it was fetched for.
        return ready && screen == candidate;
    }

    public static Map<UUID, Integer> classifications(BulkPostBoxScreen candidate) {
        return available(candidate) ? values : Map.of();
    }

    @Override
    public void onInitializeClient() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clear());
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> clear());

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!(client.field_1755 instanceof BulkPostBoxScreen candidate) || !eligible(client)) {
                clear();
                return;
            }
            // A new screen or connection starts from empty state bound to the new pair.
            if (screen != candidate || connection != client.method_1562()) {
                clear();
                screen = candidate;
                connection = client.method_1562();
            }
            long now = System.nanoTime();
            // Values older than 10 seconds are dropped; with requests every 5 seconds this allows
            // one missed reply before the tabs stop showing.
            if (ready && now - received > 10_000_000_000L) {
                ready = false;
                values = Map.of();
            }
            // sent is 0 right after clear, so the first tick on a new screen sends at once.
            if (sent != 0L && now - sent < 5_000_000_000L) {
                return;
            }
            sent = now;
            nonce++;
            class_2540 buf = PacketByteBufs.create();
            buf.writeLong(nonce);
            buf.writeInt(candidate.method_17577().field_7763);
            ClientPlayNetworking.send(DietProtocol.REQUEST, buf);
        });

        ClientPlayNetworking.registerGlobalReceiver(DietProtocol.RESPONSE, (client, handler, buf, responseSender) -> {
            DietProtocol.Reply reply;
            // Malformed payloads are dropped silently.
            try {
                reply = DietProtocol.decode(buf);
            } catch (RuntimeException ignored) {
                return;
            }
            client.execute(() -> {
                // Re-checked on the client thread because the screen or connection may have
                // changed while the reply was in flight.
                if (connection == handler
                        && client.method_1562() == handler
                        && screen != null
                        && client.field_1755 == screen
                        && eligible(client)
                        && reply.nonce() == nonce
                        && reply.menu() == screen.method_17577().field_7763) {
                    values = reply.values();
                    received = System.nanoTime();
                    ready = true;
                }
            });
        });
    }
}
