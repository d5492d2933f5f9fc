// Stand-in for Minecraft 1.20.1 class_2370 [SimpleRegistry]: a registry over two maps.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Two maps give lookups both ways; registering an id twice throws.
 */
public class class_2370<T> implements class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    void add(class_2960 id, T value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        ids.put(value, id);
    }

    @Override
    public T method_10223(class_2960 id) { return byId.get(id); }

    @Override
    public class_2960 method_10221(T value) { return ids.get(value); }
}
