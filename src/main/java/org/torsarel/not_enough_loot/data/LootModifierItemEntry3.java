package org.torsarel.not_enough_loot.data;

import java.util.List;
import java.util.Optional;

/**
 * Several item names sharing one weight, rolls and function list; a single isTacz flag covers guns
 * and ammo, and there is no ammoType.
 */
public class LootModifierItemEntry3 extends LootModifierItemEntry {
    public int type = 3;

    public final List<String> names;                        // Item names (e.g., "minecraft:diamond")
    public final Boolean addAmmo;                           // Also add ammo or the lootTable?
    public final Boolean isTacz;                            // Is Tacz gun or ammo?
    public final Integer weight;                            // Weight of the item.
    public final Integer rolls;                             // Count of items of the 1 weight.
    public final List<String> customFunctions;              // A list of functions which can additionally configure the item count, add NBT or anything else.

    public LootModifierItemEntry3(List<String> names, Optional<Boolean> addAmmo, Optional<Boolean> isTacz, Optional<Integer> weight, Optional<Integer> rolls, Optional<List<String>> customFunctions) {
        // Stored as given, with no default; unlike the Optional arguments, a null list stays null.
        this.names = names;

        // Defaults: flags false, weight and rolls 1, customFunctions an immutable empty list.
        this.addAmmo = addAmmo.orElse(false);
        this.isTacz = isTacz.orElse(false);
        this.weight = weight.orElse(1);
        this.rolls = rolls.orElse(1);
        this.customFunctions = customFunctions.orElse(List.of());
    }
}
