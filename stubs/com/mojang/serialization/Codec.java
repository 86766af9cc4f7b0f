// Stand-in for Mojang's DataFixerUpper Codec, decoding only: reads a value from Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.Optional;

public interface Codec<A> {
    Codec<Boolean> BOOL = JsonElement::getAsBoolean;
    Codec<String> STRING = JsonElement::getAsString;

    A decode(JsonElement json);

    /** A required field: a missing one is an error. */
    default MapCodec<A> fieldOf(String name) {
        return json -> {
            if (!json.has(name)) throw new IllegalArgumentException("No key " + name + " in " + json);
            return decode(json.get(name));
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return json -> json.has(name) ? Optional.of(decode(json.get(name))) : Optional.empty();
    }
}
