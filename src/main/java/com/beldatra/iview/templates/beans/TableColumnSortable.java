package com.beldatra.iview.templates.beans;

/**
 * A table whose columns can be sorted by a click on the header.
 */
public interface TableColumnSortable {

    /**
     * @param column the view column index
     * @return whether the column can be sorted
     */
    public boolean isColumnSortable(int column);

    /**
     * @param colIndex the view column index
     * @return the sort state of the column: positive for ascending, negative for descending, zero
     *         when the column is not sorted
     */
    public int getColumnState(int colIndex);
}
