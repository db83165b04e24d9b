package com.beldatra.omc.cme.general.agg.collect;

import java.util.Iterator;

/**
 * An implementation supports a interface which counts the number of iteration.
 *
 * @param <T> The iterated object type.
 */
public interface CountingIterator<T> extends Iterator<T> {

    /**
     * Gets the number of items have been iterated.
     *
     * @return the number of items have been iterated.
     */
    public abstract int getCount();

}
