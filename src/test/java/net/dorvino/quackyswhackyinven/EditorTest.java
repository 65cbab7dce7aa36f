/*
 * Drives the layout editor through the shared client the way a player would. Each test starts from
 * reset(), makes a fresh profile active and clears the stored cursor start. It then opens the
 * editor from the mod-menu factory, moves slots by pressing, dragging and releasing on its canvas,
 * and clicks buttons by label. Results are checked on disk as well as in memory: stored() parses
 * the profile's JSON file, so a move counts only once Save or a profile switch has written it. Any
 * change to the shared config or key bindings is undone in a finally block, because later tests
 * see the same static state.
 */
package net.dorvino.quackyswhackyinven;

import static net.dorvino.quackyswhackyinven.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import net.dorvino.quackyswhackyinven.config.ConfigManager;
import net.dorvino.quackyswhackyinven.config.ConfigScreen;
import net.dorvino.quackyswhackyinven.config.ModConfig;
import net.dorvino.quackyswhackyinven.layout.LayoutProfile;
import net.dorvino.quackyswhackyinven.layout.SlotPosition;
import net.dorvino.quackyswhackyinven.profile.ProfileManager;
import net.dorvino.quackyswhackyinven.screen.CustomInventoryScreen;
import net.dorvino.quackyswhackyinven.screen.InventoryEditScreen;
import net.minecraft.class_11909;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 9-13: the layout editor, on a profile of its own. */
class EditorTest {
    /**
     * Fixed canvas origin on the editor screen: (960 - 176) / 2 = 392 across and 52 down. slot()
     * and canvas() add profile coordinates to it.
     */
    private static final int CANVAS_X = (960 - 176) / 2, CANVAS_Y = 52;
    /**
     * Name of the profile made for this test; slot() and stored() both read it.
     */
    private String profile;

    @BeforeEach
    void setUp() {
        reset();
        // A new profile per test keeps moves away from Vanilla, Crystal PvP and Mine, which
        // reset() never deletes.
        profile = ProfileManager.createNewProfile();
        ConfigManager.setActiveProfile(profile);
        // -1 is ModConfig's default, as StartTest checks, so a cursor start left by another test
        // can't carry over.
        ConfigManager.getConfig().cursorStartX = ConfigManager.getConfig().cursorStartY = -1;
    }

    private static void openEditor() {
        // A null parent, so Cancel and Save are expected to leave no screen afterwards.
        CLIENT.method_1507(MOD_MENU.getModConfigScreenFactory().create(null));
    }

    /** The centre of a profile slot on the editor's canvas. */
    private int[] slot(int index) {
        SlotPosition pos = ProfileManager.getProfile(profile).getSlotPosition(index);
        // Centre = canvas origin + stored position + 9. For example, a slot at (8, 132) gives (392
        // + 17, 52 + 141) = (409, 193). The position comes from the in-memory profile, so after a
        // move it follows the slot.
        return new int[] {CANVAS_X + pos.x + 9, CANVAS_Y + pos.y + 9};
    }

    private static void drag(int[] from, int[] to, boolean release) {
        class_437 screen = CLIENT.field_1755;
        // The press goes through field_1729.press on the current screen, while the motion goes
        // straight to the screen with the deltas from start to end. With release false the drag
        // stays open, so a test can read the frame mid-drag.
        CLIENT.field_1729.press(screen, new class_11909(from[0], from[1], 0));
        screen.method_25403(new class_11909(to[0], to[1], 0), to[0] - from[0], to[1] - from[1]);
        if (release) screen.method_25406(new class_11909(to[0], to[1], 0));
    }

    private static int[] canvas(int x, int y) {
        return new int[] {CANVAS_X + x, CANVAS_Y + y};
    }

    /**
     * Reads the saved file rather than ProfileManager, so asserts prove what reached disk; it
     * throws if the file isn't there.
     */
    private SlotPosition stored(int index) throws Exception {
        String json = Files.readString(PROFILES.resolve(profile + ".json"));
        return new Gson().fromJson(json, LayoutProfile.class).getSlotPosition(index);
    }

