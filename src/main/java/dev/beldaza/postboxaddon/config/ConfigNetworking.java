/*
 * On each player join, the server serializes its local config to JSON and sends it on the sync
 * channel, but only when the client can receive that channel.
 */
package dev.beldaza.postboxaddon.config;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public final class ConfigNetworking {
    public static final class_2960 SYNC = new class_2960("refurbished_postbox_addon", "config_sync");
    private ConfigNetworking() {}
    public static void registerServer() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_2540 buf = PacketByteBufs.create();
            // The local config, not the effective one, is sent, so clients receive the server's
            // own file settings.
            buf.method_10788(ConfigManager.GSON.toJson(ConfigManager.local()), Short.MAX_VALUE);
            if (ServerPlayNetworking.canSend(handler.field_14140, SYNC)) ServerPlayNetworking.send(handler.field_14140, SYNC, buf);
        });
    }
}
