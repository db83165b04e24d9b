package com.beldatra.omc.cme.general.face.lazyloadview.table;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List renderer of a combo box that shows each item's text also as its tool tip, so items cut
 * off by a narrow combo can still be read.
 */
public class ItemTipRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = -4410283629316357716L;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
    {
        Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setToolTipText(null == value ? null : value.toString());
        return comp;
    }
}
