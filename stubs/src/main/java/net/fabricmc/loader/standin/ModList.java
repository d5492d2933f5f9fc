// Stand-in for Fabric Loader's mod discovery: every fabric.mod.json on the class path (ids, provides, entrypoints, mixins).
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Reads every fabric.mod.json its class loader can see once, when get() first runs, and counts
 * each id, each provides entry and each id in the standin.mods property as loaded, with none of
 * the real loader's version, dependency or environment checks.
 */
public final class ModList implements FabricLoader {
    private static ModList instance;
    private final List<JsonObject> mods = new ArrayList<>();
    private final Set<String> ids = new LinkedHashSet<>();
    private final Map<String, Object> instances = new HashMap<>();

    public static synchronized ModList get() {
        if (instance == null) instance = new ModList();
        return instance;
    }

    private ModList() {
        try {
            Enumeration<URL> urls = ModList.class.getClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(r).getAsJsonObject();
                    mods.add(mod);
                    ids.add(mod.get("id").getAsString());
                    if (mod.has("provides")) mod.getAsJsonArray("provides").forEach(e -> ids.add(e.getAsString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json files", e);
        }
        // Extra ids a run declares loaded (e.g. optional mods), comma separated.
        for (String id : System.getProperty("standin.mods", "").split(",")) if (!id.isBlank()) ids.add(id.trim());
    }

    public Set<String> ids() {
        return Collections.unmodifiableSet(ids);
    }

    /** Mixin config resource names from every fabric.mod.json "mixins" (strings or {"config": ...}). */
    public List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(e -> out.add(value(e, "config")));
        }
        return out;
    }

    /** Class names listed under an entrypoint key (strings or {"value": ...}). */
    public List<String> entrypointClasses(String key) {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject eps = mod.getAsJsonObject("entrypoints");
            if (eps != null && eps.has(key)) eps.getAsJsonArray(key).forEach(e -> out.add(value(e, "value")));
        }
        return out;
    }

    private static String value(JsonElement e, String field) {
        return e.isJsonObject() ? e.getAsJsonObject().get(field).getAsString() : e.getAsString();
    }

    @Override
    public Path getConfigDir() {
        return Paths.get(System.getProperty("fabric.configDir", "config"));
    }

    @Override
    public boolean isModLoaded(String id) {
        return ids.contains(id);
    }

    /** One instance per class, shared across keys, as the real loader does. */
    @Override
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (String name : entrypointClasses(key)) {
            Object made = instances.get(name);
            if (made == null) {
                try {
                    // Only the no-argument constructor is used; the real loader also accepts
                    // Class::member references and other language adapters.
                    made = Class.forName(name, true, ModList.class.getClassLoader()).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
                instances.put(name, made);
            }
            out.add(type.cast(made));
        }
        return out;
    }
}
