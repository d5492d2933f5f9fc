// Stand-in for Refurbished Furniture's Network: the play channel; client-to-server messages go to the harness's toServer.
package com.mrcrayfish.furniture.refurbished.network;

import com.mrcrayfish.framework.api.network.FrameworkNetwork;
import java.util.function.Consumer;

public final class Network {
    /** Set by the harness: handles a message sent to the server. */
    public static Consumer<Object> toServer;
    private static final FrameworkNetwork PLAY = message -> {
        if (toServer != null) {
            toServer.accept(message);
        }
    };

    private Network() {
    }

    public static FrameworkNetwork getPlay() {
        return PLAY;
    }
}
