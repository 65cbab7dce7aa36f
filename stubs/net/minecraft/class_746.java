// Stand-in for the game's ClientPlayerEntity: not the real game.
package net.minecraft;

public class class_746 extends class_1657 {
}
