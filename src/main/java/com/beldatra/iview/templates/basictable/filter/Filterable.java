package com.beldatra.iview.templates.basictable.filter;

import java.util.Collection;
import java.util.List;

/**
 * Filtering contract keyed by column index. The whole filter is one FilterElement tree, set and
 * read as a unit.
 */
public interface Filterable {

    public void setFilter(FilterElement filter);

    /**
     * Get Filter operator List of column
     * @param colIndex -column index
     * @return List
     */
    public List getFilterOperatorList(int colIndex);

    public FilterElement getFilter();

    public boolean isColumnFiltered(int colIndex);

    public boolean isColumnFilterable(int colIndex);

    public boolean isMultiValueSelectionEnabled(int colIndex);

    /**
     * Get the added column values of a column
     * @param colIndex -column index
     * @return List -list object of column value
     */
    public List getAddedColumnValueList(int colIndex);

    /**
     * Get column values by column index.
     * @param colIndex -column index
     * @return Collection
     */
    public Collection getFilterColumnValues(int colIndex);

}
