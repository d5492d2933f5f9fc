// Stand-in for Minecraft 1.20.1 class_7923 [Registries]: the sound and item registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2370<>(); // SOUND_EVENT
    public static final class_2378<class_1792> field_41178 = new class_2370<>(); // ITEM

    static {
        for (String name : new String[] {"entity.experience_orb.pickup", "entity.player.levelup", "block.note_block.bell"}) {
            class_2960 id = new class_2960("minecraft", name);
            class_2378.method_10230(field_41172, id, new class_3414(id));
        }
    }

    private class_7923() {
    }
}
