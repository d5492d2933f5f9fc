// Stand-in for the running game (Fabric Loader's launch + Minecraft's client/server loop): one server, one client, loopback play.
package net.fabricmc.loader.standin;

import com.mojang.authlib.GameProfile;
import com.mrcrayfish.furniture.refurbished.client.gui.screen.PostBoxScreen;
import com.mrcrayfish.furniture.refurbished.core.ModMenuTypes;
import com.mrcrayfish.furniture.refurbished.inventory.PostBoxMenu;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import com.mrcrayfish.furniture.refurbished.mail.IMailbox;
import com.mrcrayfish.furniture.refurbished.mail.Mailbox;
import com.mrcrayfish.furniture.refurbished.network.Network;
import com.mrcrayfish.furniture.refurbished.network.message.MessageSetName;
import io.netty.buffer.Unpooled;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3929;
import net.minecraft.class_465;
import net.minecraft.class_634;
import net.minecraft.class_642;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Game {
    /** Longest mailbox name the server accepts (Refurbished's rename limit). */
    public static final int MAX_NAME_LENGTH = 32;
    private static boolean booted;
    /** The game networking and Network.toServer route through. */
    public static volatile Game current;
    public MinecraftServer server;
    public final class_310 client = class_310.method_1551();
    /** The connected player on both sides, null when no client is connected. */
    public class_3222 player;
    public class_746 clientPlayer;
    public class_634 handler;
    private int syncId;

    /** Runs the "main" entrypoints, Refurbished's client setup, then the "client" entrypoints, once per JVM. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        // Refurbished's client setup registers its own post box screen before the mods' client entrypoints.
        class_3929.method_17542(ModMenuTypes.POST_BOX.get(), PostBoxScreen::new);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        if (!MixinAgent.FAILURES.isEmpty()) throw new IllegalStateException("Mixin failed", MixinAgent.FAILURES.get(0));
    }

    public Game() {
        boot();
        server = new MinecraftServer();
        current = this;
        Network.toServer = this::receiveMessage;
    }

    public static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** A server player with no client behind it (another player online). */
    public class_3222 addPlayer(String name) {
        class_3222 p = new class_3222(server, profile(name));
        server.method_3760().add(p);
        if (handler != null) handler.addPlayer(p.method_7334());
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.field_13987, (ch, buf) -> { }, server);
        return p;
    }

    /** The client joins a remote server. */
    public class_3222 join(String name) {
        return join(name, new class_642("Minecraft Server", "localhost", false), false);
    }

    public class_3222 join(String name, class_642 entry, boolean integrated) {
        if (handler != null) throw new IllegalStateException("A client is already connected");
        GameProfile profile = profile(name);
        player = new class_3222(server, profile);
        clientPlayer = new class_746(profile);
        clientPlayer.onCloseHandledScreen = this::clientClosedScreen;
        handler = new class_634(profile);
        server.method_3760().add(player);
        for (class_3222 p : server.method_3760().method_14571()) handler.addPlayer(p.method_7334());
        client.field_1724 = clientPlayer;
        client.connect(handler, entry, integrated);
        class_3222 joined = player;
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, (ch, buf) -> toClient(joined, ch, buf), server);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, Game::toServer, client);
        return player;
    }

    /** n game ticks: the server tick, then the client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            tickClient();
        }
    }

    /** One client tick: the screen tick, then END_CLIENT_TICK (class_310.tick()). */
    public void tickClient() {
        client.tick();
    }

    /** The client leaves: the open menu closes, DISCONNECT fires on both sides, the player is removed. */
    public void disconnect() {
        if (handler == null) return;
        if (player.field_7512 != null) player.method_7346();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.method_3760().remove(player);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
        client.disconnect();
        player = null;
        clientPlayer = null;
        handler = null;
    }

    /** Disconnects the client if connected, saves the world and starts a new server from the save. */
    public MinecraftServer saveAndReload() {
        disconnect();
        Map<String, class_2487> saved = server.save();
        server = new MinecraftServer(saved);
        return server;
    }

    /** Opens a post box for the player; for the connected player the client shows it too (same menu: perfect sync). */
    public PostBoxMenu openPostBox(class_3222 target) {
        if (target.field_7512 != null) target.method_7346();
        DeliveryService service = DeliveryService.get(server).orElseThrow();
        syncId = syncId % 100 + 1;
        PostBoxMenu menu = new PostBoxMenu(syncId, target.field_7514, service.getMailboxes());
        target.field_7512 = menu;
        if (target == player) {
            clientPlayer.field_7512 = menu;
            class_3929.method_17541(ModMenuTypes.POST_BOX.get(), client, menu, class_2561.method_43470("Post Box"));
        }
        return menu;
    }

    private void clientClosedScreen() {
        if (player != null && player.field_7512 != null) player.method_7346();
        if (client.field_1755 instanceof class_465<?>) client.method_1507(null);
    }

    /** Server side of Refurbished's play messages. */
    private void receiveMessage(Object message) {
        if (!(message instanceof MessageSetName m) || player == null) return;
        class_3222 sender = player;
        server.execute(() -> {
            if (m.name().length() > MAX_NAME_LENGTH) return;
            for (IMailbox box : DeliveryService.get(server).orElseThrow().getMailboxes()) {
                if (box instanceof Mailbox mailbox && mailbox.pos().equals(m.pos())
                        && sender.method_5667().equals(mailbox.owner().getValue())) {
                    mailbox.customName().setValue(m.name());
                }
            }
        });
    }

    public static boolean hasClient(class_3222 serverPlayer) {
        Game g = current;
        return g != null && g.handler != null && g.player == serverPlayer;
    }

    public static boolean clientConnected() {
        Game g = current;
        return g != null && g.handler != null;
    }

    /** Loopback server -> client: the client receiver of the channel gets a copy of the bytes. */
    public static void toClient(class_3222 target, class_2960 channel, class_2540 buf) {
        Game g = current;
        ClientPlayNetworking.PlayChannelHandler receiver = ClientPlayNetworking.RECEIVERS.get(channel);
        if (!hasClient(target) || receiver == null) return;
        receiver.receive(g.client, g.handler, copy(buf), Game::toServer);
    }

    /** Loopback client -> server: the server receiver of the channel gets a copy of the bytes. */
    public static void toServer(class_2960 channel, class_2540 buf) {
        Game g = current;
        if (!clientConnected()) throw new IllegalStateException("Cannot send packets when not in game!");
        ServerPlayNetworking.PlayChannelHandler receiver = ServerPlayNetworking.RECEIVERS.get(channel);
        if (receiver == null) return;
        class_3222 p = g.player;
        PacketSender back = (ch, b) -> toClient(p, ch, b);
        receiver.receive(g.server, p, p.field_13987, copy(buf), back);
    }

    private static class_2540 copy(class_2540 buf) {
        return new class_2540(Unpooled.copiedBuffer(buf));
    }
}
