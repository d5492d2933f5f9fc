// Stand-in for the diet mod's DietService: each player's diet category, from DIETS (set by a run).
package fyi.fairehaven.dietcommands;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.server.MinecraftServer;

public final class DietService {
    public static final Map<UUID, Integer> DIETS = new ConcurrentHashMap<>();

    private DietService() {
    }

    public static Map<UUID, Integer> lookup(MinecraftServer server, Collection<UUID> players) {
        Map<UUID, Integer> out = new HashMap<>();
        players.stream().filter(DIETS::containsKey).forEach(id -> out.put(id, DIETS.get(id)));
        return out;
    }
}
