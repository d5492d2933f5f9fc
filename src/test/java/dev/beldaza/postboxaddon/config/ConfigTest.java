/*
 * Checks config loading, clamping, default filling, file repair, migration of the separate
 * close-after-send file, the server override and color parsing. Order(1) makes the start-up test
 * run before the rest, because it reads the files exactly as start() wrote them and the Game
 * loaded them; later tests overwrite FILE and LEGACY freely. Both files are deleted after all
 * tests.
 */
package dev.beldaza.postboxaddon.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mrcrayfish.furniture.refurbished.item.PackageItem;
import com.mrcrayfish.furniture.refurbished.mail.DeliveryService;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.standin.Game;
import net.minecraft.*;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigTest {
    private static final Path DIR = FabricLoader.getInstance().getConfigDir();
    private static final Path FILE = DIR.resolve("refurbished_postbox_addon.json");
    /**
     * Separate file whose closeAfterSuccessfulSend flag is read into the main config; it is
     * deleted once read.
     */
    private static final Path LEGACY = DIR.resolve(CloseAfterSendConfig.LEGACY_FILE_NAME);
    private static Game game;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(DIR);
        // Holds out-of-range values, no title and a width below range; the Game built next loads
        // this at start.
        Files.writeString(FILE, "{\"mailNotifications\": {\"notifyWhileOnline\": false, \"soundVolume\": 9.0,"
                + " \"soundPitch\": 0, \"reminderIntervalMinecraftDays\": 99},"
                + " \"postBoxScreen\": {\"mailboxNameMaxPixelWidth\": 5}}");
        Files.writeString(LEGACY, "{\"closeAfterSuccessfulSend\": false}");
        game = new Game();
    }

    @AfterAll
    static void cleanUp() throws Exception {
        Files.deleteIfExists(FILE);
        Files.deleteIfExists(LEGACY);
    }

    private static JsonObject file(String section) throws Exception {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().getAsJsonObject(section);
    }

    @Test
    @Order(1)
    void configFileIsReadClampedCompletedAndMigratedAtStart() throws Exception {
        JsonObject mail = file("mailNotifications");
        // Start-up clamps volume 9.0 to 4.0, pitch 0 to 0.05, days 99 to 30 and width 5 to 20, and
        // fills in and writes back the missing title.
        assertEquals(4.0f, mail.get("soundVolume").getAsFloat());
        assertEquals(0.05f, mail.get("soundPitch").getAsFloat());
        assertEquals(30, mail.get("reminderIntervalMinecraftDays").getAsInt());
        assertEquals("You've got mail!", mail.get("title").getAsString());
        assertEquals(20, file("postBoxScreen").get("mailboxNameMaxPixelWidth").getAsInt());
        // The false comes from the separate file, which no longer exists afterwards.
        assertFalse(file("postBoxScreen").get("closeAfterSend").getAsBoolean());
        assertFalse(Files.exists(LEGACY));
        class_3222 alex = game.addPlayer("Alex");
        DeliveryService service = DeliveryService.get(game.server).orElseThrow();
        // With notifyWhileOnline false, the online owner gets no chat message when mail reaches
        // their mailbox.
        service.sendMail(service.placeMailbox(new class_2338(0, 64, 0), Game.profile("Alex"), "Box").id(),
                PackageItem.create(class_2371.method_10213(1, class_1799.field_8037), null, "Bob"));
        assertTrue(alex.receivedMessages.isEmpty());
    }

    @Test
    void joiningClientUsesServerConfigUntilDisconnect() {
        // Set in memory only and above the clamp range, so local and effective values differ.
        ConfigManager.local().mailNotifications.soundVolume = 9.0f;
        game.join("Steve");
        assertTrue(ConfigManager.isServerOverrideActive());
        // While joined, effective() returns the server's clamped 4.0 instead of the local 9.0.
        assertEquals(4.0f, ConfigManager.effective().mailNotifications.soundVolume);
        game.disconnect();
        assertFalse(ConfigManager.isServerOverrideActive());
        assertEquals(9.0f, ConfigManager.effective().mailNotifications.soundVolume);
    }

    @Test
    void loadClampsLowAndHighAndFallsBackOnBadFiles() throws Exception {
        // Below and above range: volume -1 becomes 0.0, pitch 5 becomes 2.0, days 0 becomes 1,
        // width 100 becomes 67.
        Files.writeString(FILE, "{\"mailNotifications\": {\"soundVolume\": -1, \"soundPitch\": 5,"
                + " \"reminderIntervalMinecraftDays\": 0}, \"postBoxScreen\": {\"mailboxNameMaxPixelWidth\": 100}}");
        ConfigManager.load();
        PostBoxConfig.MailNotifications mail = ConfigManager.local().mailNotifications;
        assertEquals(0.0f, mail.soundVolume);
        assertEquals(2.0f, mail.soundPitch);
        assertEquals(1, mail.reminderIntervalMinecraftDays);
        assertEquals(67, ConfigManager.local().postBoxScreen.mailboxNameMaxPixelWidth);
        // A null section is replaced by a default object rather than left null.
        Files.writeString(FILE, "{\"mailNotifications\": null}");
        ConfigManager.load();
        assertNotNull(ConfigManager.local().mailNotifications);
        ConfigManager.local().mailNotifications.title = "Kept";
        // An empty file keeps the in-memory config and writes it out, so the title set just before
        // ends up in the file.
        Files.writeString(FILE, "");
        ConfigManager.load();
        assertEquals("Kept", file("mailNotifications").get("title").getAsString());
        // Malformed JSON is replaced on disk by the defaults exactly as GSON serializes them.
        Files.writeString(FILE, "{ not json");
        ConfigManager.load();
        assertEquals(ConfigManager.GSON.toJson(new PostBoxConfig()), Files.readString(FILE));
    }

    @Test
    void legacyMigrationPrefersFirstKeyKeepsExplicitFalseAndUnreadableFiles() throws Exception {
        // Starts from true so that a migrated false is visible.
        CloseAfterSendConfig.setCloseAfterSend(true);
        // With both key spellings present, the first one's false wins and the file is deleted.
        Files.writeString(LEGACY, "{\"closeAfterSuccessfulSend\": false, \"closeAfterSuccessfullSend\": true}");
        CloseAfterSendConfig.load();
        assertFalse(Files.exists(LEGACY));
        assertFalse(CloseAfterSendConfig.shouldCloseAfterSuccessfulSend());
        // A file with only the second spelling is still read and deleted, and the value stays
        // false.
        Files.writeString(LEGACY, "{\"closeAfterSuccessfullSend\": true}");
        CloseAfterSendConfig.load();
        assertFalse(Files.exists(LEGACY));
        assertFalse(CloseAfterSendConfig.shouldCloseAfterSuccessfulSend());
        // A file that is not an object, holds a non-boolean value or is not JSON is left in place.
        for (String bad : new String[] {"[true]", "{\"closeAfterSuccessfulSend\": \"yes\"}", "{ not json"}) {
            Files.writeString(LEGACY, bad);
            CloseAfterSendConfig.load();
            assertTrue(Files.exists(LEGACY));
        }
    }

    @Test
    void colorReadsSixOrEightHexDigitsElseFallback() {
        // Surrounding whitespace and a leading # are accepted; six digits get full alpha added,
        // eight are taken as ARGB, and null, other lengths or non-hex characters give the
        // fallback.
        assertEquals(0xFFFF8800, ConfigManager.color(" #FF8800 ", 1));
        assertEquals(0x80FFFFFF, ConfigManager.color("80FFFFFF", 1));
        for (String bad : new String[] {null, "#FFF", "GG0000", "#FF88001"}) assertEquals(1, ConfigManager.color(bad, 1));
    }
}
