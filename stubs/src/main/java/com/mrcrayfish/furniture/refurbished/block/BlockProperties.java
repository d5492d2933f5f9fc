// Stand-in for Refurbished Furniture's BlockProperties: the ENABLED flag (a mailbox's raised flag).
package com.mrcrayfish.furniture.refurbished.block;

import net.minecraft.class_2746;

public interface BlockProperties {
    class_2746 ENABLED = class_2746.method_11825("enabled");
}
