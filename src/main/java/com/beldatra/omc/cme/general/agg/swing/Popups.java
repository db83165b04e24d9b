package com.beldatra.omc.cme.general.agg.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Utility methods for placing popups next to the component that opens them.
 */
public final class Popups {
    //
    // constructors
    //

    private Popups() {
        // nothing here...
    }

    //
    // public static methods
    //

    /**
     * Bounds, in {@code comp}'s coordinates, for a popup wanted at (px, py) of size pw x ph. When
     * it would run past the bottom of the screen and there is room above {@code comp}, it goes
     * just above {@code comp}; when it would run past the right edge it is moved left. The usable
     * screen area leaves out the task bar and the like. {@code comp} must be showing.
     */
    public static Rectangle computePopupBounds(Component comp, int px, int py, int pw, int ph) {
        GraphicsConfiguration gc = comp.getGraphicsConfiguration();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        Rectangle screen = gc.getBounds();
        screen.x += screenInsets.left;
        screen.y += screenInsets.top;
        screen.width -= screenInsets.left + screenInsets.right;
        screen.height -= screenInsets.top + screenInsets.bottom;
        // From screen coordinates to comp's, so screen.y is then minus the room above comp.
        Point origin = screen.getLocation();
        SwingUtilities.convertPointFromScreen(origin, comp);
        screen.setLocation(origin);

        Rectangle rect = new Rectangle(px, py, pw, ph);
        if (py + ph > screen.y + screen.height && ph <= -screen.y) {
            rect.y = -ph;
        }
        if (px + pw > screen.x + screen.width) {
            rect.x = screen.x + screen.width - pw;
        }
        if (rect.x < screen.x) {
            rect.x = screen.x;
        }

        return rect;
    }

    /**
     * Shows {@code popup} left-aligned just below {@code invoker}, or above it when there is no
     * room below.
     */
    public static void showAligned(JPopupMenu popup, Component invoker) {
        Dimension size = popup.getPreferredSize();
        Rectangle bounds = computePopupBounds(invoker, 0, invoker.getHeight(), size.width, size.height);
        popup.show(invoker, bounds.x, bounds.y);
    }
}
