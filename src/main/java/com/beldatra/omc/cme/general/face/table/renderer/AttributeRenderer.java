/*
 * Colors, aligns and tooltips table cells. For AttributeInfo values, the background is chosen by a
 * priority chain: the attribute's editability, the table's own isCellEditable, nullability, key
 * status and multimode client properties. Other values get plain selection or table colors. The
 * tooltip is the cell text, or a non-blank conflict error when one is attached. Any exception is
 * logged and the component is still returned, so one bad cell does not break painting.
 */
package com.beldatra.omc.cme.general.face.table.renderer;

import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeNumerics;
import com.beldatra.omc.cme.general.face.pane.LegendPanel;
import com.beldatra.omc.cme.general.face.table.CmeAttributeTag;
import com.beldatra.omc.cme.general.face.table.CmeTableClientProperty;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttributeRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 5387855150174948804L;
	private static final Logger LOGGER = LoggerFactory.getLogger(AttributeRenderer.class);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// DefaultTableCellRenderer returns this same instance for every cell, so each branch below
		// must set both colors or the previous cell's colors would leak.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		try {
			JLabel label = (JLabel) comp;
			label.setHorizontalAlignment(JLabel.LEADING);
			label.setVerticalAlignment(JLabel.CENTER);
			if (value instanceof AttributeInfo) {
				AttributeInfo attrInfo = (AttributeInfo) value;
				setRenderByAttributeData(label, attrInfo, table, row, column, isSelected);
			} else if (isSelected) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			} else {
				label.setBackground(table.getBackground());
				label.setForeground(table.getForeground());
			}
			// A blank cell gets no tooltip. Otherwise the text becomes the tooltip, so truncated
			// values can still be read.
			if (label.getText() == null || label.getText().trim().equals("")) {
				label.setToolTipText(null);
			} else {
				label.setToolTipText(label.getText());
				if (value instanceof AttributeInfo) {
					AttributeInfo attrInfo = (AttributeInfo) value;
					// The conflict error replaces the text tooltip only when its trimmed string is
					// non-empty, e.g. error "  " leaves tooltip "10".
					Object conflictError = attrInfo.getClientProperty(CmeAttributeTag.MULTIMODE_CONFLICT_ERRORS);
					if (null != conflictError) {
						String tooltip = String.valueOf(conflictError).trim();
						if (!tooltip.isEmpty()) {
							label.setToolTipText(tooltip);
						}
					}
				}
			}

			// This replaces the look-and-feel focus border that super set with a yellow line.
			if (hasFocus) {
				label.setBorder(BorderFactory.createLineBorder(Color.YELLOW));
			}
		} catch (Exception ex) {
			LOGGER.error("Exception occured when refresh renderer", ex);
		}
		return comp;
	}

	/**
	 * Chooses colors in a fixed order, so the first matching rule wins, e.g. a read-only key
	 * attribute gets the uneditable color, not the must-give one. Selected cells never show the
	 * key, common or conflict colors.
	 */
	private void setRenderByAttributeData(JLabel label, AttributeInfo attrInfo, JTable table, int row, int col,
			boolean isSelected) {
		// The table may lock a cell even when the attribute itself is editable, so both checks are
		// made.
		boolean editable = table.isCellEditable(row, col);
		if (isSelected) {
			if (!attrInfo.isEditable()) {
				label.setForeground(table.getSelectionForeground().brighter());
				label.setBackground(LegendPanel.MOITABLE_UNEDITABLE_BACKCOLOR.darker());
			} else if (!editable) {
				label.setForeground(table.getSelectionForeground().brighter());
				label.setBackground(LegendPanel.MOITABLE_UNEDITABLE_BACKCOLOR.darker());
			} else if (!attrInfo.isNullable()) {
				label.setForeground(table.getSelectionForeground().brighter());
				label.setBackground(LegendPanel.MOITABLE_MUSTGIVE_BACKCOLOR.darker());
			} else {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			}
		} else {
			label.setForeground(table.getForeground());
			if (!attrInfo.isEditable()) {
				label.setBackground(LegendPanel.MOITABLE_UNEDITABLE_BACKCOLOR);
			} else if (!editable) {
				label.setBackground(LegendPanel.MOITABLE_UNEDITABLE_BACKCOLOR);
			} else if (!attrInfo.isNullable()) {
				label.setBackground(LegendPanel.MOITABLE_MUSTGIVE_BACKCOLOR);
			} else if (attrInfo.isKey()) {
				label.setBackground(LegendPanel.MOITABLE_MUSTGIVE_BACKCOLOR);
			}

			else if (Boolean.TRUE.equals(attrInfo.getClientProperty(CmeAttributeTag.MULTIMODE_COMMON_H))) {
				label.setBackground(new Color(130, 183, 242));
			} else {
				label.setBackground(table.getBackground());
			}

			// Runs after the background chain, so conflict colors override even uneditable or
			// mandatory backgrounds. A plain conflict uses blue text and a default conflict uses
			// red.
			if (Boolean.TRUE.equals(attrInfo.getClientProperty(CmeAttributeTag.MULTIMODE_CONFLICT))) {
				label.setForeground(Color.BLUE);
				label.setBackground(new Color(231, 223, 140));
			} else if (Boolean.TRUE.equals(attrInfo.getClientProperty(CmeAttributeTag.MULTIMODE_CONFLICT_DEFAULT))) {
				label.setForeground(Color.RED);
				label.setBackground(new Color(231, 223, 140));
			}
		}

		// Alignment is reset because the shared instance may still carry the trailing alignment
		// from a numeric cell.
		label.setHorizontalAlignment(JLabel.LEADING);
		label.setVerticalAlignment(JLabel.CENTER);

		// Only tables carrying this client property right-align numeric attributes and top-align
		// all attribute cells.
		if (Boolean.TRUE.equals(table.getClientProperty(CmeTableClientProperty.CELL_ALIGINED_BY_VALUETYPE))) {
			if (CmeNumerics.isNumberic(attrInfo.getAttribute())) {
				label.setHorizontalAlignment(JLabel.TRAILING);
			}
			label.setVerticalAlignment(JLabel.TOP);
		}
	}
}
