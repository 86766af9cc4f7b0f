/*
 * Simplest item entry, holding an item id and a weight that defaults to 1 when absent. Its type of
 * 1 is written into serialized JSON.
 */
package org.torsarel.not_enough_loot.data;

import java.util.Optional;

public class LootModifierItemEntry1 extends LootModifierItemEntry {
    public int type = 1;

    public final String name;                               // Item name (e.g., "minecraft:diamond")
    public final int weight;                                // Weight of the item.

    public LootModifierItemEntry1(String _name, Optional<Integer> weight) {
        this.name = _name;
        this.weight = weight.orElse(1);
    }
}
