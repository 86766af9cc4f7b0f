// Stand-in for Forge's RegistryObject: the id of an entry that a DeferredRegister registers.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public record RegistryObject<T>(ResourceLocation id) {
}
