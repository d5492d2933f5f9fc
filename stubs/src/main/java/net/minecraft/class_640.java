// Stand-in for Minecraft 1.20.1 class_640 [PlayerListEntry]: a profile with its skin texture, if one was loaded.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    private class_2960 skin;

    public class_640(GameProfile profile, boolean secureChatEnforced) { this.profile = profile; }

    public GameProfile method_2966() { return profile; }

    public boolean method_2967() { return skin != null; }

    // The loaded skin, else the default skin picked from the id as the game does.
    public class_2960 method_2968() {
        if (skin != null) return skin;
        boolean slim = profile.getId() != null && (profile.getId().hashCode() & 1) == 1;
        return new class_2960("minecraft", slim ? "textures/entity/alex.png" : "textures/entity/steve.png");
    }

    // Harness: the skin the server's profile textures gave this entry.
    public void setSkin(class_2960 skin) { this.skin = skin; }
}
