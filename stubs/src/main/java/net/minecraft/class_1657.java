// Stand-in for Minecraft 1.20.1 class_1657 [PlayerEntity]: profile, inventory, open menu, received chat and sounds.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps the world and profile it is given and only records chat messages and sounds in lists;
 * method_5682 gives null unless the world is a class_3218.
 */
public class class_1657 {
    public final class_1661 field_7514 = new class_1661(this); // inventory
    public class_1703 field_7512; // currentScreenHandler, null = none open
    public final List<class_2561> receivedMessages = new ArrayList<>();
    public final List<class_3414> playedSounds = new ArrayList<>();
    private final class_1937 world;
    private final GameProfile profile;
    private int syncId;

    public class_1657(class_1937 world, GameProfile profile) {
        this.world = world;
        this.profile = profile;
    }

    public class_1937 method_37908() { return world; }

    public UUID method_5667() { return profile.getId(); }

    public GameProfile method_7334() { return profile; }

    public MinecraftServer method_5682() { return world instanceof class_3218 w ? w.method_8503() : null; }

    /** The next menu sync id, 1 to 100 in turn. */
    public int nextSyncId() { return syncId = syncId % 100 + 1; }

    /** closeHandledScreen. */
    public void method_7346() {
        if (field_7512 != null) {
            field_7512.method_7595(this);
            field_7512 = null;
        }
    }

    public void method_7353(class_2561 message, boolean overlay) { receivedMessages.add(message); }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { playedSounds.add(sound); }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + profile.getName() + "]"; }
}
