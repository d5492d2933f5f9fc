// Stand-in for Refurbished Furniture's FurnitureScreens: opens the plain name screen for a block.
package com.mrcrayfish.furniture.refurbished.client;

import com.mrcrayfish.furniture.refurbished.client.gui.screen.TextInputScreen;
import com.mrcrayfish.furniture.refurbished.network.Network;
import com.mrcrayfish.furniture.refurbished.network.message.MessageSetName;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class FurnitureScreens {
    private FurnitureScreens() { }

    public static void openNameableScreen(class_2338 pos, class_2561 title, int maxLength) {
        TextInputScreen screen = new TextInputScreen(title, class_2561.method_43473(), name -> {
            Network.getPlay().sendToServer(new MessageSetName(pos, name));
            return true;
        });
        screen.setMaxLength(maxLength);
        screen.setValidator(name -> !name.isBlank());
        class_310.method_1551().method_1507(screen);
    }
}
