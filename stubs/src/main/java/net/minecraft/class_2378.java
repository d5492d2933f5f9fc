// Stand-in for Minecraft 1.20.1 class_2378 [Registry]: id <-> value lookups; method_10230 registers.
package net.minecraft;

public interface class_2378<T> {
    /** get: null for an unknown id. */
    T method_10223(class_2960 id);

    /** getId: null for an unregistered value. */
    class_2960 method_10221(T value);

    /** register. */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(id, value);
        return value;
    }
}
