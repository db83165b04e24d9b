/*
 * Draws each JList cell as a checkbox whose text is the value's toString and whose tick mirrors
 * the list's selection of that row. One instance serves every cell, so each call resets every
 * property it shows.
 */
package com.beldatra.iview.templates.beans;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

final class CheckRenderer extends JCheckBox implements ListCellRenderer {
    
    public CheckRenderer() {
        /* empty */
    }
    
    public Component getListCellRendererComponent(JList list, Object value,
                  int index, boolean isSelected, boolean cellHasFocus) {
        String text = value.toString();
        setText(text);
        setSelected(isSelected);
        setEnabled(list.isEnabled());
        setFont(list.getFont());
        setBackground(list.getBackground());
        setOpaque(true);
        return this;
    }
    
}
