package com.beldatra.omc.cme.general.face.table;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.swing.Tables;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JToolTip;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The vertical table of {@link CmeVert4HoriTablePane}.
 */
public class CmeVerticalTable extends CuteJTable {
	private static final long serialVersionUID = 3834989393088604425L;

	public CmeVerticalTable() {
		this(new CmeVerticalTableModel());
	}

	public CmeVerticalTable(CmeVerticalTableModel model) {
		super(model);

		setRowHeight(21);
		getTableHeader().setReorderingAllowed(false);
		Tables.enableTerminateEditOnFocusLost(this);

		// Columns whose header is the marker text are dropped from the view, while their data
		// stays in the model. They are collected first because removing inside the index loop
		// would shift the indices still to visit.
		List<TableColumn> kickColumns = Lists.newArrayListWithCapacity(1);
		TableColumnModel columnModel = this.getColumnModel();
		int end = columnModel.getColumnCount();
		for (int index = 0; index < end; index++) {
			TableColumn column = columnModel.getColumn(index);
			if ("!{kick-me-in-view}!".equals(column.getHeaderValue())) {
				kickColumns.add(column);
			}
		}
		for (TableColumn emptyColumn : Lists.reverse(kickColumns)) {
			columnModel.removeColumn(emptyColumn);
		}
	}

	/**
	 * You can only use {@link CmeVerticalTableModel} or its sub-class to create
	 * an instance of this class.
	 * 
	 * @param dataModel
	 *            the model of this new instance.
	 * 
	 */
	@Override
	public void setModel(TableModel dataModel) {
		// Any other model is ignored without error, so the cast in getModel holds.
		if (dataModel instanceof CmeVerticalTableModel) {
			super.setModel(dataModel);
		}
	}

	/**
	 * Returns the model of this table as a {@link CmeVerticalTableModel}.
	 * 
	 * @return the model of this table.
	 */
	@Override
	public CmeVerticalTableModel getModel() {
		return (CmeVerticalTableModel) (super.getModel());
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// Renderer and editor are looked up by model indices, so sorting or moving columns keeps
		// each cell with its own renderer and editor.
		return getModel().getCellRenderer(convertRowIndexToModel(row), convertColumnIndexToModel(column));
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		return getModel().getCellEditor(convertRowIndexToModel(row), convertColumnIndexToModel(column));
	}

	/**
	 * cache of the cell value for the tooltip.
	 */
	private Object tooltipCell = null;

	/**
	 * Overridden to create the tool tip for the cached cell value.
	 */
	@Override
	public JToolTip createToolTip() {
		return CmeTables.createTooltip(this, tooltipCell);
	}

	/**
	 * Overridden to remember the cell value for tooltip creation.
	 */
	@Override
	public String getToolTipText(MouseEvent evt) {
		// The value under the mouse is kept because createToolTip receives no event. Swing asks
		// for the text before it builds the tooltip.
		tooltipCell = Tables.getValueAt(this, evt);
		return super.getToolTipText(evt);
	}
}
