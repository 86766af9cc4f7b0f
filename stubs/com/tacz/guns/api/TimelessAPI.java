// Stand-in for the TaCZ gun mod's API, over a gun index (gun id to ammo id) that the host fills.
package com.tacz.guns.api;

import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class TimelessAPI {
    public static final Map<ResourceLocation, ResourceLocation> GUN_AMMO = new HashMap<>();

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return Optional.ofNullable(GUN_AMMO.get(gunId)).map(ammoId -> new CommonGunIndex(new GunData(ammoId)));
    }
}
