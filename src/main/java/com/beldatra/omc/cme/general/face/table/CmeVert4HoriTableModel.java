/*
 * Shows one record of a linked horizontal table as a vertical list, with one row here for each
 * column of the horizontal table. Column 0 gives that column's name, column 1 the selected
 * record's AttributeInfo in that column, and column 2 the selected record object. Values, edits,
 * renderers and editors are all routed to the horizontal table's currently selected row.
 * setHorizontalTable unlinks the hooks from the previous table before linking the new one, and
 * those hooks turn selection, column-model and data changes there into change events here.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.agg.swing.TableColumnModelListeners;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.face.table.renderer.AttributeTitleRenderer;
import com.beldatra.omc.cme.general.i18n.Resource;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 一次显示一条记录的属性信息，属性项显示在第一列，第二列为输入的属性值，增删记录只改变后台HorizontalTable,
 * 共用前台一个VerticalTable
 * 
 */
public class CmeVert4HoriTableModel extends CmeVerticalTableModel {

	private static final long serialVersionUID = 5583010243317965604L;

	/**
	 * Set by setHorizontalTable and cleared by removeHorizontalTable; while it is null the model
	 * reports no rows and empty values.
	 */
	protected CmeHorizontalTable cmeHorizontalTable;

	private static final int ATTR_NAME_COLUMN = 0;
	private static final int PLANNED_VALUE_COLUMN = 1;
	private static final int MOI_COLUMN = 2;

	@Override
	public int getRowCount() {

		if (null == cmeHorizontalTable) {
			return 0;
		}
		// Rows are transposed columns: a horizontal table with 5 columns gives 5 rows here, and
		// row i stands for view column i there.
		return cmeHorizontalTable.getColumnCount();
	}

	@Override
	public int getColumnCount() {

		return 3;
	}

