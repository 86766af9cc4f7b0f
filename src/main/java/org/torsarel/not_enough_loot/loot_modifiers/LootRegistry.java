/*
 * Registers the TorsarelLootModifier codec with Forge's global loot modifier serializer registry,
 * so that modifier JSON can name it as its type. The DeferredRegister only collects the entry when
 * the class loads. register must be given the mod event bus before the entry reaches the registry.
 */
package org.torsarel.not_enough_loot.loot_modifiers;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LootRegistry {
    /**
     * Entries are registered under "not_enough_loot", so modifier JSON refers to this codec as
     * type "not_enough_loot:torsarel_loot_modificator".
     */
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIERS = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "not_enough_loot");

    /**
     * The supplier defers reading CODEC until Forge fills the registry.
     */
    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> TARGET_MOD_LOOT_MODIFIER = GLOBAL_LOOT_MODIFIERS.register(
            "torsarel_loot_modificator",
            () -> TorsarelLootModifier.CODEC
    );

    public static void register(IEventBus eventBus) {
        GLOBAL_LOOT_MODIFIERS.register(eventBus);
    }
}
