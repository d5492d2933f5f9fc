// Stand-in for Fabric Loader's FabricLoader: config dir, loaded mods and entrypoints (see standin.ModList).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.standin.ModList;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return ModList.get();
    }

    Path getConfigDir();

    boolean isModLoaded(String id);

    <T> List<T> getEntrypoints(String key, Class<T> type);
}
