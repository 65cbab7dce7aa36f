/*
 * Calls ProfileManager, LayoutProfile and VisualSlotManager directly, without opening screens.
 * Each test checks both in-memory results and the JSON files under the profiles folder. The tests
 * cover the profile life cycle, calls that must be refused, the wrap-around of next and previous,
 * slot resets, and the built-in Crystal PvP layout. They also cover the mapping from handler slots
 * to profile indices, categories and screen points.
 */
package net.dorvino.quackyswhackyinven;

import static net.dorvino.quackyswhackyinven.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.dorvino.quackyswhackyinven.layout.LayoutProfile;
import net.dorvino.quackyswhackyinven.profile.ProfileManager;
import net.dorvino.quackyswhackyinven.visual.SlotCategory;
import net.dorvino.quackyswhackyinven.visual.VisualSlotManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 14 and 15: the profile and layout calls, and the rules they rest on. */
class ProfileAndLayoutTest {
    @BeforeEach
    void setUp() {
        reset();
    }

    @Test
    void profileCallsSaveEachProfileAsJson() throws Exception {
        ProfileManager.createProfile("Alpha", "a");
        // Slot 2 is moved to (33, 44) so the copy, the export and the import can each be checked
        // by its x.
        ProfileManager.getProfile("Alpha").setSlotPosition(2, 33, 44);
        ProfileManager.duplicateProfile("Alpha", "Beta");
        assertEquals(33, ProfileManager.getProfile("Beta").getSlotPosition(2).x);
        // Rename removes the old file and writes the new name into the JSON.
        ProfileManager.renameProfile("Beta", "Gamma");
        assertFalse(Files.exists(PROFILES.resolve("Beta.json")));
        assertTrue(Files.readString(PROFILES.resolve("Gamma.json")).contains("\"name\": \"Gamma\""));

        Path file = CONFIG.resolve("alpha-export.json");
        ProfileManager.exportProfile("Alpha", file);
        ProfileManager.importProfile("Delta", file);
        assertEquals(33, ProfileManager.getProfile("Delta").getSlotPosition(2).x);
        assertTrue(Files.exists(PROFILES.resolve("Delta.json")));
        // Delta, imported last, is expected straight after Crystal PvP in the cycle order, both
        // ways.
        assertEquals("Delta", ProfileManager.getNextProfile("Crystal PvP"));
        assertEquals("Crystal PvP", ProfileManager.getPrevProfile("Delta"));

        ProfileManager.deleteProfile("Alpha");
        assertFalse(Files.exists(PROFILES.resolve("Alpha.json")));
        assertFalse(ProfileManager.getProfileNames().contains("Alpha"));
    }

    @Test
    void refusedProfileCalls() throws Exception {
        ProfileManager.createProfile("One", "first");
        ProfileManager.createProfile("Two", "second");
        // Both calls target Two, which already exists, so neither changes anything: Two keeps the
        // description "second" and One stays.
        ProfileManager.duplicateProfile("One", "Two");
        ProfileManager.renameProfile("One", "Two");
        assertEquals("second", ProfileManager.getProfile("Two").getDescription());
        assertTrue(ProfileManager.getProfileNames().contains("One"));

        // Vanilla can't be deleted, neither from the list nor from disk.
        ProfileManager.deleteProfile("Vanilla");
        assertTrue(ProfileManager.getProfileNames().contains("Vanilla"));
        assertTrue(Files.exists(PROFILES.resolve("Vanilla.json")));

        Path empty = Files.writeString(CONFIG.resolve("empty.json"), "");
        // An empty file is refused with IllegalArgumentException and leaves no profile behind.
        assertThrows(IllegalArgumentException.class, () -> ProfileManager.importProfile("Empty", empty));
        assertFalse(ProfileManager.getProfileNames().contains("Empty"));
    }

    @Test
    void nextAndPreviousWrapAndAnUnknownNameStartsFromTheEnds() {
        List<String> names = ProfileManager.getProfileNames();
        String last = names.get(names.size() - 1);
        assertEquals("Vanilla", names.get(0));
        assertEquals("Vanilla", ProfileManager.getNextProfile(last));
        assertEquals(last, ProfileManager.getPrevProfile("Vanilla"));
        // An unknown name behaves as if its index were -1: next gives index 0, and previous gives
        // (-1 - 1 + size) % size = size - 2.
        assertEquals("Vanilla", ProfileManager.getNextProfile("No such"));
        assertEquals(names.get(names.size() - 2), ProfileManager.getPrevProfile("No such"));
    }

