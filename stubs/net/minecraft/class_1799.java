// Stand-in for the game's ItemStack: not the real game. An item name and a count.
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799("", 0);
    public final String name;
    public final int count;

    public class_1799(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public boolean method_7960() {
        return count <= 0;
    }
}
