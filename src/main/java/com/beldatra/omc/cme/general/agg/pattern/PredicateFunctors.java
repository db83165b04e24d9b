/*
 * Reverses predicate application: a function holds one fixed value and, when given a predicate,
 * returns that predicate's verdict on the value.
 */
package com.beldatra.omc.cme.general.agg.pattern;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

/**
 * 谓语函数等相关器具集合方法。
 */
public final class PredicateFunctors {

    private PredicateFunctors() {
    }

    /**
     * 返回谓语{@link Predicate#apply(Object)}的调用功能器。
     * @param applyTo 调用参数
     * @return 谓语运算符
     */
    public static <T> Function<Predicate<T>, Boolean> applyTo(T applyTo) {
        return new ApplyTo<>(applyTo);
    }

    /**
     * 适用于对谓语{@link Predicate#apply(Object)}进行调用的器具。
     */
    private static class ApplyTo<T> implements Function<Predicate<T>, Boolean> {

        /**
         * 调用的数据。
         */
        private final T applyTo;

        /**
         * 构造调用器。
         * @param applyTo 调用的数据
         */
        public ApplyTo(T applyTo) {
            this.applyTo = applyTo;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Boolean apply(Predicate<T> predicate) {
            // The boolean result is autoboxed to Boolean. A null predicate throws
            // NullPointerException here.
            return predicate.apply(applyTo);
        }
    }

}
