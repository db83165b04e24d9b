/*
 * Adapts a possibly null Enumeration into an Iterable so it can drive a for-each loop.
 */
package com.beldatra.omc.cme.general.agg.collect;

import com.google.common.collect.Iterators;

import java.util.Enumeration;
import java.util.Iterator;

public final class Enumerations {

    private Enumerations() {
    }

    public static <T> Iterable<T> asIterable(final Enumeration<T> enumeration) {
        return new Iterable<T>() {

            @Override
            public Iterator<T> iterator() {
                // A null enumeration yields an empty iteration instead of failing.
                if (null == enumeration) {
                    return Iterators.emptyIterator();
                }
                // Each call wraps the same enumeration, so only the first traversal sees elements.
                return Iterators.forEnumeration(enumeration);
            }
        };
    }

}
