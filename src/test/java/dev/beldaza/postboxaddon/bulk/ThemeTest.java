/*
 * Checks that a resource pack supplying a complete refurbished_postbox_theme replaces the bulk
 * post box textures and restyles its text labels. It also checks that incomplete, mismatched or
 * mixed packs leave the addon's own look and give a reason through
 * PostBoxThemeResolver.diagnostic(). Each test writes pack folders under a temporary directory,
 * adds them to the client's resources and reloads. PostBoxThemeText returns label positions and
 * colours, falling back to the default it is given. leave removes every added pack and reloads, so
 * no theme carries into the next test.
 */
package dev.beldaza.postboxaddon.bulk;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.standin.Game;
import net.minecraft.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThemeTest {
    static final class_2960 ADDON_MASTER = new class_2960("refurbished_postbox_addon", "textures/gui/bulk_post_box_master.png");
    static final class_2960 THEME_MASTER = new class_2960("refurbished_postbox_theme", "textures/gui/bulk_post_box_master.png");
    @TempDir
    Path temp;
    Game game;
    class_3300 resources;
    final List<Path> packs = new ArrayList<>();

    @BeforeEach
    void openBulkPostBox() {
        game = new Game();
        resources = game.client.method_1478();
        game.join("Steve");
        game.openPostBox(game.player);
    }

    @AfterEach
    void leave() {
        packs.forEach(resources::removePack);
        resources.reload();
        game.disconnect();
    }

    // A theme pack of blank assets; `skip` leaves assets out, `text` is the decorative text file.
    Path pack(String name, String schema, String extra, String text, String... skip) throws Exception {
        Path gui = temp.resolve(name + "/assets/refurbished_postbox_theme/textures/gui");
        List<String> required = List.of(PostBoxThemeResolver.required());
        for (String asset : required) {
            if (List.of(skip).contains(asset)) continue;
            Files.createDirectories(gui.resolve(asset).getParent());
            Files.writeString(gui.resolve(asset), asset.endsWith(".properties") ? text : "");
        }
        // The manifest lists every required asset, including skipped ones, joined with ", ". extra
        // is appended to that list, as ",extra.png" does to add an asset the resolver does not
        // require.
        Files.writeString(gui.getParent().getParent().resolve("postbox_theme.properties"),
                "schema=" + schema + "\ntheme=test\nassets=" + String.join(", ", required) + extra + "\n");
        return add(name);
    }

    /**
     * Each added pack is recorded so that leave can remove it again.
     */
    Path add(String name) {
        packs.add(temp.resolve(name));
        return resources.addPack(temp.resolve(name)).root();
    }

    class_332 frame() { return game.client.render(0, 0); }

    /**
     * The text file hides the Mailboxes label and moves and recolours Your Inventory. Its x
     * becomes 700 instead of the default 679, and the six-digit colour #3A7F2C comes back with
     * full alpha as 0xFF3A7F2C.
     */
    @Test
    void completeThemePackRedirectsTexturesAndRestylesLabelsUntilReload() throws Exception {
        Path dir = pack("full", "1", "", "text.mailboxes.visible=false\ntext.your_inventory.x=700\ntext.your_inventory.color=#3A7F2C\n");
        resources.reload();
        assertTrue(PostBoxThemeResolver.isActive(), PostBoxThemeResolver.diagnostic());
        class_332 frame = frame();
        assertTrue(frame.textures.contains(THEME_MASTER));
        assertFalse(frame.textures.contains(ADDON_MASTER));
        assertFalse(frame.texts.contains("Mailboxes"));
        assertTrue(frame.texts.contains("Your Inventory"));
        assertEquals(700.0, PostBoxThemeText.position("Your Inventory", "x", 679));
        assertEquals(0xFF3A7F2C, PostBoxThemeText.color("Your Inventory", 0xFF30251C));

        // Removing the pack changes nothing until the next reload, so the label stays hidden. Only
        // after the reload do the label, the addon's texture and the inactive state return.
        resources.removePack(dir);
        assertFalse(frame().texts.contains("Mailboxes"));
        resources.reload();
        frame = frame();
        assertTrue(frame.texts.contains("Mailboxes"));
        assertTrue(frame.textures.contains(ADDON_MASTER));
        assertFalse(PostBoxThemeResolver.isActive());
    }

    /**
     * Reloads, checks the reason and that the addon's defaults are drawn, then removes the packs
     * so the next case starts without them.
     */
    void assertInactive(String reason) {
        resources.reload();
        class_332 frame = frame();
        assertEquals(reason, PostBoxThemeResolver.diagnostic());
        assertTrue(frame.textures.contains(ADDON_MASTER));
        assertTrue(frame.texts.contains("Mailboxes"));
        packs.forEach(resources::removePack);
    }

    /**
     * Each case breaks one rule: a skipped asset that the reason names, schema 2, a manifest
     * listing an extra asset, and a second pack that also supplies search_icon.png in the theme's
     * folder.
     */
    @Test
    void incompleteOtherSchemaOrMixedThemePacksStayInactiveWithReason() throws Exception {
        String hide = "text.mailboxes.visible=false\n";
        pack("missing", "1", "", hide, "search_icon.png");
        assertInactive("missing visual asset: search_icon.png");
        pack("schema", "2", "", hide);
        assertInactive("unsupported schema");
        pack("extra", "1", ",extra.png", hide);
        assertInactive("manifest asset list does not match required set");
        pack("base", "1", "", hide);
        Path other = temp.resolve("other/assets/refurbished_postbox_theme/textures/gui/search_icon.png");
        Files.createDirectories(other.getParent());
        Files.writeString(other, "");
        add("other");
        assertInactive("mixed theme resource pack: search_icon.png");
    }

    /**
     * Malformed values fall back to the given default, while well-formed ones are used. " FALSE"
     * still hides its label, so spaces and case are ignored. NaN and 5000 fall back to 679 and
     * 395, yet -4096 is kept. "80FFFFFF" without # is read as 0x80FFFFFF, but the five-digit
     * "#12345" falls back.
     */
    @Test
    void decorativeTextValuesFallBackWhenMalformed() throws Exception {
        pack("text", "1", "", String.join("\n", "text.send_as.visible= FALSE", "text.enter_message_optional.visible=false",
                "text.delivery_preview.x=NaN", "text.delivery_preview.y=5000", "text.clear.color=80FFFFFF",
                "text.select_all.color=#12345", "text.select_all.x=-4096"));
        resources.reload();
        class_332 frame = frame();
        assertFalse(frame.texts.contains("Send as..."));
        assertFalse(frame.texts.contains("Enter message (Optional)..."));
        assertTrue(frame.texts.contains("Delivery Preview"));
        assertEquals(679.0, PostBoxThemeText.position("Delivery Preview", "x", 679));
        assertEquals(395.0, PostBoxThemeText.position("Delivery Preview", "y", 395));
        assertEquals(0x80FFFFFF, PostBoxThemeText.color("Clear", 0xFFF3F5FC));
        assertEquals(0xFFF3F5FC, PostBoxThemeText.color("Select All", 0xFFF3F5FC));
        assertEquals(-4096.0, PostBoxThemeText.position("Select All", "x", 230.5));

        packs.forEach(resources::removePack);
        pack("escape", "1", "", "text.mailboxes.visible=false\ntext.clear.color=\\u12\n");
        resources.reload();
        assertTrue(frame().texts.contains("Mailboxes"));
    }
}
