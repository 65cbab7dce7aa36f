/*
 * Checks what the mod's start left behind in the shared client and what survives another start:
 * profile files, the config file and the registered key bindings. The start rewrites Vanilla, adds
 * Crystal PvP only when it is absent, loads other profile files such as Mine, and skips malformed
 * ones. Profiles and the config are written when the client stops, and loadConfig reads the config
 * back. Tests that change the config put it back and save it, so later tests see the defaults.
 */
package net.dorvino.quackyswhackyinven;

import static net.dorvino.quackyswhackyinven.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.dorvino.quackyswhackyinven.config.ConfigManager;
import net.dorvino.quackyswhackyinven.layout.LayoutProfile;
import net.dorvino.quackyswhackyinven.profile.ProfileManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_304;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 16: the start, the config, and what comes back at the next start. */
class StartTest {
    /**
     * The same file that ConfigManager reads and writes, quackyswhackyinven.json in the config
     * folder.
     */
    private static final Path CONFIG_FILE = CONFIG.resolve("quackyswhackyinven.json");

    @BeforeEach
    void setUp() {
        reset();
    }

    @Test
    void startWritesVanillaAfreshAddsCrystalPvpLoadsTheRestAndRegistersBindings() throws Exception {
        // Read from disk, not from ProfileManager, to show that the file itself was rewritten.
        LayoutProfile vanilla = new Gson().fromJson(Files.readString(PROFILES.resolve("Vanilla.json")), LayoutProfile.class);
        assertEquals(46, vanilla.getAllSlotPositions().size());
        // The Vanilla file written before the start held only slot 0, at (1, 1); the start
        // replaced it with all 46 slots at their defaults.
        assertEquals(8, vanilla.getSlotPosition(0).x, "the old Vanilla file is overwritten");
        assertTrue(Files.exists(PROFILES.resolve("Crystal PvP.json")));
        // Mine, written with slot 0 at x = 200, is loaded as it was.
        assertEquals(200, ProfileManager.getProfile("Mine").getSlotPosition(0).x);
        // The bindings in registration order with GLFW codes: 73 is I, 93 is the right bracket, 91
        // the left bracket, and -1 means unbound.
        assertEquals(List.of("key.quackyswhackyinven.open_inventory=73", "key.quackyswhackyinven.next_profile=93",
                "key.quackyswhackyinven.prev_profile=91", "key.quackyswhackyinven.set_cursor_start=-1",
                "key.quackyswhackyinven.open_editor=-1"),
                class_304.ALL.stream().map(b -> b.translationKey + "=" + b.boundKey).toList());
    }

    @Test
    void configIsReadAtStartAndSavedWithEveryProfileAtShutdown() throws Exception {
        ConfigManager.getConfig().gridSnap = 4;
        ProfileManager.getProfile("Mine").setSlotPosition(1, 70, 7);
        // Fires the stopping event directly; Mine's unsaved move must then be on disk.
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(CLIENT);
        assertEquals(70, new Gson().fromJson(Files.readString(PROFILES.resolve("Mine.json")), LayoutProfile.class)
                .getSlotPosition(1).x);
        // Cleared in memory first, so loadConfig can only bring the 4 back from the file written
        // at shutdown.
        ConfigManager.getConfig().gridSnap = 0;
        ConfigManager.loadConfig();
        assertEquals(4, ConfigManager.getGridSnap());
        ConfigManager.getConfig().gridSnap = 0;
        // Back to 0 and saved, so neither the file nor later tests keep the snap of 4.
        ConfigManager.saveConfig();
    }

    @Test
    void missingConfigFileGivesTheDefaults() throws Exception {
        ConfigManager.getConfig().panelAlpha = 7;
        ConfigManager.saveConfig();
        // The 7 is saved and then the file removed, so it can't come back from disk. loadConfig
        // starts from a new ModConfig, so it doesn't linger in memory either.
        Files.delete(CONFIG_FILE);
        ConfigManager.loadConfig();
        assertEquals(192, ConfigManager.getConfig().panelAlpha);
        assertEquals(-1, ConfigManager.getConfig().cursorStartX);
        assertEquals("Vanilla", ConfigManager.getActiveProfile());

        // Cut-off JSON makes Gson throw a JsonParseException, which loadConfig logs while keeping
        // the defaults it started from.
        Files.writeString(CONFIG_FILE, "{\"panelAlpha\": 7,");
        ConfigManager.loadConfig();
        assertEquals(192, ConfigManager.getConfig().panelAlpha, "a malformed file gives the defaults too");
    }

    @Test
    void profileFilesWrittenByOneStartComeBackAtTheNext() throws Exception {
        // A malformed profile file sits beside the good ones during the next initialize.
        Files.writeString(PROFILES.resolve("Broken.json"), "{\"slotPositions\": {");
        ProfileManager.createProfile("Kept", "");
        ProfileManager.getProfile("Kept").setSlotPosition(3, 150, 9);
        ProfileManager.getProfile("Crystal PvP").setSlotPosition(0, 1, 2);
        // Saved state: Kept at (150, 9) and Crystal PvP slot 0 at (1, 2). The changes after this
        // stay in memory only.
        ProfileManager.saveProfiles();
        ProfileManager.getProfile("Kept").setSlotPosition(3, 0, 0);
        ProfileManager.getProfile("Vanilla").setSlotPosition(0, 99, 99);

        // Acts as the next start: profiles come back from their files.
        ProfileManager.initialize();
        // Removed at once so no later load meets it.
        Files.delete(PROFILES.resolve("Broken.json"));
        assertFalse(ProfileManager.getProfileNames().contains("Broken"), "a malformed file is skipped");
        assertEquals(150, ProfileManager.getProfile("Kept").getSlotPosition(3).x);
        assertEquals(1, ProfileManager.getProfile("Crystal PvP").getSlotPosition(0).x, "an existing Crystal PvP stays");
        assertEquals(8, ProfileManager.getProfile("Vanilla").getSlotPosition(0).x, "Vanilla is made afresh");

        ProfileManager.deleteProfile("Crystal PvP");
        // With Crystal PvP deleted, the next initialize makes it again from createCrystalPvP.
        ProfileManager.initialize();
        assertEquals(LayoutProfile.createCrystalPvP().getSlotPosition(0).x,
                ProfileManager.getProfile("Crystal PvP").getSlotPosition(0).x, "a missing one is made again");
    }
}
