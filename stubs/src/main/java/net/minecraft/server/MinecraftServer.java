// Stand-in for Minecraft 1.20.1 MinecraftServer: one overworld, a player list, ticking and saving of saved data.
package net.minecraft.server;

import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer implements Executor {
    /** save() key holding the world's own data (its time), like level.dat. */
    public static final String LEVEL = "level";
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218(this);

    public MinecraftServer() {
    }

    public MinecraftServer(Map<String, class_2487> savedData) {
        Map<String, class_2487> data = new HashMap<>(savedData);
        class_2487 level = data.remove(LEVEL);
        overworld.method_29199(level == null ? 0 : level.method_10537("Time"));
        overworld.method_17983().load(data);
    }

    /** Writes the dirty saved data; returns id -> compound, plus LEVEL. */
    public Map<String, class_2487> save() {
        Map<String, class_2487> out = overworld.method_17983().save();
        class_2487 level = new class_2487();
        level.method_10544("Time", overworld.method_8532());
        out.put(LEVEL, level);
        return out;
    }

    public void tick() {
        overworld.method_29199(overworld.method_8532() + 1);
        DeliveryService.get(this).ifPresent(DeliveryService::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    @Override
    public void execute(Runnable task) { task.run(); }

    public class_3324 method_3760() { return playerManager; }

    public class_3218 method_30002() { return overworld; }
}
