package net.dorvino.quackyswhackyinven.config;

/**
 * Mod-wide configuration data (enabled state, active profile, grid snap, panel colors).
 */
public class ModConfig {
    public boolean enabled = true;
    /**
     * The default active profile name is "Vanilla".
     */
    public String activeProfile = "Vanilla";
    public int gridSnap = 0;
    public int panelRgb   = 0x1A1A2E;  // background colour (no alpha)
    public int panelAlpha = 192;       // background opacity 0–255 (192 ≈ 75 %)
    public boolean showSlotNumbers = false; // draw index labels on slots
    public int slotNumberAlpha = 192;   // slot-number label opacity 0–255
    // Cursor start position relative to the inventory background, set via keybind
    public int cursorStartX = -1;  // -1 = not set
    /**
     * -1 also means not set. The keybind always writes X and Y together.
     */
    public int cursorStartY = -1;
}
