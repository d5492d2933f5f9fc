/*
 * Takes the screen entry for postBox out of the static map that class_3929 holds, found by
 * reflection, then runs registerNewScreen; if that callback throws, the removed entry is put back
 * and the failure is rethrown.
 */
package dev.beldaza.postboxaddon.bulk;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.class_3917;
import net.minecraft.class_3929;

public final class BulkScreenRegistry {
    private BulkScreenRegistry() {
    }

    public static void replace(class_3917<?> postBox, Runnable registerNewScreen) {
        try {
            // Intermediary name first; the development runtime uses the mapped name.
            Field providers;
            try {
                providers = class_3929.class.getDeclaredField("field_17409");
            } catch (NoSuchFieldException remapped) {
                providers = class_3929.class.getDeclaredField("PROVIDERS");
            }
            providers.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Object, Object> screens = (Map<Object, Object>) providers.get(null);

            // remove returns null when postBox had no entry, and then nothing is restored on
            // failure.
            Object original = screens.remove(postBox);
            try {
                registerNewScreen.run();
            } catch (RuntimeException | Error failure) {
                if (original != null)
                    screens.put(postBox, original);
                throw failure;
            }
        } catch (ReflectiveOperationException e) {
            // Covers the second lookup failing too, or access being refused.
            throw new IllegalStateException("Cannot replace the Refurbished Post Box screen", e);
        }
    }
}
