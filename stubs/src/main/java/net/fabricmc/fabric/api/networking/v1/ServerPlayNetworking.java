// Stand-in for Fabric API's ServerPlayNetworking: server receivers; sends go to the client of the current Game.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.standin.Game;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    /** Harness: the registered receivers by channel. */
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static boolean canSend(class_3222 player, class_2960 channel) {
        return Game.hasClient(player) && ClientPlayNetworking.RECEIVERS.containsKey(channel);
    }

    /**
     * Game.toClient calls the client receiver at once, on this thread, with a copy of buf, while
     * Fabric API runs client receivers on the network thread.
     */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        Game.toClient(player, channel, buf);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
