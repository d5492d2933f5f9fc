// Stand-in for Minecraft 1.20.1 class_3244 [ServerPlayNetworkHandler]: one player's server connection.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140; // player

    public class_3244(class_3222 player) { this.field_14140 = player; }
}
