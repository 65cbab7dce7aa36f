// Stand-in for the game's MinecraftClient: not the real game. Holds the player, the open screen and a real
// GLFW window, and runs one tick of the game's loop.
package net.minecraft;

import java.awt.image.BufferedImage;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import org.lwjgl.glfw.GLFW;

public class class_310 {
    public class_746 field_1724 = new class_746();
    public class_437 field_1755;
    public class_636 field_1761 = new class_636();
    private final class_1041 window = new class_1041();
    public class_312 field_1729 = new class_312(window);
    private final class_327 textRenderer = new class_327();
    /** The last frame drawn, in window pixels. */
    public BufferedImage frame;

    public class_1041 method_22683() {
        return window;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            double scale = window.method_4495();
            screen.init(this, textRenderer, (int) (class_1041.WIDTH / scale), (int) (class_1041.HEIGHT / scale));
        }
    }

    /** Window events, the end-of-tick listeners, then one frame of the open screen. */
    public void tick() {
        GLFW.glfwPollEvents();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        double scale = window.method_4495();
        frame = new BufferedImage(class_1041.WIDTH, class_1041.HEIGHT, BufferedImage.TYPE_INT_RGB);
        class_332 context = new class_332(frame, scale, textRenderer);
        if (field_1755 != null) {
            field_1755.method_25394(context, (int) (field_1729.method_1603() / scale),
                    (int) (field_1729.method_1604() / scale), 0);
        }
    }
}
