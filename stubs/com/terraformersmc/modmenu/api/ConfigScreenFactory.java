// Stand-in for Mod Menu's ConfigScreenFactory: not the real Mod Menu. Makes a mod's config screen over a parent.
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

public interface ConfigScreenFactory<S extends class_437> {
    S create(class_437 parent);
}
