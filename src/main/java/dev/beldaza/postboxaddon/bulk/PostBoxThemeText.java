/*
 * Loads per-label overrides from the theme's decorative text properties into a shared Properties
 * table, at most once per resource manager object. The resource is passed through gateOptional, so
 * the table stays empty unless a complete theme is active. visible, position and color refresh
 * first, normalize the rendered label with key, and return their fallback when a setting is absent
 * or invalid. Any load failure clears the table, and invalidate, called on reload, forces the next
 * read to load again.
 */
package dev.beldaza.postboxaddon.bulk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Optional;
import java.util.Properties;

/** Per-label visibility, position and color overrides read from the active theme. */
public final class PostBoxThemeText {
    private static final String RESOURCE = "textures/gui/postbox_decorative_text.properties";
    private static final Properties SETTINGS = new Properties();
    private static Object lastManager;
    private static boolean loaded;

    private PostBoxThemeText() {}

    public static synchronized void invalidate() { loaded = false; lastManager = null; SETTINGS.clear(); }

    private static synchronized void refresh() {
        try {
            Class<?> clientClass = Class.forName("net.minecraft.class_310");
            Object client = clientClass.getMethod("method_1551").invoke(null);
            Object manager = clientClass.getMethod("method_1478").invoke(client);
            // Unlike the resolver, the cache is keyed only on manager identity, with no time
            // window.
            if (loaded && manager == lastManager) return;
            // loaded is set before reading, so a failed load is not retried until the manager
            // changes or invalidate runs.
            SETTINGS.clear(); loaded = true; lastManager = manager;
            Class<?> identifierClass = Class.forName("net.minecraft.class_2960");
            Object identifier = identifierClass.getConstructor(String.class, String.class)
                    .newInstance(PostBoxThemeResolver.NAMESPACE, RESOURCE);
            // When no complete theme is active this yields empty, leaving SETTINGS empty and every
            // query on its fallback.
            Optional<?> resource = PostBoxThemeResolver.gateOptional((Optional<?>) manager.getClass()
                    .getMethod("method_14486", identifierClass).invoke(manager, identifier));
            if (resource.isPresent()) {
                Object value = resource.get();
                try (InputStream stream = (InputStream) value.getClass().getMethod("method_14482").invoke(value)) {
                    SETTINGS.load(stream);
                }
            }
        } catch (ReflectiveOperationException | IOException | ClassCastException | IllegalArgumentException e) { SETTINGS.clear(); }
    }

    /**
     * Lowercases, turns each run of non-alphanumeric characters into one underscore and trims one
     * edge underscore: "  Qty: 5 " gives "qty_5"; non-ASCII letters also become underscores.
     */
    public static String key(String renderedText) {
        return renderedText.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
    }

    public static boolean visible(String renderedText) {
        refresh();
        // Only a value that trims to "false", in any case, hides the label; absence or any other
        // value keeps it visible.
        return !"false".equalsIgnoreCase(SETTINGS.getProperty("text." + key(renderedText) + ".visible", "true").trim());
    }

    /**
     * The axis string is appended as given, so "x" reads text.<key>.x; NaN, infinities, values
     * outside [-4096, 4096] and unparsable text return the fallback.
     */
    public static double position(String renderedText, String axis, double fallback) {
        refresh();
        try {
            String value = SETTINGS.getProperty("text." + key(renderedText) + "." + axis);
            if (value == null) return fallback;
            double result = Double.parseDouble(value.trim());
            return Double.isFinite(result) && result >= -4096 && result <= 4096 ? result : fallback;
        } catch (NumberFormatException e) { return fallback; }
    }

    /** Same as {@link #color(String, int)} with the arguments swapped. */
    public static int color(int fallback, String renderedText) { return color(renderedText, fallback); }

    /**
     * Every '#' is stripped; six digits get opaque alpha, so "#FF8800" gives 0xFFFF8800, eight
     * digits keep their alpha, so "80FF8800" gives 0x80FF8800, and any other length, or a "0x"
     * prefix, returns the fallback.
     */
    public static int color(String renderedText, int fallback) {
        refresh();
        try {
            String value = SETTINGS.getProperty("text." + key(renderedText) + ".color");
            if (value == null) return fallback;
            String hex = value.trim().replace("#", "");
            if (hex.length() != 6 && hex.length() != 8) return fallback;
            long parsed = Long.parseUnsignedLong(hex, 16);
            return hex.length() == 6 ? (int) (0xFF000000L | parsed) : (int) parsed;
        } catch (NumberFormatException e) { return fallback; }
    }
}
