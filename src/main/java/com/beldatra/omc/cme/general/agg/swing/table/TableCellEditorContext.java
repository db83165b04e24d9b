/*
 * A cell's context plus the editor that handles editing that cell.
 */
package com.beldatra.omc.cme.general.agg.swing.table;

import javax.swing.table.TableCellEditor;

public interface TableCellEditorContext extends TableCellContext {
    TableCellEditor getEditor();
}
