// Stand-in for Minecraft 1.20.1 class_1071 [PlayerSkinProvider]: answers each skin request with a texture id for the profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import java.util.ArrayList;
import java.util.List;

public class class_1071 {
    public final List<GameProfile> requests = new ArrayList<>();

    // Answers at once (the real provider answers once the download is done) with minecraft:skins/<uuid>.
    public void method_4652(GameProfile profile, class_1072 callback, boolean requireSecure) {
        requests.add(profile);
        if (profile.getId() == null) return;
        callback.onSkinTextureAvailable(MinecraftProfileTexture.Type.SKIN,
                new class_2960("minecraft", "skins/" + profile.getId()), null);
    }

    public interface class_1072 {
        void onSkinTextureAvailable(MinecraftProfileTexture.Type type, class_2960 id, MinecraftProfileTexture texture);
    }
}
