package net.dorvino.quackyswhackyinven;

import static net.dorvino.quackyswhackyinven.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.dorvino.quackyswhackyinven.config.ConfigManager;
import net.dorvino.quackyswhackyinven.input.InventoryInputRouter;
import net.dorvino.quackyswhackyinven.profile.ProfileManager;
import net.dorvino.quackyswhackyinven.screen.CustomInventoryScreen;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 2-8 and 17: the custom inventory as a player uses it. */
class InventoryScreenTest {
    @BeforeEach
    void setUp() {
        reset();
    }

    @Test
    void drawsSlotsItemsSelectionHoverAndCursorItem() {
        // Handler 36 is profile 27, and handler 1 is profile 41, the crafting grid's top-left.
        give(36, "Sword", 1);
        give(1, "Plank", 4);
        // Hotbar selection 2 is expected in gold on profile 29, that is, 27 + 2.
        CLIENT.field_1724.method_31548().selectedSlot = 2;
        CustomInventoryScreen screen = openInventory();
        // The crafting grid's top-left square (profile 41) is handler slot 1, the game's top-left.
        screen.getInputRouter().updateHover(at(41)[0], at(41)[1]);
        assertEquals(1, screen.getInputRouter().getHovered().backingSlotId);

        int[] hovered = at(31), sword = at(27);
        moveMouse(hovered);
        // The tick draws a frame with the pointer over profile 31, so the hover colour can be read
        // from it.
        CLIENT.tick();
        assertEquals(0xCCBB44, pixel(at(29)), "selected hotbar slot in gold");
        assertEquals(0x888888, pixel(hovered), "hovered slot lit");
        assertEquals(0x7D3F3F, pixel(at(32)), "hotbar red over dark grey");
        assertNotEquals(0x7D3F3F, pixel(sword), "the sword is drawn");

        // A point 11 right of and 8 above the sword's centre, sampled before and after hovering to
        // show that a tooltip appears there.
        int[] beside = {sword[0] + 11, sword[1] - 8};
        int before = pixel(beside);
        moveMouse(sword);
        CLIENT.tick();
        assertNotEquals(before, pixel(beside), "tooltip beside the hovered sword");

        // With an item on the cursor, the hovered point is expected to show that item instead of
        // the hover colour.
        CLIENT.field_1724.field_7498.cursorStack = new class_1799("Apple", 1);
        moveMouse(hovered);
        CLIENT.tick();
        assertNotEquals(0x888888, pixel(hovered), "the held item covers the pointer");
    }

    @Test
    void slotClicksReachTheGameAsHandlerClicks() throws Exception {
        openInventory();
        click(at(27), 0);
        // The second quick left click arrives as field_7793 instead of field_7790; the right
        // (button 1) and middle (button 2, field_7796) clicks follow on the same handler 36.
        click(at(27), 0);
        click(at(27), 1);
        click(at(27), 2);
        // A Shift-click on profile 0 goes to handler 9 as field_7794.
        clickHolding(GLFW.GLFW_KEY_LEFT_SHIFT, at(0));
        assertEquals(List.of(
                slotClick(36, 0, class_1713.field_7790),
                slotClick(36, 0, class_1713.field_7793),
                slotClick(36, 1, class_1713.field_7790),
                slotClick(36, 2, class_1713.field_7796),
                slotClick(9, 0, class_1713.field_7794)), clicks());

        // The crafting result, profile 45, takes the click but sends no slot click, so the count
        // stays at five.
        assertTrue(click(at(45), 0), "the crafting result takes the click");
        assertEquals(5, clicks().size(), "and sends nothing");
        // A click off every slot still reaches the buttons; > moves Vanilla on to Crystal PvP.
        button(">");
        assertEquals("Crystal PvP", ConfigManager.getActiveProfile(), "a click off the slots goes to the buttons");
    }

    @Test
    void shiftGoesBeforeDoubleClickAndDoubleClickLastsUnder300Ms() throws Exception {
        openInventory();
        click(at(0), 0);
        // 320 ms is past the 300 ms double-click window, so the second click is sent as a plain
        // field_7790.
        Thread.sleep(320);
        click(at(0), 0);
        // This Shift-click comes within 300 ms of the previous click yet is sent as field_7794,
        // because Shift is checked before double click.
        clickHolding(GLFW.GLFW_KEY_LEFT_SHIFT, at(0));
        assertEquals(List.of(
                slotClick(9, 0, class_1713.field_7790),
                slotClick(9, 0, class_1713.field_7790),
                slotClick(9, 0, class_1713.field_7794)), clicks());
    }

    @Test
    void keysHeldOverAHoveredSlotActOncePerPress() throws Exception {
        openInventory();
        // Profile 5 maps to handler 14, the slot every key acts on.
        moveMouse(at(5));
        CLIENT.tick();
        int[][] keys = {{GLFW.GLFW_KEY_3}, {GLFW.GLFW_KEY_F}, {GLFW.GLFW_KEY_Q}, {GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_Q}};
        for (int[] combo : keys) {
            for (int key : combo) hold(key, true);
            // Each combination is held for three ticks and then released with one more tick; each
            // is expected to give exactly one click.
            for (int tick = 0; tick < 3; tick++) CLIENT.tick();
            for (int key : combo) hold(key, false);
            CLIENT.tick();
        }
        // Key 3 gives button 2, F gives button 40, Q gives button 0 and Ctrl+Q gives button 1.
        assertEquals(List.of(
                slotClick(14, 2, class_1713.field_7791),
                slotClick(14, 40, class_1713.field_7791),
                slotClick(14, 0, class_1713.field_7795),
                slotClick(14, 1, class_1713.field_7795)), clicks());
    }

