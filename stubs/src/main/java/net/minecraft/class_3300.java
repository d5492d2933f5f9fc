// Stand-in for Minecraft 1.20.1 class_3300 [ResourceManager] (client): class-path assets under resource-pack folders.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;

public class class_3300 {
    // Lowest priority first: the class path (game and mods), then packs in the order they were added.
    private final List<class_3262> packs = new ArrayList<>(List.of(new class_3262("default", null)));

    public Optional<class_3298> method_14486(class_2960 id) {
        String path = "assets/" + id.toString().replaceFirst(":", "/");
        for (int i = packs.size() - 1; i >= 0; i--) {
            if (packs.get(i).has(path)) return Optional.of(new class_3298(packs.get(i), path));
        }
        return Optional.empty();
    }

    // Harness: enable or disable a resource-pack folder (holding assets/...), then call reload().
    public class_3262 addPack(Path dir) {
        class_3262 pack = new class_3262("file/" + dir.getFileName(), dir);
        packs.add(pack);
        return pack;
    }

    public void removePack(Path dir) { packs.removeIf(p -> dir.equals(p.root())); }

    // Calls every registered client reload listener, as a resource reload (F3+T) does.
    public void reload() {
        for (Object listener : ResourceManagerHelper.listeners()) {
            if (listener instanceof SimpleSynchronousResourceReloadListener simple) simple.method_14491(this);
        }
    }
}
