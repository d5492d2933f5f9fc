// Stand-in for Minecraft 1.20.1 class_5348 [StringVisitable]: something that has a plain string.
package net.minecraft;

public interface class_5348 {
    String getString();
}
