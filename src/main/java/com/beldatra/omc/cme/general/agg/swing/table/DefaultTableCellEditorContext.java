/*
 * Extends the cell context with the editor that handles this cell, so code working on an edited
 * cell gets the cell's state and its editor from one object.
 */
package com.beldatra.omc.cme.general.agg.swing.table;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DefaultTableCellEditorContext extends DefaultTableCellContext
        implements TableCellEditorContext {

    private TableCellEditor editor;

    public DefaultTableCellEditorContext(JTable table, int row, int column,
            Object value, boolean selected, boolean focused,
            TableCellEditor editor) {
        super(table, row, column, value, selected, focused);
        // Stored separately from the cell values and returned unchanged by getEditor.
        this.editor = editor;
    }

    @Override
    public TableCellEditor getEditor() {
        return editor;
    }
}
