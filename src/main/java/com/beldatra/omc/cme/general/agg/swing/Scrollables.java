/*
 * Three separate helpers for scroll panes. A ScrollPaneLayout stretches the horizontal scrollbar
 * across the full width. A wheel listener lets a nested scroll pane hand wheel motion to the
 * scroll pane that encloses it once the nested one is at its top or bottom. A middle-click scroll
 * gesture uses a global AWT listener that, on a middle press inside a viewport, installs a glass
 * pane. A timer on that glass pane then scrolls toward the mouse until the next press restores the
 * old glass pane and re-arms the listener.
 */
package com.beldatra.omc.cme.general.agg.swing;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

/**
 * Utility methods and classes for working with JScrollPane and related objects.
 *
 */
public final class Scrollables {
    //
    // constructors
    //

    private Scrollables() {
        // nothing here...
    }

    //
    // public static methods
    //

    public static ScrollPaneLayout fullWidthHsbLayout() {
        return new FullWidthHsbLayout();
    }

    //
    // nested types
    //

    private static class FullWidthHsbLayout extends ScrollPaneLayout {
        private static final long serialVersionUID = -7028714909108738542L;

        @Override
        public void layoutContainer(Container parent) {
            // Runs after the standard layout, so only the horizontal scrollbar's x and width
            // change. It then runs from the left inset to the right inset, less the vertical
            // scrollbar's width. Example: width 300, insets 1, vertical bar 15 gives x=1 and width
            // 283.
            super.layoutContainer(parent);

            Insets insets = parent.getInsets();
            if (null != hsb && hsb.isVisible()) {
                Rectangle bounds = hsb.getBounds();
                bounds.x = insets.left;
                bounds.width = parent.getWidth() - insets.left - insets.right;
                if (null != vsb && vsb.isVisible()) {
                    bounds.width -= vsb.getWidth();
                }

                hsb.setBounds(bounds);
            }
        }
    }

    //
    // continuous scrolling mouse wheel support
    //

    public static void enableContinuousScrolling(JScrollPane scrollPane) {
        scrollPane.addMouseWheelListener(new ContinuousScrollingMouseWheelListener(scrollPane));
    }

    private static class ContinuousScrollingMouseWheelListener implements MouseWheelListener {
        private JScrollPane scrollPane = null;
        /**
         * Remembers the clamped position after the previous wheel event. Hitting a limit therefore
         * takes one event, and only the next event in the same direction is forwarded.
         */
        private int lastY = 0;

        public ContinuousScrollingMouseWheelListener(JScrollPane scrollPane) {
            this.scrollPane = scrollPane;
        }

        //
        // method implementations for MouseWheelListener
        //

        @Override
        public void mouseWheelMoved(MouseWheelEvent evt) {
            JScrollPane parent = Components.ancestorOf(scrollPane, JScrollPane.class);
            if (null == parent) {
                // With no enclosing JScrollPane there is nothing to forward to, so the listener
                // removes itself on its first event.
                scrollPane.removeMouseWheelListener(this);
            }
            else {
                JViewport viewport = scrollPane.getViewport();

                Point viewPos = viewport.getViewPosition();
                // Example: a view 500 high in a viewport 200 high gives maxy 300. A view shorter
                // than the viewport gives 0.
                int maxy = viewport.getView().getHeight() - viewport.getHeight();
                if (0 > maxy) {
                    maxy = 0;
                }
                if (maxy < viewPos.y) {
                    viewPos.y = maxy;
                }
                if (0 > viewPos.y) {
                    viewPos.y = 0;
                }

                // Negative rotation means the wheel moved up, toward the top of the view.
                boolean ascending = 0 > evt.getWheelRotation() ? true : false;
                if (ascending && 0 == viewPos.y && 0 == lastY) {
                    // At the top and already at the top last time, the event goes to the outer
                    // pane instead.
                    parent.dispatchEvent(cloneEvent(parent, evt));
                }
                else if (!ascending && maxy == viewPos.y && maxy == lastY) {
                    parent.dispatchEvent(cloneEvent(parent, evt));
                }

                lastY = viewPos.y;
            }
        }

        private MouseWheelEvent cloneEvent(Component source, MouseWheelEvent evt) {
            // The copy is retargeted at the outer pane with fixed coordinates (1,1) and no popup
            // trigger. It keeps the rotation and scroll amount, so the outer pane scrolls as far
            // as the inner one would have.
            return new MouseWheelEvent(source,
                                       evt.getID(),
                                       evt.getWhen(),
                                       evt.getModifiers(),
                                       1,
                                       1,
                                       evt.getClickCount(),
                                       false,
                                       evt.getScrollType(),
                                       evt.getScrollAmount(),
                                       evt.getWheelRotation());
        }
    }

    //
    // scroll gesture support
    //

    public static void setupScrollGestureRecognizer() {
        ScrollGestureRecognizer.SINGLETON.setup();
    }

    public static void teardownScrollGestureRecognizer() {
        ScrollGestureRecognizer.SINGLETON.teardown();
    }

