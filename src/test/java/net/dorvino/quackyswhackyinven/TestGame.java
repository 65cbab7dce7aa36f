package net.dorvino.quackyswhackyinven;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.terraformersmc.modmenu.api.ModMenuApi;
import net.dorvino.quackyswhackyinven.config.ConfigManager;
import net.dorvino.quackyswhackyinven.layout.SlotPosition;
import net.dorvino.quackyswhackyinven.profile.ProfileManager;
import net.dorvino.quackyswhackyinven.screen.CustomInventoryScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_636.SlotClick;
import net.minecraft.client.main.Main;
import org.lwjgl.glfw.GLFW;

/** The stand-in client with the mod started once from fabric.mod.json, in the game folder target/game. */
final class TestGame {
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir();
    static final Path PROFILES = CONFIG.resolve("quackyswhackyinven/profiles");
    static final class_310 CLIENT;
    static final ModMenuApi MOD_MENU;

    static {
        try {
            if (Files.exists(CONFIG)) {
                try (Stream<Path> files = Files.walk(CONFIG)) {
                    for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
                }
            }
            // Left by an earlier start: an old Vanilla and a player's own profile.
            Files.createDirectories(PROFILES);
            Files.writeString(PROFILES.resolve("Vanilla.json"), "{\"slotPositions\":{\"0\":{\"x\":1,\"y\":1}}}");
            Files.writeString(PROFILES.resolve("Mine.json"), "{\"slotPositions\":{\"0\":{\"x\":200,\"y\":5}}}");
            CLIENT = new class_310();
            ((ClientModInitializer) Main.entrypoint("client")).onInitializeClient();
            MOD_MENU = (ModMenuApi) Main.entrypoint("modmenu");
        } catch (IOException | ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Only the start's profiles, Vanilla active, no screen, the pointer in a corner, no clicks, no items. */
    static void reset() {
        for (String name : ProfileManager.getProfileNames()) {
            if (!List.of("Vanilla", "Crystal PvP", "Mine").contains(name)) ProfileManager.deleteProfile(name);
        }
        CLIENT.method_1507(null);
        moveMouse(new int[] {0, 0});
        ConfigManager.setActiveProfile("Vanilla");
        clicks().clear();
        CLIENT.field_1724.field_7498.cursorStack = class_1799.EMPTY;
        for (class_1735 slot : CLIENT.field_1724.field_7498.field_7761) slot.stack = class_1799.EMPTY;
    }

    /** A key pressed and released, then one tick, as the stand-in client's key command does. */
    static void press(int key) {
        class_304.onKeyPressed(key);
        CLIENT.tick();
    }

    static void hold(int key, boolean down) throws Exception {
        CLIENT.method_22683().sendKey(key, down);
    }

    /** A left click while a key is held for real on the window. */
    static void clickHolding(int key, int[] xy) throws Exception {
        hold(key, true);
        try {
            click(xy, 0);
        } finally {
            hold(key, false);
        }
    }

    static CustomInventoryScreen openInventory() {
        press(GLFW.GLFW_KEY_I);
        return (CustomInventoryScreen) CLIENT.field_1755;
    }

    static void give(int handlerSlot, String item, int count) {
        CLIENT.field_1724.field_7498.field_7761.get(handlerSlot).stack = new class_1799(item, count);
    }

    /** The centre of a profile slot in the open inventory, in GUI units. */
    static int[] at(int profileIndex) {
        CustomInventoryScreen screen = (CustomInventoryScreen) CLIENT.field_1755;
        SlotPosition pos = ProfileManager.getActiveProfile().getSlotPosition(profileIndex);
        return new int[] {screen.getBgX() + pos.x + 8, screen.getBgY() + pos.y + 8};
    }

    static void moveMouse(int[] xy) {
        GLFW.glfwSetCursorPos(CLIENT.method_22683().method_4490(), xy[0] * 2, xy[1] * 2);
    }

    /** Press and release of a mouse button on the open screen; true when the screen took the press. */
    static boolean click(int[] xy, int button) {
        class_437 screen = CLIENT.field_1755;
        class_11909 click = new class_11909(xy[0], xy[1], button);
        boolean taken = CLIENT.field_1729.press(screen, click);
        screen.method_25406(click);
        return taken;
    }

    static void button(String label) {
        for (class_4185 b : CLIENT.field_1755.buttons) {
            if (b.message.replaceAll("\u00a7.", "").equals(label)) {
                click(new int[] {b.x + 1, b.y + 1}, 0);
                return;
            }
        }
        fail("no button " + label);
    }

    /** The colour of the last frame at a point in GUI units. */
    static int pixel(int[] xy) {
        return CLIENT.frame.getRGB(xy[0] * 2 + 1, xy[1] * 2 + 1) & 0xFFFFFF;
    }

    static List<SlotClick> clicks() {
        return CLIENT.field_1761.clicks;
    }

    static SlotClick slotClick(int slot, int button, class_1713 action) {
        return new SlotClick(0, slot, button, action);
    }
}
