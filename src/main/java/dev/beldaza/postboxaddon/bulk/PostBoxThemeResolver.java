/*
 * Decides whether a complete resource-pack theme is present and rewrites addon texture identifiers
 * to it. refresh fetches the current resource manager reflectively and, when the manager changed,
 * the cache was invalidated, or the last pass is over a second old, runs validate through an
 * anonymous Resources adapter that looks up paths under NAMESPACE. The outcome is cached in the
 * volatile active and reason fields that isActive and diagnostic return after refreshing. texture,
 * notification and gateOptional all consult isActive, and invalidate clears the cache so the next
 * query revalidates.
 */
package dev.beldaza.postboxaddon.bulk;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;

import net.minecraft.class_2960;

/**
 * Resolves an optional resource-pack theme under the {@code refurbished_postbox_theme} namespace.
 * The theme is active only when its manifest lists exactly the required assets and every asset
 * comes from the same resource pack as the manifest; otherwise the addon's own textures are used.
 */
public final class PostBoxThemeResolver {
    public static final String NAMESPACE = "refurbished_postbox_theme";
    public static final String MANIFEST = "postbox_theme.properties";
    /**
     * The 32 paths are relative to textures/gui/; the manifest's assets list must equal this set,
     * and texture() redirects only these names, including the mailboxes/ subpaths and the
     * properties file read by PostBoxThemeText.
     */
    private static final String[] REQUIRED = {
            "sender_myself_face.png", "sender_secret_face.png", "search_field.png", "search_icon.png",
            "visual_inventory_grid.png", "visual_package_well_1.png", "visual_package_well_2.png",
            "visual_package_well_3.png", "visual_package_well_4.png", "visual_package_well_5.png",
            "visual_package_well_6.png", "visual_message_panel.png", "visual_preview_panel.png",
            "visual_send_panel.png", "visual_notebook_cover.png", "visual_notebook_left_page.png",
            "visual_notebook_binding.png", "visual_notebook_right_page.png", "mailbox_row_master.png",
            "bulk_post_box_master.png", "preview_active_cell.png", "preview_qty_blanks.png",
            "search_placeholder_master.png", "inventory_well_18.png",
            "postbox_decorative_text.properties",
            "visual_notification_frame.png",
            "mailboxes/row_normal.png", "mailboxes/row_selected.png",
            "mailboxes/scrollbar_track.png", "mailboxes/scrollbar_thumb.png",
            "mailboxes/scrollbar_thumb_hovered.png", "mailboxes/scrollbar_thumb_dragging.png"
    };
    /**
     * checked, lastManager and the refresh timestamp together decide whether a cached result can
     * be reused; active and reason hold that result.
     */
    private static volatile boolean checked;
    private static volatile boolean active;
    private static volatile Object lastManager;
    private static volatile String reason = "not checked";

    // Time of the last validation pass; results are reused for up to a second while the
    // resource manager stays the same.
    private static volatile long postbox$lastRefreshNanos;

    private PostBoxThemeResolver() {}

    /**
     * Shares the class lock with refresh, so a reload cannot interleave with a validation pass;
     * clearing checked and the timestamp forces the next query to revalidate.
     */
    public static synchronized void invalidate() {
        checked = false; active = false; lastManager = null; reason = "reloading";
        postbox$lastRefreshNanos = 0L;
    }

    /**
     * Abstracts resource lookups so validate works with any source; any method may throw, which
     * validate reports as failure, and packIdentity returning null counts as an unknown pack.
     */
    public interface Resources {
        boolean has(String path) throws Exception;
        Properties properties(String path) throws Exception;
        Object packIdentity(String path) throws Exception;
    }

    /**
     * Runs the checks in order and stops at the first failure, setting reason and returning false;
     * reason is set on every exit path.
     */
    public static synchronized boolean validate(Resources resources) {
        try {
            Properties manifest = resources.properties(MANIFEST);
            if (manifest == null) { reason = "theme manifest missing"; return false; }
            Object themePack = resources.packIdentity(MANIFEST);
            if (themePack == null) { reason = "manifest resource pack identity unavailable"; return false; }
            // A missing schema defaults to the empty string, so only a value that trims to exactly
            // "1" passes.
            if (!"1".equals(manifest.getProperty("schema", "").trim())) { reason = "unsupported schema"; return false; }
            if (manifest.getProperty("theme", "").trim().isEmpty()) { reason = "theme id missing"; return false; }
            Set<String> declared = new HashSet<>();
            // Entries are trimmed, blanks dropped and duplicates merged, so "a.png, ,a.png,"
            // yields {a.png}; a trailing comma or repeated name is tolerated, but any extra or
            // missing name fails the equality below.
            for (String s : manifest.getProperty("assets", "").split(",")) if (!s.isBlank()) declared.add(s.trim());
            if (!declared.equals(new HashSet<>(Arrays.asList(REQUIRED)))) {
                reason = "manifest asset list does not match required set"; return false;
            }
            for (String asset : REQUIRED) {
                // The manifest sits at the namespace root while every asset is looked up under
                // textures/gui/.
                String path = "textures/gui/" + asset;
                if (!resources.has(path)) { reason = "missing visual asset: " + asset; return false; }
                Object pack = resources.packIdentity(path);
                // A pack that supplies only some assets while another pack supplies the rest fails
                // here, naming the first asset from a different pack.
                if (pack == null || !Objects.equals(pack, themePack)) {
                    reason = "mixed theme resource pack: " + asset; return false;
                }
            }
            reason = "complete theme: " + manifest.getProperty("theme");
            return true;
        } catch (Exception e) {
            reason = "theme validation error: " + e.getClass().getSimpleName();
            return false;
        }
    }

