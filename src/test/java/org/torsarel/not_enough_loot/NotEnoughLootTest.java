package org.torsarel.not_enough_loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.api.TimelessAPI;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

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
        TimelessAPI.GUN_AMMO.put(new ResourceLocation("tacz:ak47"), new ResourceLocation("tacz:762x39"));

        FMLPaths.GAMEDIR.set(gameDir);
        new Not_enough_loot();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
    }

    static String pack(String path) {
        return API.DATA_PACK.get("data/" + path);
    }

    @Test
    void startLoadsTheConfigsAndRegistersTheirDataAndCodec() {
        assertTrue(Files.exists(configs.resolve("test.json")));
        assertEquals(List.of("each"), ConfigManager.modifiers.stream().map(data -> data.fileName).toList());

        assertEquals(Functions.createLootModifier(List.of("dungeons:chests/armory"), "not_enough_loot:each_loot_table"), pack("not_enough_loot/loot_modifiers/each.json"));
        assertTrue(API.DATA_PACK.containsKey("data/not_enough_loot/loot_tables/each_loot_table.json"));
        LootTableEntry glock = new LootTableEntry(false, false, true, "tacz:glock_17", 1, 1);
        LootTableEntry glockAmmo = new LootTableEntry(false, true, false, "tacz:9mm", 1, 2);
        assertEquals(Functions.generateGunAndAmmoLootTable(glock, glockAmmo, 2), pack("not_enough_loot/loot_tables/each_loot_table_tacz_glock_17.json"));
        LootTableEntry ak47 = new LootTableEntry(false, false, true, "tacz:ak47", 1, 1);
        LootTableEntry ak47Ammo = new LootTableEntry(false, true, false, "tacz:762x39", 1, 4);
        assertTrue(API.DATA_PACK.containsValue(Functions.generateGunAndAmmoLootTable(ak47, ak47Ammo, 4)));
        assertEquals(Functions.generateGlobalModifiers(List.of("not_enough_loot:each")), pack("forge/loot_modifiers/global_loot_modifiers.json"));

        assertSame(TorsarelLootModifier.CODEC, ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(new ResourceLocation("not_enough_loot:torsarel_loot_modificator")));
    }
}
