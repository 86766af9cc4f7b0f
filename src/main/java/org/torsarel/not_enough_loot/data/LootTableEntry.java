package org.torsarel.not_enough_loot.data;

/**
 * All fields are final and set only in the constructor, so an entry never changes after it is
 * built.
 */
public class LootTableEntry {
    private final boolean isLootTable; // is entry a loot table
    private final boolean isTaczAmmo; // is entry tacz ammo
    private final boolean isTaczGun; // is entry a tacz gun
    private final String name; // name of the entry
    private final int weight;    // weight of the entry
    private final Integer amount;   // amount of entry to insert

    public LootTableEntry(boolean isLootTable, boolean isTaczAmmo, boolean isTaczGun, String name, int weight, Integer amount) {
        this.isLootTable = isLootTable;
        this.isTaczAmmo = isTaczAmmo;
        this.isTaczGun = isTaczGun;
        this.name = name;
        this.weight = weight;
        this.amount = amount;
    }

    public boolean isLootTable() {
        return isLootTable;
    }

    public boolean isTaczAmmo() {
        return isTaczAmmo;
    }

    public boolean isTaczGun() {
        return isTaczGun;
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }
}
