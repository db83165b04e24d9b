package com.beldatra.omc.cme.general.agg.swing;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.border.AbstractBorder;
import javax.swing.border.LineBorder;

/**
 * Static factories for custom borders. This class is not instantiable.
 */
public final class Borders {
	/**
	 * private constructor
	 */
	private Borders() {
		super();
	}

	/*
	 * FlickerLineBorder
	 */
	public static FlickerLineBorder createFlickerLineBorder(Color color) {
		return new FlickerLineBorder(color);
	}

	public static FlickerLineBorder createFlickerLineBorder(Color color,
			int thickness) {
		return new FlickerLineBorder(color, thickness);
	}

	public static FlickerLineBorder createFlickerLineBorder(Color color,
			int thickness, boolean roundedCorners) {
		return new FlickerLineBorder(color, thickness, roundedCorners);
	}

	/**
	 * Flickered line border.
	 */
	public static class FlickerLineBorder extends LineBorder {
		private static final long serialVersionUID = 1164826531025763556L;
		/** the transparent transformer */
		private AlphaVariator alphaVariator;
		/** 150 milliseconds repaint rate */
		private Timer timer;
		/** container host */
		private Component host;

		/**
		 * Constructor.
		 * 
		 * @param color
		 */
		public FlickerLineBorder(Color color) {
			super(color);
			init();
		}

		/**
		 * Constructor.
		 * 
		 * @param color
		 * @param thickness
		 */
		public FlickerLineBorder(Color color, int thickness) {
			super(color, thickness);
			init();
		}

		/**
		 * Constructor.
		 * 
		 * @param color
		 * @param thickness
		 * @param roundedCorners
		 */
		public FlickerLineBorder(Color color, int thickness,
				boolean roundedCorners) {
			super(color, thickness, roundedCorners);
			init();
		}

		/*
		 * initialize
		 */
		private void init() {
			// the the transparent transformer
			alphaVariator = new AlphaVariator();
			// 150 milliseconds repaint rate
			timer = new Timer(150, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// only repaint which is owner of "host"
					if (null != host) {
						host.repaint();
						alphaVariator.nextAlpha();
					}
				}
			});
			// no default host
			host = null;
		}

		/**
		 * Setup the border "active" status.
		 * 
		 * @param active
		 *            true to start repaint to flicker the border, false to stop
		 *            repaint where the last repaint stays.
		 */
		public void setActive(boolean active) {
			if (active) {
				// restart() starts the timer, or restarts it from the initial delay if it is
				// already running. Nothing flickers until this is called.
				timer.restart();
			} else {
				timer.stop();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.border.LineBorder#paintBorder(java.awt.Component, java.awt.Graphics,
		 * int, int, int, int)
		 */
		@Override
		public void paintBorder(Component comp, Graphics g, int x, int y,
				int width, int height) {
			// If one instance is shared, only the most recently painted component keeps
			// flickering.
			if (host != comp) {
				host = comp;
			}

			// with alpha
			Graphics2D g2D = (Graphics2D) g;
			Composite composite = g2D.getComposite();
			// AlphaComposite.getInstance throws IllegalArgumentException for alpha outside 0..1,
			// so nextAlpha() must stay in that range. The alpha also advances on every timer tick.
			g2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alphaVariator.nextAlpha()));
			// paint border with transparent
			super.paintBorder(comp, g2D, x, y, width, height);
			// Restores the composite so the rest of the component does not paint translucent.
			g2D.setComposite(composite);
		}
	}

	/*
	 * DashBorder
	 */
	public static DashBorder createDashBorder(Color color) {
		return new DashBorder(color);
	}

	public static DashBorder createDashBorder(Color color, int thickness) {
		return new DashBorder(color, thickness);
	}

	/**
	 * Dash border.
	 */
	public static class DashBorder extends AbstractBorder {
		private static final long serialVersionUID = 9019937030965264375L;

		private Color color;
		private int thickness;

		/**
		 * Constructor.
		 * 
		 * @param color
		 */
		public DashBorder(Color color) {
			this(color, 1);
		}

		/**
		 * Constructor.
		 * 
		 * @param color
		 * @param thickness
		 */
		public DashBorder(Color color, int thickness) {
			super();
			this.color = color;
			this.thickness = thickness;
		}

		/**
		 * Get "color".
		 * 
		 * @return color
		 */
		public Color getColor() {
			return color;
		}

		/**
		 * Get "thickness".
		 * 
		 * @return thickness
		 */
		public int getThickness() {
			return thickness;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
		 */
		@Override
		public Insets getBorderInsets(Component c) {
			return new Insets(thickness, thickness, thickness, thickness);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component,
		 * java.awt.Insets)
		 */
		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// Fills and returns the given Insets without allocating a new one.
			insets.bottom = insets.right = insets.top = insets.left = thickness;
			return insets;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.border.AbstractBorder#isBorderOpaque()
		 */
		@Override
		public boolean isBorderOpaque() {
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.border.AbstractBorder#paintBorder(java.awt.Component,
		 * java.awt.Graphics, int, int, int, int)
		 */
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {
			Graphics2D g2d = (Graphics2D) g;
			// preserve current
			Color oldColor = g2d.getColor();
			Object oldAntialiasing = g2d
					.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			Stroke oldStorke = g2d.getStroke();

			g2d.setColor(color);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			// A single entry means dashes and gaps are the same length. E.g. thickness 2 gives 4
			// px on and 4 px off.
			float dash[] = { thickness * 2 };
			g2d.setStroke(new BasicStroke(thickness, BasicStroke.CAP_SQUARE,
					BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f));
			g2d.drawRect(x, y, width - 1, height - 1);

			// restore
			g2d.setColor(oldColor);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					oldAntialiasing);
			g2d.setStroke(oldStorke);
		}
	}
}
