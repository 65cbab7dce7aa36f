/*
 * Declares an empty mixin on class_465 that adds no fields, methods or injections.
 */
package net.dorvino.quackyswhackyinven.mixin;

import net.minecraft.class_1703;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_465.class)
public abstract class HandledScreenMixin<T extends class_1703> {
}
