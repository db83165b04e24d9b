package com.beldatra.iview.templates.textfield;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * Tool tip like component for text fields, shown in the popup layer
 * of the invoker's root pane.
 */
public class TipComponent extends JComponent {
    /**
     * Text component that shows the tip text.
     */
    protected JTextComponent editor;

    /**
     * Old Position of Point.
     */
    private Point oldPos = null;

    /**
     * Hides the tip when the timer fires.
     */
    private class TipActionListener implements ActionListener {

        TipActionListener() {
        }

        /**
         * Disable the instance after certain period of time.
         */
        public void actionPerformed(ActionEvent e) {
            dispose();
            // The timer repeats, so it is stopped to fire only once per restart.
            timer.stop();
        }
    }

    /**
     * Border drawn around the tip.
     */
    private class PopupBorder implements Border {

        public Insets getBorderInsets(Component c) {
            return insets;
        }

        public boolean isBorderOpaque() {
            return true;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w,
                                int h) {
            g.setColor(Color.black);
            g.drawRect(0, 0, w - 3, h - 3);
            g.setColor(c.getBackground());
            g.drawRect(1, 1, w - 5, h - 5);
            g.drawRect(2, 2, w - 7, h - 7);
            g.drawRect(3, 3, w - 9, h - 9);
        }

        private Insets insets = new Insets(1, 4, 5, 5);
    }

    /** 
     * Initial and default width of the tip.
     */
    private static final int WIDTH = 10;
    /** 
     * Initial and default height of the tip.
     */
    private static final int HEIGHT = 21;

    /** 
     * Maximum width of the tip.
     */
    private static final int MAX_WIDTH = 250;
    /** 
     * Default time in milliseconds before the tip is hidden.
     */
    private static final int DEFAULT_DELAY_TIME = 6000;

    /** 
     * Current width of the tip.
     */
    private int tipWidth = WIDTH;
    /** 
     * Current height of the tip.
     */
    private int tipHeight = HEIGHT;

    /** 
     *  Metrics of the tool tip font.
     */
    private FontMetrics metric = null;

    /** 
     *  Timer that hides the tip.
     */
    private Timer timer = null;

    /**
     * Constructor for the TipComponent
     */
    public TipComponent() {
        setBorder(new PopupBorder());
        setLayout(new BorderLayout());
        setDoubleBuffered(true);

        setBackground(UIManager.getColor("ToolTip.background"));
        setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

        editor = createTextComponent();
        editor.setBackground(UIManager.getColor("ToolTip.background"));
        editor.setForeground(UIManager.getColor("ToolTip.foreground"));
        editor.setFont(UIManager.getFont("ToolTip.font"));
        editor.setBorder(null);
        editor.setFocusable(false);

        add(editor);

        // A scratch image gives font metrics before the component is displayable.
        BufferedImage bimg = new BufferedImage(WIDTH, WIDTH,
                                               BufferedImage.TYPE_INT_ARGB);
        Graphics g = bimg.getGraphics();
        metric = g.getFontMetrics(UIManager.getFont("ToolTip.font"));
        g.dispose();

        // Lets processMouseEvent receive events even when no mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

        timer = new Timer(DEFAULT_DELAY_TIME, new TipActionListener());
    }

    /**
     * Overridden method to make tooltip non-focusable.
     */
    public boolean isFocusTraversable() {
        return false;
    }

    /** 
     * Hides the tip and removes it from its parent.
     **/
    public void dispose() {
        // Does nothing once the tip has been removed, so repeated calls are harmless.
        if (getParent() != null) {
            setVisible(false);
            getParent().remove(this);
        }

    }

    /**
     * Call this method dispose using timer.
     */
    public void disposeLater() {
        // Each call restarts the countdown, so repeated calls postpone the hiding by the full
        // delay.
        timer.restart();
    }

    /**
     * Sets the invoker for this tip.
     * @param invoker Component
     */
    public void setInvoker(Component invoker) {
        JRootPane rootPane = SwingUtilities.getRootPane(invoker);

        // Without a root pane the tip is not added anywhere.
        if (rootPane == null) {
            return;
        }

        JLayeredPane lpane = rootPane.getLayeredPane();

        Rectangle r = SwingUtilities.convertRectangle(invoker.getParent(),
                                                      invoker.getBounds(),
                                                      lpane);

        Dimension lpaneSize = lpane.getSize();

        // Tries below the invoker with a 5 px gap, then above it, then aligned with its top,
        // clamped to the pane's bottom. This uses the current tip size, so setText must be called
        // before setInvoker.
        int sy = (r.y + r.height) + 5;

        if ((sy + tipHeight) > lpaneSize.height) {
            sy = (r.y - tipHeight) - 5;

            if (sy < 0) {
                sy = r.y;

                if ((sy + tipHeight) > lpaneSize.height) {
                    sy = lpaneSize.height - tipHeight;
                }
            }
        }

        // Horizontally the same order: 10 px right of the invoker's left edge, then left of it
        // with a 5 px gap, then clamped to the pane's right edge.
        int sx = r.x + 10;

        if ((sx + tipWidth) > lpaneSize.width) {
            sx = (r.x - tipWidth) - 5;

            if (sx < 0) {
                sx = r.x;

                if ((sx + tipWidth) > lpaneSize.width) {
                    sx = lpaneSize.width - tipWidth;
                }
            }
        }

        setBounds(sx, sy, tipWidth, tipHeight);

        // Index 0 puts the tip in front of the other popups in that layer.
        lpane.add(this, JLayeredPane.POPUP_LAYER, 0);

        // Added hidden, so the caller has to make it visible.
        setVisible(false);
    } // end setInvoker

