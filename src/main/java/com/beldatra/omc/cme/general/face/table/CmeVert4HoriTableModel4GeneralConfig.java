/*
 * Variant of the vertical model for general configuration, with the same three columns. Column 2
 * is the current value column: it holds the selected record and is drawn with a fixed uneditable
 * background. getValueAt also answers index 3, giving the selected record only when the model was
 * built with showCurrent true. Values are still read from the selected row of the linked
 * horizontal table, and the unlink and selection overrides just call the parent.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.face.pane.LegendPanel;
import com.beldatra.omc.cme.general.face.table.renderer.AttributeTitleRenderer;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class CmeVert4HoriTableModel4GeneralConfig extends CmeVert4HoriTableModel {

	private static final long serialVersionUID = -8501647513979793792L;
	private boolean initedShowCurrent = false;

	private static final int ATTR_NAME_COLUMN = 0;
	private static final int PLANNED_VALUE_COLUMN = 1;
	private static final int CURRENT_VALUE_COLUMN = 2;

	public CmeVert4HoriTableModel4GeneralConfig(boolean showCurrent) {

		initedShowCurrent = showCurrent;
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
		case CURRENT_VALUE_COLUMN:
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
		// The selected view row is read once for all cases; with no selection the value column
		// shows an empty string.
		int row = this.cmeHorizontalTable.getSelectedRow();

		switch (columnIndex) {
		case ATTR_NAME_COLUMN:
			return this.cmeHorizontalTable.getColumnName(rowIndex);
		case PLANNED_VALUE_COLUMN:
			if (row < 0) {
				return "";
			}
			Object obj = this.cmeHorizontalTable.getValueAt(row, rowIndex);
			if (obj instanceof AttributeInfo) {
				return obj;
			} else {
				return "";
			}
		case CURRENT_VALUE_COLUMN:
			// Returns the selected record itself, taken from the horizontal model's last column,
			// or null with no selection; CurrentAttributeValueRenderer draws it.
			return CmeTables.getSelectedRowObject(this.cmeHorizontalTable);
		// Index 3 lies beyond getColumnCount, so only direct callers reach it; showCurrent decides
		// between the selected record and an empty string.
		case 3:
			if (initedShowCurrent) {
				return CmeTables.getSelectedRowObject(this.cmeHorizontalTable);
			} else {
				return "";
			}
		}

		return "";
	}

	@Override
	protected void unlinkHorizontalTable() {

		super.unlinkHorizontalTable();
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
				return cmeHorizontalTable.getCellRenderer(selectedRow, row);
			case CURRENT_VALUE_COLUMN:
				// A new renderer is created on each call; it applies only while the horizontal
				// table has a selection.
				return new CurrentAttributeValueRenderer();
			default:
				return super.getCellRenderer(row, column);
			}
		} else {
			return super.getCellRenderer(row, column);
		}
	}

	private class CurrentAttributeValueRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -6245497602812059256L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			// Keeps the default text rendering and changes only the background: the legend's
			// uneditable color, made darker for selected cells so the selection stays visible.
			Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// background color assignment
			comp.setBackground(isSelected ? LegendPanel.MOITABLE_UNEDITABLE_BACKCOLOR.darker()
					: LegendPanel.MOITABLE_UNEDITABLE_BACKCOLOR);

			return comp;
		}
	}

	@Override
	protected void onHorizontalTableSelectionChanged() {

		super.onHorizontalTableSelectionChanged();
	}
}
