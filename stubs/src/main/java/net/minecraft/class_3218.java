// Stand-in for Minecraft 1.20.1 class_3218 [ServerWorld]: the overworld; reads on an unloaded chunk load it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215();
    private final class_26 stateManager = new class_26();

    public class_3218(MinecraftServer server) { this.server = server; }

    public MinecraftServer method_8503() { return server; }

    public class_3215 method_14178() { return chunkManager; }

    public class_26 method_17983() { return stateManager; }

    /** setTimeOfDay. */
    public void method_29199(long time) { this.time = time; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Loading the chunk matches the real world; the stub also counts that load in
        // chunkManager.chunkLoads.
        chunkManager.load(pos);
        return super.method_8320(pos);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        chunkManager.load(pos);
        return super.method_8321(pos);
    }
}
