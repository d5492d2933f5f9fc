// Stand-in for Minecraft 1.20.1 class_746 [ClientPlayerEntity]: the client's player (no world); closing runs a harness hook.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    /** Set by the harness: closes the server-side menu and the screen. */
    public Runnable onCloseHandledScreen;

    public class_746(GameProfile profile) { super(null, profile); }

    @Override
    public void method_7346() {
        super.method_7346();
        if (onCloseHandledScreen != null) {
            onCloseHandledScreen.run();
        }
    }
}
