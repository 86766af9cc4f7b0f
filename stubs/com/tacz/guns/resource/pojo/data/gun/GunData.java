// Stand-in for the TaCZ gun mod's data of a gun: the ammo it takes.
package com.tacz.guns.resource.pojo.data.gun;

import net.minecraft.resources.ResourceLocation;

public class GunData {
    private final ResourceLocation ammoId;

    public GunData(ResourceLocation ammoId) {
        this.ammoId = ammoId;
    }

    public ResourceLocation getAmmoId() {
        return ammoId;
    }
}
