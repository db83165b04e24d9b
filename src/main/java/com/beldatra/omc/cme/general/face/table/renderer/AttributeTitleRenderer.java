/*
 * Renders attribute-name cells. A name is prefixed with "*" and shown on a blue background when
 * the matching AttributeInfo in the row's record carries a multimode common flag, horizontal or
 * vertical. The record is read from the model's last column at the same row index.
 */
package com.beldatra.omc.cme.general.face.table.renderer;

import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.face.table.CmeAttributeTag;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttributeTitleRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 5387855150174948804L;
	private static final Logger LOGGER = LoggerFactory.getLogger(AttributeRenderer.class);
	private boolean highlighted;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// setBackground on this renderer stores an unselected background that would persist into
		// later cells. Clearing it to null after a highlight makes super fall back to the table
		// background.
		if (highlighted) {
			setBackground(null);
			highlighted = false;
		}
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		try {
			if (value instanceof String) {
				Object obj = table.getModel().getValueAt(row, table.getModel().getColumnCount() - 1);
				if (obj instanceof TableViewRecord) {
					TableViewRecord record = (TableViewRecord) obj;
					for (AttributeInfo attr : record.attributeInfos()) {
						if (value.equals(CmeDisplayer.displayAttribute(attr.getAttribute()))) {
							if (Boolean.TRUE.equals(attr.getClientProperty(CmeAttributeTag.MULTIMODE_COMMON_H))
									|| Boolean.TRUE.equals(attr.getClientProperty(CmeAttributeTag.MULTIMODE_COMMON_V))) {
								// The guard keeps a single "*" when several attributes share the
								// same display name.
								if (!this.getText().startsWith("*")) {
									this.setText("*" + this.getText());
								}
								comp.setBackground(new Color(130, 183, 242));
								highlighted = true;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		return comp;
	}
}
