/*
 * Client setup: installs the theme reload hook, parses each server config sync packet's JSON into
 * a PostBoxConfig and applies it as the server config, and calls restoreLocal on every disconnect
 * so one server's values are not kept afterwards.
 */
package dev.beldaza.postboxaddon.client;

import dev.beldaza.postboxaddon.bulk.PostBoxThemeReload;
import dev.beldaza.postboxaddon.config.ConfigManager;
import dev.beldaza.postboxaddon.config.ConfigNetworking;
import dev.beldaza.postboxaddon.config.PostBoxConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class PostBoxAddonClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        PostBoxThemeReload.install();
        ClientPlayNetworking.registerGlobalReceiver(ConfigNetworking.SYNC, (client, handler, buf, responseSender) -> {
            String json = buf.method_10800(32767);
            final PostBoxConfig serverConfig = ConfigManager.GSON.fromJson(json, PostBoxConfig.class);
            // Parsing runs in the network callback; applying is handed to the client thread with
            // execute.
            client.execute(() -> ConfigManager.applyServer(serverConfig));
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ConfigManager.restoreLocal());
    }
}
