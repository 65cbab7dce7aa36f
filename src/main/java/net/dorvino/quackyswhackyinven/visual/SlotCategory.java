package net.dorvino.quackyswhackyinven.visual;

/**
 * Visual category for a slot, with its colour and display label.
 * Colours: red for hotbar, blue for main inventory, green for armor,
 * yellow for offhand, purple for crafting, cyan for crafting-output.
 */
public enum SlotCategory {
    /**
     * Colours are packed as 0xAARRGGBB with alpha FF, so each is fully opaque; written as 0xRRGGBB
     * alone, a value would carry alpha 0.
     */
    HOTBAR         (0xFFCC2222, "Hotbar"),          // red
    MAIN_INVENTORY (0xFF2244CC, "Main Inventory"),  // blue
    ARMOR          (0xFF22AA44, "Armor"),           // green
    OFFHAND        (0xFFCCCC22, "Offhand"),         // yellow
    CRAFTING       (0xFF882288, "Crafting Grid"),   // purple
    CRAFTING_OUTPUT(0xFF22CCCC, "Crafting Output");// cyan

    public final int color;
    public final String label;

    SlotCategory(int color, String label) {
        this.color = color;
        this.label = label;
    }
}
