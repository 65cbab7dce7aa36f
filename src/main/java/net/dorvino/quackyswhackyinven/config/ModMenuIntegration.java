/*
 * Gives Mod Menu a config-screen factory that opens the inventory layout editor, passing Mod
 * Menu's parent screen to its constructor.
 */
package net.dorvino.quackyswhackyinven.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.dorvino.quackyswhackyinven.screen.InventoryEditScreen;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return InventoryEditScreen::new;
    }
}
