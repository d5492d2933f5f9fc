// Stand-in for Minecraft 1.20.1 class_2338 [BlockPos]: an immutable x/y/z, equal by value.
package net.minecraft;

public record class_2338(int method_10263, int method_10264, int method_10260) {
}
