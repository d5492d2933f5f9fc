// Stand-in for Refurbished Furniture's ModMenuTypes: the post box menu type.
package com.mrcrayfish.furniture.refurbished.core;

import com.mrcrayfish.framework.api.registry.RegistryEntry;
import com.mrcrayfish.furniture.refurbished.inventory.PostBoxMenu;
import net.minecraft.class_3917;

public final class ModMenuTypes {
    public static final RegistryEntry<class_3917<PostBoxMenu>> POST_BOX = new RegistryEntry<>(new class_3917<>("refurbished_furniture:post_box"));

    private ModMenuTypes() {
    }
}
