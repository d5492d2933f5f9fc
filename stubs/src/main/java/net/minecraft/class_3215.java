// Stand-in for Minecraft 1.20.1 class_3215 [ServerChunkManager]: every chunk is loaded unless unloadChunk was called.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_3215 {
    private final Set<Long> unloaded = new HashSet<>();
    /** How many unloaded chunks a read has loaded again. */
    public int chunkLoads;

    public boolean method_12123(int chunkX, int chunkZ) { return !unloaded.contains(key(chunkX, chunkZ)); }

    public void unloadChunk(int chunkX, int chunkZ) { unloaded.add(key(chunkX, chunkZ)); }

    void load(class_2338 pos) {
        if (unloaded.remove(key(pos.method_10263() >> 4, pos.method_10260() >> 4))) {
            chunkLoads++;
        }
    }

    private static long key(int x, int z) { return (long) x << 32 | z & 0xFFFFFFFFL; }
}
