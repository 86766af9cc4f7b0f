// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder, decoding only: a field of the record O
// read from a JSON object, and the groups of fields that make the record.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.function.Function;

public class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> reader;

    public RecordCodecBuilder(Function<JsonObject, F> reader) {
        this.reader = reader;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return json -> record.reader.apply(json.getAsJsonObject());
    }

    public static class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return new P1<>(a);
        }

        /**
         * Only groups of one and three fields exist here, where DataFixerUpper's Instance offers
         * group for one up to sixteen fields.
         */
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }
    }

    public record P1<O, A>(RecordCodecBuilder<O, A> a) {
        public <B, C, D> P4<O, A, B, C, D> and(P3<O, B, C, D> rest) {
            return new P4<>(a, rest.a, rest.b, rest.c);
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
    }

    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<A, B, C, D, O> constructor) {
            return new RecordCodecBuilder<>(json -> constructor.apply(a.reader.apply(json), b.reader.apply(json), c.reader.apply(json), d.reader.apply(json)));
        }
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }
}
