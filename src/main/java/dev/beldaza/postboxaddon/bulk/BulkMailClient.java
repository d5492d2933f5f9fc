/*
 * Sets up the client side: it puts `BulkPostBoxScreen` in as the post box menu's screen and
 * handles the server's result packets. Each result is read off the packet, then passed to the
 * screen on the client thread.
 */
package dev.beldaza.postboxaddon.bulk;

import com.mrcrayfish.furniture.refurbished.core.ModMenuTypes;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3929;

public final class BulkMailClient {
    private BulkMailClient() {}

    public static void register() {
        // The supplier registers a factory that builds a `BulkPostBoxScreen` for the post box menu
        // type.
        BulkScreenRegistry.replace(ModMenuTypes.POST_BOX.get(), () ->
                class_3929.method_17542(ModMenuTypes.POST_BOX.get(),
                        (menu, inventory, title) -> new BulkPostBoxScreen(menu, inventory, title)));

        ClientPlayNetworking.registerGlobalReceiver(BulkMail.RESULT, (client, handler, buf, responder) -> {
            // Client callback schedules the UI update on the client thread.
            int delivered = buf.method_10816();
            int failed = buf.method_10816();
            int remaining = buf.method_10816();
            String message = buf.method_10800(256);
            // The packet fields are read before scheduling, so only plain values reach the client
            // thread.
            client.execute(() -> {
                var screen = client.field_1755;
                // The result is dropped if the open screen is no longer a `BulkPostBoxScreen`, for
                // example after the player has closed it.
                if (screen instanceof BulkPostBoxScreen postBoxScreen) {
                    postBoxScreen.postboxaddon$result(delivered, failed, remaining, message);
                }
            });
        });
    }
}
