/*
 * Exposes the close-after-send setting, which is stored in the shared PostBoxConfig from
 * ConfigManager.local(). Writes go through ConfigManager.save(). load() moves a value from the old
 * standalone JSON file into the unified config. The order is: read the legacy key, check whether
 * the unified file already holds an explicit false, write, read the unified file back, and delete
 * the legacy file only if that read-back matches. Any failure leaves the legacy file in place, so
 * the migration is tried again on the next load.
 */
package dev.beldaza.postboxaddon.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class CloseAfterSendConfig
{
    public static final String LEGACY_FILE_NAME = "refurbished_postbox_addon_close_after_send.json";

    private static final String LEGACY_KEY = "closeAfterSuccessfulSend";

    /**
     * This misspelled key is still accepted so that files written with that spelling migrate too.
     * It is read only when LEGACY_KEY is absent.
     */
    private static final String LEGACY_KEY_TYPO = "closeAfterSuccessfullSend";

    private CloseAfterSendConfig()
    {
    }

    public static boolean shouldCloseAfterSuccessfulSend()
    {
        PostBoxConfig config = ConfigManager.local();
        // A missing config or a missing postBoxScreen section falls back to true, so closing after
        // a successful send is the default.
        return config == null || config.postBoxScreen == null || config.postBoxScreen.closeAfterSend;
    }

    public static void setCloseAfterSend(boolean enabled)
    {
        PostBoxConfig config = ConfigManager.local();
        // With no loaded config there is nothing to write to, so the call does nothing and saves
        // nothing.
        if(config == null) return;
        if(config.postBoxScreen == null) config.postBoxScreen = new PostBoxConfig.PostBoxScreen();
        config.postBoxScreen.closeAfterSend = enabled;
        ConfigManager.save();
    }

    public static void load()
    {
        migrateLegacyFrom(FabricLoader.getInstance().getConfigDir());
    }

    /**
     * Returns true only when the legacy file was deleted. It is synchronized so that concurrent
     * migrations run one at a time instead of racing on the same files.
     */
    static synchronized boolean migrateLegacyFrom(Path directory)
    {
        Path legacy = directory.resolve(LEGACY_FILE_NAME);
        if(!Files.isRegularFile(legacy)) return false;
        try
        {
            JsonElement root = JsonParser.parseString(Files.readString(legacy, StandardCharsets.UTF_8));
            if(!root.isJsonObject()) return false;
            JsonObject values = root.getAsJsonObject();
            JsonElement old = values.get(LEGACY_KEY);
            if(old == null)
            {
                old = values.get(LEGACY_KEY_TYPO);
            }
            // Only a real JSON boolean is accepted. A string such as "true" or a number is
            // rejected, and the legacy file is kept.
            if(old == null || !old.isJsonPrimitive() || !old.getAsJsonPrimitive().isBoolean()) return false;
            boolean enabled = old.getAsBoolean();
            Path unified = directory.resolve("refurbished_postbox_addon.json");
            // An explicit false in the unified file wins over the legacy value
            boolean userExplicitlySetUnified = false;
            if(Files.isRegularFile(unified))
            {
                // A unified file that is malformed or unreadable counts as having no explicit
                // setting, so the legacy value is still applied.
                try
                {
                    JsonElement target = JsonParser.parseString(Files.readString(unified, StandardCharsets.UTF_8));
                    if(target.isJsonObject())
                    {
                        JsonObject postBox = target.getAsJsonObject().getAsJsonObject("postBoxScreen");
                        if(postBox != null && postBox.has("closeAfterSend")
                            && postBox.get("closeAfterSend").isJsonPrimitive()
                            && postBox.get("closeAfterSend").getAsJsonPrimitive().isBoolean()
                            && !postBox.get("closeAfterSend").getAsBoolean())
                        {
                            userExplicitlySetUnified = true;
                        }
                    }
                }
                catch(Exception ignored)
                {
                }
            }
            if(!userExplicitlySetUnified) setCloseAfterSend(enabled);
            // Only delete the legacy file once the unified file holds the expected value
            JsonElement checkRoot = JsonParser.parseString(Files.readString(unified, StandardCharsets.UTF_8));
            // If saving did not produce the unified file, the read above throws and the outer
            // catch returns false, which keeps the legacy file.
            if(!checkRoot.isJsonObject()) return false;
            JsonObject post = checkRoot.getAsJsonObject().getAsJsonObject("postBoxScreen");
            // For example, legacy true with an explicit false in the unified file gives expected
            // false. Legacy true with no unified value gives expected true, and the read-back must
            // match it before deletion.
            boolean expected = !userExplicitlySetUnified && enabled;
            if(post == null || post.get("closeAfterSend") == null || post.get("closeAfterSend").getAsBoolean() != expected) return false;
            Files.delete(legacy);
            return true;
        }
        catch(Exception ignored)
        {
            return false;
        }
    }
}
