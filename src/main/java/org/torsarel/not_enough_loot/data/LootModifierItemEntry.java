/*
 * Base type that lets differently shaped item entries share one list.
 */
package org.torsarel.not_enough_loot.data;

public class LootModifierItemEntry {
    public static String description;
}
