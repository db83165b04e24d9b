package com.beldatra.imap12.util.dateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * Icon object to render small triangles. Normally the triangle is pointing
 * upwards or downwards.
 * 
 */
public class InmTriangleIcon implements Icon{
	/** this {@link InmTriangleIcon} is pointing upwards */
	public static final int UP = 0;
	/** this {@link InmTriangleIcon} is pointing downwards */
	public static final int DOWN = 1;

	/** color of the icon */
	private Color color = null;
	/** type of icon, either {@link #UP} or {@link #DOWN} */
	private int triType = UP;

	//
	// the triangle's dimensions
	//
	private static final int DEFAULT_ICON_WIDTH = 8;
	private static final int DEFAULT_ICON_HEIGHT = 4;

	private int iconWidth = 0;
	private int iconHeight = 0;

	/**
	 * Creates a {@link InmTriangleIcon} instance based on the given values.
	 * 
	 * @param color
	 *            desired color of the triangle needs to be supplied
	 * @param type
	 *            desired type of the triangle, either {@link #UP} or
	 *            {@link #DOWN}
	 * @param width
	 *            desired width of the triangle
	 * @param height
	 *            desired height of the triangle
	 */
	public InmTriangleIcon(Color color, int type, int width, int height) {
		// Width, height and type are stored unchecked; paintIcon uses them as given.
		this.color = color;
		this.triType = type;
		this.iconWidth = width;
		this.iconHeight = height;
	}

	/**
	 * Creates a {@link InmTriangleIcon} instance based on the given values.
	 * Default dimensions of {@link #DEFAULT_ICON_WIDTH} times
	 * {@link #DEFAULT_ICON_HEIGHT} pixels will be used.
	 * 
	 * @param color
	 *            desired color of the triangle needs to be supplied
	 * @param type
	 *            desired type of the triangle, either {@link #UP} or
	 *            {@link #DOWN}
	 */
	public InmTriangleIcon(Color color, int type) {
		this(color, type, DEFAULT_ICON_WIDTH, DEFAULT_ICON_HEIGHT);
	}

	/**
	 * Gets the width of this icon.
	 * 
	 * @return the icon's width, in pixels.
	 */
	public int getIconWidth() {
		return iconWidth;
	}

	/**
	 * Gets the height of this icon.
	 * 
	 * @return the icon's height, in pixels.
	 */
	public int getIconHeight() {
		return iconHeight;
	}

	/**
	 * Paint the icon at the specified location.
	 * 
	 * @param c
	 *            the component to which the icon belongs. This parameter can be
	 *            null.
	 * @param g
	 *            the graphic object to render to
	 * @param x
	 *            the X coordinate of the icon's top-left corner
	 * @param y
	 *            the Y coordinate of the icon's top-left corner
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(this.color);

		Polygon p = new Polygon();
		// With the default 8x4 size the points are (x+4,y), (x,y+8-4... wait
		if (this.triType == UP) {
			p.addPoint(x + (this.getIconWidth() / 2), y);
			p.addPoint(x, y + this.getIconHeight());
			p.addPoint(x + (this.getIconWidth()), y + this.getIconHeight());
		}
		else {
			// base is inset by one pixel on each side
			p.addPoint(x + 1, y);
			p.addPoint(x + this.getIconWidth() - 1, y);
			p.addPoint(x + (this.getIconWidth() / 2), y + this.getIconHeight()-1);
		}
		g.fillPolygon(p);
	}
}