    private static synchronized void refresh() {
        try {
            Class<?> clientClass = Class.forName("net.minecraft.class_310");
            Object client = clientClass.getMethod("method_1551").invoke(null);
            Object manager = clientClass.getMethod("method_1478").invoke(client);
            // Skip revalidation if the same resource manager was checked less than a second ago.
            if (checked && manager == lastManager) {
                long elapsed = System.nanoTime() - postbox$lastRefreshNanos;
                if (elapsed < 1_000_000_000L) return;
            }
            postbox$lastRefreshNanos = System.nanoTime();
            // The timestamp is taken and active cleared before validating, so if the reflective
            // setup below throws, the theme stays off and the failure is not retried for up to a
            // second while the manager is unchanged.
            checked = true; lastManager = manager; active = false;
            // Looked up on the manager's runtime class; its result is cast to Optional, and a
            // mismatch is caught as ClassCastException.
            Method getResource = manager.getClass().getMethod("method_14486", class_2960.class);
            active = validate(new Resources() {
                // Each call re-queries the manager, so has followed by packIdentity costs two
                // lookups per asset.
                private Object resource(String path) throws Exception {
                    return ((Optional<?>) getResource.invoke(manager,
                            new class_2960(NAMESPACE, path))).orElse(null);
                }
                @Override public boolean has(String path) throws Exception { return resource(path) != null; }
                @Override public Object packIdentity(String path) throws Exception {
                    Object resource = resource(path);
                    // The value returned by method_45304 is the pack identity that validate
                    // compares with Objects.equals.
                    return resource == null ? null : resource.getClass().getMethod("method_45304").invoke(resource);
                }
                @Override public Properties properties(String path) throws Exception {
                    Object resource = resource(path);
                    if (resource == null) return null;
                    Method open = resource.getClass().getMethod("method_14482");
                    Properties properties = new Properties();
                    // The stream is closed even if parsing fails; Properties.load from an
                    // InputStream reads ISO-8859-1.
                    try (InputStream stream = (InputStream) open.invoke(resource)) { properties.load(stream); }
                    return properties;
                }
            });
        } catch (ReflectiveOperationException | ClassCastException e) {
            active = false; reason = "resource manager unavailable: " + e.getClass().getSimpleName();
        }
    }

    /**
     * Every call may revalidate; within the one-second window it costs only the reflective manager
     * lookup.
     */
    public static boolean isActive() { refresh(); return active; }
    public static String diagnostic() { refresh(); return reason; }
    /**
     * A clone is returned so callers cannot change the array used for validation and redirection.
     */
    public static String[] required() { return REQUIRED.clone(); }

    /** Passes the resource through only while a complete theme is active. */
    public static <T> Optional<T> gateOptional(Optional<T> resource) { return isActive() ? resource : Optional.empty(); }

    public static class_2960 notification(class_2960 texture) {
        // While active, whatever texture is passed is replaced by the theme's notification frame.
        return isActive() ? new class_2960(NAMESPACE, "textures/gui/visual_notification_frame.png") : texture;
    }

    /**
     * Example: refurbished_postbox_addon:textures/gui/search_icon.png becomes
     * refurbished_postbox_theme:textures/gui/search_icon.png, while another namespace, a path
     * outside textures/gui/, or a name not in REQUIRED is returned unchanged.
     */
    public static class_2960 texture(class_2960 original) {
        if (original == null || !isActive()) return original;
        String id = original.toString();
        int colon = id.indexOf(':');
        if (colon < 0 || !id.substring(0, colon).equals("refurbished_postbox_addon")) return original;
        String path = id.substring(colon + 1);
        if (!path.startsWith("textures/gui/")) return original;
        String asset = path.substring("textures/gui/".length());
        return Arrays.asList(REQUIRED).contains(asset) ? new class_2960(NAMESPACE, path) : original;
    }
}
