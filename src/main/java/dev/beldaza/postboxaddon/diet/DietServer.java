/*
 * Server side of the diet exchange, registered only when both named mods are loaded and
 * DietService.lookup is found by reflection. Requests are size-checked and throttled on the
 * network thread, then checked on the server thread against the player's open PostBoxMenu; the
 * handler gathers owners of live mailboxes, asks lookup for each owner's category, and replies
 * with mailbox-to-category values plus the request's token and menu id.
 */
package dev.beldaza.postboxaddon.diet;

import com.mrcrayfish.furniture.refurbished.inventory.PostBoxMenu;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;

import dev.beldaza.postboxaddon.mixin.DeliveryServiceBulkAccessor;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2540;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class DietServer implements ModInitializer {
    /**
     * Last request time per connection; weak keys let entries go once a handler is no longer
     * referenced, and the map is also locked explicitly around the check-then-put below.
     */
    private final Map<class_3244, Long> requests = Collections.synchronizedMap(new WeakHashMap<>());

    @Override
    public void onInitialize() {
        if (!FabricLoader.getInstance().isModLoaded("fairehaven_diet_commands")
                || !FabricLoader.getInstance().isModLoaded("origins")) {
            return;
        }
        final Method lookup;
        try {
            lookup = Class.forName("fyi.fairehaven.dietcommands.DietService")
                    .getMethod("lookup", MinecraftServer.class, Collection.class);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return;
        }
        ServerPlayNetworking.registerGlobalReceiver(DietProtocol.REQUEST, (server, player, handler, buf, responseSender) -> {
            // A request is exactly one long and one int, 12 bytes; anything else is ignored.
            if (buf.readableBytes() != 12) return;
            long token = buf.readLong();
            int menuId = buf.readInt();
            long now = System.nanoTime();
            // Throttle requests per connection
            synchronized (requests) {
                Long previous = requests.get(handler);
                // A second request from the same connection within 0.5 seconds is dropped without
                // updating the stored time.
                if (previous != null && now - previous < 500_000_000L) return;
                requests.put(handler, now);
            }
            server.execute(() -> {
                // The open menu must be a PostBoxMenu with the requested field_7763 and pass
                // method_7597 for this player, and the client must accept RESPONSE packets.
                if (!(player.field_7512 instanceof PostBoxMenu menu)
                        || menu.field_7763 != menuId
                        || !menu.method_7597(player)
                        || !ServerPlayNetworking.canSend(player, DietProtocol.RESPONSE)) {
                    return;
                }
                try {
                    DeliveryService service = DeliveryService.get(server).orElse(null);
                    if (service == null) return;
                    Map<?, ?> all = ((DeliveryServiceBulkAccessor) service).postboxaddon$getMailboxes();
                    Map<UUID, UUID> owners = new HashMap<>();
                    for (Object raw : all.values()) {
                        Mailbox mailbox = (Mailbox) raw;
                        UUID owner = mailbox.owner().getValue();
                        if (owner != null && !mailbox.removed().booleanValue()) owners.put(mailbox.getId(), owner);
                        // Stops before encode would reject the map: the 4097th owned mailbox ends
                        // the handler with no reply.
                        if (owners.size() > DietProtocol.MAX) return;
                    }
                    @SuppressWarnings("unchecked")
                    Map<UUID, Integer> result = (Map<UUID, Integer>) lookup.invoke(null, server, owners.values());
                    Map<UUID, Integer> values = new HashMap<>();
                    // Owners absent from the lookup result are sent as category 0.
                    owners.forEach((mailbox, owner) -> values.put(mailbox, result.getOrDefault(owner, 0)));
                    class_2540 out = PacketByteBufs.create();
                    DietProtocol.encode(out, token, menuId, values);
                    ServerPlayNetworking.send(player, DietProtocol.RESPONSE, out);
                } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
                }
            });
        });

    }
}
