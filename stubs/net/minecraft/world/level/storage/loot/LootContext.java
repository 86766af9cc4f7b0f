// Stand-in for Minecraft's LootContext, with Forge's queried loot table id.
package net.minecraft.world.level.storage.loot;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;

public class LootContext {
    public final Random random = new Random();
    private final LootDataResolver resolver;
    private ResourceLocation queriedLootTableId;

    public LootContext(LootDataResolver resolver) {
        this.resolver = resolver;
    }

    public LootDataResolver m_278643_() {
        return resolver;
    }

    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }

    /** As in Forge, the first id set is kept and a later one is ignored. */
    public void setQueriedLootTableId(ResourceLocation id) {
        if (queriedLootTableId == null) queriedLootTableId = id;
    }
}
