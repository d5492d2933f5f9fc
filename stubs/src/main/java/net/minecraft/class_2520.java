// Stand-in for Minecraft 1.20.1 class_2520 [NbtElement]: an NBT compound or list (primitives live inside compounds).
package net.minecraft;

public interface class_2520 {
    /** getType: 9 list, 10 compound. */
    byte method_10711();

    /** copy (deep). */
    class_2520 method_10707();
}
