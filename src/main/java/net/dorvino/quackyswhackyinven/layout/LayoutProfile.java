package net.dorvino.quackyswhackyinven.layout;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * A named layout profile with slot positioning.
 * Defines custom placements for all 46 slots in the player inventory.
 */
public class LayoutProfile {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("slotPositions")
    private Map<Integer, SlotPosition> slotPositions = new HashMap<>();

    /**
     * Gson can use this constructor. Fields missing from the JSON keep these defaults.
     */
    public LayoutProfile() {
        this.name = "Unnamed";
        this.description = "";
        initializeDefaultPositions();
    }

    public LayoutProfile(String name, String description) {
        this.name = name;
        this.description = description;
        initializeDefaultPositions();
    }

    /**
     * Populate default positions for all 46 slots.
     */
    private void initializeDefaultPositions() {
        // Each slot gets a fresh SlotPosition, so a profile never holds the shared table's
        // instances.
        DEFAULT_POSITIONS.forEach((k, v) -> slotPositions.put(k, new SlotPosition(v.x, v.y)));
    }

    // ===== Getters & Setters =====

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get the position for a specific slot.
     * @param slotIndex 0-45 (profile-based index)
     * @return SlotPosition for that slot
     */
    public SlotPosition getSlotPosition(int slotIndex) {
        // An index outside 0 to 45 with no entry falls back to (0, 0).
        return slotPositions.getOrDefault(slotIndex, getDefaultSlotPosition(slotIndex));
    }

    /**
     * Set a custom position for a slot.
     * @param slotIndex 0-45 (profile-based index)
     * @param x X position in UI layout
     * @param y Y position in UI layout
     */
    public void setSlotPosition(int slotIndex, int x, int y) {
        slotPositions.put(slotIndex, new SlotPosition(x, y));
    }

    /**
     * Get all custom slot positions in this profile.
     */
    public Map<Integer, SlotPosition> getAllSlotPositions() {
        // The map is copied, but the SlotPosition values inside are the same objects.
        return new HashMap<>(slotPositions);
    }

    /**
     * Reset a slot to its default position.
     */
    public void resetSlotPosition(int slotIndex) {
        // For an unknown index this stores (0, 0).
        slotPositions.put(slotIndex, getDefaultSlotPosition(slotIndex));
    }

    /**
     * Reset an entire section to default positions.
     * @param section "inventory"/"hotbar"/"armor"/"offhand"/"crafting"
     */
    public void resetSection(String section) {
        // An unknown section name changes nothing. The ranges match the default table.
        switch (section) {
            case "inventory" -> {
                for (int i = 0; i < 27; i++) resetSlotPosition(i);
            }
            case "hotbar" -> {
                for (int i = 27; i < 36; i++) resetSlotPosition(i);
            }
            case "armor" -> {
                for (int i = 36; i < 40; i++) resetSlotPosition(i);
            }
            case "offhand" -> resetSlotPosition(40);
            case "crafting" -> {
                for (int i = 41; i < 46; i++) resetSlotPosition(i);
            }
        }
    }

    /**
     * Reset all slots to defaults.
     */
    public void resetAll() {
        // Clearing first drops any extra indices added outside 0 to 45.
        slotPositions.clear();
        initializeDefaultPositions();
    }

    /**
     * Create a copy of this layout with a new name.
     */
    public LayoutProfile duplicate(String newName) {
        LayoutProfile copy = new LayoutProfile(newName, description + " (Copy)");
        // This replaces the defaults the constructor filled in. The values are shared with the
        // original.
        copy.slotPositions = new HashMap<>(this.slotPositions);
        return copy;
    }

    // Pre-built lookup table of default positions
    private static final Map<Integer, SlotPosition> DEFAULT_POSITIONS = buildDefaultPositions();

