/*
 * Holds one parsed modifier file: its roll count, the loot tables to target or exclude, and its
 * item entries. ConfigManager sets fileName after construction.
 */
package org.torsarel.not_enough_loot.data;

import java.util.List;

public class LootModifierData {
    public String fileName;
    public int rolls;
    public List<String> lootTables;
    public List<String> excludedLootTables;
    public List<LootModifierItemEntry> items;

    public LootModifierData(int rolls, List<String> lootTables, List<String> excludedLootTables, List<LootModifierItemEntry> items) {
        this.rolls = rolls;
        this.lootTables = lootTables;
        this.excludedLootTables = excludedLootTables;
        this.items = items;
    }
}
