// Stand-in for Minecraft's LootDataResolver: serves the loot tables of the loaded data packs.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public interface LootDataResolver {
    /** The JSON of the table with that id, or null when there is none. */
    String tableJson(ResourceLocation id);

    /** As in the game, an unknown id gives an empty table. */
    default LootTable m_278676_(ResourceLocation id) {
        String json = tableJson(id);
        return new LootTable(json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject());
    }
}
