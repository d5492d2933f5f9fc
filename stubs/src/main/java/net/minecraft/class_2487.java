// Stand-in for Minecraft 1.20.1 class_2487 [NbtCompound]: named values (numbers, strings, UUIDs, compounds, lists).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Values sit as plain Java objects in an insertion-ordered map; a UUID is stored as itself, where
 * Minecraft stores an int array, yet method_10573 still reports it as type 11.
 */
public final class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte method_10711() { return 10; }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        values.forEach((k, v) -> copy.values.put(k, v instanceof class_2520 e ? e.method_10707() : v));
        return copy;
    }

    public class_2487 method_10553() { return method_10707(); }

    public Set<String> method_10541() { return values.keySet(); }

    public boolean method_10545(String key) { return values.containsKey(key); }

    /** contains(key, type): 1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound, 11 UUID; 99 any number. */
    public boolean method_10573(String key, int type) {
        Object v = values.get(key);
        int t = v instanceof Byte ? 1 : v instanceof Integer ? 3 : v instanceof Long ? 4 : v instanceof String ? 8
                : v instanceof UUID ? 11 : v instanceof class_2520 e ? e.method_10711() : 0;
        return t == type || type == 99 && t >= 1 && t <= 4;
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return values.put(key, element) instanceof class_2520 old ? old : null;
    }

    public void method_10567(String key, byte v) { values.put(key, v); }

    public void method_10569(String key, int v) { values.put(key, v); }

    public void method_10544(String key, long v) { values.put(key, v); }

    public void method_10582(String key, String v) { values.put(key, v); }

    public void method_25927(String key, UUID v) { values.put(key, v); }

    public int method_10550(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public long method_10537(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** getUuid: throws when there is no UUID under key. */
    public UUID method_25926(String key) {
        if (values.get(key) instanceof UUID id) {
            return id;
        }
        throw new IllegalArgumentException("Expected UUID-Tag under " + key);
    }

    /** getCompound: a new empty compound when absent. */
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }

    /** getList: a new empty list when absent or holding another element type. */
    public class_2499 method_10554(String key, int type) {
        return values.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type) ? l : new class_2499();
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 c && c.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
