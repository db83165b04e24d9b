/*
 * A 12 by 11 Swing icon that outlines a fixed six-point polygon in the border colour, filling it
 * with the fill colour first when not empty. The colours and the empty flag can be changed after
 * creation, so a shared instance changes wherever it is painted.
 */
package com.beldatra.iview.templates.basictable.filter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

class FilterIcon implements Icon {

    private static final int ICON_WIDTH = 12;

    private static final int ICON_HEIGHT = 11;

    /**
     * The points span x 0 to 8 and y 0 to 6, inside the reported icon size, measured from the
     * icon's top-left corner.
     */
    private final Polygon polygon = new Polygon(new int[] { 0, 8, 5, 5, 3, 3 },
            new int[] { 0, 0, 3, 6, 6, 3 }, 6);

    private Color borderColor = Color.black;

    private Color fillColor = Color.blue;

    private boolean empty = true;

    FilterIcon() {
    }

    FilterIcon(boolean empty) {
        this.empty = empty;
    }

    FilterIcon(Color border, Color fill) {
        this.borderColor = border;
        this.fillColor = fill;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color color) {
        this.borderColor = color;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    @Override
    public int getIconHeight() {
        return ICON_HEIGHT;
    }

    @Override
    public int getIconWidth() {
        return ICON_WIDTH;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Translating lets the fixed polygon coordinates be drawn at (x, y). The reverse translate
        // restores the Graphics for the caller.
        g.translate(x, y);

        // The fill is drawn before the outline so the border stays visible on top.
        if (!empty) {
            g.setColor(fillColor);
            g.fillPolygon(polygon);
        }
        g.setColor(borderColor);
        g.drawPolygon(polygon);

        g.translate(-x, -y);
    }
}
