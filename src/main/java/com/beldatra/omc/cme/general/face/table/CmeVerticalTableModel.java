package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.i18n.Resource;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Model of a {@link CmeVerticalTable}: one attribute a row, with its name in the first column and
 * its value in the second. The table asks this model for the renderer and editor of each cell, so
 * every row can render and edit its value in its own way.
 * 
 * This model holds no rows of its own; sub-classes such as {@link CmeVert4HoriTableModel} supply
 * them and fall back to the plain renderer and editor given here.
 */
public class CmeVerticalTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -2791405318664018537L;

	private static final int ATTR_NAME_COLUMN = 0;
	private static final int VALUE_COLUMN = 1;

	private final TableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

	private final TableCellEditor defaultEditor = new DefaultCellEditor(new JTextField());

	@Override
	public int getRowCount() {

		return 0;
	}

	@Override
	public int getColumnCount() {

		return 2;
	}

	@Override
	public String getColumnName(int columnIndex) {

		switch (columnIndex) {
		case ATTR_NAME_COLUMN:
			return Resource.getString("vertical.table.column.property");
		case VALUE_COLUMN:
			return Resource.getString("vertical.table.column.value");
		default:
			return super.getColumnName(columnIndex);
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		return "";
	}

	/**
	 * Returns the renderer of the cell, by model indices.
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {

		return defaultRenderer;
	}

	/**
	 * Returns the editor of the cell, by model indices.
	 */
	public TableCellEditor getCellEditor(int row, int column) {

		return defaultEditor;
	}
}
