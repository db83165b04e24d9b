package com.beldatra.iview.templates.basictable;

/**
 * This class represents column information to add new column to
 * table.
 */
public class ColumnInformation implements Comparable {

    /**
     * Column visiblity state show.
     */
    public static final int VISIBLE_SHOW = 0;

    /**
     * Column visiblity state hide.
     */
    public static final int VISIBLE_HIDE = 1;

    /**
     * Column is always visible, and can not be hidden,
     * also column do not appear in Hide/Show Columns
     */
    public static final int VISIBLE_ALWAYS_SHOW = 2;

    /**
     * Column is always visible, without index change.
     */
    public static final int VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE = 4;

    /**
     * Column is always invisible, and can not be shown,
     * also column do not appear in Hide/Show Columns
     */
    public static final int VISIBLE_ALWAYS_HIDE = 3;

    /**
     * unique identifer
     */
    private Object identifier = null;

    /**
     * column name, it will be shown in header
     */
    private String colName = null;

    /**
     * column state
     */
    private int state = VISIBLE_SHOW;

    /**
     * column width
     */
    private int colWidth = 0;

    /**
     * column index
     */
    private int index = 0;

    /**
     * Column is sorted or not
     */
    private boolean columnSorted = false;

    /**
     * Is column sorted in Descending order
     */
    private boolean isDescending = false;

    /**
     * Math.random() is always below 1, so (int) rand is always 0 and every instance hashes to 31 *
     * 7 = 217. That stays consistent with equals, which looks only at the index.
     */
    private final double rand = Math.random();

    /**
     * Create new instance of ColumnInformation.
     * @param identifier None null object as unique identifier.
     * @param colName None null column name.
     * @param state state could be one of 'VISIBLE_SHOW','VISIBLE_HIDE',
     * VISIBLE_ALWAYS_SHOW' or 'VISIBLE_ALWAYS_HIDE' or VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE.
     * @param colWidth colWidth of column
     * @param index column index
     * @throws IllegalArgumentException if identifier or colName is null
     * @throws IllegalArgumentException if state is incorrect.
     */
    public ColumnInformation(Object identifier, String colName, int state, int colWidth, int index) {

        // Only the constructors validate. The setters store identifier, colName and state without
        // these checks.
        if (null == identifier || null == colName) {
            throw new IllegalArgumentException(
                    "identifier or colName can not be null.");
        } else if (state != VISIBLE_SHOW && state != VISIBLE_HIDE
                && state != VISIBLE_ALWAYS_SHOW && state != VISIBLE_ALWAYS_HIDE && state != VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE) {
            throw new IllegalArgumentException("state must be one of " +
                    "'VISIBLE_SHOW','VISIBLE_HIDE','VISIBLE_ALWAYS_SHOW' or 'VISIBLE_ALWAYS_HIDE'or 'VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE'.");
        }

        this.identifier = identifier;
        this.colName = colName;
        this.state = state;
        this.colWidth = colWidth;
        this.index = index;
    }

    /**
     * Create new instance of ColumnInformation.
     * @param identifier None null object as unique identifier.
     * @param colName None null column name.
     * @param state state could be one of 'VISIBLE_SHOW','VISIBLE_HIDE',
     * VISIBLE_ALWAYS_SHOW' or 'VISIBLE_ALWAYS_HIDE' or VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE.
     * @param colWidth colWidth of column
     * @param index column index
     * @param columnSorted Is Column sorted or not
     * @param isDescending Is column sorted in Descending order
     * @throws IllegalArgumentException if identifier or colName is null
     * @throws IllegalArgumentException if state is incorrect.
     */
    public ColumnInformation(Object identifier, String colName, int state, int colWidth, int index, boolean columnSorted, boolean isDescending) {
        // The sort flags are applied only after the five-argument constructor has validated the
        // rest.
        this(identifier, colName, state, colWidth, index);
        this.columnSorted = columnSorted;
        this.isDescending = isDescending;
    }

    /**
     * compare two object
     */
    @Override
    public int compareTo(Object obj) {
        // Ordering uses the index alone. Identifier, name, state and width are ignored, and null
        // or any other type throws instead of comparing.
        if (!(obj instanceof ColumnInformation)) {
            throw new IllegalArgumentException("o must be ColumnInformation type.");
        } else {
            int oIndex = ((ColumnInformation) obj).getIndex();
            int currentIndex = getIndex();
            // Plain comparisons are used rather than subtraction, so extreme index values cannot
            // overflow the result.
            return (currentIndex > oIndex) ? (1) : ((currentIndex < oIndex) ? (-1) : (0));
        }
    }

    /**
     * compare two object
     */
    @Override
    public boolean equals(Object obj) {
        // Two columns with the same index are equal. Null or a non-ColumnInformation is never
        // equal.
        if (!(obj instanceof ColumnInformation)) {
            return false;
        }
        int reVal = compareTo(obj);
        return (0 == reVal) ? (true) : (false);
    }

    /**
     * return hash code of current object
     */
    @Override
    public int hashCode() {
        int result = 7;
        result = 31 * result + (int) rand;
        return result;
    }

    /**
     * set identifier
     */
    public void setIdentifier(Object identifier) {
        this.identifier = identifier;
    }

    /**
     * get identifier
     */
    public Object getIdentifier() {
        return identifier;
    }

    /**
     * set column name
     */
    public void setColName(String colName) {
        this.colName = colName;
    }

    /**
     * get cloumn name
     */
    public String getColName() {
        return colName;
    }

    /**
     * set cloumn state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * get column state
     */
    public int getState() {
        return state;
    }

    /**
     * set column width
     */
    public void setColWidth(int colWidth) {
        this.colWidth = colWidth;
    }

    /**
     * get column width
     */
    public int getColWidth() {
        return colWidth;
    }

    /**
     * set column index
     */
    public void setIndex(int index) {
        // Changing the index changes equals and compareTo for this object.
        this.index = index;
    }

    /**
     * get column index
     */
    public int getIndex() {
        return index;
    }

    /**
     * return string value of current object
     */
    @Override
    public String toString() {
        // This returns the header text, which is null if setColName(null) was called.
        return colName;
    }

    public void setColumnSorted(boolean columnSorted) {
        this.columnSorted = columnSorted;
    }

    public boolean isColumnSorted() {
        return columnSorted;
    }

    public void setDescending(boolean descending) {
        isDescending = descending;
    }

    public boolean isDescending() {
        return isDescending;
    }
}
