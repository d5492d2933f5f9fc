// Stand-in for Minecraft 1.20.1 class_2960 [Identifier]: a "namespace:path" id, equal by value.
package net.minecraft;

public class class_2960 {
    private final String namespace;
    private final String path;

    public class_2960(String namespace, String path) {
        // The real constructor throws InvalidIdentifierException, not IllegalArgumentException;
        // both are RuntimeExceptions, so tryParse still returns null.
        if (!valid(namespace, false) || !valid(path, true)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String s, boolean slash) {
        return s != null && s.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z'
                || c >= '0' && c <= '9' || slash && c == '/');
    }

    /** tryParse: "ns:path" or "path" (minecraft); null when not a valid id. */
    public static class_2960 method_12829(String id) {
        int i = id.indexOf(':');
        try {
            return new class_2960(i >= 1 ? id.substring(0, i) : "minecraft", id.substring(i + 1));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String method_12836() { return namespace; }

    public String method_12832() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
