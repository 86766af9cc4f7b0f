// Stand-in for Forge's RegisterEvent: posted on the mod bus for a registry, which is then filled.
package net.minecraftforge.registries;

import java.util.Map;

public record RegisterEvent(Map<?, ?> registryKey) {
}
