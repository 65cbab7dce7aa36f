package net.dorvino.quackyswhackyinven.layout;

/**
 * A slot's top-left corner, relative to the inventory background.
 */
public class SlotPosition {
    public int x, y;

    public SlotPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
