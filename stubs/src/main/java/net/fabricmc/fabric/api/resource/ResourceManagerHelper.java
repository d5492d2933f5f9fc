// Stand-in for Fabric API's ResourceManagerHelper: keeps the reload listeners registered per resource type.
package net.fabricmc.fabric.api.resource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.class_3264;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new ConcurrentHashMap<>();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public static ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        listeners.add(listener);
    }

    /** Harness: the listeners of one resource type, in registration order. */
    public static List<Object> listeners(class_3264 type) {
        return get(type).listeners;
    }

    /** Harness: the client resource listeners (what the client resource manager's reload calls). */
    public static List<Object> listeners() {
        return listeners(class_3264.CLIENT_RESOURCES);
    }
}
