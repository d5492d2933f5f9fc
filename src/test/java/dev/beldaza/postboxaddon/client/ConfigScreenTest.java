/*
 * Drives the Mod Menu config screen through a client and server Game, clicking buttons by their
 * label and reading the saved file back after each click. Both config files are deleted once
 * before any test, and one Game serves both tests. Each test ends by disconnecting, so a server
 * override from one test cannot carry into the next. The second test shows that a synced server
 * value locks the status button and is never written to the local file.
 */
package dev.beldaza.postboxaddon.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.beldaza.postboxaddon.client.config.PostBoxConfigScreen;
import dev.beldaza.postboxaddon.config.ConfigNetworking;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.standin.Game;
import net.minecraft.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    /**
     * Resolved against the fabric.configDir system property; saved() reads this file after each
     * click.
     */
    static final Path FILE = Path.of(System.getProperty("fabric.configDir"), "refurbished_postbox_addon.json");
    static Game game;

    @BeforeAll
    static void boot() throws Exception {
        // Removing both files before the Game starts makes the first read fall back to defaults,
        // which the toggle checks depend on: Keep selected starts hidden, so closeAfterSend starts
        // true.
        Files.deleteIfExists(FILE);
        Files.deleteIfExists(FILE.resolveSibling("refurbished_postbox_addon_close_after_send.json"));
        game = new Game();
    }

    @AfterEach
    void leave() { game.disconnect(); }

    /**
     * Sets the parent first so the config screen is created over it, then builds the screen from
     * the first modmenu entrypoint's factory and returns whatever screen the client now shows; a
     * null parent is used by the second test.
     */
    static class_437 openOver(class_437 parent) {
        game.client.method_1507(parent);
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        game.client.method_1507(api.getModConfigScreenFactory().create(parent));
        return game.client.field_1755;
    }

    /**
     * Casts every child of the open screen to a button, so any other widget type on the screen
     * would throw here; returns the first whose label starts with the prefix and throws if none
     * does.
     */
    static class_4185 button(String label) {
        return game.client.field_1755.method_25396().stream().map(c -> (class_4185) c)
                .filter(b -> b.method_25369().getString().startsWith(label)).findFirst().orElseThrow();
    }

    /**
     * Clicks one pixel inside the button's top-left corner with mouse button 0.
     */
    static void click(class_4185 b) { game.client.field_1755.method_25402(b.method_46426() + 1, b.method_46427() + 1, 0); }

    /**
     * Reads the file as it is on disk, so every check sees what was actually saved rather than
     * in-memory state.
     */
    static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().getAsJsonObject("postBoxScreen");
    }

    @Test
    void modMenuScreenFlipsAndSavesTogglesAndDoneReturnsToParent() throws Exception {
        class_437 parent = new class_437(class_2561.method_43470("Mods")) { };
        assertInstanceOf(PostBoxConfigScreen.class, openOver(parent));
        boolean status = saved().get("showStatusTooltip").getAsBoolean();
        // field_22764 is the visible flag; the keep-selected button stays hidden while
        // closeAfterSend is on.
        assertFalse(button("Keep selected").field_22764);

        click(button("Mailbox owner status"));
        assertEquals(!status, saved().get("showStatusTooltip").getAsBoolean());
        assertTrue(button("Mailbox owner status").method_25369().getString().endsWith(status ? "OFF" : "ON"));
        // Turning closeAfterSend off reveals the keep-selected button, and the second click on it
        // turns it back on and hides that button again.
        click(button("Close Post Box"));
        assertFalse(saved().get("closeAfterSend").getAsBoolean());
        assertTrue(button("Keep selected").field_22764);
        click(button("Keep selected"));
        assertFalse(saved().get("keepRecipientsSelectedAfterSend").getAsBoolean());
        assertEquals("Keep selected after sending: OFF", button("Keep selected").method_25369().getString());
        click(button("Close Post Box"));
        assertTrue(saved().get("closeAfterSend").getAsBoolean());
        assertFalse(button("Keep selected").field_22764);

        // Done must bring back the exact parent instance passed to openOver.
        click(button("Done"));
        assertSame(parent, game.client.field_1755);
    }

    @Test
    void serverOverrideLocksStatusButtonOnServerValueUntilDisconnect() throws Exception {
        boolean local = saved().get("showStatusTooltip").getAsBoolean();
        // Opened before the join, so the lock below is checked on an already open screen too.
        class_437 openedBefore = openOver(null);
        game.join("Steve");
        class_2540 buf = PacketByteBufs.create();
        // The synced value is the opposite of the local one, so shown and saved values can be told
        // apart.
        buf.method_10788("{\"postBoxScreen\":{\"showStatusTooltip\":" + !local + "}}", 32767);
        ServerPlayNetworking.send(game.player, ConfigNetworking.SYNC, buf);

        // Under the override the click is a no-op: the screen is not replaced and the file keeps
        // the local value.
        click(button("Mailbox owner status"));
        assertSame(openedBefore, game.client.field_1755);
        assertEquals(local, saved().get("showStatusTooltip").getAsBoolean());

        openOver(null);
        class_4185 status = button("Mailbox owner status");
        // field_22763 is the active flag; the button is disabled and its label shows the server's
        // value, the opposite of local.
        assertFalse(status.field_22763);
        assertTrue(status.method_25369().getString().endsWith(local ? "OFF" : "ON"));
        assertTrue(game.client.render(0, 0).texts.contains("Mailbox status tooltip is controlled by this server"));

        // After disconnect the button is enabled again and shows the local value.
        game.disconnect();
        openOver(null);
        assertTrue(button("Mailbox owner status").field_22763);
        assertTrue(button("Mailbox owner status").method_25369().getString().endsWith(local ? "ON" : "OFF"));
    }
}