    @Test
    void bracketKeysAndArrowButtonsCycleProfiles() {
        CustomInventoryScreen first = openInventory();
        // A bracket key reopens the inventory as a new screen in the next layout.
        press(GLFW.GLFW_KEY_RIGHT_BRACKET);
        assertEquals("Crystal PvP", ConfigManager.getActiveProfile());
        assertNotSame(first, CLIENT.field_1755, "reopened in the new layout");
        // Crystal PvP's slot 27 sits at (8, 142), so its centre is the background corner plus (16,
        // 150).
        assertArrayEquals(new int[] {first.getBgX() + 8 + 8, first.getBgY() + 142 + 8}, at(27));

        CustomInventoryScreen screen = (CustomInventoryScreen) CLIENT.field_1755;
        // The arrow buttons switch layout in place and rebuild the slot map: profile 27 maps back
        // to handler 36.
        button("<");
        assertEquals("Vanilla", ConfigManager.getActiveProfile());
        assertSame(screen, CLIENT.field_1755, "buttons switch in place");
        screen.getInputRouter().updateHover(at(27)[0], at(27)[1]);
        assertEquals(36, screen.getInputRouter().getHovered().backingSlotId);
        // From Vanilla, the first name, < wraps to the last entry of getProfileNames().
        button("<");
        assertEquals(ProfileManager.getProfileNames().get(ProfileManager.getProfileNames().size() - 1),
                ConfigManager.getActiveProfile(), "wraps to the last");
        // From the last entry, [ goes to the one before it, ] comes back to the last, and a second
        // ] wraps to Vanilla.
        press(GLFW.GLFW_KEY_LEFT_BRACKET);
        press(GLFW.GLFW_KEY_RIGHT_BRACKET);
        press(GLFW.GLFW_KEY_RIGHT_BRACKET);
        assertEquals("Vanilla", ConfigManager.getActiveProfile());
    }

    @Test
    void colourButtonSwitchesToPlainGrey() {
        openInventory();
        button("C");
        CLIENT.tick();
        // Sampled between the two presses: C switches the empty hotbar slot to plain grey, and a
        // second press switches it back.
        int plain = pixel(at(32));
        button("C");
        CLIENT.tick();
        assertEquals(0x3D3D3D, plain);
        assertEquals(0x7D3F3F, pixel(at(32)));
    }

    @Test
    void escapeThrowsTheCursorItemAndCloses() {
        CLIENT.field_1724.field_7498.cursorStack = new class_1799("Apple", 3);
        openInventory().method_25419();
        // Closing with three apples held sends one click on slot -999 with button 0, and no screen
        // is left afterwards.
        assertEquals(List.of(slotClick(-999, 0, class_1713.field_7790)), clicks());
        assertNull(CLIENT.field_1755);
    }

    @Test
    void cursorStartKeyStoresThePointerAndLaterOpeningsPutItThere() throws Exception {
        QuackysWhackyInven.setCursorStartKey.boundKey = GLFW.GLFW_KEY_K;
        try {
            CustomInventoryScreen screen = openInventory();
            // The pointer sits 30 right of and 40 below the background corner; the key stores that
            // offset, not the screen point.
            moveMouse(new int[] {screen.getBgX() + 30, screen.getBgY() + 40});
            press(GLFW.GLFW_KEY_K);
            assertEquals(30, ConfigManager.getConfig().cursorStartX);
            assertEquals(40, ConfigManager.getConfig().cursorStartY);
            // Written to the config file at once, with no save call.
            String saved = Files.readString(CONFIG.resolve("quackyswhackyinven.json"));
            assertTrue(saved.contains("\"cursorStartX\": 30") && saved.contains("\"cursorStartY\": 40"), saved);

            screen.method_25419();
            // The pointer goes to the corner first, so the next asserts show that the opening
            // moved it.
            moveMouse(new int[] {0, 0});
            openInventory();
            // The opening puts the pointer at background + offset in window coordinates, twice the
            // GUI units, as moveMouse uses. The assert takes the reopened background to be where
            // the first one was.
            assertEquals((screen.getBgX() + 30) * 2, CLIENT.field_1729.method_1603());
            assertEquals((screen.getBgY() + 40) * 2, CLIENT.field_1729.method_1604());
        } finally {
            QuackysWhackyInven.setCursorStartKey.boundKey = GLFW.GLFW_KEY_UNKNOWN;
            // Back to the default -1 so later openings leave the pointer alone.
            ConfigManager.getConfig().cursorStartX = ConfigManager.getConfig().cursorStartY = -1;
        }
    }

    @Test
    void routerDragSplitsAsQuickCraftAndReportsTheHoveredSlot() {
        InventoryInputRouter router = openInventory().getInputRouter();
        // Nothing is hovered yet, so both parts read none.
        assertEquals("Hovered: none (backing=none)", router.getDebugInfo());
        // A split at (0, 0), with no slot under it, sends no click.
        router.handleDragSplit(0, 0, 1);
        assertTrue(clicks().isEmpty(), "no slot hovered, no click");
        router.handleDragStart(at(28)[0], at(28)[1]);
        assertTrue(clicks().isEmpty(), "drag start sends nothing");
        // A split over profile 28 sends handler 37 with button 5 as field_7789, and the router
        // then reports 28 as hovered.
        router.handleDragSplit(at(28)[0], at(28)[1], 5);
        assertEquals(List.of(slotClick(37, 5, class_1713.field_7789)), clicks());
        assertEquals("Hovered: 28 (backing=37)", router.getDebugInfo());
    }
}
