// Stand-in for the game's ScreenHandler: not the real game. Its slots, sync id and the stack on the cursor.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public int field_7763;
    public class_1799 cursorStack = class_1799.EMPTY;

    public class_1799 method_34255() {
        return cursorStack;
    }
}
