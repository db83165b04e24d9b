package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Splitter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public final class Components {
	private static final String ACTION_POSTTIP = "postTip";
	private static final String ACTION_HIDETIP = "hideTip";

	private Components() {
		// Prevent external instantiation.
	}

	/**
	 * Null-safe: a null component gives null.
	 */
	public static Window windowFor(Component comp) {
		return null == comp ? null : SwingUtilities.windowForComponent(comp);
	}

	/**
	 * Gives null when no ancestor of that class exists.
	 */
	public static <T extends Container> T ancestorOf(Component comp, Class<T> clazz) {
		return clazz.cast(SwingUtilities.getAncestorOfClass(clazz, comp));
	}

	/**
	 * The test starts with comp itself before its parents.
	 */
	public static Container ancestorOf(JComponent comp, Predicate<Container> predicate) {
		Container cur = comp;
		while (null != cur) {
			if (predicate.apply(cur)) {
				return cur;
			}
			cur = cur.getParent();
		}

		return null;
	}

	public static void doRecursively(Component comp, Function<Component, Void> action) {
		doRecursively(comp, Predicates.<Component> alwaysTrue(), action);
	}

	/**
	 * The predicate only selects which components get the action; all descendants are visited
	 * regardless. A JMenu is walked through its menu components, and a JTabbedPane through its tab
	 * contents only.
	 */
	public static void doRecursively(Component comp, Predicate<Component> predicate, Function<Component, Void> action) {
		if (predicate.apply(comp)) {
			action.apply(comp);
		}

		Component[] children = null;
		if (comp instanceof JMenu) {
			children = ((JMenu) comp).getMenuComponents();
		} else if (comp instanceof JTabbedPane) {
			JTabbedPane tabPane = (JTabbedPane) comp;
			children = new Component[tabPane.getTabCount()];
			for (int tabIndex = 0; tabIndex < children.length; ++tabIndex) {
				children[tabIndex] = tabPane.getComponentAt(tabIndex);
			}
		} else if (comp instanceof Container) {
			children = ((Container) comp).getComponents();
		}

		if (null == children) {
			return;
		}

		for (Component child : children) {
			doRecursively(child, predicate, action);
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Frame
	// ////////////////////////////////////////////////////////////////////////

	public static void centerToScreen(Component comp) {
		if (null == comp) {
			return;
		}

		// Centered on the full screen size with truncation. For example, a screen 1920 wide and a
		// component 800 wide give x = 560. A component larger than the screen gets negative
		// coordinates.
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		final double centerX = (screen.getWidth() - comp.getWidth()) / 2;
		final double centerY = (screen.getHeight() - comp.getHeight()) / 2;
		comp.setLocation(new Point((int) centerX, (int) centerY));
	}

	// ////////////////////////////////////////////////////////////////////////
	// Transfer
	// ////////////////////////////////////////////////////////////////////////

	public static Rectangle transferRectangle(Component src, Rectangle rect, Component dest) {
		return SwingUtilities.convertRectangle(src, rect, dest);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Tooltip
	// ////////////////////////////////////////////////////////////////////////

	public static int stringWidth(Component comp, String str) {
		return SwingUtilities.computeStringWidth(fontMetrics(comp), str);
	}

	public static FontMetrics fontMetrics(Component comp) {
		return comp.getFontMetrics(comp.getFont());
	}

	/**
	 * Post tooltip of the specified {@code comp} immediately. If opposite
	 * behaviour is required in setting the {@code component}, please use
	 * {@code hideTooltip}.
	 * 
	 * @param comp
	 *            the component whose tooltip is required to show
	 * @see #hideTooltip(JComponent)
	 */
	public static void postTooltip(JComponent comp) {
		if (null == comp) {
			return;
		}

		// Relies on the component's action map holding a "postTip" action; without one, nothing
		// happens.
		Action action = comp.getActionMap().get(ACTION_POSTTIP);
		if (null == action) {
			return;
		}

		ActionEvent evt = new ActionEvent(comp, ActionEvent.ACTION_PERFORMED, ACTION_POSTTIP,
				EventQueue.getMostRecentEventTime(), 0);
		action.actionPerformed(evt);
	}

	/**
	 * Hide tooltip of the specified {@code comp} immediately. Opposite to
	 * {@code postTooltip}.
	 * 
	 * @param comp
	 *            the component whose tooltip is required to be hid
	 * @see #postTooltip(JComponent)
	 */
	public static void hideTooltip(JComponent comp) {
		if (null == comp) {
			return;
		}

		Action action = comp.getActionMap().get(ACTION_HIDETIP);
		if (null == action) {
			return;
		}

		ActionEvent evt = new ActionEvent(comp, ActionEvent.ACTION_PERFORMED, ACTION_HIDETIP,
				EventQueue.getMostRecentEventTime(), 0);
		action.actionPerformed(evt);
	}

	/**
	 * Automatically line wrap the {@code tooltip} according to the screen
	 * width. The result {@code tooltip} will be embraced by &lt;html&gt; and
	 * &lt;/html&gt;.
	 * 
	 * <p>
	 * The natural line width is set as half of the width of screen.
	 * 
	 * @param comp
	 *            the component whose tooltip is assigned to
	 * @param tooltip
	 *            the tooltip text to wrap
	 * 
	 * @return line wrapped tooltip with the help of &lt;html&gt; label
	 */
	public static String lineWrapTooltip(Component comp, String tooltip) {
		// The line width is half the screen width, for example 960 px on a 1920 screen.
		return lineWrapTooltip(comp, Toolkit.getDefaultToolkit().getScreenSize().width / 2, tooltip);
	}

	/**
	 * Automatically line wrap the {@code tooltip} according to the {@code
	 * lineWidth} which is expected to be within the given screen width. The
	 * result tooltip will be embraced by &lt;html&gt; and &lt;/html&gt;.
	 * 
	 * @param comp
	 *            the component whose tooltip is assigned to
	 * @param lineWidth
	 *            expected natural width of the line of the tooltip
	 * @param tooltip
	 *            the tooltip text to wrap
	 * 
	 * @return line wrapped tooltip with the help of &lt;html&gt; label
	 */
	public static String lineWrapTooltip(Component comp, int lineWidth, String tooltip) {
		if (null == tooltip) {
			return null;
		}

		// Text that fits in lineWidth is returned unchanged, without HTML.
		final int stringWidth = stringWidth(comp, tooltip);
		if (lineWidth >= stringWidth) {
			return tooltip;
		}

		final String HTML_BEGIN = "<html>";
		final String HTML_END = "</html>";
		final String HTML_LINEWRAP = "<br>";

		// Wrapping is by character count, not by words. The chunk length is the average number of
		// characters per lineWidth. For example, 200 characters measuring 1200 px with lineWidth
		// 480 give chunks of 80 characters, so 3 lines. lineWidth must be positive and at least
		// one average character wide, otherwise the chunk length is 0 and Splitter rejects it.
		final StringBuilder builder = new StringBuilder(tooltip.length() + HTML_BEGIN.length() + HTML_END.length()
				+ HTML_LINEWRAP.length() * (stringWidth / lineWidth));

		builder.append(HTML_BEGIN);
		Joiner.on(HTML_LINEWRAP).appendTo(builder,
				Splitter.fixedLength(lineWidth * tooltip.length() / stringWidth).split(tooltip));
		builder.append(HTML_END);

		return builder.toString();
	}

	// ////////////////////////////////////////////////////////////////////////
	// Focus
	// ////////////////////////////////////////////////////////////////////////

	public static void enableClickToFocus(final Component comp) {
		if (null == comp) {
			return;
		}

		comp.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				comp.requestFocusInWindow();
			}
		});
	}
}
