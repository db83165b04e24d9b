package com.beldatra.iview.templates.basictable;

/**
 * an entry about sort info <br>
 *
 */

public final class SortPair {
    /**
     * columnIndex
     */
    private int columnIndex = -1;

    /**
     * ascending order or not
     */
    private boolean ascending = false;

    /**
     * constructor
     *
     * @param columnIndex
     *            the column index
     * @param ascending
     *            ascending order or not
     */
    public SortPair(int columnIndex, boolean ascending) {
        // Both fields are set only here and there are no setters, so a pair never changes. The -1
        // and false initial values are always overwritten.
        super();
        this.columnIndex = columnIndex;
        this.ascending = ascending;
    }

    /**
     * return columnIndex
     *
     * @return int columnIndex
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * return ascending
     *
     * @return boolean
     */
    public boolean isAscending() {
        return ascending;
    }

}
