package org.torsarel.not_enough_loot.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Optional;

public class LootModifierItemEntry2 extends LootModifierItemEntry {
    /**
     * Serialized with the entry, so the JSON records which entry kind it is.
     */
    public int type = 2;

    public final String name;                               // Item name (e.g., "minecraft:diamond")
    public final Boolean addAmmo;                           // Also add ammo or the lootTable?
    public final Boolean isTaczAmmo;                        // Is Tacz ammo?
    public final Boolean isTaczGun;                         // Is Tacz gun?
    public final Integer weight;                            // Weight of the item.
    @SerializedName("amount")
    public final Integer rolls;                             // Count of items of the 1 weight.
    public final List<String> customFunctions;              // A list of functions which can additionally configure the item count, add NBT or anything else.
    public final String ammoType;

    /**
     * Same as the eight-argument constructor with an empty ammoType: ammoType is always "none".
     */
    public LootModifierItemEntry2(String name, Optional<Boolean> addAmmo, Optional<Boolean> isTaczAmmo, Optional<Boolean> isTaczGun, Optional<Integer> weight, Optional<Integer> rolls, Optional<List<String>> customFunctions) {
        this.name = name;

        // Each empty Optional gets a default: flags false, weight and rolls 1, customFunctions an
        // immutable empty list. The boxed fields are therefore never null after either
        // constructor.
        this.addAmmo = addAmmo.orElse(false);
        this.isTaczAmmo = isTaczAmmo.orElse(false);
        this.isTaczGun = isTaczGun.orElse(false);
        this.weight = weight.orElse(1);
        this.rolls = rolls.orElse(1);
        this.customFunctions = customFunctions.orElse(List.of());
        this.ammoType = "none";
    }

    public LootModifierItemEntry2(String name, Optional<Boolean> addAmmo, Optional<Boolean> isTaczAmmo, Optional<Boolean> isTaczGun, Optional<Integer> weight, Optional<Integer> rolls, Optional<List<String>> customFunctions, Optional<String> ammoType) {
        this.name = name;

        this.addAmmo = addAmmo.orElse(false);
        this.isTaczAmmo = isTaczAmmo.orElse(false);
        this.isTaczGun = isTaczGun.orElse(false);
        this.weight = weight.orElse(1);
        this.rolls = rolls.orElse(1);
        this.customFunctions = customFunctions.orElse(List.of());
        // "none" marks an absent ammo type; the example entry sets "tacz:9mm".
        this.ammoType = ammoType.orElse("none");
    }
}
