// Stand-in for Minecraft 1.20.1 class_3929 [HandledScreens]: menu type -> screen factory, and opening a menu's screen.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> field_17409 = new HashMap<>();

    private class_3929() { }

    public static <M extends class_1703, U extends class_437 & class_3936<M>> void method_17542(class_3917<? extends M> type,
            class_3930<M, U> provider) {
        if (field_17409.put(type, provider) != null) throw new IllegalStateException("Duplicate registration for " + type);
    }

    // open: the registered factory makes the screen, the client player gets the menu, the client shows the screen.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void method_17541(class_3917<?> type, class_310 client, class_1703 handler, class_2561 title) {
        class_3930 provider = field_17409.get(type);
        if (provider == null) {
            System.err.println("Failed to create screen for menu type: " + type);
            return;
        }
        class_437 screen = provider.create(handler, client.field_1724.field_7514, title);
        client.field_1724.field_7512 = handler;
        client.method_1507(screen);
    }

    // Bounded on class_437 only: with U bounded on class_3936<T> too, javac cannot type the mod's implicit lambda.
    public interface class_3930<T extends class_1703, U extends class_437> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}
