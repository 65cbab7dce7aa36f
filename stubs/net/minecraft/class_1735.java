// Stand-in for the game's Slot: not the real game. Its index is the handler slot index.
package net.minecraft;

public class class_1735 {
    private final int index;
    public class_1799 stack = class_1799.EMPTY;

    public class_1735(int index) {
        this.index = index;
    }

    public class_1799 method_7677() {
        return stack;
    }

    public int method_34266() {
        return index;
    }
}
