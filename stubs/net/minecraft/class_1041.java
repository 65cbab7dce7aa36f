// Stand-in for the game's Window: not the real game. A real GLFW window on the X display (no GL context), and
// real key events sent to it with java.awt.Robot.
package net.minecraft;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    public static final int WIDTH = 1920, HEIGHT = 1080;
    private final long handle;
    private Robot robot;

    public class_1041() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: run under xvfb-run");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft", 0, 0);
    }

    public long method_4490() {
        return handle;
    }

    public double method_4495() {
        return 2;
    }

    /** Presses or releases a key on the X display and waits until the window has seen it. */
    public void sendKey(int glfwKey, boolean down) throws AWTException, InterruptedException {
        if (robot == null) robot = new Robot();
        int vk = switch (glfwKey) {
            case GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT -> KeyEvent.VK_SHIFT;
            case GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL -> KeyEvent.VK_CONTROL;
            default -> glfwKey; // letters and digits share their codes
        };
        if (down) robot.keyPress(vk); else robot.keyRelease(vk);
        robot.waitForIdle();
        int want = down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
        for (int i = 0; i < 200 && GLFW.glfwGetKey(handle, glfwKey) != want; i++) {
            Thread.sleep(5);
            GLFW.glfwPollEvents();
        }
    }
}
