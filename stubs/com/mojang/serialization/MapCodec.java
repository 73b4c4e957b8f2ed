// Stand-in for DataFixerUpper com.mojang.serialization.MapCodec.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import java.util.function.Function;
import java.util.function.Supplier;

public interface MapCodec<A> {
    /** Stand-in: builds the value from its JSON object. */
    A decode(JsonObject json);

    static <A> MapCodec<A> unit(Supplier<A> value) {
        return json -> value.get();
    }

    default <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        // The from function is ignored here. DataFixerUpper encodes through it.
        return json -> to.apply(decode(json));
    }
}
