/*
 * Generates datapack JSON from the loaded loot modifier configs. For each config it registers a
 * loot modifier whose conditions select the target tables, a main loot table named after the
 * config file, and helper tables for gun-and-ammo entries. Last, it registers a forge
 * global_loot_modifiers list that names every modifier it made. The JSON readers and
 * getItemEntryList turn config JSON into entries of type 1, 2 or 3. createData reads
 * ConfigManager.modifiers, so the configs must be loaded before it runs, and all of its output
 * goes through API.registerResourcePackData.
 */
package org.torsarel.not_enough_loot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.not_enough_loot.config.ConfigManager;
import org.torsarel.not_enough_loot.data.LootModifierData;
import org.torsarel.not_enough_loot.data.LootModifierItemEntry;
import org.torsarel.not_enough_loot.data.LootModifierItemEntry1;
import org.torsarel.not_enough_loot.data.LootModifierItemEntry2;
import org.torsarel.not_enough_loot.data.LootModifierItemEntry3;
import org.torsarel.not_enough_loot.data.LootTableEntry;
import org.torsarel.not_enough_loot.tacz.TaczIntegration;
import org.slf4j.Logger;

public class Functions {
    /**
     * Generated gun-and-ammo tables always drop this one item id. The actual gun is chosen by the
     * GunId NBT tag, and ammo works the same way through AmmoId.
     */
    public static final String GUN_NAME = "tacz:modern_kinetic_gun";
    public static final String AMMO_NAME = "tacz:ammo";
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Returns null when the key is missing or holds JSON null; otherwise it returns the value as
     * text.
     */
    public static String getString(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : null;
    }

    /**
     * A missing key gives -1, so a missing value can't be told apart from a stored -1.
     */
    public static int getInt(JsonObject j, String k) {
        return j.has(k) ? j.get(k).getAsInt() : -1;
    }

    /**
     * A missing key gives -1.0, in the same way as getInt.
     */
    public static double getDouble(JsonObject j, String k) {
        return j.has(k) ? j.get(k).getAsDouble() : -1;
    }

    /**
     * A missing key counts as false.
     */
    public static boolean getBool(JsonObject j, String k) {
        return j.has(k) && j.get(k).getAsBoolean();
    }

    /**
     * Never returns null. A missing key or a value that isn't an array gives an empty list.
     */
    public static List<String> getStringList(JsonObject j, String k) {
        List<String> list = new ArrayList<>();

        if (j.has(k) && j.get(k).isJsonArray()) {
            JsonArray arr = j.getAsJsonArray(k);
            arr.forEach(e -> list.add(e.getAsString()));
        }

        return list;
    }

