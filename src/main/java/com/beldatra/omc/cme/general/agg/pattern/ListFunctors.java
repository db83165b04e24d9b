/*
 * Turns a list into a set sorted by the elements' natural order, so duplicates collapse.
 */
package com.beldatra.omc.cme.general.agg.pattern;

import com.google.common.base.Function;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

/**
 * 关于{@link List}等相关方法。
 */
public final class ListFunctors {

    private ListFunctors() {
    }

    /**
     * 返回集合元素的排序结果。
     * @return 集合排序结果
     */
    public static <T extends Comparable<T>> Function<List<T>, Set<T>> treeSetTransformer() {
        return new TreeSetTransfromer<>();
    }

    /**
     * 集合排序符 。
     */
    private static class TreeSetTransfromer<T extends Comparable<T>> implements Function<List<T>, Set<T>> {

        /**
         * {@inheritDoc}
         */
        @Override
        public Set<T> apply(List<T> list) {
            // Builds a new TreeSet each call: [3, 1, 3, 2] becomes [1, 2, 3]. A null element
            // throws NullPointerException.
            return Sets.newTreeSet(list);
        }
    }

}
