// Stand-in for MrCrayfish Framework's RegistryEntry: holds a registered value.
package com.mrcrayfish.framework.api.registry;

public class RegistryEntry<T> {
    private final T value;

    public RegistryEntry(T value) { this.value = value; }

    public T get() { return value; }
}
