package org.torsarel.not_enough_loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.guns.api.TimelessAPI;

import host.StandInHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.not_enough_loot.config.ConfigManager;
import org.torsarel.not_enough_loot.data.LootTableEntry;
import org.torsarel.not_enough_loot.loot_modifiers.TorsarelLootModifier;
import org.torsarel.torsarel_api.API;

/**
 * ConfigManager.PATH is fixed when the class loads and its modifiers only grow, so the game is
 * started once, over one game directory, for every test.
 */
class NotEnoughLootTest {
    /**
     * The gun index for every gun the configs name; it also gives the ammo expected beside a
     * rolled gun and the set of guns that must turn up.
     */
    static final Map<String, String> AMMO = Map.of("tacz:ak47", "tacz:762x39", "tacz:glock_17", "tacz:9mm", "tacz:m4a1", "tacz:556x45");
    static Path configs;

    @BeforeAll
    static void startGame() throws IOException {
        Path gameDir = Files.createTempDirectory("game");
        configs = Files.createDirectories(gameDir.resolve("config/loot_modifiers"));
        Files.writeString(configs.resolve("each.json"), """
            {"rolls": 3, "lootTables": ["dungeons:chests/armory"], "items": [
              {"type": 1, "name": "minecraft:diamond"},
              {"type": 2, "name": "tacz:glock_17", "ammoType": "tacz:9mm", "amount": 2},
              {"type": 3, "names": ["tacz:ak47"], "amount": 4}]}""");
        // One roll over one entry, so the vault should yield the glock followed by three 9mm
        // stacks.
        Files.writeString(configs.resolve("vault.json"), """
            {"rolls": 1, "lootTables": ["dungeons:chests/vault"], "items": [
              {"type": 2, "name": "tacz:glock_17", "ammoType": "tacz:9mm", "amount": 3}]}""");
        // A namespace wildcard with two rolls, so every minecraft chest gets two emeralds.
        Files.writeString(configs.resolve("minecraft.json"), """
            {"rolls": 2, "lootTables": ["minecraft:*"], "items": [{"type": 1, "name": "minecraft:emerald"}]}""");
        // Two chests share one table; each roll picks one of the two gun lists, and every gun
        // comes with four of its ammo.
        Files.writeString(configs.resolve("two.json"), """
            {"rolls": 1, "lootTables": ["dungeons:chests/crypt", "dungeons:chests/barracks"], "items": [
              {"type": 3, "names": ["tacz:ak47", "tacz:glock_17"], "weight": 2, "amount": 4},
              {"type": 3, "names": ["tacz:m4a1"], "amount": 4}]}""");
        // This must come before load, since the tables are generated while the mod loads and a gun
        // missing from the index would get the ammo id none.
        AMMO.forEach((gun, ammo) -> TimelessAPI.GUN_AMMO.put(new ResourceLocation(gun), new ResourceLocation(ammo)));

        StandInHost.load(gameDir);
    }

    static String pack(String path) {
        return API.DATA_PACK.get("data/" + path);
    }

    @Test
    void startLoadsTheConfigsAndRegistersTheirDataAndCodec() {
        // The test never writes test.json, so its presence shows that start-up writes an example
        // config; the list below still holds only the four written files, in name order.
        assertTrue(Files.exists(configs.resolve("test.json")));
        assertEquals(List.of("each", "minecraft", "two", "vault"), ConfigManager.modifiers.stream().map(data -> data.fileName).toList());

        assertEquals(Functions.createLootModifier(List.of("dungeons:chests/armory"), "not_enough_loot:each_loot_table"), pack("not_enough_loot/loot_modifiers/each.json"));
        assertTrue(API.DATA_PACK.containsKey("data/not_enough_loot/loot_tables/each_loot_table.json"));
        LootTableEntry glock = new LootTableEntry(false, false, true, "tacz:glock_17", 1, 1);
        LootTableEntry glockAmmo = new LootTableEntry(false, true, false, "tacz:9mm", 1, 2);
        // The glock's table is named after the config and the gun id with its colon turned into an
        // underscore, and holds the gun and 2 ammo from amount.
        assertEquals(Functions.generateGunAndAmmoLootTable(glock, glockAmmo, 2), pack("not_enough_loot/loot_tables/each_loot_table_tacz_glock_17.json"));
        LootTableEntry ak47 = new LootTableEntry(false, false, true, "tacz:ak47", 1, 1);
        LootTableEntry ak47Ammo = new LootTableEntry(false, true, false, "tacz:762x39", 1, 4);
        // Only the content is checked for the ak47: its 762x39 ammo can come only from the gun
        // index, since the config names no ammoType.
        assertTrue(API.DATA_PACK.containsValue(Functions.generateGunAndAmmoLootTable(ak47, ak47Ammo, 4)));
        assertEquals(Functions.generateGlobalModifiers(List.of("not_enough_loot:each", "not_enough_loot:minecraft", "not_enough_loot:two", "not_enough_loot:vault")), pack("forge/loot_modifiers/global_loot_modifiers.json"));

        // The codec is registered only because load posts the RegisterEvent on the mod bus.
        assertSame(TorsarelLootModifier.CODEC, ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(new ResourceLocation("not_enough_loot:torsarel_loot_modificator")));
    }

