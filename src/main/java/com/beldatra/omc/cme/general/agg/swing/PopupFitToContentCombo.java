package com.beldatra.omc.cme.general.agg.swing;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A combo whose popup is as wide as its widest item when that is wider than the combo itself.
 * <p>
 * The popup takes its width from {@link #getSize()}, so outside of layout that reports the
 * content width instead, while layout and painting keep the real width.
 */
public class PopupFitToContentCombo extends JComboBox<Object> {
    private static final long serialVersionUID = -6153982714561340926L;

    private boolean layingOut = false;

    public PopupFitToContentCombo() {
        super();
    }

    public PopupFitToContentCombo(ComboBoxModel<Object> model) {
        super(model);
    }

    @Override
    public void doLayout() {
        layingOut = true;
        try {
            super.doLayout();
        }
        finally {
            layingOut = false;
        }
    }

    @Override
    public Dimension getSize() {
        Dimension size = super.getSize();
        if (!layingOut) {
            size.width = Math.max(size.width, getPopupContentWidth());
        }
        return size;
    }

    /**
     * The list's own width plus the scroll bar (when not all items fit) and the borders of the
     * scroller and the popup. Zero when the look and feel gives no ComboPopup.
     */
    private int getPopupContentWidth() {
        Object child = getUI().getAccessibleChild(this, 0);
        if (!(child instanceof ComboPopup)) {
            return 0;
        }

        JList<?> list = ((ComboPopup) child).getList();
        int width = list.getPreferredSize().width;
        JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, list);
        if (null != scroller) {
            if (getItemCount() > getMaximumRowCount()) {
                width += scroller.getVerticalScrollBar().getPreferredSize().width;
            }
            Insets insets = scroller.getInsets();
            width += insets.left + insets.right;
        }
        if (child instanceof JComponent) {
            Insets insets = ((JComponent) child).getInsets();
            width += insets.left + insets.right;
        }
        return width;
    }
}
