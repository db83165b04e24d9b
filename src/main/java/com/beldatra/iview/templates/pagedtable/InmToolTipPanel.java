package com.beldatra.iview.templates.pagedtable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * <code>InmToolTipPanel</code>
 * 
 * This mechanism creates an own tooltip Panel. This toolTip is setup by a
 * <code>Panel</code> which serves as a underlying Container
 */
public class InmToolTipPanel extends Panel {

    /** Stores if Component is already added to RootPane */
    private boolean isAdded = false;

    /** The Component to show as ToolTip */
    private Component tipComp;

    /** The underlying Container */
    private Container container = null;

    /**
     * Constructor
     * 
     * @param tipComp
     *            The Component to show as ToolTip
     * @param pContainer
     *            The underlying Container
     */
    public InmToolTipPanel(Component tipComp, Container pContainer) {
        super();
        this.container = pContainer;
        this.tipComp = tipComp;
        setLayout(new BorderLayout());
        add(this.tipComp, BorderLayout.CENTER);
    }

    /**
     * Constructor
     * 
     * @param pContainer
     *            The underlying Container
     */
    public InmToolTipPanel(Container pContainer) {
        super();
        this.container = pContainer;
        this.tipComp = null;
        setLayout(new BorderLayout());
    }

    /**
     * Shows the ToolTip at the given Position
     * 
     * @param xPos
     *            The x-coordinate for the visualized ToolTip
     * @param yPos
     *            The y-coordinate for the visualized ToolTip
     */
    public void show(int xPos, int yPos) {
        // Does nothing until a tip component is set by the constructor or addTip.
        if(this.tipComp == null) {
            return;
        }
        Dimension pref = tipComp.getPreferredSize();

        // make sure we don't go off the bottom or right
        //CHECKSTYLE:OFF
        Dimension parentSize = container.getSize();
        // Clamps only the right and bottom edges. With a container 300 wide and a tip 120 wide, x
        // 250 becomes 180. A tip wider than the container gives a negative x.
        if (xPos + pref.width > parentSize.width) {
            xPos = parentSize.width - pref.width;
        }
        if (yPos + pref.height > parentSize.height) {
            yPos = parentSize.height - pref.height;
        }
        //CHECKSTYLE:ON
        
        JRootPane rp = null;
        // The panel goes into the root pane's POPUP_LAYER once, so it draws above the other
        // content. Without a root pane nothing is shown and isAdded stays false, so the next call
        // tries again.
        if (!isAdded) {
            if ((rp = SwingUtilities.getRootPane(container)) == null) {
                return;
            }

            JLayeredPane lp = rp.getLayeredPane();
            lp.add(this, JLayeredPane.POPUP_LAYER, 0);
            isAdded = true;
        }

        Point ppoint = new Point(xPos, yPos);
        
        // x and y are in container coordinates. The panel's parent is the layered pane, so the
        // point is converted before setLocation.
        ppoint = SwingUtilities.convertPoint(container, ppoint, getParent());
        setLocation(ppoint);
        setSize(pref);
        setVisible(true);
        validate();

    }

    /**
     * This method overwrites the update-method of <code>Panel</code>. Instead of
     * clearing the Panel first before painting on it this method directly calls
     * paint().
     * 
     * @param pG
     *            The Graphics-Object
     */
    @Override
    public void update(Graphics pG) {
        paint(pG);
    }

    /**
     * Add a new ToolTip to the Container
     * 
     * @param tipComp
     *            Component to add
     */
    public void addTip(Component tipComp) {
        // Clears the old tip so only one component occupies CENTER.
        removeAll();
        this.tipComp = tipComp;
        add(this.tipComp, BorderLayout.CENTER);
    }

    /**
     * Removes the ToolTipPanel
     */
    public void removeTip() {
        // Only valid after show() has added the panel; before that, getParent() is null.
        getParent().remove(this);
        isAdded = false;
    }

}
