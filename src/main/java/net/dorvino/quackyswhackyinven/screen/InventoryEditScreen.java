/*
 * Lets the player drag the 46 slot squares and a cursor-start crosshair around a fixed canvas,
 * then writes the result back to stored profiles and config. The setup method builds every button
 * from the current config and active profile. clearAndReinit clears those buttons and rebuilds
 * them whenever the active profile or a button label must change. Moves go into editingProfile, a
 * copy, and reach the stored profile only through autoSave. The press, drag and release handlers
 * share draggingSlot, draggingCursor and the drag offsets, so a drag begins on press and always
 * ends on a left release.
 */
package net.dorvino.quackyswhackyinven.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.dorvino.quackyswhackyinven.QuackysWhackyInven;
import net.dorvino.quackyswhackyinven.config.ConfigManager;
import net.dorvino.quackyswhackyinven.layout.LayoutProfile;
import net.dorvino.quackyswhackyinven.layout.SlotPosition;
import net.dorvino.quackyswhackyinven.profile.ProfileManager;
import net.dorvino.quackyswhackyinven.visual.SlotCategory;
import net.dorvino.quackyswhackyinven.visual.VisualSlotManager;

import org.lwjgl.glfw.GLFW;

public class InventoryEditScreen extends class_437 {

    private final class_437 parent;
    /**
     * Working copy of the active profile; every move and reset lands here, and the stored profile
     * changes only when autoSave copies the positions across.
     */
    private LayoutProfile editingProfile;
    private String profileName;

    private int draggingSlot = -1;
    /**
     * Distance from the slot's top-left corner to the point that was grabbed, so the slot keeps
     * the same grab point under the mouse instead of jumping its corner to it.
     */
    private int dragOffsetX, dragOffsetY;
    /**
     * Set while the latest drag position collides with another slot; it colours the dragged slot
     * red and the move is not applied.
     */
    private boolean dragOverlapping = false;

    private boolean draggingCursor = false;
    /**
     * Cursor start position relative to the canvas origin, not the window; it is written to config
     * only by saveAndApply.
     */
    private int cursorMarkerX, cursorMarkerY;

    /**
     * Slot indices toggled with Ctrl+click; in this screen they only change how slots are drawn.
     */
    private Set<Integer> selectedSlots = new HashSet<>();

    /**
     * Screen position of the canvas origin; slot and marker coordinates are added to it to draw
     * and hit-test.
     */
    private int canvasX, canvasY;
    private static final int SLOT_SIZE = 18;
    /**
     * Half-length of each crosshair arm in pixels; the grab area in the press handler is wider, at
     * 10 pixels each way.
     */
    private static final int CURSOR_MARKER_R = 6;

    // panel background colour presets
    private static final int[] COLOUR_PRESETS = {
        0x1A1A2E, 0x0D1B2A, 0x1B1B1B,
        0x2D0D0D, 0x0D2D0D, 0x2D2D00,
    };
    private static final String[] COLOUR_LABELS = {
        "Navy", "Ocean", "Dark", "Blood", "Forest", "Olive",
    };

