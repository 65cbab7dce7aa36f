package net.dorvino.quackyswhackyinven.visual;

/**
 * Slot descriptor linking a handler slot to its profile slot and screen position.
 */
public class VisualSlot {
    /** Minecraft slot index within the current ScreenHandler. */
    public final int backingSlotId;
    /** Profile-space slot index in the LayoutProfile. */
    public final int profileIndex;
    /**
     * Screen-space absolute X/Y of the slot's top-left corner.
     */
    public int screenX;
    /**
     * Unlike the other fields these two are not final, so a slot can be repositioned without
     * rebuilding it.
     */
    public int screenY;
    public final SlotCategory category;

    public VisualSlot(int backingSlotId, int profileIndex, int screenX, int screenY, SlotCategory category) {
        this.backingSlotId = backingSlotId;
        this.profileIndex = profileIndex;
        this.screenX = screenX;
        this.screenY = screenY;
        this.category = category;
    }

    /**
     * Hit test of the 16x16 slot area at the given screen-space position.
     */
    public boolean contains(double mouseX, double mouseY) {
        // Half-open bounds: a slot at screenX 8 covers 8 up to but not including 24, so slots 16
        // apart never both match one point.
        return mouseX >= screenX && mouseX < screenX + 16
            && mouseY >= screenY && mouseY < screenY + 16;
    }
}
