/*
 * Read access to an ordered list of SortPair entries, usable as a table action element.
 */
package com.beldatra.iview.templates.basictable;

import java.util.Enumeration;

public interface SortElements extends TableActionElement {

    public int size();

    public boolean isEmpty();

    public Enumeration elements();

    public SortPair get(int n);

}