	@Override
	public String getColumnName(int columnIndex) {

		switch (columnIndex) {
		case ATTR_NAME_COLUMN:
			return Resource.getString("vertical.table.column.property");
		case PLANNED_VALUE_COLUMN:
			return Resource.getString("vertical.table.column.value");
		case MOI_COLUMN:
			// not show
			return "!{kick-me-in-view}!";
		default:
			return "!{kick-me-in-view}!";
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		if (null == cmeHorizontalTable) {
			return "";
		}

		switch (columnIndex) {
		case ATTR_NAME_COLUMN:
			return this.cmeHorizontalTable.getColumnName(rowIndex);
		case PLANNED_VALUE_COLUMN:
			// Uses the horizontal table's selected view row at view column rowIndex; with no
			// selection, or a cell that is not an AttributeInfo, the cell is an empty string.
			int row = this.cmeHorizontalTable.getSelectedRow();
			if (row < 0) {
				return "";
			}
			Object obj = this.cmeHorizontalTable.getValueAt(row, rowIndex);
			if (obj instanceof AttributeInfo) {
				return obj;
			} else {
				return "";
			}
		case MOI_COLUMN:
			// Yields the record from the last model column of the horizontal table's model, or
			// null when nothing is selected there.
			return CmeTables.getSelectedRowObject(this.cmeHorizontalTable);
		}

		return "";
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {

		// Attribute names in column 0 are never written; any other column writes into the selected
		// record's cell at horizontal column `row`.
		if (null == cmeHorizontalTable || 0 == column) {
			return;
		}

		int hRow = this.cmeHorizontalTable.getSelectedRow();
		int hCol = row;

		if (hRow >= 0) { // has a selection
			// The selected record is captured before the write and reselected by identity
			// afterwards, so the same record stays selected even if the write moves the selection;
			// selectRowObject returns early without a selection event if it is still selected.
			TableViewRecord selected = CmeTables.getSelectedRowObject(cmeHorizontalTable);
			this.cmeHorizontalTable.setValueAt(aValue, hRow, hCol);
			// 恢复选中状态
			CmeTables.selectRowObject(cmeHorizontalTable, selected);
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		if (null == cmeHorizontalTable) {
			return false;
		}

		switch (columnIndex) {
		case PLANNED_VALUE_COLUMN:
			int row = this.cmeHorizontalTable.getSelectedRow();
			if (row < 0) {
				return false;
			} else {
				// Only the value column can be edited, and only where the horizontal table allows
				// editing of the selected record's cell.
				return this.cmeHorizontalTable.isCellEditable(row, rowIndex);
			}
		default:
			return false;
		}
	}

	public CmeHorizontalTable getHorizontalTable() {

		return this.cmeHorizontalTable;
	}

	public void setHorizontalTable(CmeHorizontalTable table) {

		// Hooks leave the old table before the field changes, so the old table stops driving this
		// model; a data-changed event then rebuilds every row.
		unlinkHorizontalTable();
		this.cmeHorizontalTable = table;
		linkHorizontalTable();
		fireTableDataChanged();
	}

	public void removeHorizontalTable() {

		unlinkHorizontalTable();
		this.cmeHorizontalTable = null;
		fireTableDataChanged();
	}

	/**
	 * Every value-column cell depends on which record is selected, so any selection change
	 * refreshes the whole model.
	 */
	private transient ListSelectionListener selectionHook = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent evt) {

			onHorizontalTableSelectionChanged();
		}
	};

	/**
	 * Adding, removing or moving a horizontal column changes the number or order of rows here, so
	 * all three trigger a full data change.
	 */
	private transient TableColumnModelListener columnModelHook = new TableColumnModelListeners.TableColumnModelAdapter() {
		@Override
		public void columnAdded(TableColumnModelEvent evt) {

			onHorizontalTableColumnModelChanged(evt);
		}

		@Override
		public void columnRemoved(TableColumnModelEvent evt) {

			onHorizontalTableColumnModelChanged(evt);
		}

		@Override
		public void columnMoved(TableColumnModelEvent evt) {

			onHorizontalTableColumnModelChanged(evt);
		}
	};

	private transient TableModelListener modelHook = new TableModelListener() {
		@Override
		public void tableChanged(TableModelEvent evt) {

			onHorizontalTableModelChanged(evt);
		}
	};

	protected void unlinkHorizontalTable() {

		if (null == cmeHorizontalTable) {
			return;
		}

		this.cmeHorizontalTable.getSelectionModel().removeListSelectionListener(selectionHook);
		this.cmeHorizontalTable.getColumnModel().removeColumnModelListener(columnModelHook);
		this.cmeHorizontalTable.getModel().removeTableModelListener(modelHook);
	}

	protected void linkHorizontalTable() {

		if (null == cmeHorizontalTable) {
			return;
		}

		this.cmeHorizontalTable.getSelectionModel().addListSelectionListener(selectionHook);
		this.cmeHorizontalTable.getColumnModel().addColumnModelListener(columnModelHook);
		this.cmeHorizontalTable.getModel().addTableModelListener(modelHook);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {

		if (cmeHorizontalTable == null) {
			return super.getCellRenderer(row, column);
		}
		int selectedRow = this.cmeHorizontalTable.getSelectedRow();

		if (0 <= selectedRow) { // if has a selection, otherwise use super's

			switch (column) {
			case ATTR_NAME_COLUMN:
				return new AttributeTitleRenderer();
			case PLANNED_VALUE_COLUMN:
				// The value cell borrows the horizontal table's renderer for the selected record
				// at column `row`, so it looks as it does in the horizontal view.
				return cmeHorizontalTable.getCellRenderer(selectedRow, row);
			default:
				return super.getCellRenderer(row, column);
			}
		} else {
			return super.getCellRenderer(row, column);
		}
	}

	@Override
	public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {

		switch (columnIndex) {
		case PLANNED_VALUE_COLUMN:
			int r = this.cmeHorizontalTable.getSelectedRow();

			if (r < 0) { // no selection, ignore it
				return super.getCellEditor(rowIndex, columnIndex);
			} else {
				// Editing likewise uses the horizontal table's editor for the selected record at
				// column `rowIndex`.
				return this.cmeHorizontalTable.getCellEditor(r, rowIndex);
			}
		default:
			// ignore other columns at this time
			return super.getCellEditor(rowIndex, columnIndex);
		}
	}

	public void fireValueChanged(int col) {

		// Fires an UPDATE for the selected record's cell in column col on the horizontal model,
		// then calls the model hook with a null event, which onHorizontalTableModelChanged turns
		// into an update of every row here.
		int row = cmeHorizontalTable.getSelectedRow();
		if (row >= 0) {
			CmeHorizontalTableModel model = cmeHorizontalTable.getModel();
			model.fireTableChanged(new TableModelEvent(model, row, row, col, TableModelEvent.UPDATE));
		}
		modelHook.tableChanged(null);
	}

	protected void onHorizontalTableSelectionChanged() {

		fireTableDataChanged();
	}

	protected void onHorizontalTableColumnModelChanged(TableColumnModelEvent evt) {

		fireTableDataChanged();
	}

	protected void onHorizontalTableModelChanged(TableModelEvent evt) {

		// Only a change that Tables.isTableChangedEntirely reports as whole causes a full data
		// change; a null event or a partial change updates rows 0 to getRowCount() - 1.
		if (null != evt && Tables.isTableChangedEntirely(cmeHorizontalTable, evt)) {
			fireTableDataChanged();
		} else {
			fireTableRowsUpdated(0, getRowCount() - 1);
		}
	}
}
