// Stand-in for Minecraft's LootTable, read from loot table JSON: pools of weighted minecraft:item
// and minecraft:loot_table entries, with the minecraft:set_nbt function.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final JsonObject json;

    public LootTable(JsonObject json) {
        this.json = json;
    }

    /** Rolls each pool "rolls" times; each roll picks one entry by "weight". */
    public void m_79131_(LootContext context, Consumer<ItemStack> consumer) {
        if (!json.has("pools")) return;
        for (JsonElement poolElement : json.getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            JsonArray entries = pool.getAsJsonArray("entries");
            int totalWeight = 0;
            for (JsonElement entry : entries) totalWeight += weight(entry.getAsJsonObject());
            // Rolls are read as a plain integer here, where Minecraft also takes number providers
            // such as uniform ranges; bonus_rolls and pool conditions are not read.
            for (int roll = 0; roll < pool.get("rolls").getAsInt() && totalWeight > 0; roll++) {
                int pick = context.random.nextInt(totalWeight);
                for (JsonElement element : entries) {
                    JsonObject entry = element.getAsJsonObject();
                    pick -= weight(entry);
                    if (pick < 0) {
                        addEntry(entry, context, consumer);
                        break;
                    }
                }
            }
        }
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static void addEntry(JsonObject entry, LootContext context, Consumer<ItemStack> consumer) {
        String name = entry.get("name").getAsString();
        if (entry.get("type").getAsString().equals("minecraft:loot_table")) {
            context.m_278643_().m_278676_(new ResourceLocation(name)).m_79131_(context, consumer);
            return;
        }
        String tag = null;
        if (entry.has("functions")) {
            for (JsonElement function : entry.getAsJsonArray("functions")) {
                // Only minecraft:set_nbt has an effect here; any other function is skipped, where
                // Minecraft applies each function of the entry in turn.
                if (function.getAsJsonObject().get("function").getAsString().equals("minecraft:set_nbt")) {
                    tag = function.getAsJsonObject().get("tag").getAsString();
                }
            }
        }
        consumer.accept(new ItemStack(name, tag));
    }
}
