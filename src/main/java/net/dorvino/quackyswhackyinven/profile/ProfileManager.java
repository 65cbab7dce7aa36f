/*
 * Keeps an in-memory registry of layout profiles keyed by name, and mirrors each profile to a
 * pretty-printed JSON file named after its key in the profiles folder of the config directory.
 * initialize has to run first. It loads every .json file, replaces Vanilla with a freshly built
 * 46-slot layout, adds Crystal PvP if it is missing, and writes both back. Create, duplicate,
 * rename, import and delete change the map and then write or remove the matching file. Lookups
 * fall back to Vanilla.
 */
package net.dorvino.quackyswhackyinven.profile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.dorvino.quackyswhackyinven.QuackysWhackyInven;
import net.dorvino.quackyswhackyinven.config.ConfigManager;
import net.dorvino.quackyswhackyinven.layout.LayoutProfile;

public class ProfileManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PROFILES_DIR = FabricLoader.getInstance().getConfigDir()
            .resolve("quackyswhackyinven").resolve("profiles");
    /**
     * The key, not the profile's stored name, decides the file name on save. On load, the key
     * comes from the file name.
     */
    private static Map<String, LayoutProfile> profiles = new HashMap<>();
    
    public static void initialize() {
        try {
            // Created before loading so that loadAllProfiles has a directory to list on first run.
            Files.createDirectories(PROFILES_DIR);
            // Disk files load before the presets are built. A Crystal PvP file is kept, while
            // Vanilla is rebuilt regardless.
            loadAllProfiles();
            
            // Always create fresh Vanilla profile and save it
            LayoutProfile vanilla = new LayoutProfile("Vanilla", "Default vanilla layout");
            vanilla.resetAll();
            
            // Explicitly set all Vanilla slot positions to ensure all 46 slots are saved
            for (int i = 0; i < 27; i++) {
                // Indices 0–26 form three rows of nine 16-pixel cells starting at (8, 84). For
                // example, i = 13 gives column 4, row 1, so (72, 100).
                int x = 8 + (i % 9) * 16;
                int y = 84 + (i / 9) * 16;
                vanilla.setSlotPosition(i, x, y);
            }
            for (int i = 0; i < 9; i++) {
                int x = 8 + i * 16;
                int y = 132;
                // Indices 27–35 form one row at y = 132, the row the screen treats as the hotbar.
                // For example, i = 4 gives (72, 132).
                vanilla.setSlotPosition(27 + i, x, y);
            }
            // Indices 36–39 form a column at x = 8, 40 sits beside it, 41–44 form a 2×2 block, and
            // 45 sits at (154, 16), which the screen treats as the crafting result.
            vanilla.setSlotPosition(36, 8, 8);
            vanilla.setSlotPosition(37, 8, 24);
            vanilla.setSlotPosition(38, 8, 40);
            vanilla.setSlotPosition(39, 8, 56);
            vanilla.setSlotPosition(40, 61, 56);
            vanilla.setSlotPosition(41, 98, 8);
            vanilla.setSlotPosition(42, 114, 8);
            vanilla.setSlotPosition(43, 98, 24);
            vanilla.setSlotPosition(44, 114, 24);
            vanilla.setSlotPosition(45, 154, 16);
            
            QuackysWhackyInven.LOGGER.info("Vanilla profile has {} slots (explicit set)", vanilla.getAllSlotPositions().size());
            // Replaces any Vanilla loaded from disk, so edits made to that file do not survive a
            // restart.
            profiles.put("Vanilla", vanilla);
            saveProfile("Vanilla"); // Always overwrite Vanilla file
            
            // Built only when no file supplied it, so edits to Crystal PvP are kept.
            if (!profiles.containsKey("Crystal PvP")) {
                LayoutProfile pvp = LayoutProfile.createCrystalPvP();
                profiles.put("Crystal PvP", pvp);
                saveProfile("Crystal PvP");
            }
        } catch (IOException e) {
            // Only createDirectories can throw here, because loadAllProfiles and saveProfile log
            // their own IO errors. When it throws, no presets are built.
            QuackysWhackyInven.LOGGER.error("Failed to initialize profiles", e);
        }
    }

    /** All profile names, Vanilla first, then alphabetical. */
    public static List<String> getProfileNames() {
        // Sorts a snapshot of the keys. String.compareTo is case-sensitive, so "Zeta" sorts before
        // "alpha".
        List<String> names = new ArrayList<>(profiles.keySet());
        names.sort((a, b) -> {
            if ("Vanilla".equals(a)) return -1;
            if ("Vanilla".equals(b)) return 1;
            return a.compareTo(b);
        });
        return Collections.unmodifiableList(names);
    }

    /** Returns true for built-in profiles that cannot be deleted. */
    public static boolean isPreset(String name) {
        // Only Vanilla counts as a preset, so Crystal PvP can still be deleted.
        return "Vanilla".equals(name);
    }

    /** Returns the next profile name after {@code current} (wrapping). */
    public static String getNextProfile(String current) {
        List<String> names = getProfileNames();
        // A name that is not in the list gives index -1, so the first name is returned.
        int idx = names.indexOf(current);
        return names.get((idx + 1) % names.size());
    }

    /** Returns the previous profile name before {@code current} (wrapping). */
    public static String getPrevProfile(String current) {
        List<String> names = getProfileNames();
        int idx = names.indexOf(current);
        // Adding size before the modulo keeps the index non-negative. From index 0 of three names,
        // (0 - 1 + 3) % 3 = 2, the last name.
        return names.get((idx - 1 + names.size()) % names.size());
    }

    /** Creates a new custom profile and returns its name. */
    public static String createNewProfile() {
        int n = 1;
        while (profiles.containsKey("Custom " + n)) n++;
        String name = "Custom " + n;
        createProfile(name, "Custom layout");
        return name;
    }

    private static void loadAllProfiles() {
        // createDirectories returns the path, so the folder is ensured and listed in one step. The
        // listing is not recursive.
        try (Stream<Path> files = Files.list(Files.createDirectories(PROFILES_DIR))) {
            files
                    .filter(p -> p.toString().endsWith(".json"))
                    .forEach(p -> {
                        try {
                            // The key comes from the file name, not the name stored in the JSON,
                            // so "Custom 1.json" registers as "Custom 1".
                            String profileName = p.getFileName().toString().replace(".json", "");
                            String json = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                            LayoutProfile profile = GSON.fromJson(json, LayoutProfile.class);
                            // Gson returns null for an empty file, and such files are not
                            // registered.
                            if (profile != null) {
                                profiles.put(profileName, profile);
                                if ("Vanilla".equals(profileName)) {
                                    QuackysWhackyInven.LOGGER.info("Loaded Vanilla from disk: {} slots", profile.getAllSlotPositions().size());
                                }
                            }
                        } catch (IOException | JsonParseException e) {
                            // A file that can't be read or parsed is skipped; the others still load.
                            QuackysWhackyInven.LOGGER.error("Failed to load profile from {}", p, e);
                        }
                    });
        } catch (IOException e) {
            QuackysWhackyInven.LOGGER.error("Failed to list profiles", e);
        }
    }

    public static void saveProfiles() {
        profiles.forEach((name, profile) -> saveProfile(name));
    }

    public static void saveProfile(String name) {
        try {
            // An unknown key only logs a warning, so callers must put the profile in the map
            // before saving it.
            if (!profiles.containsKey(name)) {
                QuackysWhackyInven.LOGGER.warn("Profile {} not found for saving", name);
                return;
            }
            Files.createDirectories(PROFILES_DIR);
            Path profileFile = PROFILES_DIR.resolve(name + ".json");
            LayoutProfile prof = profiles.get(name);
            String json = GSON.toJson(prof);
            // Files.write creates or truncates the file, so each save rewrites the whole profile.
            Files.write(profileFile, json.getBytes(StandardCharsets.UTF_8));
            if ("Vanilla".equals(name)) {
                QuackysWhackyInven.LOGGER.info("Saved Vanilla profile with {} slots", prof.getAllSlotPositions().size());
            }
        } catch (IOException e) {
            QuackysWhackyInven.LOGGER.error("Failed to save profile {}", name, e);
        }
    }

    public static LayoutProfile getProfile(String name) {
        // getDefaultProfile is evaluated on every call, even when the name exists. An unknown name
        // yields Vanilla, or a new blank Vanilla if none is registered.
        return profiles.getOrDefault(name, getDefaultProfile());
    }

    public static LayoutProfile getActiveProfile() {
        return getProfile(ConfigManager.getActiveProfile());
    }

    public static void createProfile(String name, String description) {
        if (profiles.containsKey(name)) {
            QuackysWhackyInven.LOGGER.warn("Profile {} already exists", name);
            return;
        }
        profiles.put(name, new LayoutProfile(name, description));
        saveProfile(name);
    }

    public static void duplicateProfile(String sourceName, String newName) {
        if (!profiles.containsKey(sourceName)) {
            QuackysWhackyInven.LOGGER.warn("Source profile {} not found", sourceName);
            return;
        }
        if (profiles.containsKey(newName)) {
            QuackysWhackyInven.LOGGER.warn("Profile {} already exists", newName);
            return;
        }
        // The copy is given the new name so that its stored name matches its key.
        profiles.put(newName, profiles.get(sourceName).duplicate(newName));
        saveProfile(newName);
    }

    public static void renameProfile(String oldName, String newName) {
        if (!profiles.containsKey(oldName)) {
            QuackysWhackyInven.LOGGER.warn("Profile {} not found", oldName);
            return;
        }
        if (profiles.containsKey(newName)) {
            QuackysWhackyInven.LOGGER.warn("Profile {} already exists", newName);
            return;
        }

        LayoutProfile profile = profiles.get(oldName);
        // The stored name changes before re-keying, so the JSON saved below carries the new name.
        profile.setName(newName);
        profiles.remove(oldName);
        profiles.put(newName, profile);

        // Delete old file
        try {
            // The old file is removed before the new one is written. A failed delete is only
            // logged, and the leftover file would load again on the next start under the old name.
            Files.deleteIfExists(PROFILES_DIR.resolve(oldName + ".json"));
        } catch (IOException e) {
            QuackysWhackyInven.LOGGER.error("Failed to delete old profile file", e);
        }

        saveProfile(newName);
    }

    public static void deleteProfile(String name) {
        if (name.equals("Vanilla")) {
            QuackysWhackyInven.LOGGER.warn("Cannot delete Vanilla profile");
            return;
        }
        // An absent name does nothing: both remove and deleteIfExists ignore it.
        profiles.remove(name);
        try {
            Files.deleteIfExists(PROFILES_DIR.resolve(name + ".json"));
        } catch (IOException e) {
            QuackysWhackyInven.LOGGER.error("Failed to delete profile file", e);
        }
    }

    public static Map<String, LayoutProfile> getAllProfiles() {
        // A new map, so callers can add or remove entries without touching the registry. The
        // LayoutProfile objects themselves are shared.
        return new HashMap<>(profiles);
    }

    public static LayoutProfile getDefaultProfile() {
        // When Vanilla is absent, a new unregistered profile is built on each call, so changes to
        // it are not kept.
        return profiles.getOrDefault("Vanilla", new LayoutProfile("Vanilla", "Default vanilla layout"));
    }

    public static void exportProfile(String profileName, Path destination) throws IOException {
        // Unlike saveProfile, an unknown name throws and IO errors propagate to the caller.
        if (!profiles.containsKey(profileName)) {
            throw new IllegalArgumentException("Profile not found: " + profileName);
        }
        String json = GSON.toJson(profiles.get(profileName));
        Files.write(destination, json.getBytes(StandardCharsets.UTF_8));
    }

    public static void importProfile(String profileName, Path source) throws IOException {
        String json = new String(Files.readAllBytes(source), StandardCharsets.UTF_8);
        // An empty file gives null and becomes an IllegalArgumentException. Malformed JSON
        // surfaces as Gson's unchecked JsonParseException.
        LayoutProfile profile = GSON.fromJson(json, LayoutProfile.class);
        if (profile == null) {
            throw new IllegalArgumentException("Invalid profile file");
        }
        // Takes the requested name, replaces any existing profile under that key without warning,
        // then writes it to the profiles folder.
        profile.setName(profileName);
        profiles.put(profileName, profile);
        saveProfile(profileName);
    }
}