    private static Map<Integer, SlotPosition> buildDefaultPositions() {
        Map<Integer, SlotPosition> m = new HashMap<>();

        // Main inventory: slots 0-26, 3 rows of 9
        for (int i = 0; i < 27; i++) {
            // Slots step 16 px in both directions. For example, i = 10 is column 1, row 1, which
            // gives (24, 100).
            m.put(i, new SlotPosition(8 + (i % 9) * 16, 84 + (i / 9) * 16));
        }
        // Hotbar: slots 27-35
        for (int i = 0; i < 9; i++) {
            m.put(27 + i, new SlotPosition(8 + i * 16, 132));
        }
        // Armor: slots 36-39 (head, chest, legs, feet)
        m.put(36, new SlotPosition(8, 8));
        m.put(37, new SlotPosition(8, 24));
        m.put(38, new SlotPosition(8, 40));
        m.put(39, new SlotPosition(8, 56));
        // Offhand: slot 40
        m.put(40, new SlotPosition(61, 56));
        // Crafting grid: slots 41-44 (2x2)
        m.put(41, new SlotPosition(98, 8));
        m.put(42, new SlotPosition(114, 8));
        m.put(43, new SlotPosition(98, 24));
        m.put(44, new SlotPosition(114, 24));
        // Crafting output: slot 45
        m.put(45, new SlotPosition(154, 16));

        return m;
    }

    private SlotPosition getDefaultSlotPosition(int slotIndex) {
        // Any index without a default gets (0, 0).
        return DEFAULT_POSITIONS.getOrDefault(slotIndex, new SlotPosition(0, 0));
    }

    // ===== Preset Profiles =====

    /**
     * Pre-built "Crystal PvP" profile — the main inventory (slots 0–26) arranged in
     * 3 concentric arcs above the hotbar, with the hotbar, armor, offhand and
     * crafting slots placed in fixed rows.
     */
    public static LayoutProfile createCrystalPvP() {
        LayoutProfile p = new LayoutProfile(
            "Crystal PvP",
            "Main inv in 3 arcs above vanilla hotbar. Set cursor start to (92,100).");
        Map<Integer, SlotPosition> m = p.slotPositions;
        // The defaults are cleared, so only the slots placed below exist. All 46 are set.
        m.clear();

        // ── Main inventory: 3 arcs × 9 slots, centred at (100, 100) ──────────
        // Each arc spans 10° … 170°, so every slot lies in the upper half.
        int cx = 100, cy = 100;
        int[] radii = {47, 67, 87};  // inner / middle / outer
        for (int ring = 0; ring < 3; ring++) {
            int r = radii[ring];
            for (int i = 0; i < 9; i++) {
                // i from 0 to 8 gives angles of 10°, 30° and so on up to 170°.
                double theta = Math.toRadians(10 + 20.0 * i);
                // The -8 turns a 16 px slot's centre into its top-left corner. For example, ring 0
                // with i = 0 gives (138, 84).
                int x = (int) Math.round(cx + r * Math.cos(theta)) - 8; // centre → top-left
                // Screen y grows downward, so subtracting the sine places the arcs above the
                // centre.
                int y = (int) Math.round(cy - r * Math.sin(theta)) - 8;
                // Ring 0 fills indices 0 to 8, ring 1 fills 9 to 17, and ring 2 fills 18 to 26.
                m.put(ring * 9 + i, new SlotPosition(x, y));
            }
        }

        // ── Hotbar: one row at y = 142, 18 px apart ───────────────────────
        for (int i = 0; i < 9; i++) {
            m.put(27 + i, new SlotPosition(8 + i * 18, 142));
        }

        // ── Armor: one row at y = 162 ─────────────────────────
        m.put(36, new SlotPosition(8, 162));
        m.put(37, new SlotPosition(26, 162));
        m.put(38, new SlotPosition(44, 162));
        m.put(39, new SlotPosition(62, 162));

        // ── Offhand: after the armor row ────────
        m.put(40, new SlotPosition(80, 162));

        // ── Crafting 2×2: top-left corner ──────
        m.put(41, new SlotPosition(8,  0));
        m.put(42, new SlotPosition(26, 0));
        m.put(43, new SlotPosition(8, 18));
        m.put(44, new SlotPosition(26, 18));
        // Crafting output: right of the grid
        m.put(45, new SlotPosition(44, 9));

        return p;
    }
}
