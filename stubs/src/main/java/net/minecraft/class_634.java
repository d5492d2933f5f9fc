// Stand-in for Minecraft 1.20.1 class_634 [ClientPlayNetworkHandler]: the client's connection and player list.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final GameProfile localProfile;
    private final Map<UUID, class_640> players = new LinkedHashMap<>();

    public class_634(GameProfile localProfile) {
        this.localProfile = localProfile;
        // Lists the local player at once; the game waits for the server's player-list packet.
        addPlayer(localProfile);
    }

    public GameProfile getProfile() { return localProfile; }

    public class_640 method_2871(UUID id) { return players.get(id); }

    public void addPlayer(GameProfile profile) { players.put(profile.getId(), new class_640(profile, false)); }

    public void removePlayer(UUID id) { players.remove(id); }
}
