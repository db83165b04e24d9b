/*
 * Groups two, three or four values in final-field holders built by the overloaded of factories and
 * read back through the static getters, which Tuple can use on the private fields because the
 * holders are nested inside it. Only Pair overrides equals and hashCode, so a Triple or Quadruple
 * equals only itself.
 */
package com.beldatra.omc.cme.general.agg.collect;

import com.google.common.base.Objects;

/**
 * Immutable tuples of two, three and four elements. Pairs are equal when their elements are
 * equal in order, so they may be used as keys of maps and elements of sets.
 */
public final class Tuple {

    private Tuple() {
    }

    /**
     * Goes through Pair.of, whereas the larger tuples call their private constructors directly.
     */
    public static <A, B> Pair<A, B> of(A first, B second) {
        return Pair.of(first, second);
    }

    public static <A, B, C> Triple<A, B, C> of(A first, B second, C third) {
        return new Triple<A, B, C>(first, second, third);
    }

    public static <A, B, C, D> Quadruple<A, B, C, D> of(A first, B second, C third, D fourth) {
        return new Quadruple<A, B, C, D>(first, second, third, fourth);
    }

    /**
     * Each getter is overloaded by tuple type, so the static type of the tuple passed picks the
     * overload; a null tuple throws NullPointerException.
     */
    public static <A> A getFirst(Pair<A, ?> pair) {
        return pair.first;
    }

    public static <A> A getFirst(Triple<A, ?, ?> triple) {
        return triple.first;
    }

    public static <A> A getFirst(Quadruple<A, ?, ?, ?> quadruple) {
        return quadruple.first;
    }

    public static <B> B getSecond(Pair<?, B> pair) {
        return pair.second;
    }

    public static <B> B getSecond(Triple<?, B, ?> triple) {
        return triple.second;
    }

    public static <B> B getSecond(Quadruple<?, B, ?, ?> quadruple) {
        return quadruple.second;
    }

    public static <C> C getThird(Triple<?, ?, C> triple) {
        return triple.third;
    }

    public static <C> C getThird(Quadruple<?, ?, C, ?> quadruple) {
        return quadruple.third;
    }

    public static <D> D getFourth(Quadruple<?, ?, ?, D> quadruple) {
        return quadruple.fourth;
    }

    /**
     * A tuple of two elements, each may be null.
     */
    public static final class Pair<A, B> {

        private final A first;
        private final B second;

        private Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }

        public static <A, B> Pair<A, B> of(A first, B second) {
            return new Pair<A, B>(first, second);
        }

        /**
         * Gives the same result as Tuple.getFirst for a pair.
         */
        public static <A> A getFirst(Pair<A, ?> pair) {
            return pair.first;
        }

        public static <B> B getSecond(Pair<?, B> pair) {
            return pair.second;
        }

        @Override
        public boolean equals(Object obj) {
            // The instanceof test also rejects null. Type arguments are erased, so the elements
            // decide: Pair.of("a", 1) differs from Pair.of("a", 1L) because Integer.equals(Long)
            // is false.
            if (!(obj instanceof Pair)) {
                return false;
            }
            Pair<?, ?> other = (Pair<?, ?>) obj;
            // Objects.equal treats two nulls as equal, so Pair.of(null, null) equals another
            // Pair.of(null, null).
            return Objects.equal(first, other.first) && Objects.equal(second, other.second);
        }

        @Override
        public int hashCode() {
            // Combines the element hashes as Arrays.hashCode does, starting from 1 and multiplying
            // by 31 per element, so a pair of two nulls hashes to 31 * 31 = 961; equal pairs
            // therefore always hash alike.
            return Objects.hashCode(first, second);
        }
    }

    /**
     * A tuple of three elements, each may be null.
     */
    public static final class Triple<A, B, C> {

        private final A first;
        private final B second;
        private final C third;

        private Triple(A first, B second, C third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    /**
     * A tuple of four elements, each may be null.
     */
    public static final class Quadruple<A, B, C, D> {

        private final A first;
        private final B second;
        private final C third;
        private final D fourth;

        private Quadruple(A first, B second, C third, D fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }
    }

}
