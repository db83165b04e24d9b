/*
 * Fills a small downward-pointing triangle at the offset given to the constructor rather than at
 * the x and y passed to paintIcon, using a brush colour that starts as black and can be changed
 * between paints.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.imap12.util.dateChooser.InmTriangleIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * ComboBox的按钮ICON
 * 
 */
final class InnerIPv6BtnIcon extends InmTriangleIcon {

    /** 绘制时的X偏移 */
    private int x = 0;

    /** 绘制时的Y偏移 */
    private int y = 0;

    /** 绘制颜色 */
    private Color brushColor = Color.BLACK;

    public InnerIPv6BtnIcon(Color color, int background, int width, int height, int offsetX, int offsetY) {
        super(color, background, width, height);
        this.x = offsetX;
        this.y = offsetY;
    }

    @Override
    public void paintIcon(Component component, Graphics g, int x, int y) {
        // 初始化
        g.setColor(brushColor);

        Polygon pol = new Polygon();

        // With offset (10, 4) the vertices are (8,4), (18,4) and (13,9): a base ten pixels wide
        // with the apex five pixels below it.
        pol.addPoint(this.x - 1 - 1, this.y);
        pol.addPoint(this.x + 8, this.y);
        pol.addPoint(this.x + 4 - 1, this.y + 4 + 1);

        g.fillPolygon(pol);
    }

    public void setBrushColor(Color color) {
        this.brushColor = color;
    }
}
