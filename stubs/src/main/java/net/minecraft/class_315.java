// Stand-in for Minecraft 1.20.1 class_315 [GameOptions]: only the inventory key binding.
package net.minecraft;

public class class_315 {
    public final class_304 field_1822 = new class_304("key.inventory", 69);
}