    /**
     * Each array element must be an object with an integer "type". Type 1 is a weighted item, type
     * 2 is one gun with optional settings, and any other number is read as type 3, a list of gun
     * names.
     */
    public static List<LootModifierItemEntry> getItemEntryList(JsonObject j, String k) {
        List<LootModifierItemEntry> list = new ArrayList<>();

        if (j.has(k) && j.get(k).isJsonArray()) {
            JsonArray arr = j.getAsJsonArray(k);

            if (Torsarel_api.debug_mode) {
                LOGGER.info("[NEL] item entry array: {}", arr);
            }

            for (JsonElement element : arr) {
                JsonObject object = element.getAsJsonObject();
                int type = object.get("type").getAsInt();

                if (Torsarel_api.debug_mode) {
                    LOGGER.info("[NEL] parsing element: {} (type: {})", element, type);
                }

                if (type == 1) {
                    String name = object.get("name").getAsString();
                    // Only type 1 gets a default weight of 1. Types 2 and 3 pass an empty Optional
                    // when "weight" is missing.
                    Integer weight = object.has("weight") ? object.get("weight").getAsInt() : 1;

                    LootModifierItemEntry1 entry = new LootModifierItemEntry1(name, Optional.of(weight));

                    // The type number is set on the entry after it is built, and createData later
                    // branches on the entry's class.
                    entry.type = 1;
                    list.add(entry);
                } else if (type == 2) {
                    String name = object.get("name").getAsString();
                    // Each optional field becomes Optional.empty() when its key is absent, so
                    // defaults are left to the entry class.
                    Optional<Boolean> addAmmo = object.has("addAmmo") ? Optional.of(object.get("addAmmo").getAsBoolean()) : Optional.empty();
                    Optional<Boolean> isTaczAmmo = object.has("isTaczAmmo") ? Optional.of(object.get("isTaczAmmo").getAsBoolean()) : Optional.empty();
                    Optional<Boolean> isTaczGun = object.has("isTaczGun") ? Optional.of(object.get("isTaczGun").getAsBoolean()) : Optional.empty();
                    Optional<Integer> weight = object.has("weight") ? Optional.of(object.get("weight").getAsInt()) : Optional.empty();
                    Optional<Integer> amount = object.has("amount") ? Optional.of(object.get("amount").getAsInt()) : Optional.empty();
                    Optional<String> ammoType = object.has("ammoType") ? Optional.of(object.get("ammoType").getAsString()) : Optional.empty();

                    LootModifierItemEntry2 entry = new LootModifierItemEntry2(name, addAmmo, isTaczAmmo, isTaczGun, weight, amount, Optional.empty(), ammoType);

                    entry.type = 2;
                    list.add(entry);
                } else {
                    // A missing "names" gives an empty list, and that type 3 entry then produces
                    // no per-gun tables.
                    List<String> names = getStringList(object, "names");
                    Optional<Boolean> addAmmo = object.has("addAmmo") ? Optional.of(object.get("addAmmo").getAsBoolean()) : Optional.empty();
                    Optional<Boolean> isTacz = object.has("isTacz") ? Optional.of(object.get("isTacz").getAsBoolean()) : Optional.empty();
                    Optional<Integer> weight = object.has("weight") ? Optional.of(object.get("weight").getAsInt()) : Optional.empty();
                    Optional<Integer> amount = object.has("amount") ? Optional.of(object.get("amount").getAsInt()) : Optional.empty();

                    LootModifierItemEntry3 entry = new LootModifierItemEntry3(names, addAmmo, isTacz, weight, amount, Optional.empty());
                    entry.type = 3;

                    list.add(entry);
                }
            }
        }

        if (Torsarel_api.debug_mode) {
            LOGGER.info("[NEL] getItemEntryList() content: {} ({})", list, list.size());
        }

        return list;
    }

