package net.dorvino.quackyswhackyinven.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.dorvino.quackyswhackyinven.QuackysWhackyInven;

/**
 * Holds the one ModConfig, stored as quackyswhackyinven.json in the config folder.
 */
public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir()
            .resolve(QuackysWhackyInven.MOD_ID + ".json");
    private static ModConfig config = new ModConfig();

    /** Reads the config file; with no file, or one that can't be read, the defaults of ModConfig stay. */
    public static void loadConfig() {
        config = new ModConfig();
        if (!Files.exists(CONFIG_FILE)) return;
        try {
            String json = new String(Files.readAllBytes(CONFIG_FILE), StandardCharsets.UTF_8);
            ModConfig loaded = GSON.fromJson(json, ModConfig.class);
            if (loaded != null) config = loaded;
        } catch (IOException | JsonParseException e) {
            QuackysWhackyInven.LOGGER.error("Failed to load config", e);
        }
    }

    public static void saveConfig() {
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            Files.write(CONFIG_FILE, GSON.toJson(config).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            QuackysWhackyInven.LOGGER.error("Failed to save config", e);
        }
    }

    public static ModConfig getConfig() {
        return config;
    }

    public static String getActiveProfile() {
        return config.activeProfile;
    }

    /** Sets the field only; the file follows at the next save. */
    public static void setActiveProfile(String name) {
        config.activeProfile = name;
    }

    public static int getGridSnap() {
        return config.gridSnap;
    }
}