    /**
     * A single enum instance makes setup and teardown always add and remove the same listener
     * object.
     */
    private static enum ScrollGestureRecognizer
        implements AWTEventListener {

        //
        // values
        //

        SINGLETON;

        //
        // public methods
        //

        public void setup() {
            Toolkit toolKit = Toolkit.getDefaultToolkit();
            // MOUSE_EVENT_MASK delivers presses, releases and clicks from every component in the
            // application.
            toolKit.addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
        }

        public void teardown() {
            Toolkit toolKit = Toolkit.getDefaultToolkit();
            toolKit.removeAWTEventListener(this);
        }

        //
        // method implementations for AWTEventListener
        //

        @Override
        public void eventDispatched(AWTEvent evt) {
            if (!(evt instanceof MouseEvent)) {
                return;
            }

            MouseEvent mouseEvt = (MouseEvent) evt;

            // Only a middle-button press starts a gesture.
            boolean isGesture = SwingUtilities.isMiddleMouseButton(mouseEvt) &&
                                MouseEvent.MOUSE_PRESSED == mouseEvt.getID();
            if (!isGesture) {
                return;
            }

            JViewport viewport = Components.ancestorOf(mouseEvt.getComponent(),
                                                       JViewport.class);
            if (null == viewport) {
                return;
            }

            JRootPane root = SwingUtilities.getRootPane(viewport);
            if (null == root) {
                return;
            }

            // The start point is converted into glass pane coordinates, where the marker is drawn
            // and mouse motion is later reported.
            Point loc = SwingUtilities.convertPoint(mouseEvt.getComponent(),
                                                    mouseEvt.getPoint(),
                                                    root.getGlassPane());

            ScrollGesturerGlassPane glass =
                new ScrollGesturerGlassPane(root.getGlassPane(), viewport, loc);
            // The current glass pane was passed to the new one so that it can be put back when the
            // gesture ends.
            root.setGlassPane(glass);
            glass.setVisible(true);
        }
    }

    private static class ScrollGesturerGlassPane extends JPanel {
        private static final long serialVersionUID = 3903436573724130788L;

        //
        // static fields
        //

        private static final Image IMG =
            Toolkit.getDefaultToolkit().createImage(ScrollGesturerGlassPane.class
                .getResource("gesturer.png"));

        //
        // nested types
        //

        private static class Handler extends MouseInputAdapter
            implements ActionListener {

            /**
             * The glass pane that was installed before the gesture; mousePressed puts it back.
             */
            private Component oldGlass;
            private JViewport viewport;
            private ScrollGesturerGlassPane glass;
            private Point mousePos;
            private Timer movingTimer;

            public Handler(Component oldGlass,
                           JViewport viewport,
                           Point mousePos,
                           ScrollGesturerGlassPane glass) {

                this.oldGlass = oldGlass;
                this.viewport = viewport;
                this.mousePos = mousePos;
                this.glass = glass;

                // Scrolls every 100 ms until a press ends the gesture.
                movingTimer = new Timer(100, this);
                movingTimer.setRepeats(true);
                movingTimer.start();
            }

            //
            // method implementations for ActionListener
            //

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Each tick scrolls a quarter of the mouse's offset from the anchor. For example,
                // 80 px below gives 20 px per tick, about 200 px per second. Integer division
                // makes offsets under 4 px scroll nothing.
                int deltax = (mousePos.x - glass.pos.x) / 4;
                int deltay = (mousePos.y - glass.pos.y) / 4;

                Point viewPos = viewport.getViewPosition();
                viewPos.translate(deltax, deltay);
                // Both axes are clamped to [0, view size - viewport size], the same way the wheel
                // listener clamps y.
                int maxx = viewport.getView().getWidth() - viewport.getWidth();
                if (0 > maxx) {
                    maxx = 0;
                }
                if (maxx < viewPos.x) {
                    viewPos.x = maxx;
                }
                if (0 > viewPos.x) {
                    viewPos.x = 0;
                }

                int maxy = viewport.getView().getHeight() - viewport.getHeight();
                if (0 > maxy) {
                    maxy = 0;
                }
                if (maxy < viewPos.y) {
                    viewPos.y = maxy;
                }
                if (0 > viewPos.y) {
                    viewPos.y = 0;
                }

                viewport.setViewPosition(viewPos);
            }

            //
            // method implementations for MouseInputAdapter
            //

            @Override
            public void mousePressed(MouseEvent evt) {
                // Ends the gesture: stops scrolling, hides and swaps out this glass pane, then
                // re-arms the global recognizer that the constructor disarmed.
                movingTimer.stop();

                glass.setVisible(false);

                JRootPane root = SwingUtilities.getRootPane(glass);
                root.setGlassPane(oldGlass);

                setupScrollGestureRecognizer();
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
                mousePressed(evt);
            }

            @Override
            public void mouseMoved(MouseEvent evt) {
                // A new Point replaces mousePos instead of changing it, so glass.pos, which
                // started as the same object, stays at the anchor.
                mousePos = evt.getPoint();
            }
        }

        //
        // fields
        //

        private Point pos;

        //
        // constructors
        //

        public ScrollGesturerGlassPane(Component oldGlass,
                                       JViewport viewport,
                                       Point pos) {

            this.pos = pos;

            setOpaque(false);

            // Disarming the recognizer stops further middle presses from stacking new glass panes
            // while this gesture is active.
            teardownScrollGestureRecognizer();

            // pos serves as both the anchor and the first mouse position, so the first ticks
            // scroll nothing until the mouse moves.
            Handler handler = new Handler(oldGlass, viewport, pos, this);
            addMouseListener(handler);
            addMouseMotionListener(handler);
        }

        //
        // method overrides
        //

        @Override
        protected void paintComponent(Graphics g) {
            // The marker is drawn 15 px up and to the left of the fixed anchor and does not follow
            // the mouse.
            g.drawImage(IMG, pos.x - 15, pos.y - 15, this);
        }
    }
}
