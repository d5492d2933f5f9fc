/*
 * Keeps two config objects: local, read from and written to a pretty-printed JSON file in the
 * loader's config directory, and effective, which other code reads. load() reads and sanitizes the
 * file, rewrites it, then makes effective a copy of local; applyServer swaps in a sanitized server
 * config until restoreLocal reverts to local. Also parses hex color strings.
 */
package dev.beldaza.postboxaddon.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("refurbished_postbox_addon.json");
    private static PostBoxConfig local = new PostBoxConfig();
    /**
     * Shares the local object until load, applyServer or restoreLocal replace it with a separate
     * copy.
     */
    private static PostBoxConfig effective = local;
    private static boolean serverOverride;

    private ConfigManager() {}

    public static void load() {
        if (Files.exists(PATH)) {
            // A parse failure resets local to defaults; a null result, as from an empty file,
            // keeps the current local.
            try (Reader r = Files.newBufferedReader(PATH)) { PostBoxConfig loaded = GSON.fromJson(r, PostBoxConfig.class); if (loaded != null) local = sanitize(loaded); } catch (Exception ignored) { local = new PostBoxConfig(); }
        }
        // Saving every time writes defaults on first run and rewrites an existing file with
        // clamped values and restored sections.
        save();
        effective = local.copy();
    }

    public static void save() { try { Files.createDirectories(PATH.getParent()); try (Writer w = Files.newBufferedWriter(PATH)) { GSON.toJson(local, w); } } catch (IOException ignored) {} }
    public static PostBoxConfig local() { return local; }
    public static PostBoxConfig effective() { return effective; }
    /**
     * sanitize mutates the received object before it is copied.
     */
    public static void applyServer(PostBoxConfig server) { serverOverride = true; effective = sanitize(server).copy(); }
    public static void restoreLocal() { serverOverride = false; effective = local.copy(); }
    public static boolean isServerOverrideActive() { return serverOverride; }

    // Fills in missing sections and clamps numeric values to their allowed ranges
    private static PostBoxConfig sanitize(PostBoxConfig c) {
        if (c.mailNotifications == null) c.mailNotifications = new PostBoxConfig.MailNotifications();
        if (c.postBoxScreen == null) c.postBoxScreen = new PostBoxConfig.PostBoxScreen();
        c.mailNotifications.soundVolume = Math.max(0.0f, Math.min(4.0f, c.mailNotifications.soundVolume));
        c.mailNotifications.soundPitch = Math.max(0.05f, Math.min(2.0f, c.mailNotifications.soundPitch));
        // For example an interval of 0 becomes 1 and 45 becomes 30.
        c.mailNotifications.reminderIntervalMinecraftDays = Math.max(1, Math.min(30, c.mailNotifications.reminderIntervalMinecraftDays));
        c.postBoxScreen.mailboxNameMaxPixelWidth = Math.max(20, Math.min(67, c.postBoxScreen.mailboxNameMaxPixelWidth));
        return c;
    }

    // Parses RRGGBB (made opaque) or AARRGGBB, with optional leading '#'
    public static int color(String value, int fallback) {
        // RRGGBB such as FF8800 gives 0xFFFF8800; eight digits go through a long and are truncated
        // so alpha above 7F still fits an int; other lengths or bad hex fall to the fallback.
        try { String v = value == null ? "" : value.trim(); if (v.startsWith("#")) v = v.substring(1); if (v.length() == 6) return 0xFF000000 | Integer.parseUnsignedInt(v, 16); if (v.length() == 8) return (int) Long.parseLong(v, 16); } catch (Exception ignored) {}
        return fallback;
    }
}
