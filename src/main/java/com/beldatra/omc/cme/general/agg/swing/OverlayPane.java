/*
 * A panel with no layout manager that stacks one master component under any number of overlay
 * components. setBounds places the master inside the positive overlay insets, then fitOverlayers
 * puts each overlayer at its preferred size against one compass point of the master. Edge anchors
 * use the master's bounds grown by the insets. Preferred and minimum sizes are the master's plus
 * the positive insets, and the matching setters subtract them again before passing the size to the
 * master. The overlayers list, the orientation map and the panel's child order are kept in step by
 * the add and remove methods. setMasterLayer links the master through Overlayables so that
 * descendants can find this pane.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.beldatra.omc.cme.general.agg.swing.Orientation.Compass;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class OverlayPane extends JPanel
    implements Overlayable, ComponentListener {

    //
    // static fields
    //

    private static final long serialVersionUID = -3816920055675445102L;

    /**
     * Sentinel index meaning "append after the existing overlayers", which places the new one just
     * above the master and below the earlier overlayers.
     */
    private static final int INDEX_TRAILING = -1;

    //
    // fields
    //

    private JComponent masterLayer;
    /**
     * Overlayer order matches the panel's child order, with the master kept after all overlayers,
     * so earlier entries paint on top.
     */
    private List<JComponent> overlayers;
    /**
     * Compass anchor for each overlayer; it is read on every fit.
     */
    private Map<JComponent, Compass> overlayerOrientMap;
    /**
     * May hold negative values. Sizes and master bounds ignore negative sides, but edge-anchored
     * overlayers move inward by them.
     */
    private Insets overlayInsets;

    //
    // constructor
    //

    public OverlayPane() {
        super();

        initialize();
    }

    public OverlayPane(JComponent masterLayer) {
        super();

        initialize();

        setMasterLayer(masterLayer);
    }

    public OverlayPane(JComponent masterLayer, JComponent overlayer) {
        super();

        initialize();

        setMasterLayer(masterLayer);
        addOverlayer(overlayer);
    }

    public OverlayPane(JComponent masterLayer,
                       JComponent overlayer,
                       Compass overlayerOrient) {

        super();

        initialize();

        setMasterLayer(masterLayer);
        addOverlayer(overlayer, overlayerOrient);
    }

    //
    // private initialization methods
    //

    private void initialize() {
        masterLayer = null;
        overlayers = new Vector<>();
        overlayerOrientMap = new Hashtable<>();
        overlayInsets = new Insets(0, 0, 0, 0);

        // Null layout is required because setBounds and fitOverlayers position every child by
        // hand; a layout manager would override them.
        setLayout(null);
    }

    //
    // interface implementation methods for Overlayable
    //

    /**
     * Returns the base layer of the overlay pane. The base layer is the topmost
     * in the container hierarchy on top of this overlay pane. The size of the
     * overlay pane is based on its prefer size.
     *
     * @return The base layer of the overlay pane.
     */
    public JComponent getMasterLayer() {
        return masterLayer;
    }

    /**
     * Sets the base layer of this overlay pane. The master layer should be
     * the component in the container hierarchy on top of the overlay pane's
     * hierarchy. The size of the overlay pane is based on the prefer size of its
     * master layer.
     *
     * @param masterLayer The base layer of the overlay pane.
     */
    public void setMasterLayer(JComponent masterLayer) {
        // The old master is detached and unlinked so that Overlayables.overlayableFor no longer
        // finds this pane from it.
        if (null != this.masterLayer) {
            remove(this.masterLayer);
            Overlayables.unlinkOverlayable(this.masterLayer);
        }

        this.masterLayer = masterLayer;
        Overlayables.linkOverlayable(this.masterLayer, this);
        // add() appends, so the master stays after every overlayer in child order, which puts it
        // at the bottom of the paint stack.
        add(this.masterLayer);

        // revalidate if already showing
        Container parent = getParent();
        // Layout is only forced once the pane is in a hierarchy; parent.validate leads to a new
        // setBounds, which refits everything.
        if (null != parent) {
            invalidate();
            parent.validate();
        }
    }

    @Override
    public List<JComponent> getOverlayers() {
        return overlayers;
    }

    @Override
    public void addOverlayer(JComponent overlayer) {
        addOverlayer(overlayer, Orientation.Compass.CENTER);
    }

    @Override
    public void addOverlayer(JComponent overlayer, Compass orient) {
        addOverlayer(overlayer, orient, INDEX_TRAILING);
    }

    @Override
    public void addOverlayer(JComponent overlayer, Compass orient, int index) {
        // Re-adding an existing overlayer moves it to the new position instead of adding a
        // duplicate child.
        if (overlayers.contains(overlayer)) {
            overlayers.remove(overlayer);
            remove(overlayer);
        }

        if (INDEX_TRAILING == index) {
            overlayers.add(overlayer);
            // With a master present it is the last child, so count - 1 inserts just before it.
            // With one overlayer already added, count is 2, giving order [first, new, master].
            // Without a master, count - 1 may be -1, which Container.add treats as append.
            add(overlayer, getComponentCount() - 1);
        }
        else {
            overlayers.add(index, overlayer);
            // An explicit index counts into the leading overlayer part of the child list, so list
            // position and child position stay equal.
            add(overlayer, index);
        }

        // Also triggers a refit whenever the orientation differs from the stored one.
        setOverlayerOrient(overlayer, orient);
    }

    @Override
    public void removeOverlayer(JComponent overlayer) {
        // Overlayers this pane does not hold are ignored.
        if (overlayers.contains(overlayer)) {
            overlayers.remove(overlayer);
            overlayerOrientMap.remove(overlayer);

            remove(overlayer);
        }
    }

    @Override
    public Compass getOverlayerOrient(JComponent overlayer) {
        // Returns null for a component never added here.
        if (overlayerOrientMap.containsKey(overlayer)) {
            return overlayerOrientMap.get(overlayer);
        }

        return null;
    }

    @Override
    public void setOverlayerOrient(JComponent overlayer, Compass orient) {
        Compass oldOrient = getOverlayerOrient(overlayer);
        // An unchanged orientation skips the refit, so re-adding an overlayer with its old anchor
        // does not reposition it.
        if (oldOrient != orient) {
            overlayerOrientMap.put(overlayer, orient);
            fitOverlayers();
        }
    }

    @Override
    public Insets getOverlayInsets() {
        return overlayInsets;
    }

    @Override
    public void setOverlayInsets(Insets overlayInsets) {
        this.overlayInsets = overlayInsets;

        // Null becomes zero insets, so the size and bounds code never has to check for null.
        if (null == this.overlayInsets) {
            this.overlayInsets = new Insets(0, 0, 0, 0);
        }

        // revalidate if already showing
        Container parent = getParent();
        if (null != parent) {
            invalidate();
            parent.validate();
        }
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        // Only visibility changes; overlayers keep their place in the list and their anchors.
        for (JComponent overlayer : getOverlayers()) {
            overlayer.setVisible(visible);
        }
    }

    //
    // interface implementation methods for ComponentListener
    //

    @Override
    public void componentResized(ComponentEvent evt) {
        // All four ComponentListener callbacks simply refit the overlayers against the master's
        // current bounds.
        fitOverlayers();
    }

    @Override
    public void componentMoved(ComponentEvent evt) {
        fitOverlayers();
    }

    @Override
    public void componentShown(ComponentEvent evt) {
        fitOverlayers();
    }

    @Override
    public void componentHidden(ComponentEvent evt) {
        fitOverlayers();
    }

    //
    // method overrides for sizing and layout
    //

    @Override
    public Dimension getPreferredSize() {
        // Example: master preferred 100x40 with Insets(5,10,5,10) (top, left, bottom, right) gives
        // 120x50. Negative sides add nothing.
        Insets insets = getOverlayInsets();
        Dimension preferredSize = getMasterLayer().getPreferredSize();
        preferredSize.width += Math.max(0, insets.left) + Math.max(0, insets.right);
        preferredSize.height += Math.max(0, insets.top) + Math.max(0, insets.bottom);

        return preferredSize;
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        // The pane keeps the full size, and the master gets that size minus the positive insets,
        // clamped at zero. With the insets above, 120x50 gives the master 100x40, while 15x8 gives
        // 0x0.
        super.setPreferredSize(preferredSize);

        if (null == preferredSize) {
            return;
        }
        // Copying keeps the caller's Dimension, which super also stored, from being changed by the
        // subtraction below.
        preferredSize = new Dimension(preferredSize);

        Insets insets = getOverlayInsets();
        preferredSize.width -= Math.max(0, insets.left) + Math.max(0, insets.right);
        preferredSize.width = Math.max(0, preferredSize.width);
        preferredSize.height -= Math.max(0, insets.top) + Math.max(0, insets.bottom);
        preferredSize.height = Math.max(0, preferredSize.height);

        getMasterLayer().setPreferredSize(preferredSize);
    }

    @Override
    public Dimension getMinimumSize() {
        // Same arithmetic as getPreferredSize, applied to the master's minimum size.
        Insets insets = getOverlayInsets();
        Dimension minSize = getMasterLayer().getMinimumSize();
        minSize.width += Math.max(0, insets.left) + Math.max(0, insets.right);
        minSize.height += Math.max(0, insets.top) + Math.max(0, insets.bottom);

        return minSize;
    }

    @Override
    public void setMinimumSize(Dimension minSize) {
        // Mirrors setPreferredSize: the pane keeps the full minimum size, and the master gets it
        // minus the positive insets, clamped at zero.
        super.setMinimumSize(minSize);

        if (null == minSize) {
            return;
        }
        minSize = new Dimension(minSize);

        Insets insets = getOverlayInsets();
        minSize.width -= Math.max(0, insets.left) + Math.max(0, insets.right);
        minSize.width = Math.max(0, minSize.width);
        minSize.height -= Math.max(0, insets.top) + Math.max(0, insets.bottom);
        minSize.height = Math.max(0, minSize.height);

        getMasterLayer().setMinimumSize(minSize);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // The master is placed in the pane's own coordinates. For a 120x50 pane with
        // Insets(5,10,5,10), the master gets (10,5,100,40) and the insets stay empty around it.
        super.setBounds(x, y, width, height);

        Insets insets = getOverlayInsets();
        x = Math.max(0, insets.left);
        y = Math.max(0, insets.top);
        width -= Math.max(0, insets.left) + Math.max(0, insets.right);
        height -= Math.max(0, insets.top) + Math.max(0, insets.bottom);

        // set master layer bounds
        getMasterLayer().setBounds(x, y, width, height);

        // position the overlayers
        fitOverlayers();
    }

    //
    // private methods
    //

    private void fitOverlayers() {
        // Without a master there is nothing to place against yet; setBounds fits them later.
        if (null == masterLayer) {
            return;
        }
        // Each overlayer is resized to its current preferred size and moved to its anchor every
        // time.
        for (JComponent overlayer : getOverlayers()) {
            Rectangle bounds = getOverlayerBounds(overlayer);
            overlayer.setBounds(bounds);
        }
    }

    private Rectangle getOverlayerBounds(JComponent overlayer) {
        // bounds is the master's rectangle and overlayBounds is that rectangle grown by the raw
        // insets. Centered axes use the master, edge axes use the grown area. Example: master
        // (10,5,100,40), Insets(5,10,5,10), overlayer 16x16. NORTH_EAST gives overlayBounds
        // (0,0,120,50) and so (104,0). CENTER gives (10+84/2, 5+24/2) = (52,17).
        Rectangle bounds = getMasterLayer().getBounds();
        Rectangle overlayBounds = new Rectangle(bounds);
        Insets insets = getOverlayInsets();
        overlayBounds.x -= insets.left;
        overlayBounds.y -= insets.top;
        overlayBounds.width += insets.left + insets.right;
        overlayBounds.height += insets.top + insets.bottom;

        // If no case matches, the overlayer stays at the pane's top-left corner.
        int cx = 0;
        int cy = 0;

        Dimension size = overlayer.getPreferredSize();
        int cw = size.width;
        int ch = size.height;

        Compass orient = getOverlayerOrient(overlayer);
        switch (orient) {
            case CENTER:
                cx = bounds.x + (bounds.width - cw) / 2;
                cy = bounds.y + (bounds.height - ch) / 2;
                break;

            case NORTH:
                cx = bounds.x + (bounds.width - cw) / 2;
                cy = overlayBounds.y;
                break;

            case NORTH_EAST:
                cx = overlayBounds.x + overlayBounds.width - cw;
                cy = overlayBounds.y;
                break;

            case EAST:
                cx = overlayBounds.x + overlayBounds.width - cw;
                cy = bounds.y + (bounds.height - ch) / 2;
                break;

            case SOUTH_EAST:
                cx = overlayBounds.x + overlayBounds.width - cw;
                cy = overlayBounds.y + overlayBounds.height - ch;
                break;

            case SOUTH:
                cx = bounds.x + (bounds.width - cw) / 2;
                cy = overlayBounds.y + overlayBounds.height - ch;
                break;

            case SOUTH_WEST:
                cx = overlayBounds.x;
                cy = overlayBounds.y + overlayBounds.height - ch;
                break;

            case WEST:
                cx = overlayBounds.x;
                cy = bounds.y + (bounds.height - ch) / 2;
                break;

            case NORTH_WEST:
                cx = overlayBounds.x;
                cy = overlayBounds.y;
                break;

            default:
                break;
        }

        return new Rectangle(cx, cy, cw, ch);
    }
}
