// Stand-in for Minecraft 1.20.1 class_3965 [BlockHitResult]: the block that was hit.
package net.minecraft;

public record class_3965(class_2338 method_17777) {
}
