/*
 * PagedTable that asks any active cell editor to stop and keep its value before PagedTable handles
 * a column move or a column margin change.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.iview.templates.pagedtable.PagedTableModel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;

public class CutePagedTable extends PagedTable {
	
	private static final long serialVersionUID = -124889569583590014L;

	
	public CutePagedTable(PagedTableModel model) {
		super(model);
	}
	
	public CutePagedTable(PagedTableModel model, boolean readConfig) {
		super(model);
	}
	
	
	@Override
	public void columnMoved(TableColumnModelEvent e) {
		if (null != cellEditor) {
			cellEditor.stopCellEditing();
		}
		
		super.columnMoved(e);
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
		if (null != cellEditor) {
			cellEditor.stopCellEditing();
		}
		
		super.columnMarginChanged(e);
	}
}
