// Stand-in for Minecraft 1.20.1 class_26 [PersistentStateManager]: states by id, read from and written to saved compounds.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    /** getOrCreate: the loaded state, else one read from the save, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> read, Supplier<T> create, String id) {
        return (T) loaded.computeIfAbsent(id, k -> saved.containsKey(k) ? read.apply(saved.get(k).method_10553()) : create.get());
    }

    /** Harness: the saved compounds of a loaded world. */
    public void load(Map<String, class_2487> data) { data.forEach((id, nbt) -> saved.put(id, nbt.method_10553())); }

    /** Harness: writes each dirty state (state.method_75(new class_2487())); returns every saved compound by id. */
    public Map<String, class_2487> save() {
        loaded.forEach((id, state) -> {
            if (state.method_79()) {
                saved.put(id, state.method_75(new class_2487()));
                state.method_78(false);
            }
        });
        Map<String, class_2487> out = new HashMap<>();
        saved.forEach((id, nbt) -> out.put(id, nbt.method_10553()));
        return out;
    }
}
