package com.beldatra.iview.templates.beans;

/**
 * Sort and filter state of a table that the header renderer asks for. Column indexes are view
 * indexes.
 */
public interface TableProperties {

    /**
     * @return whether the table is sortable
     */
    public boolean getSortable();

    /**
     * @return whether the data filter of the table is enabled
     */
    public boolean isDataFilterEnabled();

    /**
     * @param columnIndex the view column index
     * @return whether the column can be filtered
     */
    public boolean isColumnFiltarable(int columnIndex);

    /**
     * @param columnIndex the view column index
     * @return whether a filter is set on the column
     */
    public boolean isColumnFiltered(int columnIndex);
}
