package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.agg.swing.Tables;

import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Provides a JScrollPane(VerticalTablePane) holding a vertical table which
 * shares its model with an attached horizontal table.
 * 
 * Call {@link #setHorizontalTable(CmeHorizontalTable)} after creating an
 * instance of this class to attach the horizontal table.
 */
public class CmeVert4HoriTablePane extends JScrollPane {
	private static final long serialVersionUID = -548506494634177846L;

	/**
	 * The vertical table and the attached horizontal table read this same model; the horizontal
	 * table is reached only through it.
	 */
	private final CmeVert4HoriTableModel model = new CmeVert4HoriTableModel();

	private final CmeVerticalTable verticalTable = new CmeVert4HoriTable(model);

	public CmeVert4HoriTablePane() {
		setViewportView(verticalTable);
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	public CmeVerticalTable getVerticalTable() {
		return this.verticalTable;
	}

	public CmeHorizontalTable getHorizontalTable() {
		return model.getHorizontalTable();
	}

	/**
	 * Join an horizontal table.
	 * 
	 * @param newCmeHorizontalTable
	 *            the table to join.
	 */
	public void setHorizontalTable(CmeHorizontalTable newCmeHorizontalTable) {
		// Editing stops before anything changes, so a pending value is not applied across the
		// switch. This runs even when the table is unchanged.
		Tables.cancelCellEditing(verticalTable);

		CmeHorizontalTable cmeHorizontalTable = model.getHorizontalTable();
		if (newCmeHorizontalTable == cmeHorizontalTable) {
			return;
		} else if (null != cmeHorizontalTable) {
			// Clear the old table's link so it no longer points to this vertical table.
			cmeHorizontalTable.putClientProperty(CmeTableClientProperty.VERTICALTABLE_ATTACHED, null);
		}

		model.setHorizontalTable(newCmeHorizontalTable);

		// With null, the vertical table keeps its previous TRANSFERRING value and transfer
		// handler.
		if (null != newCmeHorizontalTable) {
			newCmeHorizontalTable.putClientProperty(CmeTableClientProperty.VERTICALTABLE_ATTACHED,
					verticalTable);

			// Copy the transfer state and handler so drag and drop on the vertical table behaves
			// as on the horizontal one.
			verticalTable.putClientProperty(Tables.ClientProperty.TRANSFERRING,
					newCmeHorizontalTable.getClientProperty(Tables.ClientProperty.TRANSFERRING));

			verticalTable.setTransferHandler(newCmeHorizontalTable.getTransferHandler());
		}
	}

	/**
	 * You may need to remove the horizontal table when leaving the context.
	 */
	public void removeHorizontalTable() {
		Tables.cancelCellEditing(verticalTable);

		CmeHorizontalTable cmeHorizontalTable = model.getHorizontalTable();
		if (null != cmeHorizontalTable) {
			cmeHorizontalTable.putClientProperty(CmeTableClientProperty.VERTICALTABLE_ATTACHED, null);
		}

		model.removeHorizontalTable();
	}

	protected static class CmeVert4HoriTable extends CmeVerticalTable {
		private static final long serialVersionUID = -9021462340592003195L;

		public CmeVert4HoriTable(CmeVert4HoriTableModel model) {
			super(model);
		}

		@Override
		public CmeVert4HoriTableModel getModel() {
			// The cast holds only while the model is a CmeVert4HoriTableModel; setModel accepts
			// any CmeVerticalTableModel.
			return (CmeVert4HoriTableModel) super.getModel();
		}

		@Override
		public boolean editCellAt(int row, int column, EventObject evt) {
			CmeHorizontalTable hTable = getModel().getHorizontalTable();
			// Rows here are columns of the horizontal table, so a horizontal edit in the same
			// column is ended before this one starts.
			if (null != hTable && hTable.getEditingColumn() == row) {
				Tables.terminateCellEditing(hTable);
				// edit the cell again later, outside of the current event, only if the edit
				// started below did not last.
				Runnable editing = new Runnable() {
					@Override
					public void run() {
						if (!isEditing()) {
							CmeVert4HoriTable.super.editCellAt(row, column, evt);
						}
					}
				};
				SwingUtilities.invokeLater(editing);
			}
			// The edit is also tried now, and this result is what the caller gets.
			return super.editCellAt(row, column, evt);
		}
	}
}
