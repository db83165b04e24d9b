package com.beldatra.omc.cme.general.agg.collect;

/**
 * An implementation supports a matrix interface.
 *
 * @param <T> type of items in the matrix
 */
public interface Matrix<T> {

    /**
     * Gets the count of rows in the matrix.
     *
     * @return the count of rows.
     */
    public int getRowCount();

    /**
     * Gets a copy of the row at the given index within range <code>[0, {@link #getRowCount()})</code>.
     *
     * @param index the index of accessing row, within range <code>[0, {@link #getRowCount()})</code>.
     * @return a copy of the row at the given index within range <code>[0, {@link #getRowCount()})</code>.
     */
    public T[] getRowAt(int index);

    /**
     * Sets the row's to of given index to new value.
     *
     * @param index the index of setting row, within range <code>[0, {@link #getRowCount()})</code>.
     * @param newRow the row value to set
     */
    public void setRowAt(int index, T[] newRow);

}
