// Stand-in for Refurbished Furniture's PackageItem: a package stack holding items, a message and its sender.
package com.mrcrayfish.furniture.refurbished.item;

import java.util.List;
import net.minecraft.*;

public class PackageItem extends class_1792 {
    public static final PackageItem INSTANCE = class_2378.method_10230(class_7923.field_41178,
            new class_2960("refurbished_furniture", "package"), new PackageItem());

    public static class_1799 create(class_1263 container, String message, String sender) {
        class_2371<class_1799> items = class_2371.method_10213(container.method_5439(), class_1799.field_8037);
        for (int i = 0; i < items.size(); i++) {
            items.set(i, container.method_5438(i).method_7972());
        }
        return create(items, message, sender);
    }

    /** NBT: "Items" (non-empty stacks with their "Slot"), "Message" when non-null, "Sender". */
    public static class_1799 create(class_2371<class_1799> items, String message, String sender) {
        class_1799 stack = new class_1799(INSTANCE);
        class_2487 tag = stack.method_7948();
        class_2499 list = new class_2499();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).method_7960()) {
                class_2487 entry = items.get(i).method_7953(new class_2487());
                entry.method_10567("Slot", (byte) i);
                list.add(entry);
            }
        }
        tag.method_10566("Items", list);
        if (message != null) {
            tag.method_10582("Message", message);
        }
        tag.method_10582("Sender", sender);
        return stack;
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10573("Sender", 8)) {
            tooltip.add(class_2561.method_43470("From: " + tag.method_10558("Sender")).method_27692(class_124.field_1080));
        }
    }
}
