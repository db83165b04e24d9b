/*
 * List cell renderer for combo popups. It stores the value and its toString, and sizes itself to
 * the text width plus 3 and the height plus 2. It paints the text itself at x=3, so getText and
 * the tooltip work from the stored text rather than JLabel's. The tooltip prefers an EnumItemObj's
 * own tip, then the text, then none.
 */
package com.beldatra.omc.cme.general.face.table.renderer;

import com.beldatra.omc.cme.general.face.table.editor.EnumCellEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ComboxListTipRenderer extends JLabel implements ListCellRenderer {
	private static final long serialVersionUID = -1905084776885236133L;
	private String valueTxt = "";
	private Object valueObj = null;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// A null value clears the stored text and returns without touching colors, so the previous
		// item's colors remain.
		if (value == null) {
			valueTxt = "";
			valueObj = null;
			return this;
		}
		valueObj = value;
		valueTxt = value.toString();
		int width = this.getFontMetrics(this.getFont()).stringWidth(valueTxt);
		int height = this.getFontMetrics(this.getFont()).getHeight();
		Dimension d = new Dimension(width + 3, height + 2);
		this.setPreferredSize(d);
		if (isSelected) {
			this.setBackground(list.getSelectionBackground());
			this.setForeground(list.getSelectionForeground());
		} else {
			this.setBackground(list.getBackground());
			this.setForeground(list.getForeground());
		}
		return this;
	}

	@Override
	public void paintComponent(Graphics g) {
		FontMetrics fm = g.getFontMetrics(this.getFont());
		int high = fm.getAscent() + fm.getDescent() + fm.getLeading();
		// Computes a vertically centred baseline, e.g. ascent 12, descent 3, leading 1 and height
		// 20 give 16/2 + 20/2 - 4 = 14.
		high = high / 2 + this.getHeight() / 2 - (fm.getDescent() + fm.getLeading());
		g.setColor(this.getBackground());
		int width = fm.stringWidth(valueTxt);
		// The fill is at least the component width, or wider when the text overflows.
		width = width > this.getWidth() ? width : this.getWidth();
		g.fillRect(0, 0, width, this.getHeight());
		g.setColor(this.getForeground());
		g.drawString(valueTxt, 3, high);
	}

	@Override
	public String getText() {

		return valueTxt;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		String tipText = "";
		if (valueObj instanceof EnumCellEditor.EnumItemObj) {
			tipText = ((EnumCellEditor.EnumItemObj) valueObj).getToolTipText();
		}
		if (!tipText.trim().equals("")) {
			return tipText;
		} else if (!valueTxt.trim().equals("")) {
			return valueTxt;
		} else {
			// Returning null suppresses the tooltip entirely for blank items.
			return null;
		}
	}
}
