package org.torsarel.not_enough_loot.tacz;

import com.tacz.guns.api.TimelessAPI;

import net.minecraft.resources.ResourceLocation;

public class TaczIntegration {
    /**
     * The ammo id of the TaCZ gun, or "none" when TaCZ has no such gun.
     */
    public static String getAmmoForGun(String gunId) {
        return TimelessAPI.getCommonGunIndex(new ResourceLocation(gunId))
                .map(index -> index.getGunData().getAmmoId().toString())
                .orElse("none");
    }
}
