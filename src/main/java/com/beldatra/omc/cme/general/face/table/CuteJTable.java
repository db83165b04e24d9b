/*
 * JTable that offers every standard JTable constructor and ends any cell edit in progress before a
 * column move or a column width change is handled. The open editor is asked to stop and keep its
 * value first, and only then does JTable handle the column change.
 */
package com.beldatra.omc.cme.general.face.table;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CuteJTable extends JTable {
	private static final long serialVersionUID = 2106130858643995362L;
	
	public CuteJTable() {
	}
	
	public CuteJTable(int rowCnt, int columnCnt) {
		super(rowCnt, columnCnt);
	}
	
	public CuteJTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}
	
	public CuteJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
	}
	
	public CuteJTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
	}
	
	public CuteJTable(TableModel dm) {
		super(dm);
	}
	
	public CuteJTable(Vector<?> rowData, Vector<?> columnNames) {
		// The raw cast lets a Vector<?> reach JTable's row-data constructor, at the cost of an
		// unchecked conversion.
		super((Vector) rowData, columnNames);
	}
	
	@Override
	public void columnMoved(TableColumnModelEvent e) {
		if (null != cellEditor) {
			// cellEditor is JTable's protected field and is non-null only while a cell is being
			// edited.
			cellEditor.stopCellEditing();
		}
		super.columnMoved(e);
	}
	
	@Override
	public void columnMarginChanged(ChangeEvent e) {
		if (null != cellEditor) {
			cellEditor.stopCellEditing();
		}
		// columnMarginChanged is called when a column's width changes.
		super.columnMarginChanged(e);
	}

}
