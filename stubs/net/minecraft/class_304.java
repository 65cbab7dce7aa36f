// Stand-in for the game's KeyBinding: not the real game. A bound key and a count of its presses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }

    /** The game's bindings, as registered. */
    public static final List<class_304> ALL = new ArrayList<>();
    public final String translationKey;
    public int boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int key, class_11900 category) {
        this.translationKey = translationKey;
        this.boundKey = key;
    }

    /** A key press counts once for every binding bound to that key. */
    public static void onKeyPressed(int key) {
        for (class_304 binding : ALL) {
            if (binding.boundKey == key && key != -1) binding.timesPressed++;
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
