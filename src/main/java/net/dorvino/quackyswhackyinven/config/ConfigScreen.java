/*
 * Returns the parent screen it is given, unchanged, instead of building another screen.
 */
package net.dorvino.quackyswhackyinven.config;

import net.minecraft.class_437;

public class ConfigScreen {

    public static class_437 getConfigScreen(class_437 parent) {
        return parent;
    }
}
