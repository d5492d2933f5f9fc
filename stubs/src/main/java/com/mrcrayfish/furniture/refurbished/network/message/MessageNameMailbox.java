// Stand-in for Refurbished Furniture's MessageNameMailbox: server -> client "name the mailbox you just placed at pos".
package com.mrcrayfish.furniture.refurbished.network.message;

import net.minecraft.class_2338;

public record MessageNameMailbox(class_2338 pos) {
}
