package com.beldatra.omc.cme.general.agg.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * A tooltip that shows a component, such as a small table, instead of text.
 */
public class CustomTooltip extends JToolTip {
    private static final long serialVersionUID = -4581235496318207646L;

    /**
     * @param owner
     *            the component the tooltip belongs to
     * @param content
     *            the component shown as the tooltip; it fills the tooltip
     */
    public CustomTooltip(JComponent owner, JComponent content) {
        setComponent(owner);
        setLayout(new BorderLayout());
        add(content, BorderLayout.CENTER);
    }

    /**
     * Sized by the content rather than by the tip text.
     */
    @Override
    public Dimension getPreferredSize() {
        return getLayout().preferredLayoutSize(this);
    }
}
