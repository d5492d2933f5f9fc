// Stand-in for MrCrayfish Framework's FrameworkNetwork: sends a message to the server.
package com.mrcrayfish.framework.api.network;

@FunctionalInterface
public interface FrameworkNetwork {
    void sendToServer(Object message);
}
