// Stand-in for Minecraft 1.20.1 class_2769 [Property]: a named block-state property of a value type.
package net.minecraft;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public Class<T> getType() { return type; }

    @Override
    public String toString() { return name; }
}