    /**
     * Method is to create a JTextArea for TextBox.
     */
    protected JTextComponent createTextComponent() {
        final JTextArea ret = new JTextArea();
        ret.setLineWrap(true);
        ret.setWrapStyleWord(true);
        ret.setEditable(false);

        return ret;

    }

    /** Sets the text for the tip and computes the size of the tip
     *  from it.
     */
    public void setText(String tipText) {
        // tipText must not be null.
        tipText = tipText.trim();

        char[] charArray = tipText.toCharArray();
        int tmpHeight = 1;
        // WIDTH serves as padding here, e.g. text 180 px wide gives a 190 px tip.
        tipWidth = metric.charsWidth(charArray, 0, charArray.length) +
                   WIDTH;

        // Only text wider than 250 px wraps. Otherwise the tip is a single line.
        if (tipWidth > MAX_WIDTH) //250
        {
            tipWidth = MAX_WIDTH;
            tmpHeight = getLineCount(tipText);
        }

        int charHeight = metric.getHeight();
        Insets ins = getInsets();

        // Lines times line height, plus the border's top and bottom insets, less the leading. For
        // example, 2 lines of 15 px with insets 1 and 5 and leading 2 give 34.
        tipHeight = (tmpHeight * charHeight) + ins.bottom + ins.top -
                    metric.getLeading();

        editor.setText(tipText);
    }

    /**
     * This method determines the number of lines to display the given 
     * string based on clipping width set for tool tip.
     */
    private int getLineCount(String toolTip) {
        int count = 1;
        boolean lineEnd = false;

        // Spaces are returned as tokens, so they count toward the line width.
        StringTokenizer st = new StringTokenizer(toolTip, " ", true);
        StringBuffer subString = new StringBuffer(45);

        if (st.countTokens() == 1) {
            return lineCountWitoutSpace(toolTip);
        }

        String element = null;

        while (st.hasMoreTokens()) {
            element = st.nextToken();
            subString.append(element);

            // Wraps once a line exceeds 240 px, and the token that overflowed starts the new line.
            if (metric.stringWidth(subString.toString()) > (MAX_WIDTH - 10)) {
                count++;

                //reset string buffer
                subString.delete(0, subString.length());
                subString.append(element);

                int overflowWidth = (metric.stringWidth(element) -
                                     (MAX_WIDTH - 10));

                // A single token wider than 240 px takes extra lines. One is subtracted because
                // its first line was already counted.
                if (overflowWidth > 0) {
                    int ext_line = lineCountWitoutSpace(subString.toString());
                    count = (count + ext_line) - 1;
                }
            }

        }

        return count;
    } // end getLineCount

    /**
     * This method determines the number of lines to display the given 
     * string based on clipping width set for tool tip.
     */
    private int lineCountWitoutSpace(String subString) {
        int count = 1;
        int width = metric.stringWidth(subString.toString());

        if (width > MAX_WIDTH - 10) {
            // Ceiling division by 240, e.g. 500 px gives 2 remainder 20, so 3 lines.
            int tmp = width % (MAX_WIDTH - 10);
            count = width / (MAX_WIDTH - 10);

            if (tmp == 0) {
                return count;
            } else {
                count++;
            }
        }

        return count;
    }

    /**
     * Sets the display time for the tip display.
     */
    public void setDisplayTime(int delay) {
        // restart waits for the initial delay, so this sets how long disposeLater keeps the tip
        // shown.
        timer.setInitialDelay(delay);
    }

    /**
     * Moves the tip to where the mouse is released after a press.
     * @param me The event to be processed
     */
    public void processMouseEvent(MouseEvent me) {
        super.processMouseEvent(me);
        int eventType = me.getID();

        if (eventType == MouseEvent.MOUSE_PRESSED) {
            // A release must follow a press on this component, since the press sets oldPos.
            oldPos = me.getPoint();
        } else if (eventType == MouseEvent.MOUSE_RELEASED) {
            Container parent = getParent();

            // New location relative to the press point
            Point newPos = new Point(me.getX() - oldPos.x,
                                     me.getY() - oldPos.y);
            newPos = SwingUtilities.convertPoint(this, newPos, parent);

            int xPos = newPos.x + tipWidth;
            int yPos = newPos.y + tipHeight;

            // At least 2 px stay inside the parent, e.g. tipWidth 100 pushed off the left gives x
            // = -98.
            if (xPos <= 0) {
                newPos.x = ( (-1) * tipWidth) + 2;

                //shift the window to display just 2 points 
            } else if (newPos.x >= parent.getWidth()) {
                newPos.x = parent.getWidth() - 2;
            }

            if (yPos <= 0) {
                newPos.y = ( (-1) * tipHeight) + 2;

                //shift the window to display just 2 points
            } else if (newPos.y >= parent.getHeight()) {
                newPos.y = parent.getHeight() - 2;
            }

            setLocation(newPos);
        }
    }

    public void addMouseListener(MouseListener ml) {
        // The editor fills the center, so mouse events over the text reach it rather than this
        // component.
        editor.addMouseListener(ml);
        super.addMouseListener(ml);
    }

    public void addMouseMotionListener(MouseMotionListener mml) {
        editor.addMouseMotionListener(mml);
        super.addMouseMotionListener(mml);
    }
}
