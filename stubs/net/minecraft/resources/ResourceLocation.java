// Stand-in for Minecraft's ResourceLocation, the "namespace:path" id of a game resource.
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public class ResourceLocation {
    /** Reads an id from a JSON string. */
    public static final Codec<ResourceLocation> f_135803_ = json -> new ResourceLocation(json.getAsString());

    private final String namespace;
    private final String path;

    /** Without a colon the namespace is "minecraft"; characters the game rejects are rejected. */
    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        this.path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + id);
        }
    }

    public String m_135827_() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