    public static void createData() {
        if (Torsarel_api.debug_mode) {
            LOGGER.info("[NEL] createData()");
        }

        List<String> allLootModifiers = new ArrayList<>();

        // Each config yields one modifier, one main table and any helper tables that its type 2
        // and type 3 entries need.
        for (LootModifierData data : ConfigManager.modifiers) {
            if (Torsarel_api.debug_mode) {
                LOGGER.info("[NEL] parsing data: {}", data.fileName);
            }
            // Counts type 3 entries within this config only. Their chest tables are named
            // fileName_gun_and_ammo_0, _1 and so on.
            int id = 0;

            String lootDataModifierName = data.fileName;
            
            // For a file named "dungeon", the main table is "dungeon_loot_table" and the modifier
            // refers to it as "not_enough_loot:dungeon_loot_table".
            String lootTableName = data.fileName+"_loot_table";
            String lootTablePath = "not_enough_loot:" + lootTableName;

            if (Torsarel_api.debug_mode) {
                LOGGER.info("[NEL] createLootModifier loot-tables: {} ({}) lootTablePath: {}", data.lootTables, data.lootTables.size(), lootTablePath);
            }

            // The config's target tables become the modifier's conditions, and the generated table
            // id becomes the table it points to.
            String loot_modifier_json = createLootModifier(data.lootTables, lootTablePath);

            if (Torsarel_api.debug_mode) {
                LOGGER.info("[NEL] registering loot modifier {} content: {}", lootDataModifierName, loot_modifier_json);
            }

            API.registerResourcePackData("not_enough_loot", "loot_modifiers", lootDataModifierName + ".json", loot_modifier_json);

            // The ids are collected so the global modifier list can name every config's modifier
            // once the loop ends.
            allLootModifiers.add("not_enough_loot:"+lootDataModifierName);

            List<LootTableEntry> entries = new ArrayList<>();

            for (LootModifierItemEntry entry : data.items) {
                if (entry instanceof LootModifierItemEntry1 type1) {
                    if (Torsarel_api.debug_mode) {
                        LOGGER.info("[NEL] parsing entry1: {}", entry);
                    }

                    // Type 1 maps directly to a plain item entry in the main table with its own
                    // weight, with no table, ammo or gun flag set.
                    LootTableEntry lootTableEntry = new LootTableEntry(false, false, false, type1.name, type1.weight, 1);
                    entries.add(lootTableEntry);

                } else if (entry instanceof LootModifierItemEntry2 type2) {
                    if (Torsarel_api.debug_mode) {
                        LOGGER.info("[NEL] parsing entry2: {}", entry);
                    }

                    // Colons are replaced so the gun id can be used in a file name: "tacz:rifle"
                    // becomes "tacz_rifle", and the helper table becomes
                    // "dungeon_loot_table_tacz_rifle".
                    String additionalName = type2.name.replace(":", "_");

                    LootTableEntry lootTableGunEntry = new LootTableEntry(false, false, true, type2.name, 1, 1);
                    // Type 2 takes its ammo id from the configured ammoType, while type 3 looks
                    // the ammo up per gun.
                    LootTableEntry lootTableAmmoEntry = new LootTableEntry(false, true, false, type2.ammoType, 1, type2.rolls);

                    // The entry's rolls set how many times the ammo pool rolls. The gun pool
                    // always rolls once.
                    String ammoAndGunJson = generateGunAndAmmoLootTable(lootTableGunEntry, lootTableAmmoEntry, type2.rolls);

                    String lootTableWithGunAndAmmoName = lootTableName+"_"+additionalName;

                    if (Torsarel_api.debug_mode) {
                        LOGGER.info("[NEL] creating loot table {} content: {}", lootTableWithGunAndAmmoName, ammoAndGunJson);
                    }

                    API.registerResourcePackData("not_enough_loot", "loot_tables", lootTableWithGunAndAmmoName + ".json", ammoAndGunJson);

                    // The main table refers to the helper table with the entry's weight, so one
                    // pick yields both the gun and its ammo.
                    LootTableEntry lootTableEntry = new LootTableEntry(true, false, false, "not_enough_loot:"+lootTableWithGunAndAmmoName, type2.weight, 1);
                    entries.add(lootTableEntry);

                } else if (entry instanceof LootModifierItemEntry3 type3) {
                    if (Torsarel_api.debug_mode) {
                        LOGGER.info("[NEL] parsing entry3: {}", entry);
                    }
                    
                    List<String> names = type3.names;
                    List<String> lootTables = new ArrayList<>();

                    // Each gun name gets its own gun-and-ammo table, for example
                    // "dungeon_loot_table_guns_and_ammo_tacz_rifle", with ammo from
                    // TaczIntegration.getAmmoForGun.
                    for (String name : names) {
                        LootTableEntry lootTableGunEntry = new LootTableEntry(false, false, true, name, 1, 1);
                        LootTableEntry lootTableAmmoEntry = new LootTableEntry(false, true, false, TaczIntegration.getAmmoForGun(name), 1, type3.rolls);

                        String ammoAndGunJson = generateGunAndAmmoLootTable(lootTableGunEntry, lootTableAmmoEntry, type3.rolls);

                        String lootTableWithGunAndAmmoName = lootTableName+"_guns_and_ammo"+"_"+name.replace(":", "_");
                        lootTables.add("not_enough_loot:"+lootTableWithGunAndAmmoName);

                        API.registerResourcePackData("not_enough_loot", "loot_tables", lootTableWithGunAndAmmoName + ".json", ammoAndGunJson);
                    }

                    // Every per-gun table gets weight 1, so the chest table below picks one gun
                    // uniformly in a single roll.
                    List<LootTableEntry> tables = new ArrayList<>();

                    for (String lootTable : lootTables) {
                        tables.add(new LootTableEntry(true, false, false, lootTable, 1, 1));
                    }

                    String lootTableForGunsJson = generateLootTable(tables, 1).toString();
                        
                    // The post-increment gives the first type 3 entry suffix 0. This name starts
                    // from data.fileName, not lootTableName.
                    String lootTableForGunsName = data.fileName+"_gun_and_ammo_"+(id++);

                    // Because this is registered under loot_tables/chests, its id carries the
                    // "chests/" prefix used on the next entry.
                    API.registerResourcePackData("not_enough_loot", "loot_tables/chests", lootTableForGunsName + ".json", lootTableForGunsJson);

                    // The whole gun list takes up one slot in the main table, weighted by the
                    // entry's weight.
                    LootTableEntry lootTableEntry = new LootTableEntry(true, false, false, "not_enough_loot:chests/"+lootTableForGunsName, type3.weight, 1);
                    
                    entries.add(lootTableEntry);
                }
            }

            if (Torsarel_api.debug_mode) {
                LOGGER.info("[NEL] creating loot table entries: {} rolls: {}", entries, data.rolls);
            }

            // The main table is a single pool that rolls data.rolls times over all collected
            // entries.
            String jsonLootTable = generateLootTable(entries, data.rolls).toString();

            if (Torsarel_api.debug_mode) {
                LOGGER.info("[NEL] registering loot table {} content: {}", lootTableName, jsonLootTable);
            }

            API.registerResourcePackData("not_enough_loot", "loot_tables", lootTableName + ".json", jsonLootTable);
        }

        // This runs after every config has been processed, so the list holds one id per config.
        String globalLootModifier = generateGlobalModifiers(allLootModifiers);

        // This log depends on dev_mode, while every other log here uses debug_mode.
        if (Torsarel_api.dev_mode) {
            LOGGER.info("[NEL] registering global_loot_modifiers content: {}", globalLootModifier);
        }

        // Written into the forge namespace with replace set to false.
        API.registerResourcePackData("forge", "loot_modifiers", "global_loot_modifiers.json", globalLootModifier);
    }