    @Test
    void editorOpensFromItsKeyOrModMenuAndClosesToItsParent() {
        // Binds the editor key for this test only. The finally block puts it back to
        // GLFW_KEY_UNKNOWN (-1), the unbound value StartTest expects for open_editor.
        QuackysWhackyInven.openEditorKey.boundKey = GLFW.GLFW_KEY_O;
        try {
            CustomInventoryScreen inventory = openInventory();
            press(GLFW.GLFW_KEY_O);
            // With the inventory open, the key leaves it in place: the editor doesn't open over
            // another screen.
            assertSame(inventory, CLIENT.field_1755, "not over another screen");
            // Closing the inventory leaves no screen, so the next press can open the editor.
            inventory.method_25419();
            press(GLFW.GLFW_KEY_O);
            assertInstanceOf(InventoryEditScreen.class, CLIENT.field_1755);
            // Cancel with no parent leaves no screen at all.
            button("Cancel");
            assertNull(CLIENT.field_1755);
        } finally {
            QuackysWhackyInven.openEditorKey.boundKey = GLFW.GLFW_KEY_UNKNOWN;
        }
        CustomInventoryScreen inventory = openInventory();
        // Opened from the mod-menu factory with the inventory as parent, Cancel is expected to
        // return to that same inventory object.
        CLIENT.method_1507(MOD_MENU.getModConfigScreenFactory().create(inventory));
        assertInstanceOf(InventoryEditScreen.class, CLIENT.field_1755);
        button("Cancel");
        assertSame(inventory, CLIENT.field_1755);
        // getConfigScreen is expected to return the very inventory it is given.
        assertSame(inventory, ConfigScreen.getConfigScreen(inventory));
    }

    @Test
    void dragMovesASlotAndSaveStoresItWithTheCursorStart() throws Exception {
        openEditor();
        click(slot(27), 0);
        // Target centre (159, 189) on the canvas, minus the 9 that slot() adds, gives the stored
        // top-left (150, 180) checked below.
        drag(slot(27), canvas(150 + 9, 180 + 9), true);
        // A drag from canvas (88, 83) to (100, 90) is expected to set the cursor start to (100,
        // 90) in canvas units.
        drag(canvas(88, 83), canvas(100, 90), true);
        button("Slot#");
        button("Slot#");
        // Save with a null parent closes the editor to no screen and writes both the profile file
        // and the config.
        button("Save");
        assertNull(CLIENT.field_1755);
        assertEquals(150, stored(27).x);
        assertEquals(180, stored(27).y);
        assertEquals(100, ConfigManager.getConfig().cursorStartX);
        assertEquals(90, ConfigManager.getConfig().cursorStartY);
        // The space after the colon matches the pretty-printed Gson output that ConfigManager
        // writes.
        assertTrue(Files.readString(CONFIG.resolve("quackyswhackyinven.json")).contains("\"cursorStartX\": 100"));
    }

    @Test
    void overlappingSpotIsRefusedInRedAndMovesSnapToTheGrid() throws Exception {
        openEditor();
        // Kept from before the drag, so the red check and the later drag both start from slot 27's
        // original centre.
        int[] start = slot(27);
        // Dropping onto slot 29 would overlap. Release is held back so the refused state is still
        // on screen at the next tick.
        drag(start, slot(29), false);
        CLIENT.tick();
        // The sampled point is slot 27's original centre minus 7, that is, 2 units inside the
        // top-left corner that slot() measures from.
        assertEquals(0xCC2222, pixel(new int[] {start[0] - 7, start[1] - 7}), "shown red");
        // Releasing at (0, 0) ends the held drag; because of the overlap, slot 27 stays where it
        // was.
        CLIENT.field_1755.method_25406(new class_11909(0, 0, 0));
        // A snap of 5 for this drag only. It is reset to 0 in the finally block before Save, so
        // the saved config keeps 0 for later tests.
        ConfigManager.getConfig().gridSnap = 5;
        try {
            // Raw target 162 - 9 = 153 and 193 - 9 = 184. With a snap of 5 the asserts expect 150
            // and 180, each coordinate going down to a multiple of 5.
            drag(slot(27), canvas(153 + 9, 184 + 9), true);
        } finally {
            ConfigManager.getConfig().gridSnap = 0;
        }
        button("Save");
        assertEquals(150, stored(27).x, "refused, then snapped");
        assertEquals(180, stored(27).y);
    }

