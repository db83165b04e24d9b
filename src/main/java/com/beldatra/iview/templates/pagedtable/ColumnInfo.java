package com.beldatra.iview.templates.pagedtable;

/**
 * <code>ColumnInfo</code> contains detailed information about a column
 * of the PagedTable.
 */
public class ColumnInfo {

    /**
     * Defaults used by the no-arg constructor: id -1, empty names, visible, not sortable, width
     * 100, filterable, single-value selection.
     */
    private int id = -1;
    private String columnName = "";
    private String sqlColumnName = "";
    private boolean isVisible = true;
    private boolean isSortable = false;

    private static final int DEFAULT_WIDTH = 100;
    private int width = DEFAULT_WIDTH;
    private boolean filterable = true;
    private boolean multiValueSelectionEnabled = false;
    
    
    /**
     * Constructor
     */
    public ColumnInfo() {
    }

    /**
     * @param id
     *            ID of the column
     * @param columnName
     *            Name of the column
     * @param sqlColumnName
     *            SQL Name of the column
     * @param visible
     *            Column visible?
     * @param sortable
     *            Column sortable?
     * @param width
     *            Column width
     */
    public ColumnInfo(int id, String columnName, String sqlColumnName,
            boolean visible, boolean sortable, int width) {
        // The six-argument constructor leaves filterable true and multi-value selection false.
        // Names are stored as given, so null is accepted here and toString prints it as "null".
        this.id = id;
        this.columnName = columnName;
        this.sqlColumnName = sqlColumnName;
        this.isVisible = visible;
        this.isSortable = sortable;
        // Width is stored unchecked; zero or negative values are kept as given.
        this.width = width;
    }

    /**
     * Gets the ID of the column
     * 
     * @return The ID of the column
     */
    public int getID() {
        return id;
    }

    /**
     * Sets the ID of the column
     * 
     * @param id
     *            ID of the column
     */
    public void setID(int id) {
        this.id = id;

    }

    /**
     * Gets the name of the column
     * 
     * @return The name of the column
     */
    public String getColumnName() {
        return columnName;
    }

    /**
     * Sets the name of the column
     * 
     * @param columnName
     *            Name of the column
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;

    }

    /**
     * Gets the SQL name of the column
     * 
     * @return The SQL name of the column
     */
    public String getSqlColumnName() {
        return sqlColumnName;
    }

    /**
     * Sets the SQL name of the column
     * 
     * @param sqlColumnName
     *            SQL name of the column
     */
    public void setSqlColumnName(String sqlColumnName) {
        this.sqlColumnName = sqlColumnName;
    }

    /**
     * Returns true if column is visible
     * 
     * @return true if column is visible
     */
    public boolean getVisible() {
        return isVisible;
    }

    /**
     * Sets the visible value of the column
     * 
     * @param visible
     *            Column visible?
     */
    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    /**
     * Returns true if column is sortable
     * 
     * @return true if column is sortable
     */
    public boolean getSortable() {
        return isSortable;
    }

    /**
     * Sets the sortable value of the column
     * 
     * @param sortable
     *            Column sortable?
     */
    public void setSortable(boolean sortable) {
        this.isSortable = sortable;
    }

    /**
     * Gets the width of the column
     * 
     * @return Column width
     */
    public int getColumnWidth() {
        return this.width;
    }

    /**
     * Sets the width of the column
     * 
     * @param width
     *            Column width
     */
    public void setColumnWidth(int width) {
        this.width = width;
    }

     

    /**
     * Package-private, so only classes in this package can change the filter flags.
     */
    void setFilterable(boolean filterable) {
        this.filterable = filterable;
    }

    boolean isFilterable() {
        return this.filterable;
    }    
    
    /**
     * Package-private, like setFilterable.
     */
    void setMultiValueSelectionEnabled(boolean multiSelect) {
        this.multiValueSelectionEnabled = multiSelect;
    }
    
    boolean isMultiValueSelectionEnabled() {
        return this.multiValueSelectionEnabled;
    }
    
    
    /**
     * Returns a String-Representation of a <code>ColumnInfo</code> object
     * 
     * @return String-Representation of a <code>ColumnInfo</code> object
     */
    @Override
    public String toString() {
        // One field per line, separated by "\n". It includes the package-private filter flags,
        // which have no public getter.
        return "Column ID: " + id + "\nColumn Name: " + columnName
                + "\nSQL Column Name: " + sqlColumnName + "\nis Visible: "
                + isVisible + "\nis Sortable: " + isSortable
                + "\nis Filterable: " + this.filterable + "\n"
                +"is Multi Selection Enabled " +this.multiValueSelectionEnabled+"\n"
                + "width: " + width;
    }
   

   
}