    /**
     * Any "all" entry gives empty conditions and ignores every other entry. An entry like
     * "minecraft:*" adds "minecraft" to mod_id, a comma-separated list. Every other entry becomes a
     * forge:loot_table_id condition, and those are the terms of one minecraft:alternative
     * condition, so any of the tables will do.
     */
    public static String createLootModifier(List<String> lootTables, String lootTable) {
        // Returns null when no target tables are given.
        if (lootTables == null || lootTables.isEmpty()) {
            return null;
        }

        JsonObject json = new JsonObject();

        json.addProperty("type", "not_enough_loot:torsarel_loot_modificator");

        if (lootTables.contains("all")) {
            json.add("conditions", new JsonArray());
        } else {
            JsonArray conditions = new JsonArray();
            
            for (String table : lootTables) {
                // A wildcard such as "minecraft:*" adds no table condition. With "minecraft:*" and
                // "tacz:*", mod_id becomes "minecraft,tacz".
                if (table.contains(":*")) {
                    json.add("conditions", new JsonArray());
                    json.addProperty("use_mod_id", true);
                    json.addProperty("mod_id", (json.has("mod_id") ? json.get("mod_id").getAsString() + "," : "") + table.replace(":*", ""));
                } else {
                    JsonObject conditionObj = new JsonObject();
                    conditionObj.addProperty("condition", "forge:loot_table_id");
                    conditionObj.addProperty("loot_table_id", table);
                    conditions.add(conditionObj);
                }
            }

            // All table-id conditions are wrapped in one alternative, so two ids give one
            // condition with two terms. If every entry was a wildcard, the conditions stay empty.
            if (!conditions.isEmpty()) {
                JsonObject alternative = new JsonObject();
                alternative.addProperty("condition", "minecraft:alternative");
                alternative.add("terms", conditions);
                conditions = new JsonArray();
                conditions.add(alternative);
            }

            // This overwrites the empty array that the wildcard branch may have set.
            json.add("conditions", conditions);
        }

        json.addProperty("lootTable", lootTable);

        return json.toString();
    }

