/*
 * Holds one table cell's table, row, column, value, selection and focus as a single object, fixed
 * at construction. The renderer and editor context subclasses add the component that draws or
 * edits the cell.
 */
package com.beldatra.omc.cme.general.agg.swing.table;

import javax.swing.JTable;

public class DefaultTableCellContext implements TableCellContext {
    private JTable table;
    private int row;
    private int column;
    private Object value;
    private boolean selected;
    private boolean focused;

    /**
     * Arguments run row, column, then value, not in the order of getTableCellRendererComponent, so
     * callers must reorder them. Nothing is checked, and null values are stored as given.
     */
    public DefaultTableCellContext(JTable table, int row, int column,
            Object value, boolean selected, boolean focused) {
        this.table = table;
        this.row = row;
        this.column = column;
        this.value = value;
        this.selected = selected;
        this.focused = focused;
    }

    @Override
    public JTable getTable() {
        return table;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }
}
