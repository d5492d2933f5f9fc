// Stand-in for Minecraft 1.20.1 class_5481 [OrderedText]: one formatted line; here just its plain string.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    String getString();
}
