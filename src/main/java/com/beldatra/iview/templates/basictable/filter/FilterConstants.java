package com.beldatra.iview.templates.basictable.filter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * constants of Filter.
 */
public final class FilterConstants {

    /**
     * Hide the first operator box on filter panel root. such as: "*", "=", "like".
     */
    public static final String HIDE_OPERATOR_POPUPONROOT = "hideOperatorPopUpOnRoot";

    /**
     * Line border
     */
    public static final Border FILTER_ICON_BORDER = new FilterIconBorder();

    /**
     * empty Filter icon
     */
    public static final Icon EMPTY_FILTER_ICON = new FilterIcon();

    /**
     * non-empty filter icon
     */
    public static final Icon NON_EMPTY_FILTER_ICON = new FilterIcon(false);

    /**
     * Width of Filter icon
     */
    public static final int FILTER_ICON_WIDTH = 15;

    /**
     * Height of Filter icon
     */
    public static final int FILTER_ICON_HEIGHT = 10;

    /**
     * Minimum Filter list width
     */
    public static final int MINIMUM_FILTER_LIST_WIDTH = 75;

    /**
     * Minimum Multi Value List Width
     */
    public static final int MINIMUM_MULTIVAL_LIST_WIDTH = 172;

    /**
     * Draws a one-pixel vertical line on the left edge. The left inset of 1 reserves that pixel.
     */
    private static class FilterIconBorder implements Border {

        @Override
        public Insets getBorderInsets(Component comp) {
            return new Insets(0, 1, 0, 0);
        }

        @Override
        public boolean isBorderOpaque() {
            return false;
        }

        @Override
        public void paintBorder(Component comp, Graphics g, int x, int y,
                int width, int height) {
            // The graphics origin is moved for drawing and moved back, so the caller's Graphics
            // state is unchanged.
            g.translate(x, y);
            // The line colour follows the component's background, one shade darker.
            g.setColor(comp.getBackground().darker());
            g.drawLine(0, 0, 0, height - 1);
            g.translate(-x, -y);
        }
    }

}