    @Test
    void layoutResetsDuplicateAndCrystalPvp() {
        LayoutProfile p = new LayoutProfile("P", "d");
        // Every slot is moved to (500 + i, 500), so any slot a reset leaves alone keeps x = 500 +
        // its index.
        for (int i = 0; i < 46; i++) p.setSlotPosition(i, 500 + i, 500);
        p.resetSlotPosition(10);
        assertEquals(24, p.getSlotPosition(10).x);
        // Resetting the crafting section restores slots 41 to 45 and leaves the offhand, slot 40,
        // at 540.
        p.resetSection("crafting");
        assertEquals(98, p.getSlotPosition(41).x);
        assertEquals(154, p.getSlotPosition(45).x);
        assertEquals(540, p.getSlotPosition(40).x, "offhand untouched");
        // The copy takes the new name along with the moved positions, e.g. slot 11 still at 511.
        LayoutProfile copy = p.duplicate("Q");
        assertEquals("Q", copy.getName());
        assertEquals(511, copy.getSlotPosition(11).x);
        // resetAll brings back the defaults, e.g. slot 27 at (8, 132).
        p.resetAll();
        assertEquals(8, p.getSlotPosition(27).x);
        assertEquals(132, p.getSlotPosition(27).y);

        // Crystal PvP fills all 46 indices with its own positions.
        LayoutProfile pvp = LayoutProfile.createCrystalPvP();
        assertEquals(46, pvp.getAllSlotPositions().size());
        assertEquals(138, pvp.getSlotPosition(0).x);
        assertEquals(84, pvp.getSlotPosition(0).y);
        assertEquals(142, pvp.getSlotPosition(35).y);
    }

    @Test
    void visualSlotManagerMapsHandlerSlotsAndFindsThemOnScreen() {
        // Pairs of handler slot and expected profile index; -1 and 46 lie outside 0 to 45 and map
        // to -1.
        int[][] map = {{-1, -1}, {0, 45}, {1, 41}, {2, 42}, {4, 44}, {5, 36}, {8, 39}, {9, 0}, {35, 26},
                {36, 27}, {44, 35}, {45, 40}, {46, -1}};
        for (int[] m : map) assertEquals(m[1], VisualSlotManager.handlerToProfile(m[0]), "handler " + m[0]);
        SlotCategory[] cats = {SlotCategory.MAIN_INVENTORY, SlotCategory.HOTBAR, SlotCategory.HOTBAR,
                SlotCategory.ARMOR, SlotCategory.ARMOR, SlotCategory.OFFHAND, SlotCategory.CRAFTING,
                SlotCategory.CRAFTING, SlotCategory.CRAFTING_OUTPUT};
        // The categories at each edge of a range, e.g. 26 is the last main slot and 27 the first
        // hotbar slot.
        int[] edges = {26, 27, 35, 36, 39, 40, 41, 44, 45};
        for (int i = 0; i < edges.length; i++) assertEquals(cats[i], VisualSlotManager.categoryFor(edges[i]));

        // Builds the screen slots from the handler's slot list with a default layout, with the
        // background corner at (100, 50).
        VisualSlotManager.init(CLIENT.field_1724.field_7498.field_7761, new LayoutProfile(), 100, 50);
        assertEquals(46, VisualSlotManager.getSlots().size());
        // (198, 58) lies in the crafting grid's top-left slot, which is backed by handler 1.
        assertEquals(1, VisualSlotManager.getAtPoint(100 + 98, 50 + 8).backingSlotId, "grid top-left");
        // x = 123 is 15 units into slot 27 from its left edge at 8, yet still inside it.
        assertEquals(36, VisualSlotManager.getAtPoint(100 + 8 + 15, 50 + 132).backingSlotId);
        // The background corner itself holds no slot.
        assertNull(VisualSlotManager.getAtPoint(100, 50));
        // The manager is static, so clear() keeps its slots from reaching other tests.
        VisualSlotManager.clear();
    }
}
