// Stand-in for DataFixerUpper com.mojang.serialization.Codec.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    /** Stand-in: builds the value from its JSON element. */
    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return json -> {
            // This stub throws, unlike DataFixerUpper, which returns an error result.
            if (!json.has(name)) throw new IllegalArgumentException("No key " + name + " in " + json);
            return decode(json.get(name));
        };
    }
}
