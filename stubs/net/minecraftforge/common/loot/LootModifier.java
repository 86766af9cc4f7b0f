// Stand-in for Forge's LootModifier: doApply runs only when every one of its conditions holds.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    private static final Codec<LootItemCondition[]> CONDITIONS = LootModifier::conditions;

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditionsIn) {
        this.conditions = conditionsIn;
    }

    protected static <T extends LootModifier> RecordCodecBuilder.P1<T, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return instance.group(CONDITIONS.fieldOf("conditions").forGetter(modifier -> modifier.conditions));
    }

    /** forge:loot_table_id holds for the queried table; minecraft:alternative when any term holds. */
    private static LootItemCondition[] conditions(JsonElement json) {
        List<LootItemCondition> conditions = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray()) {
            JsonObject condition = element.getAsJsonObject();
            String type = condition.get("condition").getAsString();
            if (type.equals("forge:loot_table_id")) {
                ResourceLocation id = new ResourceLocation(condition.get("loot_table_id").getAsString());
                conditions.add(context -> id.equals(context.getQueriedLootTableId()));
            } else if (type.equals("minecraft:alternative")) {
                LootItemCondition[] terms = conditions(condition.get("terms"));
                conditions.add(context -> List.of(terms).stream().anyMatch(term -> term.test(context)));
            } else {
                // Any other condition type throws in this stub, where Forge decodes every loot
                // condition registered in the game.
                throw new IllegalArgumentException("Unknown condition type: " + type);
            }
        }
        return conditions.toArray(new LootItemCondition[0]);
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return generatedLoot;
        }
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