    @Test
    void rightClickResetAllCtrlMarksAndCancel() throws Exception {
        openEditor();
        drag(slot(27), canvas(150 + 9, 180 + 9), true);
        // A right-click on the moved slot at its new spot puts slot 27 back to its default, x = 8.
        click(canvas(150 + 9, 180 + 9), 1);
        // The spot is free again, so slot 28 can move there; Reset All then undoes that move too,
        // back to x = 24.
        drag(slot(28), canvas(150 + 9, 180 + 9), true);
        button("Reset All");
        // Only slot 29's move is still in place at Save.
        drag(slot(29), canvas(150 + 9, 180 + 9), true);
        button("Save");
        assertEquals(8, stored(27).x, "right-click put it back");
        assertEquals(24, stored(28).x, "Reset All put it back");
        assertEquals(150, stored(29).x);

        openEditor();
        // A Ctrl-click with the key held on the window marks slot 0. The yellow is sampled at
        // slot(0) minus 9, the slot's top-left corner on the canvas.
        clickHolding(GLFW.GLFW_KEY_LEFT_CONTROL, slot(0));
        CLIENT.tick();
        assertEquals(0xFFFF00, pixel(new int[] {slot(0)[0] - 9, slot(0)[1] - 9}), "marked in yellow");
        drag(slot(30), canvas(150 + 9, 220 + 9), true);
        // Cancel writes nothing, so the file keeps slot 30 at its earlier x of 56.
        button("Cancel");
        assertEquals(56, stored(30).x, "Cancel stores no move");
    }

    @Test
    void arrowsKeepMovesNewMakesACustomProfileDelDeletesAnyButVanilla() throws Exception {
        openEditor();
        drag(slot(27), canvas(150 + 9, 180 + 9), true);
        // Switching profile writes the current profile's moves: stored() reads 150 from the file
        // without any Save.
        button(">");
        assertEquals(150, stored(27).x, "kept when switching");
        // The active profile follows the arrows in ProfileManager's own next order.
        assertEquals(ProfileManager.getNextProfile(profile), ConfigManager.getActiveProfile());
        button("<");
        assertEquals(profile, ConfigManager.getActiveProfile());

        // New creates a profile named Custom followed by digits and makes it active.
        button("New");
        String created = ConfigManager.getActiveProfile();
        assertTrue(created.matches("Custom \\d+") && !created.equals(profile), created);
        // Del removes the active custom profile from the list and from disk and falls back to
        // Vanilla, which gets no Del button.
        button("Del");
        assertFalse(ProfileManager.getProfileNames().contains(created));
        assertFalse(Files.exists(PROFILES.resolve(created + ".json")));
        assertEquals("Vanilla", ConfigManager.getActiveProfile());
        assertTrue(CLIENT.field_1755.buttons.stream().noneMatch(b -> b.message.equals("Del")), "no Del on Vanilla");
    }

