/*
 * A general-configuration vertical-table pane that keeps its own model and vertical table instead
 * of those built by the superclass, and adds a right-click menu to that table. setHorizontalTable
 * repeats the superclass attach steps against these fields and, on its first call that gets past
 * the same-table check, also registers the popup listener. getHorizontalTable reads the same
 * model, so the two methods agree.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.agg.swing.PopupMouseAdapter;
import com.beldatra.omc.cme.general.agg.swing.Tables;

import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;

public class CmeVert4HoriTablePane4GeneralConfig extends CmeVert4HoriTablePane {
	private static final long serialVersionUID = 3012254668974274368L;

	/**
	 * Hides the superclass model, so horizontal-table lookups in this class read this field.
	 */
	private final CmeVert4HoriTableModel4GeneralConfig model = new CmeVert4HoriTableModel4GeneralConfig(false);

	private final CmeVerticalTable verticalTable = new CmeVert4HoriTable(model);

	private boolean popupListenerAdded;

	public CmeVert4HoriTablePane4GeneralConfig() {
		// Replaces the viewport view installed by the superclass constructor, so the table on
		// screen is the one bound to this class's model.
		setViewportView(verticalTable);
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	@Override
	public void setHorizontalTable(CmeHorizontalTable newCmeHorizontalTable) {
		Tables.cancelCellEditing(verticalTable);

		CmeHorizontalTable cmeHorizontalTable = model.getHorizontalTable();
		// Returning here on the same table, including null on a first call, also skips registering
		// the popup listener.
		if (newCmeHorizontalTable == cmeHorizontalTable) {
			return;
		} else if (null != cmeHorizontalTable) {
			cmeHorizontalTable.putClientProperty(CmeTableClientProperty.VERTICALTABLE_ATTACHED, null);
		}

		model.setHorizontalTable(newCmeHorizontalTable);

		if (null != newCmeHorizontalTable) {
			newCmeHorizontalTable.putClientProperty(CmeTableClientProperty.VERTICALTABLE_ATTACHED,
					verticalTable);

			verticalTable.putClientProperty(Tables.ClientProperty.TRANSFERRING,
					newCmeHorizontalTable.getClientProperty(Tables.ClientProperty.TRANSFERRING));

			verticalTable.setTransferHandler(newCmeHorizontalTable.getTransferHandler());
		}

		// The flag keeps repeated attach calls from adding a second popup listener to the vertical
		// table.
		if (!popupListenerAdded) {
			verticalTable.addMouseListener(new PopupMouseAdapter() {
				@Override
				protected void showPopup(MouseEvent evt) {
					showContextMenu(evt);
				}
			});
			popupListenerAdded = true;
		}
	}

	/**
	 * Show the context menu of this object.
	 * 
	 * @param evt
	 *            the event used to locate the context menu.
	 */
	private void showContextMenu(MouseEvent evt) {
		// Selecting the clicked point first makes a right-click act on that row, and editing ends
		// before the menu is prepared.
		Tables.ensurePointSelected(verticalTable, evt.getPoint());
		Tables.terminateCellEditing(verticalTable);

		JPopupMenu contextMenu = prepareContextMenu();
		if (null != contextMenu) {
			contextMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Prepare the context menu for this table.
	 * 
	 * @return the context menu prepared for this table.
	 */
	private JPopupMenu prepareContextMenu() {
		return null;
	}

	/**
	 * Overridden because the superclass version reads the superclass model, which this class never
	 * attaches a table to.
	 */
	@Override
	public CmeHorizontalTable getHorizontalTable() {
		return model.getHorizontalTable();
	}
}