    /**
     * Builds a chest table with one pool of the given rolls and no bonus rolls. Each entry becomes
     * either a nested-table reference or an item, and both keep their weight.
     */
    public static JsonObject generateLootTable(List<LootTableEntry> entries, int rolls) {
        JsonObject root = new JsonObject();
        root.addProperty("type", "minecraft:chest");
        
        JsonArray pools = new JsonArray();
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", rolls);
        pool.addProperty("bonus_rolls", 0);
        
        JsonArray entriesArray = new JsonArray();
        for (LootTableEntry entry : entries) {
            if (entry.isLootTable()) {
                JsonObject tableEntry = new JsonObject();
                tableEntry.addProperty("type", "minecraft:loot_table");
                tableEntry.addProperty("name", entry.getName());
                tableEntry.addProperty("weight", entry.getWeight());
                entriesArray.add(tableEntry);
            } else {
                JsonObject itemEntry = new JsonObject();
                itemEntry.addProperty("type", "minecraft:item");
                itemEntry.addProperty("name", entry.getName());
                itemEntry.addProperty("weight", entry.getWeight());
                // Items flagged as ammo or gun get a set_nbt function that uses their own name as
                // the id. The gun tag wins if both flags are set.
                if (entry.isTaczAmmo() || entry.isTaczGun()) {
                    JsonArray functions = new JsonArray();
                    JsonObject setNbt = new JsonObject();
                    setNbt.addProperty("function", "minecraft:set_nbt");

                    setNbt.addProperty("tag", entry.isTaczGun() ? "{GunId:\"%s\"}".formatted(entry.getName()) : "{AmmoId:\"%s\"}".formatted(entry.getName()));
                    functions.add(setNbt);
                    itemEntry.add("functions", functions);
                }
                entriesArray.add(itemEntry);
            }
        }

        pool.add("entries", entriesArray);
        pools.add(pool);
        root.add("pools", pools);
        
        return root;
    }

    /**
     * Writes the JSON by hand without escaping the ids. Entries are comma-separated with no
     * trailing comma, and an empty list gives an empty array.
     */
    public static String generateGlobalModifiers(List<String> entries) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("  \"entries\": [\n");
        
        for (int i = 0; i < entries.size(); i++) {
            sb.append("    \"").append(entries.get(i)).append("\"");
            if (i < entries.size() - 1)
                sb.append(",");
            sb.append("\n");
        }
        
        sb.append("  ],\n");
        sb.append("  \"replace\": false\n");
        sb.append("}");
        
        return sb.toString();
    }

    /**
     * The result has two pools: one gun drop, then the ammo pool rolled ammoRolls times.
     */
    public static String generateGunAndAmmoLootTable(LootTableEntry gun, LootTableEntry ammo, int ammoRolls) {
        JsonObject root = new JsonObject();
        root.addProperty("type", "minecraft:chest");
        
        JsonArray pools = new JsonArray();

        // Only gun.getName() is read here; the weight and flags of the gun and ammo entries are
        // ignored.
        JsonObject gunPool = new JsonObject();
        gunPool.addProperty("rolls", 1);

            JsonObject gunObj = new JsonObject();
            gunObj.addProperty("type", "minecraft:item");
            gunObj.addProperty("name", GUN_NAME);

            JsonArray gunFunctions = new JsonArray();
            JsonObject gunSetNBT = new JsonObject();
            gunSetNBT.addProperty("function", "minecraft:set_nbt");
            gunSetNBT.addProperty("tag", "{GunId:\"%s\"}".formatted(gun.getName()));
            gunFunctions.add(gunSetNBT);

            gunObj.add("functions", gunFunctions);

            JsonArray gunEntries = new JsonArray();
            gunEntries.add(gunObj);

        gunPool.add("entries", gunEntries);
        pools.add(gunPool);

        JsonObject ammoPool = new JsonObject();
        // Each ammo roll adds one ammo item tagged with the ammo entry's name as AmmoId.
        ammoPool.addProperty("rolls", ammoRolls);

            JsonObject ammoObj = new JsonObject();
            ammoObj.addProperty("type", "minecraft:item");
            ammoObj.addProperty("name", AMMO_NAME);

            JsonArray ammoFunctions = new JsonArray();
            JsonObject ammoSetNBT = new JsonObject();
            ammoSetNBT.addProperty("function", "minecraft:set_nbt");
            ammoSetNBT.addProperty("tag", "{AmmoId:\"%s\"}".formatted(ammo.getName()));
            ammoFunctions.add(ammoSetNBT);

            ammoObj.add("functions", ammoFunctions);

            JsonArray ammoEntries = new JsonArray();
            ammoEntries.add(ammoObj);

        ammoPool.add("entries", ammoEntries);

        pools.add(ammoPool);
                
        root.add("pools", pools);
        String json = root.toString();


        if (Torsarel_api.debug_mode) {
            LOGGER.info("[NEL] generateGunAndAmmoLootTable() returns: {}", json);
        }

        return json;
    }

    /**
     * Returns the part after the first colon, so "tacz:ammo" gives "ammo". With no colon, indexOf
     * returns -1 and the whole string comes back.
     */
    public static String getItemName(String item) {
        return item.substring(item.indexOf(":")+1);
    }
}