    @Test
    void looksAreClampedSavedAtOnceAndSeenInTheInventory() throws Exception {
        openEditor();
        try {
            // Twenty presses each way; the asserts expect the alphas held at 0 and 255, not pushed
            // past them.
            for (int i = 0; i < 20; i++) button("A-");
            assertEquals(0, ConfigManager.getConfig().panelAlpha);
            for (int i = 0; i < 20; i++) button("S+");
            assertEquals(255, ConfigManager.getConfig().slotNumberAlpha);
            for (int i = 0; i < 20; i++) button("A+");
            assertEquals(255, ConfigManager.getConfig().panelAlpha);
            // The fourth colour swatch is at x = 392 + 144 + 3 * 16 + 5 = 589, y = 28 on the
            // screen, and is expected to set panelRgb to 0x2D0D0D.
            click(new int[] {CANVAS_X + 144 + 3 * 16 + 5, 28}, 0);
            assertEquals(0x2D0D0D, ConfigManager.getConfig().panelRgb, "the Blood swatch");
            button("Slot#");
            assertTrue(ConfigManager.getConfig().showSlotNumbers);
            // Read without pressing Save: look settings reach the config file as soon as they
            // change.
            String saved = Files.readString(CONFIG.resolve("quackyswhackyinven.json"));
            assertTrue(saved.contains("\"panelAlpha\": 255") && saved.contains("\"showSlotNumbers\": true"), saved);

            // Cancel doesn't undo them; the inventory opened next draws with the new look.
            button("Cancel");
            openInventory();
            CLIENT.tick();
            int[] first = at(0);
            // Sampled 12 units up and left of slot 0's centre, which is 4 units beyond the slot's
            // top-left corner, where only the panel shows.
            assertEquals(0x2D0D0D, pixel(new int[] {first[0] - 12, first[1] - 12}), "panel colour");
            boolean number = false;
            // Scans 14 pixels in the row 4 units above slot 0's centre for any red channel above
            // 0xB0, taken as the sign that a number is drawn there.
            for (int dx = -7; dx < 7; dx++) number |= (pixel(new int[] {first[0] + dx, first[1] - 4}) >> 16) > 0xB0;
            assertTrue(number, "slot number drawn");
        } finally {
            // Puts the look settings back from a fresh ModConfig so later tests draw and save with
            // the defaults; showSlotNumbers is set to false directly.
            ModConfig defaults = new ModConfig();
            ConfigManager.getConfig().panelAlpha = defaults.panelAlpha;
            ConfigManager.getConfig().panelRgb = defaults.panelRgb;
            ConfigManager.getConfig().slotNumberAlpha = defaults.slotNumberAlpha;
            ConfigManager.getConfig().showSlotNumbers = false;
        }
    }

    @Test
    void exportCopiesJsonAndImportMakesACustomProfileFromIt() throws Exception {
        // Mine was written before the start with slot 0 at x = 200, so the exported JSON can be
        // told apart from a new profile's defaults.
        ConfigManager.setActiveProfile("Mine");
        openEditor();
        button("Export (\u03B2)");
        // Export goes to the GLFW clipboard of the client's window.
        String json = GLFW.glfwGetClipboardString(CLIENT.method_22683().method_4490());
        assertEquals(200, new Gson().fromJson(json, LayoutProfile.class).getSlotPosition(0).x);

        // Import reads the same clipboard text, makes a profile named Custom plus a number, and
        // makes it active.
        button("Import (\u03B2)");
        String imported = ConfigManager.getActiveProfile();
        assertTrue(imported.startsWith("Custom "), imported);
        assertEquals(200, ProfileManager.getProfile(imported).getSlotPosition(0).x);

        int count = ProfileManager.getProfileNames().size();
        // Text that isn't a profile: Import adds nothing and leaves the active profile as it was.
        GLFW.glfwSetClipboardString(CLIENT.method_22683().method_4490(), "no profile here");
        button("Import (\u03B2)");
        assertEquals(count, ProfileManager.getProfileNames().size(), "nothing imported");
        assertEquals(imported, ConfigManager.getActiveProfile());
    }

    @Test
    void exportAndImportWorkWhileTheGameRunsHeadless() throws Exception {
        // A scratch folder under the working directory, used as the second client's game folder.
        Path game = Files.createTempDirectory(Path.of(""), "headless");
        // A second client, on a display of its own, with AWT headless as in the game.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // xvfb-run -a picks a free display; the child runs this JVM's classpath with the client
        // main class.
        Process client = new ProcessBuilder("xvfb-run", "-a", java, "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), Main.class.getName())
                .directory(game.toFile()).redirectErrorStream(true).start();
        // Commands go to the child's standard input, and closing the stream ends that input after
        // quit.
        client.getOutputStream().write("modmenu\nclick 370 495\nclick 445 495\nquit\n".getBytes());
        client.getOutputStream().close();
        // All output is read before waitFor so the child can't block on a full pipe; the output
        // becomes the failure message.
        String out = new String(client.getInputStream().readAllBytes());
        assertEquals(0, client.waitFor());
        // Success means exit code 0 and the first custom profile file appearing in the child's own
        // config folder.
        assertTrue(Files.exists(game.resolve("config/quackyswhackyinven/profiles/Custom 1.json")), out);
    }
}
