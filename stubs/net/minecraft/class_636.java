// Stand-in for the game's ClientPlayerInteractionManager: not the real game. It prints and keeps every slot
// click; the game's slot logic is not rebuilt, so no stack moves.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_636 {
    public record SlotClick(int syncId, int slot, int button, class_1713 action) {
        @Override
        public String toString() {
            return "click: sync " + syncId + ", slot " + slot + ", button " + button + ", " + action.label;
        }
    }

    public final List<SlotClick> clicks = new ArrayList<>();

    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        SlotClick click = new SlotClick(syncId, slotId, button, actionType);
        clicks.add(click);
        System.out.println(click);
    }
}
