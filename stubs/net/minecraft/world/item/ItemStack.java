// Stand-in for Minecraft's ItemStack: one item, by id, with its NBT tag (null when it has none).
package net.minecraft.world.item;

public record ItemStack(String item, String tag) {
}
