// Stand-in for Minecraft 1.20.1 class_1802 [Items]: the vanilla items the mod and its runs need.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air");     // AIR
    public static final class_1792 field_8153 = register("feather"); // FEATHER

    private class_1802() {
    }

    private static class_1792 register(String name) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", name), new class_1792());
    }
}
