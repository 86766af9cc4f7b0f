package org.torsarel.not_enough_loot.loot_modifiers;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.torsarel.torsarel_api.Torsarel_api;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class TorsarelLootModifier extends LootModifier {
    private final static Logger LOGGER = LogUtils.getLogger();
    /**
     * Field names here are the keys read from the modifier JSON; lootTable is required, use_mod_id
     * and mod_id are optional. Renaming a key breaks existing files.
     */
    public static final Codec<TorsarelLootModifier> CODEC = RecordCodecBuilder.create(m -> codecStart(m).and(m.group(
        ResourceLocation.f_135803_.fieldOf("lootTable").forGetter(m_ -> m_.lootTable),
        Codec.BOOL.optionalFieldOf("use_mod_id").forGetter(m_ -> m_.use_mod_id),
        Codec.STRING.optionalFieldOf("mod_id").forGetter(m_ -> m_.mod_id)
    )).apply(m, TorsarelLootModifier::new));

    private final ResourceLocation lootTable;
    private final Optional<Boolean> use_mod_id;
    private final Optional<String> mod_id;

    public TorsarelLootModifier(LootItemCondition[] conditionsIn, ResourceLocation lootTable, Optional<Boolean> use_mod_id, Optional<String> mod_id) {
        super(conditionsIn);
        this.lootTable = lootTable;
        this.use_mod_id = use_mod_id;
        this.mod_id = mod_id;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (Torsarel_api.dev_mode) LOGGER.info("[NEL] doApply() use_mod_id: {}, mod_id: {}", use_mod_id.orElse(false), mod_id.orElse("none"));

        ResourceLocation currentTable = context.getQueriedLootTableId();

        // Filtering happens only when use_mod_id is true: the namespace must be one of mod_id's
        // comma-separated mod ids, and a missing mod_id is compared as "none". Otherwise every
        // table the conditions admit gets the extra loot.
        if (use_mod_id.orElse(false) && !List.of(mod_id.orElse("none").split(",")).contains(currentTable.m_135827_())) {
            // Logged on every skip, not only in dev_mode.
            LOGGER.info("[NEL] doApply() returning original for {} because it doesn't match current namespace.", currentTable);
            return generatedLoot;
        }

        LOGGER.info("[NEL] doApply() for {} adding {}", currentTable, lootTable);
        // Forge keeps the first queried id that is set, so the context still reports the chest's
        // table, here and after this method returns.
        context.setQueriedLootTableId(lootTable);

        LootTable table = context.m_278643_().m_278676_(lootTable);
        // Stacks from m_79131_ are appended to generatedLoot, so the original loot is kept and the
        // added loot follows it.
        table.m_79131_(context, generatedLoot::add);

        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
