// Stand-in for the game's Mouse: not the real game. Reads the pointer from the GLFW window and hands button
// presses to a screen with the double-click flag.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
    private final class_1041 window;
    private class_437 lastScreen;
    private int lastButton = -1;
    private long lastPressTime;

    public class_312(class_1041 window) {
        this.window = window;
    }

    private double[] pos() {
        double[] x = new double[1], y = new double[1];
        GLFW.glfwGetCursorPos(window.method_4490(), x, y);
        return new double[] {x[0], y[0]};
    }

    public double method_1603() {
        return pos()[0];
    }

    public double method_1604() {
        return pos()[1];
    }

    /** A button press on a screen: the same button pressed again on it within 250 ms is a double click. */
    public boolean press(class_437 screen, class_11909 click) {
        long now = System.currentTimeMillis();
        boolean doubled = screen == lastScreen && click.method_74245() == lastButton && now - lastPressTime < 250;
        lastScreen = screen;
        lastButton = click.method_74245();
        lastPressTime = now;
        return screen.method_25402(click, doubled);
    }
}
