/*
 * An ArrayList of SortPair entries exposed through SortElements. Because get casts each stored
 * element, adding anything other than a SortPair makes get throw ClassCastException.
 */
package com.beldatra.iview.templates.basictable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class DefaultSortElements extends ArrayList implements SortElements {

    /**
     * Comment for <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 5806870355233389325L;

    @Override
    public Enumeration elements() {
        return Collections.enumeration(this);
    }

    @Override
    public SortPair get(int index) {
        return (SortPair) super.get(index);
    }

}
