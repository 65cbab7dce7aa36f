/*
 * Builds a VisualSlot for each player-inventory handler slot whose mapped profile index is 0–45,
 * placed at the active profile's offset from a centred 176×166 origin. method_25426 also creates
 * an InventoryInputRouter over that same list, moves the cursor to a configured start, and adds
 * buttons that switch profile and rebuild everything. method_25394 draws the panel, each slot's
 * background, item and number, the cursor stack, a tooltip and the bottom labels. method_25402
 * sends clicks on slots to the router, and closing sends out any held cursor stack before calling
 * method_1507.
 */
package net.dorvino.quackyswhackyinven.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.dorvino.quackyswhackyinven.QuackysWhackyInven;
import net.dorvino.quackyswhackyinven.config.ConfigManager;
import net.dorvino.quackyswhackyinven.input.InventoryInputRouter;
import net.dorvino.quackyswhackyinven.layout.LayoutProfile;
import net.dorvino.quackyswhackyinven.layout.SlotPosition;
import net.dorvino.quackyswhackyinven.profile.ProfileManager;
import net.dorvino.quackyswhackyinven.visual.VisualSlot;
import net.dorvino.quackyswhackyinven.visual.VisualSlotManager;

import org.lwjgl.glfw.GLFW;

/**
 * Inventory screen that draws the player's inventory slots at the positions
 * of the active layout profile and routes clicks through InventoryInputRouter.
 */
public class CustomInventoryScreen extends class_437 {

    /**
     * Side length in pixels, used both for drawing slots and for the panel's bounding box.
     */
    private static final int SLOT_SIZE = 16;
    private static boolean showColourCode = true; // persists across screen opens
    /**
     * Static, so the 20-frame logging cadence carries over between screens.
     */
    private static int renderFrameCount = 0; // frame counter for debug

    /**
     * Rebuilt on every method_25426 run. It is handed to inputRouter as the same list, so hover
     * and clicks use these positions.
     */
    private final List<VisualSlot> visualSlots = new ArrayList<>();
    /**
     * Top-left of a 176×166 area centred in the screen. Every profile offset is added to it.
     */
    private int bgX, bgY;
    private InventoryInputRouter inputRouter;

    public CustomInventoryScreen() {
        super(class_2561.method_43470("Inventory"));
    }

    public int getBgX() {
        return bgX;
    }

    public int getBgY() {
        return bgY;
    }

    public InventoryInputRouter getInputRouter() {
        return inputRouter;
    }

