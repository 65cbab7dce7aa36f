// Stand-in for the game's Mouse: not the real game. Reads the pointer from the GLFW window.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
    private final class_1041 window;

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
}
