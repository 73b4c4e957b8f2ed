// Stand-in for Minecraft 1.21.1 net.minecraft.network.codec.PacketCodec (intermediary class_9139).
package net.minecraft;

import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * method_56431 encodes nothing and ignores the value it is given, whereas Minecraft's unit codec
 * throws when asked to encode a value that is not equal to its constant.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** Stand-in factory from a decoder and an encoder. */
    static <B, V> class_9139<B, V> of(Function<B, V> decoder, BiConsumer<B, V> encoder) {
        return new class_9139<>() {
            public V decode(B buf) {
                return decoder.apply(buf);
            }

            public void encode(B buf, V value) {
                encoder.accept(buf, value);
            }
        };
    }

    static <B, V> class_9139<B, V> method_56431(V value) {
        return of(buf -> value, (buf, v) -> {});
    }

    /** Fields coded in order: codecsAndGetters holds codec, getter, codec, getter, ... */
    private static <B, C> class_9139<B, C> tuple(Function<Object[], C> to, Object... codecsAndGetters) {
        Object[] cg = codecsAndGetters;
        return of(buf -> {
            Object[] a = new Object[cg.length / 2];
            for (int i = 0; i < a.length; i++) a[i] = ((class_9139) cg[2 * i]).decode(buf);
            return to.apply(a);
        }, (buf, v) -> {
            for (int i = 0; i < cg.length; i += 2) ((class_9139) cg[i]).encode(buf, ((Function) cg[i + 1]).apply(v));
        });
    }

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> c1, Function<C, T1> f1, Function<T1, C> to) {
        return tuple(a -> to.apply((T1) a[0]), c1, f1);
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, BiFunction<T1, T2, C> to) {
        return tuple(a -> to.apply((T1) a[0], (T2) a[1]), c1, f1, c2, f2);
    }

    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, class_9139<? super B, T3> c3, Function<C, T3> f3,
            class_9139<? super B, T4> c4, Function<C, T4> f4, class_9139<? super B, T5> c5, Function<C, T5> f5,
            Function5<T1, T2, T3, T4, T5, C> to) {
        return tuple(a -> to.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]), c1, f1, c2, f2, c3, f3, c4, f4, c5, f5);
    }

    static <B, C, T1, T2, T3, T4, T5, T6> class_9139<B, C> method_58025(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, class_9139<? super B, T3> c3, Function<C, T3> f3,
            class_9139<? super B, T4> c4, Function<C, T4> f4, class_9139<? super B, T5> c5, Function<C, T5> f5,
            class_9139<? super B, T6> c6, Function<C, T6> f6, Function6<T1, T2, T3, T4, T5, T6, C> to) {
        return tuple(a -> to.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]),
                c1, f1, c2, f2, c3, f3, c4, f4, c5, f5, c6, f6);
    }
}