    @Test
    void modifierAddsItsTableToTheChestsThatTheConfigNames() {
        List<IGlobalLootModifier> modifiers = StandInHost.loadModifiers();

        ItemStack glock = new ItemStack(Functions.GUN_NAME, "{GunId:\"tacz:glock_17\"}");
        ItemStack nineMm = new ItemStack(Functions.AMMO_NAME, "{AmmoId:\"tacz:9mm\"}");
        // Chests start empty in openChest, so this is the vault modifier's output alone; tomb
        // matches no config.
        assertEquals(List.of(glock, nineMm, nineMm, nineMm), StandInHost.openChest(new ResourceLocation("dungeons:chests/vault"), modifiers));
        assertEquals(List.of(), StandInHost.openChest(new ResourceLocation("dungeons:chests/tomb"), modifiers));

        ItemStack emerald = new ItemStack("minecraft:emerald", null);
        // A plain item has no set_nbt, so its tag is null.
        assertEquals(List.of(emerald, emerald), StandInHost.openChest(new ResourceLocation("minecraft:chests/simple_dungeon"), modifiers));
    }

    @Test
    void allAndModWildcardsInTheTableListPickTheChests() {
        // "all" also matches tables that are not listed, so tomb gets the two emeralds of the
        // minecraft config's table.
        String modifier = Functions.createLootModifier(List.of("dungeons:chests/vault", "all"), "not_enough_loot:minecraft_loot_table");
        IGlobalLootModifier all = TorsarelLootModifier.CODEC.decode(JsonParser.parseString(modifier));
        ItemStack emerald = new ItemStack("minecraft:emerald", null);
        assertEquals(List.of(emerald, emerald), StandInHost.openChest(new ResourceLocation("dungeons:chests/tomb"), List.of(all)));

        modifier = Functions.createLootModifier(List.of("minecraft:*", "dungeons:*"), "not_enough_loot:minecraft_loot_table");
        IGlobalLootModifier mods = TorsarelLootModifier.CODEC.decode(JsonParser.parseString(modifier));
        assertEquals(List.of(emerald, emerald), StandInHost.openChest(new ResourceLocation("minecraft:chests/simple_dungeon"), List.of(mods)));
        assertEquals(List.of(emerald, emerald), StandInHost.openChest(new ResourceLocation("dungeons:chests/tomb"), List.of(mods)));
        assertEquals(List.of(), StandInHost.openChest(new ResourceLocation("other:chests/tomb"), List.of(mods)));
    }

    @Test
    void gunListsDropWithTheirAmmoInEveryTableOfTheConfig() throws IOException {
        List<IGlobalLootModifier> modifiers = StandInHost.loadModifiers();
        Set<String> guns = new HashSet<>();
        // 30 opens of 2 chests make 60 random rolls, enough that each gun of two.json should turn
        // up.
        for (int open = 0; open < 30; open++) {
            for (String chest : List.of("dungeons:chests/crypt", "dungeons:chests/barracks")) {
                List<ItemStack> loot = StandInHost.openChest(new ResourceLocation(chest), modifiers);
                // Takes the quoted id out of the gun tag, e.g. {GunId:"tacz:ak47"} gives
                // tacz:ak47, then expects that gun followed by four of its ammo.
                String gun = loot.get(0).tag().replaceAll(".*\"(.*)\".*", "$1");
                ItemStack ammo = new ItemStack(Functions.AMMO_NAME, "{AmmoId:\"%s\"}".formatted(AMMO.get(gun)));
                assertEquals(List.of(new ItemStack(Functions.GUN_NAME, "{GunId:\"%s\"}".formatted(gun)), ammo, ammo, ammo, ammo), loot);
                guns.add(gun);
            }
        }
        // AMMO's keys are exactly the three guns of two.json.
        assertEquals(AMMO.keySet(), guns);

        JsonObject example = JsonParser.parseString(Files.readString(configs.resolve("test.json"))).getAsJsonObject();
        assertEquals(1, Functions.getInt(example.getAsJsonArray("items").get(1).getAsJsonObject(), "amount"));
    }
}