    /**
     * The parent screen is kept so closing returns to it.
     */
    public InventoryEditScreen(class_437 parent) {
        super(class_2561.method_43470("Layout Editor"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Runs on first open and again from clearAndReinit; an unset active profile falls back to
        // "Vanilla".
        profileName = ConfigManager.getActiveProfile();
        if (profileName == null || profileName.isEmpty()) profileName = "Vanilla";

        LayoutProfile orig = ProfileManager.getProfile(profileName);
        if (orig == null) orig = new LayoutProfile(profileName, "");
        // Editing a duplicate keeps Cancel free of side effects on the stored profile.
        editingProfile = orig.duplicate(profileName);
        editingProfile.setName(profileName);

        // Centres a 176-pixel-wide canvas, e.g. a window 480 wide gives canvasX = (480 - 176) / 2
        // = 152.
        canvasX = (this.field_22789 - 176) / 2;
        canvasY = 52;

        cursorMarkerX = ConfigManager.getConfig().cursorStartX;
        cursorMarkerY = ConfigManager.getConfig().cursorStartY;
        // A negative stored value counts as unset and is replaced by the default 88, 83.
        if (cursorMarkerX < 0) cursorMarkerX = 88;
        if (cursorMarkerY < 0) cursorMarkerY = 83;

        // profile navigation row
        method_37063(class_4185.method_46430(class_2561.method_43470("<"), btn -> switchProfile(-1))
                .method_46434(canvasX, 5, 16, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470(">"), btn -> switchProfile(1))
                .method_46434(canvasX + 160, 5, 16, 14).method_46431());
        // Pending moves are saved into the current profile before the new one becomes active,
        // since the rebuild would otherwise drop them.
        method_37063(class_4185.method_46430(class_2561.method_43470("New"), btn -> {
            autoSave();
            String name = ProfileManager.createNewProfile();
            ConfigManager.setActiveProfile(name);
            clearAndReinit();
        }).method_46434(canvasX + 120, 5, 36, 14).method_46431());

        // Preset profiles get no delete button; after a delete the editor falls back to "Vanilla".
        if (!ProfileManager.isPreset(profileName)) {
            method_37063(class_4185.method_46430(class_2561.method_43470("Del"), btn -> {
                ProfileManager.deleteProfile(profileName);
                ConfigManager.setActiveProfile("Vanilla");
                clearAndReinit();
            }).method_46434(canvasX + 80, 5, 36, 14).method_46431());
        }

        // ── alpha slider +/- on its own row (below profile row) ──
        method_37063(class_4185.method_46430(class_2561.method_43470("A-"), btn -> {
            // Steps of 16 clamped to 0..255, e.g. 8 - 16 gives 0 and 250 + 16 gives 255; the value
            // is saved at once, not on Save.
            ConfigManager.getConfig().panelAlpha = Math.max(0, ConfigManager.getConfig().panelAlpha - 16);
            ConfigManager.saveConfig();
        }).method_46434(canvasX, 22, 24, 14).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("A+"), btn -> {
            ConfigManager.getConfig().panelAlpha = Math.min(255, ConfigManager.getConfig().panelAlpha + 16);
            ConfigManager.saveConfig();
        }).method_46434(canvasX + 26, 22, 24, 14).method_46431());

        // slot number toggle
        method_37063(class_4185.method_46430(
                class_2561.method_43470(ConfigManager.getConfig().showSlotNumbers ? "\u00a7aSlot#" : "\u00a78Slot#"),
                btn -> {
                    // The button label's colour is fixed when it is built, so the rebuild below is
                    // what shows the new on or off state.
                    ConfigManager.getConfig().showSlotNumbers = !ConfigManager.getConfig().showSlotNumbers;
                    ConfigManager.saveConfig();
                    // The rebuild reloads the stored profile, so the unsaved moves are put back after it.
                    LayoutProfile edits = editingProfile;
                    int markerX = cursorMarkerX, markerY = cursorMarkerY;
                    clearAndReinit();
                    editingProfile = edits;
                    cursorMarkerX = markerX;
                    cursorMarkerY = markerY;
                }).method_46434(canvasX, 39, 40, 14).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("S-"), btn -> {
            // Same clamped step of 16 as the panel alpha buttons, saved immediately.
            ConfigManager.getConfig().slotNumberAlpha = Math.max(0, ConfigManager.getConfig().slotNumberAlpha - 16);
            ConfigManager.saveConfig();
        }).method_46434(canvasX + 42, 39, 24, 14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("S+"), btn -> {
            ConfigManager.getConfig().slotNumberAlpha = Math.min(255, ConfigManager.getConfig().slotNumberAlpha + 16);
            ConfigManager.saveConfig();
        }).method_46434(canvasX + 68, 39, 24, 14).method_46431());

        // export / import
        method_37063(class_4185.method_46430(class_2561.method_43470("Export \u00a78(\u03B2)"),
                btn -> exportToClipboard())
                .method_46434(this.field_22789 / 2 - 112, this.field_22790 - 48, 70, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Import \u00a78(\u03B2)"),
                btn -> importFromClipboard())
                .method_46434(this.field_22789 / 2 - 37, this.field_22790 - 48, 70, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Save"), btn -> saveAndApply())
                .method_46434(this.field_22789 / 2 - 112, this.field_22790 - 26, 70, 20).method_46431());
        // Resets only the working copy and marker; nothing is stored until Save or another action
        // calls autoSave.
        method_37063(class_4185.method_46430(class_2561.method_43470("Reset All"), btn -> {
                    editingProfile.resetAll();
                    cursorMarkerX = 88;
                    cursorMarkerY = 83;
                })
                .method_46434(this.field_22789 / 2 - 37, this.field_22790 - 26, 70, 20).method_46431());
        // Cancel closes without autoSave, so moves not yet saved by another button are lost.
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), btn -> method_25419())
                .method_46434(this.field_22789 / 2 + 38, this.field_22790 - 26, 70, 20).method_46431());
    }

    // ── profile switching ──

    private void switchProfile(int dir) {
        // The current profile's moves are stored before switching, so cycling profiles never loses
        // edits.
        autoSave();
        String next = dir > 0
                ? ProfileManager.getNextProfile(profileName)
                : ProfileManager.getPrevProfile(profileName);
        ConfigManager.setActiveProfile(next);
        clearAndReinit();
    }

    private void autoSave() {
        // Only slot positions are copied into the stored profile; if no stored profile exists
        // under this name nothing is saved.
        LayoutProfile actual = ProfileManager.getProfile(profileName);
        if (actual == null) return;
        for (var e : editingProfile.getAllSlotPositions().entrySet())
            actual.setSlotPosition(e.getKey(), e.getValue().x, e.getValue().y);
        ProfileManager.saveProfile(profileName);
    }

    /**
     * Slot positions go to the profile, while the cursor marker goes to the global config, then
     * the screen closes.
     */
    private void saveAndApply() {
        autoSave();
        ConfigManager.getConfig().cursorStartX = cursorMarkerX;
        ConfigManager.getConfig().cursorStartY = cursorMarkerY;
        ConfigManager.saveConfig();
        method_25419();
    }

    private void clearAndReinit() {
        // Existing buttons are cleared first so the setup call does not add a second set, and the
        // Del button reappears only if the new profile allows it.
        this.method_37067();
        profileName = ConfigManager.getActiveProfile();
        LayoutProfile orig = ProfileManager.getProfile(profileName);
        if (orig == null) orig = new LayoutProfile(profileName, "");
        editingProfile = orig.duplicate(profileName);
        editingProfile.setName(profileName);
        cursorMarkerX = ConfigManager.getConfig().cursorStartX;
        cursorMarkerY = ConfigManager.getConfig().cursorStartY;
        if (cursorMarkerX < 0) cursorMarkerX = 88;
        if (cursorMarkerY < 0) cursorMarkerY = 83;
        this.method_25426();
    }

    // ── export / import ──

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private void exportToClipboard() {
        try {
            // Stores the working copy first so the exported layout matches what is saved on disk.
            autoSave();
            String json = GSON.toJson(editingProfile);
            // The clipboard through the game window: AWT's throws while the game runs headless.
            GLFW.glfwSetClipboardString(field_22787.method_22683().method_4490(), json);
            QuackysWhackyInven.LOGGER.info("Exported profile '{}' to clipboard", profileName);
        } catch (Exception e) {
            QuackysWhackyInven.LOGGER.error("Failed to export profile", e);
        }
    }

    private void importFromClipboard() {
        try {
            // Non-text clipboard contents read as null.
            String json = GLFW.glfwGetClipboardString(field_22787.method_22683().method_4490());
            if (json == null || json.isEmpty()) { QuackysWhackyInven.LOGGER.warn("Clipboard empty"); return; }
            // Malformed JSON throws and is logged by the catch below; only a null parse result
            // takes the warning path.
            LayoutProfile imported = GSON.fromJson(json, LayoutProfile.class);
            if (imported == null) { QuackysWhackyInven.LOGGER.warn("Invalid profile JSON"); return; }
            // The import never overwrites an existing profile: it always goes into a freshly
            // created one, which then becomes active.
            String newName = ProfileManager.createNewProfile();
            LayoutProfile profile = ProfileManager.getProfile(newName);
            if (profile != null) {
                for (var e : imported.getAllSlotPositions().entrySet())
                    profile.setSlotPosition(e.getKey(), e.getValue().x, e.getValue().y);
                profile.setDescription(imported.getDescription());
                ProfileManager.saveProfile(newName);
                ConfigManager.setActiveProfile(newName);
                clearAndReinit();
                QuackysWhackyInven.LOGGER.info("Imported profile as '{}'", newName);
            }
        } catch (Exception e) {
            QuackysWhackyInven.LOGGER.error("Failed to import profile", e);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dims the whole window before anything else is drawn on top.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101018);

        context.method_27534(this.field_22793,
                class_2561.method_43470("\u00A7b" + profileName + (ProfileManager.isPreset(profileName) ? " \u00A77(preset)" : "")),
                canvasX + 88, 7, 0xFFFFFFFF);

        // alpha row
        int alpha = ConfigManager.getConfig().panelAlpha;
        context.method_51433(this.field_22793,
                "Alpha: " + alpha, canvasX + 54, 28, 0xFFEEEEEE, true);

        // alpha preview swatch
        int previewX = canvasX + 100;
        // Combines the alpha with the panel colour, e.g. alpha 128 over 0x1A1A2E gives 0x801A1A2E.
        context.method_25294(previewX, 22, previewX + 40, 36,
                (alpha << 24) | ConfigManager.getConfig().panelRgb);
        drawBorderRect(context, previewX, 22, 40, 14, 0xFF888888);
        context.method_27534(this.field_22793,
                class_2561.method_43470("\u00A77preview"), previewX + 20, 39, 0xFF888888);

        // colour preset swatches
        int swatchX = canvasX + 144;
        for (int i = 0; i < COLOUR_PRESETS.length; i++) {
            int sx = swatchX + i * 16;
            // The swatch matching the current panel colour gets a white border; a colour set
            // elsewhere that matches no preset highlights none.
            boolean selected = COLOUR_PRESETS[i] == ConfigManager.getConfig().panelRgb;
            context.method_25294(sx + 1, 23, sx + 14, 35, 0xFF000000 | COLOUR_PRESETS[i]);
            drawBorderRect(context, sx, 22, 15, 14, selected ? 0xFFFFFFFF : 0xFF555555);
        }

        // canvas background
        context.method_25294(canvasX - 4, canvasY - 4, canvasX + 180, canvasY + 232, 0xFF0D0D1A);
        drawBorderRect(context, canvasX - 4, canvasY - 4, 188, 240, 0xFF333355);

        // cursor crosshair
        int cmx = canvasX + cursorMarkerX, cmy = canvasY + cursorMarkerY;
        context.method_25294(cmx - CURSOR_MARKER_R, cmy - 1, cmx + CURSOR_MARKER_R, cmy + 2, 0xFFFF4444);
        context.method_25294(cmx - 1, cmy - CURSOR_MARKER_R, cmx + 2, cmy + CURSOR_MARKER_R, 0xFFFF4444);
        context.method_27534(this.field_22793,
                class_2561.method_43470("\u00A7cC"), cmx + 5, cmy - 10, 0xFFFF4444);

        // slots
        for (int i = 0; i < 46; i++) {
            // Slots are drawn in index order, so a higher index is painted over a lower one where
            // they meet.
            SlotPosition pos = editingProfile.getSlotPosition(i);
            int sx = canvasX + pos.x, sy = canvasY + pos.y;
            SlotCategory cat = VisualSlotManager.categoryFor(i);
            boolean isOverlapping = (i == draggingSlot && dragOverlapping);
            boolean isSelected = selectedSlots.contains(i);
            // Fill priority is overlap red, then dragging blue, then selected green, then the
            // category colour; the border instead checks selection before overlap.
            int bgColor = isOverlapping ? 0xFFCC2222
                    : i == draggingSlot ? 0xFF8899FF : isSelected ? 0xFF88FF88 : cat.color;
            context.method_25294(sx + 1, sy + 1, sx + SLOT_SIZE - 1, sy + SLOT_SIZE - 1, bgColor);
            drawBorderRect(context, sx, sy, SLOT_SIZE, SLOT_SIZE,
                    isSelected ? 0xFFFFFF00 : isOverlapping ? 0xFFFF0000 : 0xFFAAAAAA);
            String id = String.valueOf(i);
            // Centres the index label, e.g. a label 12 pixels wide starts at sx + (18 - 12) / 2 =
            // sx + 3.
            int lw = this.field_22793.method_1727(id);
            context.method_51433(this.field_22793, id,
                    sx + (SLOT_SIZE - lw) / 2, sy + 5, 0xFFFFFFFF, true);
        }

        // While dragging, a status line shows the slot's category and its stored canvas position,
        // which stays at the last position without overlap.
        if (draggingSlot >= 0) {
            SlotPosition pos = editingProfile.getSlotPosition(draggingSlot);
            context.method_25303(this.field_22793,
                    (dragOverlapping ? "\u00A7cOVERLAP! " : "")
                    + "Slot " + draggingSlot + " [" + VisualSlotManager.categoryFor(draggingSlot).label
                    + "] x=" + pos.x + " y=" + pos.y,
                    4, this.field_22790 - 50, 0xFFFFFF80);
        }

        drawLegend(context);
        drawKeybindHelp(context);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Inputs are top-left corners of two 18-pixel squares: (0,0) and (17,0) overlap, while (18,0)
     * only touch and pass.
     */
    private boolean slotsOverlap(int x1, int y1, int x2, int y2) {
        return Math.abs(x1 - x2) < SLOT_SIZE && Math.abs(y1 - y2) < SLOT_SIZE;
    }

    /**
     * Sits to the right of the 184-pixel-wide canvas frame, one 14-pixel row per category, then a
     * cursor entry after a 4-pixel gap.
     */
    private void drawLegend(class_332 context) {
        int lx = canvasX + 188, ly = canvasY;
        context.method_25303(this.field_22793, "Legend", lx, ly - 10, 0xFFFFFFFF);
        for (SlotCategory cat : SlotCategory.values()) {
            context.method_25294(lx, ly, lx + 10, ly + 10, cat.color);
            drawBorderRect(context, lx, ly, 10, 10, 0xFF888888);
            context.method_51433(this.field_22793, cat.label, lx + 13, ly + 1, 0xFFDDDDDD, false);
            ly += 14;
        }
        ly += 4;
        context.method_51433(this.field_22793, "\u00A7c\u271B \u00A77Cursor start", lx, ly, 0xFFFFFFFF, false);
    }

    private void drawKeybindHelp(class_332 context) {
        String[] lines = {
            "Controls",
            "Left-drag: move slot",
            "Right-click: reset slot",
            "Drag \u00A7c\u271B\u00A7r: set cursor start",
            "Save: apply to inventory",
            "Reset All: restore defaults",
            "[ ]: prev/next profile",
        };
        // Row height is the font height plus 2 pixels of spacing.
        int lineH = this.field_22793.field_2000 + 2;
        int bx = this.field_22789 - 154;
        // The box is anchored 35 pixels above the bottom edge and grows upward as lines are added.
        int by = this.field_22790 - lines.length * lineH - 35;
        context.method_25294(bx - 3, by - 3, bx + 152, by + lines.length * lineH + 1, 0xCC000000);
        drawBorderRect(context, bx - 3, by - 3, 155, lines.length * lineH + 4, 0xFF555555);
        for (int i = 0; i < lines.length; i++)
            context.method_51433(this.field_22793, lines[i], bx, by + i * lineH,
                    i == 0 ? 0xFFFFDD44 : 0xFFCCCCCC, false);
    }

    /**
     * Edges are inclusive, so the last pixel column and row are x + w - 1 and y + h - 1, keeping
     * the outline exactly w by h.
     */
    private void drawBorderRect(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_51738(x, x + w - 1, y, color);
        ctx.method_51738(x, x + w - 1, y + h - 1, color);
        ctx.method_51742(x, y, y + h - 1, color);
        ctx.method_51742(x + w - 1, y, y + h - 1, color);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A double click is handled like any other click.
        double mx = click.comp_4798(), my = click.comp_4799();
        // Button 0 starts drags and selections, button 1 resets a slot; any other button falls
        // through to the default handling.
        int button = click.method_74245();

        // colour swatch click
        if (button == 0 && my >= 22 && my < 36) {
            // Uses the same positions as the swatch drawing: 15 pixels wide every 16, leaving a
            // 1-pixel gap that hits nothing.
            int swatchX = canvasX + 144;
            for (int i = 0; i < COLOUR_PRESETS.length; i++) {
                int sx = swatchX + i * 16;
                if (mx >= sx && mx < sx + 15) {
                    ConfigManager.getConfig().panelRgb = COLOUR_PRESETS[i];
                    ConfigManager.saveConfig();
                    return true;
                }
            }
        }

        // drag cursor marker
        int cmx = canvasX + cursorMarkerX, cmy = canvasY + cursorMarkerY;
        // The marker is tested before slots, so a press within 10 pixels of it grabs the marker
        // even when a slot lies underneath.
        if (button == 0 && Math.abs(mx - cmx) <= 10 && Math.abs(my - cmy) <= 10) {
            draggingCursor = true; return true;
        }

        // check for ctrl+click to select multiple slots
        boolean isCtrlPressed = GLFW.glfwGetKey(field_22787.method_22683().method_4490(), GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
            || GLFW.glfwGetKey(field_22787.method_22683().method_4490(), GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;

        if (button == 0) {
            // Searches from the highest index down so the slot drawn on top is the one picked
            // where slots overlap.
            for (int i = 45; i >= 0; i--) {
                SlotPosition pos = editingProfile.getSlotPosition(i);
                int sx = canvasX + pos.x, sy = canvasY + pos.y;
                if (mx >= sx && mx < sx + SLOT_SIZE && my >= sy && my < sy + SLOT_SIZE) {
                    // With Ctrl held a click only toggles selection and never starts a drag.
                    if (isCtrlPressed) {
                        // ctrl+click: toggle selection
                        if (selectedSlots.contains(i)) {
                            selectedSlots.remove(i);
                        } else {
                            selectedSlots.add(i);
                        }
                        return true;
                    }
                    // normal click: drag slot
                    draggingSlot = i; dragOffsetX = (int)mx - sx; dragOffsetY = (int)my - sy;
                    // A new drag starts with no overlap flag until the first drag event checks the
                    // position.
                    dragOverlapping = false; return true;
                }
            }
        } else if (button == 1) {
            // Resets the first matching slot by index, back to the profile's own default position
            // for it.
            for (int i = 0; i < 46; i++) {
                SlotPosition pos = editingProfile.getSlotPosition(i);
                int sx = canvasX + pos.x, sy = canvasY + pos.y;
                if (mx >= sx && mx < sx + SLOT_SIZE && my >= sy && my < sy + SLOT_SIZE) {
                    editingProfile.resetSlotPosition(i); return true;
                }
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        // Only left-button drags move things; both drags stay active until the left release clears
        // them.
        if (click.method_74245() == 0) {
            if (draggingCursor) {
                // The marker follows the mouse directly, with no snapping and no overlap test.
                cursorMarkerX = (int)click.comp_4798() - canvasX;
                cursorMarkerY = (int)click.comp_4799() - canvasY; return true;
            }
            if (draggingSlot >= 0) {
                int newX = (int)click.comp_4798() - dragOffsetX - canvasX;
                int newY = (int)click.comp_4799() - dragOffsetY - canvasY;

                // Integer division truncates toward zero, e.g. snap 4 turns 10 into 8 and -3 into
                // 0.
                int snap = ConfigManager.getGridSnap();
                if (snap > 0) {
                    newX = (newX / snap) * snap;
                    newY = (newY / snap) * snap;
                }

                boolean overlaps = false;
                // Checks the candidate spot against all 45 other slots and stops at the first
                // collision.
                for (int j = 0; j < 46; j++) {
                    if (j != draggingSlot) {
                        SlotPosition other = editingProfile.getSlotPosition(j);
                        if (slotsOverlap(newX, newY, other.x, other.y)) { overlaps = true; break; }
                    }
                }
                dragOverlapping = overlaps;
                // A colliding position is rejected, so the slot waits at its last free spot until
                // the mouse reaches a clear one.
                if (!overlaps) editingProfile.setSlotPosition(draggingSlot, newX, newY);
                return true;
            }
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Clears every drag state at once; a right release leaves a left drag running.
        if (click.method_74245() == 0) {
            draggingSlot = -1;
            dragOverlapping = false;
            draggingCursor = false;
        }
        return super.method_25406(click);
    }

    /**
     * Returns to the screen that opened the editor; Save and Cancel both close through here, and
     * only Save stores first.
     */
    @Override
    public void method_25419() { this.field_22787.method_1507(parent); }

    @Override
    public boolean method_25421() { return true; }
}
