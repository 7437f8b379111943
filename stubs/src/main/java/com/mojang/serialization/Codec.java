// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: turns a value into a data format through
// DynamicOps and back. The mods call encodeStart and parse; STRING, listOf and xmap are what the stand-in's own
// codecs are built from.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    /** A list of values of this codec; fails on the first element that fails. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> out = new ArrayList<>();
                // The first failing element ends the encode (and in parse below, the decode) with
                // its message and no partial list, whereas DataFixerUpper's list codec keeps a
                // partial result beside the error.
                for (A a : input) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (r.result().isEmpty()) return DataResult.error(() -> r.errorMessage().orElse("?"));
                    out.add(r.result().get());
                }
                return DataResult.success(ops.createList(out));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(values -> {
                    List<A> out = new ArrayList<>();
                    for (T value : values) {
                        DataResult<A> r = element.parse(ops, value);
                        if (r.result().isEmpty()) return DataResult.error(() -> r.errorMessage().orElse("?"));
                        out.add(r.result().get());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return base.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return base.parse(ops, input).map(to);
            }
        };
    }
}
