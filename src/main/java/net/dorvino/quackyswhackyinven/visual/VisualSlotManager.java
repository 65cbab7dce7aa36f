package net.dorvino.quackyswhackyinven.visual;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1735;
import net.dorvino.quackyswhackyinven.layout.LayoutProfile;
import net.dorvino.quackyswhackyinven.layout.SlotPosition;

/** top-level owner of all visual slots */
public class VisualSlotManager {

    /**
     * Static state shared by all callers; init and clear replace it, and getSlots returns a
     * read-only view that follows those changes.
     */
    private static final List<VisualSlot> slots = new ArrayList<>();
    private static boolean active = false;

    /**
     * Builds visual slots from the current screen handler.
     *
     * @param handlerSlots container slots of the screen handler
     * @param profile      the active LayoutProfile
     * @param bgX          handled-screen background X
     * @param bgY          handled-screen background Y
     */
    public static void init(List<class_1735> handlerSlots, LayoutProfile profile, int bgX, int bgY) {
        // Cleared first so calling init again does not stack duplicate slots.
        slots.clear();
        // Set even if no handler slot maps, leaving an active but empty list.
        active = true;
        for (class_1735 slot : handlerSlots) {
            int profileIdx = handlerToProfile(slot.method_34266());
            if (profileIdx < 0) continue;
            SlotPosition pos = profile.getSlotPosition(profileIdx);
            // Profile positions are offsets from the background corner; adding bgX/bgY makes them
            // absolute screen coordinates.
            slots.add(new VisualSlot(
                    slot.method_34266(), profileIdx,
                    bgX + pos.x, bgY + pos.y,
                    categoryFor(profileIdx)));
        }
    }

    public static void clear() {
        slots.clear();
        active = false;
    }

    public static boolean isActive()     { return active; }
    public static List<VisualSlot> getSlots() { return Collections.unmodifiableList(slots); }

    /** Returns the top slot under the given screen-space position, or null. */
    public static VisualSlot getAtPoint(double x, double y) {
        // Iterate in reverse so later-added slots take priority.
        for (int i = slots.size() - 1; i >= 0; i--) {
            if (slots.get(i).contains(x, y)) return slots.get(i);
        }
        return null;
    }

    /** Maps a Minecraft ScreenHandler slot index to the profile slot index. */
    public static int handlerToProfile(int minecraftIndex) {
        // Unmatched indices return -1, which init skips. Example: handler 36 maps to profile 27,
        // which categoryFor treats as hotbar.
        if (minecraftIndex == 0)  return 45;                        // crafting output
        if (minecraftIndex >= 1   && minecraftIndex <= 4) return minecraftIndex + 40; // crafting input
        if (minecraftIndex >= 5   && minecraftIndex <= 8) return minecraftIndex + 31; // armor
        if (minecraftIndex >= 9   && minecraftIndex <= 35) return minecraftIndex - 9;  // main
        if (minecraftIndex >= 36  && minecraftIndex <= 44) return minecraftIndex - 9;  // hotbar
        if (minecraftIndex == 45) return 40;                        // offhand
        return -1;
    }

    /**
     * Each upper bound holds only because smaller ranges already returned. Negative indices fall
     * into MAIN_INVENTORY, anything above 44 into CRAFTING_OUTPUT.
     */
    public static SlotCategory categoryFor(int profileIndex) {
        if (profileIndex <= 26) return SlotCategory.MAIN_INVENTORY;
        if (profileIndex <= 35) return SlotCategory.HOTBAR;
        if (profileIndex <= 39) return SlotCategory.ARMOR;
        if (profileIndex == 40) return SlotCategory.OFFHAND;
        if (profileIndex <= 44) return SlotCategory.CRAFTING;
        else return SlotCategory.CRAFTING_OUTPUT;
    }

}