    @Override
    protected void method_25426() {
        visualSlots.clear();
        // For example, a width of 480 gives bgX = (480 - 176) / 2 = 152.
        bgX = (field_22789 - 176) / 2;
        bgY = (field_22790 - 166) / 2;

        LayoutProfile profile = ProfileManager.getActiveProfile();

        if (profile != null && field_22787.field_1724 != null) {
            class_1723 handler = field_22787.field_1724.field_7498;

            // Iterates handler positions, not profile indices. VisualSlotManager maps between the
            // two, and each VisualSlot keeps both.
            for (int pos = 0; pos < handler.field_7761.size(); pos++) {
                class_1735 slot = handler.field_7761.get(pos);
                int profileIdx = VisualSlotManager.handlerToProfile(pos);
                // Only profile indices 0–45 have layout positions, so handler positions mapping
                // anywhere else get no visual slot.
                if (profileIdx < 0 || profileIdx >= 46) continue;
                SlotPosition slotPos = profile.getSlotPosition(profileIdx);
                // Profile coordinates are offsets, so Vanilla's (8, 132) lands at (bgX + 8, bgY +
                // 132).
                visualSlots.add(new VisualSlot(pos, profileIdx, bgX + slotPos.x, bgY + slotPos.y,
                        VisualSlotManager.categoryFor(profileIdx)));
            }

            // Input router works against the player inventory handler's sync id
            if (field_22787.field_1724 != null) {
                // Created after the list is filled so the router sees every visual slot.
                inputRouter = new InventoryInputRouter(field_22787, visualSlots, field_22787.field_1724.field_7498.field_7763);
            }
            
            // Debug: print hotbar visual slots
            for (VisualSlot vs : visualSlots) {
                if (vs.profileIndex >= 27 && vs.profileIndex <= 35) {
                    QuackysWhackyInven.LOGGER.info("Hotbar slot {} (handler pos {}): ({}, {})", 
                            vs.profileIndex - 27, vs.backingSlotId, vs.screenX, vs.screenY);
                }
            }

            QuackysWhackyInven.LOGGER.info("CustomInventoryScreen init: {} handler slots, {} visual slots",
                    handler.field_7761.size(), visualSlots.size());

            // Place cursor at configured start position on screen open
            int csx = ConfigManager.getConfig().cursorStartX;
            int csy = ConfigManager.getConfig().cursorStartY;
            // A negative start coordinate in the config turns cursor placement off.
            if (csx >= 0 && csy >= 0) {
                // Screen offsets are multiplied by the method_4495 value before going to GLFW,
                // which positions the cursor in window coordinates.
                double scale = field_22787.method_22683().method_4495();
                GLFW.glfwSetCursorPos(field_22787.method_22683().method_4490(),
                        (bgX + csx) * scale,
                        (bgY + csy) * scale);
            }

            // Profile navigation buttons at bottom of screen
            method_37063(class_4185.method_46430(class_2561.method_43470("<"), btn -> {
                // Stores the neighbouring profile as active, then rebuilds so the slots move to
                // the new layout.
                String prev = ProfileManager.getPrevProfile(ConfigManager.getActiveProfile());
                ConfigManager.setActiveProfile(prev);
                reloadProfile();
            }).method_46434(field_22789 / 2 - 60, field_22790 - 22, 20, 14).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470(">"), btn -> {
                String next = ProfileManager.getNextProfile(ConfigManager.getActiveProfile());
                ConfigManager.setActiveProfile(next);
                reloadProfile();
            }).method_46434(field_22789 / 2 + 40, field_22790 - 22, 20, 14).method_46431());

            // Colour-code toggle button
            method_37063(class_4185.method_46430(class_2561.method_43470("§8C"), btn -> {
                toggleColourCode();
            }).method_46434(field_22789 / 2 - 6, field_22790 - 22, 14, 14).method_46431());
        }
    }
    
    private void reloadProfile() {
        // Runs method_37067, then reruns method_25426. This rebuilds visualSlots, bgX/bgY, the
        // router and the three buttons from the profile that is now active.
        method_37067();
        method_25426();
    }

    private void toggleColourCode() {
        // Only flips the static flag. method_25394 reads it each frame, so no rebuild is needed.
        showColourCode = !showColourCode;
    }

    private int getPanelColor() {
        int alpha = ConfigManager.getConfig().panelAlpha;
        int rgb   = ConfigManager.getConfig().panelRgb;
        // rgb is masked to 24 bits under the alpha byte. For example, alpha 0x80 with rgb 0x123456
        // gives 0x80123456.
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Without a player there is no handler to draw, so the screen closes itself.
        if (field_22787.field_1724 == null) { method_25419(); return; }
        if (inputRouter != null) {
            // Refreshed every frame so the router's hovered slot follows the mouse even without
            // clicks.
            inputRouter.updateHover(mouseX, mouseY);
        }
        class_1723 handler = field_22787.field_1724.field_7498;
        String profileName = ConfigManager.getActiveProfile();

        // Main background panel
        if (!visualSlots.isEmpty()) {
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
            for (VisualSlot vs : visualSlots) {
                minX = Math.min(minX, vs.screenX); minY = Math.min(minY, vs.screenY);
                // Max edges add SLOT_SIZE so the last slot is fully inside the box.
                maxX = Math.max(maxX, vs.screenX + SLOT_SIZE); maxY = Math.max(maxY, vs.screenY + SLOT_SIZE);
            }
            int pad = 8;
            // Pads every side by 8, plus 12 more on top for the title. For example, minX 100 and
            // maxX 276 fill x from 92 to 284.
            context.method_25294(minX - pad, minY - pad - 12, maxX + pad, maxY + pad, getPanelColor());
            // Width and height match the filled rectangle, so the border traces its edge.
            drawBorder(context, minX - pad, minY - pad - 12, maxX - minX + 2 * pad, maxY - minY + 2 * pad + 12, 0xFF4455AA);
            context.method_27534(field_22793, class_2561.method_43470("§b" + profileName),
                    (minX + maxX) / 2, minY - pad - 10, 0xFFFFFFFF);
        }

        int selectedHotbar = field_22787.field_1724.method_31548().method_67532();
        int renderedCount = 0;
        int skippedCount = 0;

        for (VisualSlot vs : visualSlots) {
            // A visual slot whose handler position no longer exists is counted as skipped and is
            // not read.
            if (vs.backingSlotId >= handler.field_7761.size()) {
                skippedCount++;
                continue;
            }
            class_1735 slot = handler.field_7761.get(vs.backingSlotId);
            boolean hovered  = vs.contains(mouseX, mouseY);
            // Hotbar profile indices start at 27, so a selected value of 3 highlights profile
            // index 30.
            boolean selected = vs.profileIndex == 27 + selectedHotbar;

            // Slot background — colour-coded by category, or plain dark grey
            int slotBg;
            if (showColourCode) {
                int catColour = vs.category.color;
                if (selected) {
                    slotBg = 0xFFCCBB44; // gold
                } else if (hovered) {
                    // Keeps the category colour's alpha byte with grey 0x888888 as the RGB.
                    slotBg = 0x00888888 | (catColour & 0xFF000000);
                } else {
                    // Category colour with each channel's top bit cleared, over a dark grey base
                    slotBg = (catColour & ~0x808080) | 0xFF3D3D3D;
                }
            } else {
                slotBg = selected ? 0xFFCCBB44 : hovered ? 0xFF888888 : 0xFF3D3D3D;
            }
            context.method_25294(vs.screenX, vs.screenY,
                    vs.screenX + SLOT_SIZE, vs.screenY + SLOT_SIZE, slotBg);
            drawBorder(context, vs.screenX, vs.screenY, SLOT_SIZE, SLOT_SIZE, 0xFF666666);

            // Item
            class_1799 stack = slot.method_7677();
            if (!stack.method_7960()) {
                context.method_51427(stack, vs.screenX, vs.screenY);
                context.method_51431(field_22793, stack, vs.screenX, vs.screenY);
            }
            
            // Slot numbers (if enabled)
            if (ConfigManager.getConfig().showSlotNumbers) {
                String numStr = String.valueOf(vs.profileIndex); // 0-45
                // The configured alpha becomes the top byte over white text.
                int color = (ConfigManager.getConfig().slotNumberAlpha << 24) | 0xFFFFFF;
                context.method_51433(field_22793, numStr, vs.screenX + 1, vs.screenY + 1, color, true);
            }
            
            renderedCount++;
        }

        // Debug logging every 20 frames
        if (++renderFrameCount % 20 == 0) {
            QuackysWhackyInven.LOGGER.debug("Render: {} slots rendered, {} skipped from {} visual slots", 
                    renderedCount, skippedCount, visualSlots.size());
        }

        // Cursor item
        class_1799 cursor = handler.method_34255();
        if (!cursor.method_7960()) {
            // Offset by half of SLOT_SIZE so the 16-pixel stack is centred on the pointer.
            context.method_51427(cursor, mouseX - 8, mouseY - 8);
            context.method_51431(field_22793, cursor, mouseX - 8, mouseY - 8);
        }

        // Tooltip for hovered item
        for (VisualSlot vs : visualSlots) {
            // Runs after all slots are drawn so the tooltip lies over them. The first containing
            // slot wins.
            if (vs.contains(mouseX, mouseY) && vs.backingSlotId < handler.field_7761.size()) {
                class_1799 stack = handler.field_7761.get(vs.backingSlotId).method_7677();
                if (!stack.method_7960()) context.method_51446(field_22793, stack, mouseX, mouseY);
                break;
            }
        }

        // Profile name label — always near the bottom strip
        int controlsY = field_22790 - 12;
        context.method_27534(field_22793, class_2561.method_43470("§b" + profileName),
                field_22789 / 2, controlsY, 0xFFFFFFFF);
        // Controls hint next to buttons
        context.method_51433(field_22793, "§8< § > §7prev/next", field_22789 / 2 - 120, controlsY, 0xFFAAAAAA, false);
        // Colour-code toggle label next to the C button
        context.method_51433(field_22793, "§8C §7colours", field_22789 / 2 + 85, controlsY, 0xFFAAAAAA, false);
        
        // Runs after all the custom drawing.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A double click reaches the router too; the router tells double clicks apart itself.
        if (inputRouter != null) {
            // Hover is recomputed from the click position rather than reused from the last frame.
            inputRouter.updateHover(click.comp_4798(), click.comp_4799());
            VisualSlot hovered = inputRouter.getHovered();
            if (hovered != null) {
                // Clicks on the crafting result slot (profile index 45) are swallowed
                if (hovered.profileIndex == 45) {
                    return true;
                }
                // Normal slot click
                inputRouter.handleMouseClick(click);
                // Returning true keeps slot clicks from reaching super.
                return true;
            }
        }
        // Clicks that hit no slot, including those on the buttons, are left to super.
        return super.method_25402(click, doubled);
    }

    /** Find the hovered VisualSlot at screen position */
    private VisualSlot getSlotAt(double x, double y) {
        // Scans from the end so that, where slots overlap, the one drawn last (on top) is
        // returned.
        for (int i = visualSlots.size() - 1; i >= 0; i--)
            if (visualSlots.get(i).contains(x, y)) return visualSlots.get(i);
        return null;
    }

    @Override
    public void method_25419() {
        // Drop any item still held on the cursor when closing
        if (field_22787.field_1724 != null) {
            // The same handler whose sync id the router uses, so the drop applies to the player
            // inventory.
            class_1799 cursor = field_22787.field_1724.field_7498.method_34255();
            if (!cursor.method_7960()) {
                field_22787.field_1761.method_2906(
                        field_22787.field_1724.field_7498.field_7763, -999, 0,
                        class_1713.field_7790,
                        field_22787.field_1724);
            }
        }
        field_22787.method_1507(null);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        // End points are inclusive, so a 16-wide border at x = 10 spans 10 to 25 and stays inside
        // the box.
        ctx.method_51738(x, x + w - 1, y, color);
        ctx.method_51738(x, x + w - 1, y + h - 1, color);
        ctx.method_51742(x, y, y + h - 1, color);
        ctx.method_51742(x + w - 1, y, y + h - 1, color);
    }
}
