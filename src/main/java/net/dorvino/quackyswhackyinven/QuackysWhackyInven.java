package net.dorvino.quackyswhackyinven;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.dorvino.quackyswhackyinven.config.ConfigManager;
import net.dorvino.quackyswhackyinven.event.ScreenEventHandler;
import net.dorvino.quackyswhackyinven.input.InventoryInputRouter;
import net.dorvino.quackyswhackyinven.profile.ProfileManager;
import net.dorvino.quackyswhackyinven.screen.CustomInventoryScreen;
import net.dorvino.quackyswhackyinven.screen.InventoryEditScreen;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entry point. The key binding fields below stay null until onInitializeClient has run, so
 * read them only after initialization.
 */
public class QuackysWhackyInven implements ClientModInitializer {
    public static final String MOD_ID = "quackyswhackyinven";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static class_304 openInventoryKey;
    public static class_304 nextProfileKey;
    public static class_304 prevProfileKey;
    public static class_304 setCursorStartKey;  // capture cursor position as cursor start
    public static class_304 openEditorKey;        // open inventory editor when no screen is open
    private static final Set<Integer> heldKeys = new HashSet<>(); // slot keys down at the last poll

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing Dorvino's Whacky Inven");

        // Load configuration
        ConfigManager.loadConfig();

        // Initialize profiles
        ProfileManager.initialize();

        // Register event handlers
        ScreenEventHandler.registerScreenEvents();

        // Register key bindings
        class_304.class_11900 cat = class_304.class_11900.field_62556;
        openInventoryKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.quackyswhackyinven.open_inventory",
                        class_3675.class_307.field_1668, GLFW.GLFW_KEY_I, cat)
        );
        nextProfileKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.quackyswhackyinven.next_profile",
                        class_3675.class_307.field_1668, GLFW.GLFW_KEY_RIGHT_BRACKET, cat)
        );
        prevProfileKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.quackyswhackyinven.prev_profile",
                        class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_BRACKET, cat)
        );
        setCursorStartKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.quackyswhackyinven.set_cursor_start",
                        class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, cat) // unbound by default
        );
        openEditorKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.quackyswhackyinven.open_editor",
                        class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, cat) // unbound by default
        );

        // Register client tick handler for key checking
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The whole tick handler does nothing until field_1724 is set. The router's clicks
            // pass it as an argument, so it must not be null.
            if (client.field_1724 == null) return;

            // Only CustomInventoryScreen supplies a router. The window check guards method_4490,
            // whose value glfwGetKey needs as its window handle.
            if (client.field_1755 instanceof CustomInventoryScreen screen && client.method_22683() != null) {
                InventoryInputRouter router = screen.getInputRouter();
                if (router != null) {
                    long winHandle = client.method_22683().method_4490();

                    // Number keys - handle once per press, in the tick the key goes down
                    for (int i = 0; i < 9; i++) {
                        // GLFW_KEY_1 to GLFW_KEY_9 are consecutive codes, so i from 0 to 8 covers
                        // keys 1 through 9. Several keys going down in the same tick each fire.
                        if (justPressed(winHandle, GLFW.GLFW_KEY_1 + i)) {
                            router.handleNumberKey(GLFW.GLFW_KEY_1 + i);
                        }
                    }

                    // F key - handle once per press
                    if (justPressed(winHandle, GLFW.GLFW_KEY_F)) {
                        router.handleOffhandKey();
                    }

                    // Q key - handle once per press
                    if (justPressed(winHandle, GLFW.GLFW_KEY_Q)) {
                        // A Ctrl key held with Q turns the drop into a full-stack drop.
                        boolean fullStack = GLFW.glfwGetKey(winHandle, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                                || GLFW.glfwGetKey(winHandle, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
                        router.handleDropKey(fullStack);
                    }
                }
            } else {
                // Releases go unseen while the inventory is closed, so its next opening starts afresh.
                heldKeys.clear();
            }

            // Check for open inventory key
            while (openInventoryKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new CustomInventoryScreen());
                }
            }

            // Next profile: cycle forward
            while (nextProfileKey.method_1436()) {
                // The next profile is worked out from the active profile stored in config, not
                // from the open screen.
                String next = ProfileManager.getNextProfile(ConfigManager.getActiveProfile());
                ConfigManager.setActiveProfile(next);
                // Re-open inventory to reflect the new layout immediately
                if (client.field_1755 instanceof CustomInventoryScreen) {
                    client.method_1507(new CustomInventoryScreen());
                }
            }

            // Prev profile: cycle backward
            while (prevProfileKey.method_1436()) {
                String prev = ProfileManager.getPrevProfile(ConfigManager.getActiveProfile());
                ConfigManager.setActiveProfile(prev);
                // Re-open inventory to reflect the new layout immediately
                if (client.field_1755 instanceof CustomInventoryScreen) {
                    client.method_1507(new CustomInventoryScreen());
                }
            }

            // Set cursor start: capture current mouse position relative to the inventory background
            while (setCursorStartKey.method_1436()) {
                if (client.field_1755 instanceof CustomInventoryScreen inv) {
                    // Raw mouse coordinates are divided by the scale factor into GUI units, then
                    // made relative to the background origin. For example, mouse (600, 400) at
                    // scale 3 gives (200, 133). With the background at (120, 50), that stores (80,
                    // 83).
                    double sf = client.method_22683().method_4495();
                    int guiMx = (int) (client.field_1729.method_1603() / sf);
                    int guiMy = (int) (client.field_1729.method_1604() / sf);
                    int profileX = guiMx - inv.getBgX();
                    int profileY = guiMy - inv.getBgY();
                    ConfigManager.getConfig().cursorStartX = profileX;
                    ConfigManager.getConfig().cursorStartY = profileY;
                    // Saved at once rather than waiting for the save at shutdown.
                    ConfigManager.saveConfig();
                }
            }

            // Open inventory editor when no screen is open
            while (openEditorKey.method_1436()) {
                if (client.field_1755 == null) {
                    // The editor opens with a null parent when started from the key.
                    client.method_1507(new InventoryEditScreen(null));
                }
            }
        });

        // Save on shutdown
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // Config is saved before profiles on shutdown.
            ConfigManager.saveConfig();
            ProfileManager.saveProfiles();
        });

        LOGGER.info("Dorvino's Whacky Inven initialized");
    }

    /** True only in the first tick a key is seen down, so a key held over several ticks acts once. */
    private static boolean justPressed(long winHandle, int key) {
        if (GLFW.glfwGetKey(winHandle, key) != GLFW.GLFW_PRESS) {
            heldKeys.remove(key);
            return false;
        }
        return heldKeys.add(key);
    }
}
