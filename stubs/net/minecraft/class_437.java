// Stand-in for the game's Screen: not the real game. Keeps its buttons, draws them and presses the one clicked.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public int field_22789, field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public final List<class_4185> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
    }

    /** What setScreen does to the screen it opens. */
    public void init(class_310 client, class_327 textRenderer, int width, int height) {
        field_22787 = client;
        field_22793 = textRenderer;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) button.render(context, field_22793);
    }

    /**
     * Presses the first button under the point for any mouse button and ignores the double-click
     * flag, unlike the game, whose buttons act on left clicks only.
     */
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_4185 button : List.copyOf(buttons)) {
            if (button.contains(click.comp_4798(), click.comp_4799())) {
                button.press();
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    protected <T extends class_4185> T method_37063(T widget) {
        buttons.add(widget);
        return widget;
    }

    protected void method_37067() {
        buttons.clear();
    }
}
