// Stand-in for the game's HandledScreen: not the real game. Only named by a mixin.
package net.minecraft;

public abstract class class_465<T extends class_1703> {
}
