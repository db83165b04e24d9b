/*
 * Read-only view of one cell's table, position, value, selection and focus.
 */
package com.beldatra.omc.cme.general.agg.swing.table;

import javax.swing.JTable;

public interface TableCellContext {
    JTable getTable();

    int getRow();

    int getColumn();

    Object getValue();

    boolean isSelected();

    boolean isFocused();
}
