/*
 * Takes the user to one table cell: it ends any edit in progress, selects and scrolls to the cell,
 * and starts editing it with its text selected. Row and column are treated as view indices and
 * checked against the table's size on each call, so a stale locator does nothing. Equality uses
 * table, row and column.
 */
package com.beldatra.omc.cme.general.face.dialog;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * 表格问题定位器。
 * 在屏蔽或者切换所在表格时，不具有实用性，但偶尔应该有效。
 */
public class ProblemTableLocator implements ProblemLocator {

    private static final long serialVersionUID = -3768708667697033168L;

    private JTable table;
    private int row;
    private int col;

    public ProblemTableLocator(JTable table, int row, int col) {
        this.table = table;
        this.row = row;
        this.col = col;
    }

    public JTable getTable() {
        return table;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    @Override
    public void locateProblem() {
        if (!table.isVisible()) {
            return;
        }

        // A pending edit is committed, or cancelled if its editor rejects the value, so the target
        // cell can be edited; this runs even for an out-of-range target.
        TableCellEditor cellEditor = table.getCellEditor();
        if ((null != cellEditor) && (!cellEditor.stopCellEditing())) {
            cellEditor.cancelCellEditing();
        }

        // Valid rows are 0 to getRowCount()-1; with 5 rows, row 5 returns here.
        if ((0 > row) || (table.getRowCount() - 1 < row)) {
            return;
        }
        if ((0 > col) || (table.getColumnCount() - 1 < col)) {
            return;
        }

        table.requestFocusInWindow();
        table.clearSelection();
        // Cell selection picks the single cell; otherwise the whole row, or failing that the
        // column, is selected.
        if (table.getCellSelectionEnabled()) {
            table.changeSelection(row, col, false, false); /* extend=false, toggle=false */
        } else {
            if (table.getRowSelectionAllowed()) {
                table.setRowSelectionInterval(row, row);
            } else if (table.getColumnSelectionAllowed()) {
                table.setColumnSelectionInterval(col, col);
            }
        }

        table.scrollRectToVisible(table.getCellRect(row, col, true));

        // A non-editable cell starts no editor, leaving getEditorComponent null.
        table.editCellAt(row, col);

        Component comp = table.getEditorComponent();
        if (null == comp) {
            return;
        }
        comp.requestFocus();
        if (comp instanceof JTextComponent) {
            ((JTextComponent) comp).selectAll();
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{table, row, col});
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ProblemTableLocator) {
            ProblemTableLocator other = (ProblemTableLocator) obj;
            return equal(table, other.table) && equal(row, other.row) && equal(col, other.col);
        }
        return false;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (null != a && a.equals(b));
    }
}
