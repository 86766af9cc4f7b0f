/*
 * Loads loot-modifier JSON files from the loot_modifiers config folder into the shared static
 * modifiers list, and writes Gson-serialized data back out. loadModifiers gets the folder's file
 * names from the API and skips test.json. For each other file it reads rolls, both loot-table
 * lists and the item entries through the Functions helpers, then appends one LootModifierData.
 * createExampleModifier writes that skipped test.json, so the example never becomes an active
 * modifier. The list is not cleared before loading, so a second loadModifiers call appends every
 * file again.
 */
package org.torsarel.not_enough_loot.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraftforge.fml.loading.FMLPaths;

import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.torsarel_api_main;
import org.torsarel.not_enough_loot.Functions;
import org.torsarel.not_enough_loot.data.LootModifierData;
import org.torsarel.not_enough_loot.data.LootModifierItemEntry;
import org.torsarel.not_enough_loot.data.LootModifierItemEntry1;
import org.torsarel.not_enough_loot.data.LootModifierItemEntry2;
import org.slf4j.Logger;

public class ConfigManager {
    /**
     * Resolves to the game directory's config/loot_modifiers folder, built with the platform
     * separator; both loading and the example file use it.
     */
    public static final String PATH = FMLPaths.GAMEDIR.get().toString()+File.separator+"config"+File.separator+"loot_modifiers";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Public and mutable; loadModifiers only appends to it.
     */
    public static List<LootModifierData> modifiers = new ArrayList<>();

    public static void createExampleModifier() {
        LootModifierItemEntry1 entry1 = new LootModifierItemEntry1("minecraft:diamond", Optional.of(1));
        LootModifierItemEntry2 entry2 = new LootModifierItemEntry2("tacz:glock_17", Optional.of(true), Optional.of(false), Optional.of(true), Optional.of(1000), Optional.of(1), Optional.empty(), Optional.of("tacz:9mm"));

        try {
            // The item list is wrapped in an ArrayList so it stays mutable. The example has 5
            // rolls, one target table and no exclusions.
            saveDataToFile(new LootModifierData(5, List.of("torsarel_api:chests/simple_chest"), List.of(), new ArrayList<>(List.of(entry1, entry2))), PATH+File.separator+"test.json");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void loadModifiers() {
        List<String> files = torsarel_api_main.loadLootDataFiles(PATH);

        if (!files.isEmpty()) {
            for (String fileName : files) {
                if (fileName.equals("test.json")) continue;
                try {
                    String strContent = torsarel_api_main.readFileAsString(PATH + File.separator + fileName);
                    JsonObject json = JsonParser.parseString(strContent).getAsJsonObject();

                    int rolls = Functions.getInt(json, "rolls");
                    List<String> lootTables = Functions.getStringList(json, "lootTables");
                    List<String> excludedLootTables = Functions.getStringList(json, "excludedLootTables");
                    List<LootModifierItemEntry> items = Functions.getItemEntryList(json, "items");

                    if (Torsarel_api.debug_mode) {
                        LOGGER.info("[NEL] creating new data()");
                        LOGGER.info("[NEL] loot-tables: {} ({})", lootTables, lootTables.size());
                        LOGGER.info("[NEL] excluded: {} ({})", excludedLootTables, excludedLootTables.size());
                        LOGGER.info("[NEL] items: {} ({})", items, items.size());
                    }

                    LootModifierData data = new LootModifierData(rolls, lootTables, excludedLootTables, items);
                    // replace removes every ".json", so "chests.json" becomes "chests".
                    data.fileName = fileName.replace(".json", "");

                    modifiers.add(data);
                    LOGGER.info("[NEL] saved Modifier: {}", data);
                } catch (IOException e) {
                    // One unreadable file stops the whole load; files read before it stay in
                    // modifiers.
                    throw new RuntimeException(e);
                }
            }
        } else {
            LOGGER.warn("[NEL] No modifiers found.");
        }
    }

    public static void saveDataToFile(LootModifierData config, String filePath) throws IOException {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String json = gson.toJson(config);
        Path path = Paths.get(filePath);
        // Creates the folder on the first save; writeString then replaces any existing file at
        // that path.
        Files.createDirectories(path.getParent());
        Files.writeString(path, json);
    }
}
