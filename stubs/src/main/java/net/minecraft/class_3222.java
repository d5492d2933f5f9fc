// Stand-in for Minecraft 1.20.1 class_3222 [ServerPlayerEntity]: a player in the server's overworld.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995; // server
    public final class_3244 field_13987; // networkHandler

    public class_3222(MinecraftServer server, GameProfile profile) {
        super(server.method_30002(), profile);
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
    }
}
