package net.dorvino.quackyswhackyinven.input;

import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_1713;
import net.minecraft.class_310;
import net.dorvino.quackyswhackyinven.visual.VisualSlot;

import org.lwjgl.glfw.GLFW;

/**
 * Routes input events (clicks, drags, key presses) from the UI layer
 * to the underlying inventory.
 */
public class InventoryInputRouter {
    private class_310 client;
    /**
     * The list is kept as given, not copied, so later changes to it affect hit testing.
     */
    private List<VisualSlot> visualSlots;
    /**
     * Passed unchanged with every slot click.
     */
    private int syncId;

    private VisualSlot hoveredSlot = null;
    /**
     * Stays at -1 until the first click.
     */
    private int lastClickedSlot = -1;
    private long lastClickTime = 0;
    private static final long DOUBLE_CLICK_THRESHOLD = 300; // ms

    public InventoryInputRouter(class_310 client, List<VisualSlot> visualSlots, int syncId) {
        this.client = client;
        this.visualSlots = visualSlots;
        this.syncId = syncId;
    }

    /**
     * Update hovered slot based on mouse position.
     */
    public void updateHover(double mouseX, double mouseY) {
        hoveredSlot = getSlotAt(mouseX, mouseY);
    }

    /**
     * Get the currently hovered slot.
     */
    public VisualSlot getHovered() {
        return hoveredSlot;
    }

    /**
     * Handle a mouse click on the hovered slot.
     */
    public void handleMouseClick(class_11909 click) {
        if (hoveredSlot == null) return;
        if (client == null || client.field_1724 == null || client.field_1761 == null) return;

        // Detect double-click
        long now = System.currentTimeMillis();
        // A double-click needs the same backing slot id clicked again within 300 ms.
        boolean isDoubleClick = (lastClickedSlot == hoveredSlot.backingSlotId)
            && (now - lastClickTime < DOUBLE_CLICK_THRESHOLD);

        // This is recorded for every button. A right click followed quickly by a left click on the
        // same slot therefore counts as a double-click.
        lastClickedSlot = hoveredSlot.backingSlotId;
        lastClickTime = now;

        int button = click.method_74245();

        // Check shift-click
        boolean isShift = GLFW.glfwGetKey(client.method_22683().method_4490(), GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                        || GLFW.glfwGetKey(client.method_22683().method_4490(), GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;

        // Shift takes precedence over double-click. Buttons other than 0 to 2 send nothing, but
        // they still update the last-click state.
        if (button == 0) {
            // Left click
            if (isShift) {
                clickSlot(hoveredSlot.backingSlotId, 0, class_1713.field_7794);
            } else if (isDoubleClick) {
                clickSlot(hoveredSlot.backingSlotId, 0, class_1713.field_7793);
            } else {
                clickSlot(hoveredSlot.backingSlotId, 0, class_1713.field_7790);
            }
        } else if (button == 1) {
            // Right click
            clickSlot(hoveredSlot.backingSlotId, 1, class_1713.field_7790);
        } else if (button == 2) {
            // Middle click (clone)
            clickSlot(hoveredSlot.backingSlotId, 2, class_1713.field_7796);
        }
    }

    /**
     * Handle number key press (1-9 for hotbar).
     */
    public void handleNumberKey(int keyCode) {
        if (hoveredSlot == null) return;
        if (client == null || client.field_1724 == null || client.field_1761 == null) return;

        // Maps the key code to an index from 0 to 8. For example, GLFW_KEY_3 gives 2. Codes
        // outside that range are ignored.
        int hotbarSlot = keyCode - GLFW.GLFW_KEY_1;
        if (hotbarSlot >= 0 && hotbarSlot <= 8) {
            clickSlot(hoveredSlot.backingSlotId, hotbarSlot, class_1713.field_7791);
        }
    }

    /**
     * Handle F key for offhand swap.
     */
    public void handleOffhandKey() {
        if (hoveredSlot == null) return;
        if (client == null || client.field_1724 == null || client.field_1761 == null) return;

        // Sends the value 40 as the button, with the same action type the hotbar keys use.
        clickSlot(hoveredSlot.backingSlotId, 40, class_1713.field_7791);
    }

    /**
     * Handle Q key for dropping items.
     */
    public void handleDropKey(boolean ctrlHeld) {
        if (hoveredSlot == null) return;
        if (client == null || client.field_1724 == null || client.field_1761 == null) return;

        // The button value is 1 when Ctrl is held and 0 otherwise.
        clickSlot(hoveredSlot.backingSlotId, ctrlHeld ? 1 : 0, class_1713.field_7795);
    }

    /**
     * Handle drag start.
     */
    public void handleDragStart(double mouseX, double mouseY) {
        // Only refreshes the hover. No click is sent at drag start.
        updateHover(mouseX, mouseY);
    }

    /**
     * Handle drag split.
     */
    public void handleDragSplit(double mouseX, double mouseY, int splitIndex) {
        if (hoveredSlot == null) return;
        if (client == null || client.field_1724 == null || client.field_1761 == null) return;

        // splitIndex goes through unchanged as the button value.
        clickSlot(hoveredSlot.backingSlotId, splitIndex, class_1713.field_7789);
    }

    /**
     * Perform a slot click via the interaction manager.
     */
    private void clickSlot(int backingSlotId, int mouse, class_1713 actionType) {
        // Every click goes through here. Callers must already have checked that field_1761 and
        // field_1724 are not null.
        client.field_1761.method_2906(syncId, backingSlotId, mouse, actionType, client.field_1724);
    }

    /**
     * Find the visual slot at the given mouse position.
     */
    private VisualSlot getSlotAt(double x, double y) {
        // Search in reverse order so slots later in the list take priority
        for (int i = visualSlots.size() - 1; i >= 0; i--) {
            if (visualSlots.get(i).contains(x, y)) {
                return visualSlots.get(i);
            }
        }
        // Returns null when no slot contains the point.
        return null;
    }

    /**
     * Get debug info: current hovered slot info.
     */
    public String getDebugInfo() {
        return String.format("Hovered: %s (backing=%s)",
            hoveredSlot != null ? hoveredSlot.profileIndex : "none",
            hoveredSlot != null ? hoveredSlot.backingSlotId : "none");
    }
}
