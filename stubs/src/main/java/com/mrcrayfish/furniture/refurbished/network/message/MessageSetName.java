// Stand-in for Refurbished Furniture's MessageSetName: rename the nameable block (a mailbox) at pos.
package com.mrcrayfish.furniture.refurbished.network.message;

import net.minecraft.class_2338;

public record MessageSetName(class_2338 pos, String name) {
}
