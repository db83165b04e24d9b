/*
 * Supplies a Guava predicate that is true exactly when a Set is empty.
 */
package com.beldatra.omc.cme.general.agg.pattern;

import com.google.common.base.Predicate;

import java.util.Set;

/**
 * 关于集合{@link Set}相关工具方法集合。
 */
public final class SetFunctors {

    private SetFunctors() {
    }

    /**
     * 如果是空集合返回<code>true</code>，否则为<code>false</code>。
     * @return 集合为空检查谓语
     */
    public static <T> Predicate<Set<T>> emptyPredicate() {
        // Each call builds a new stateless instance. Passing a null set to apply throws
        // NullPointerException.
        return new EmptyPredicate<>();
    }

    /**
     * 空集合谓语。
     */
    private static class EmptyPredicate<T> implements Predicate<Set<T>> {

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean apply(Set<T> set) {
            return set.isEmpty();
        }
    }

}
