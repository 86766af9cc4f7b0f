/*
 * Mod entry point that prepares configs and generates loot data while the mod is being
 * constructed.
 */
package org.torsarel.not_enough_loot;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.torsarel.not_enough_loot.config.ConfigManager;
import org.torsarel.not_enough_loot.loot_modifiers.LootRegistry;
import org.slf4j.Logger;

@Mod(Not_enough_loot.MODID)
public class Not_enough_loot {
    public static final String MODID = "not_enough_loot";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Not_enough_loot() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        LootRegistry.register(modEventBus);

        // An example config is written before loading, and createData runs only after
        // loadModifiers, because it reads the loaded modifiers.
        ConfigManager.createExampleModifier();
        
        ConfigManager.loadModifiers();

        Functions.createData();
    }
}
