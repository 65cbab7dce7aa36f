// Stand-in for the game's PlayerInventory: not the real game. Only the selected hotbar slot.
package net.minecraft;

public class class_1661 {
    public int selectedSlot;

    public int method_67532() {
        return selectedSlot;
    }
}
