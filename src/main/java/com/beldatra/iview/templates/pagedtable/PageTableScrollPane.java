/*
 * Puts a PagedTable in a scroll pane whose vertical scrollbar is always shown and which has no
 * horizontal scrollbar. Wheel events move the scrollbar value by a fixed step. Table model changes
 * cause a revalidate and repaint. While the vertical scrollbar is pressed or dragged, an
 * InmToolTipPanel placed in the root pane's popup layer shows "row of total" text, worked out from
 * where the scrollbar value sits in its range. On press the pane stores the previous focus owner
 * and gives focus back on release. When setRefreshTime has been called, a java.util.Timer pushes
 * the view to the scrollbar value during the drag.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Scroll pane for a PagedTable that shows the current row as a tooltip while
 * the vertical scrollbar is used.
 */
public class PageTableScrollPane extends JScrollPane implements TableModelListener,
        MouseWheelListener {

    /**
     * Delay in milliseconds passed to Timer.schedule. It is used until setRefreshTime sets a
     * positive value.
     */
    private static final int DEFAULT_INTIAL_DELAY = 200;

    public PageTableScrollPane(PagedTable table) {
        super();
        this.pagedTable = table;
        initialize();
    }

    public PageTableScrollPane(PagedTableModel ptm) {
        super();
        pagedTable = new PagedTable(ptm);
        initialize();

    }

    /**
     * Listens to the model the table holds at this moment; a model set on the table later is not
     * observed by this pane.
     */
    private void initialize() {
        
        pagedTable.getModel().addTableModelListener(this);
        pagedTable.addMouseWheelListener(this);

        pagedTable.setTableScrollPane(this);

        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        setDoubleBuffered(true);

        getViewport().add(pagedTable);
        // The tip panel uses the vertical scrollbar as its coordinate space. tipXPos and tipYPos
        // stay 0, so the tip appears at the scrollbar's top-left corner, pulled back inside the
        // scrollbar's size by InmToolTipPanel.show.
        tooltipPanel = new InmToolTipPanel(getVerticalScrollBar());
        tooltipPanel.setVisible(false);

        // Hide the tip when the scrollbar loses the focus
        getVerticalScrollBar().addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent ev) {
                hideTip();
            }
        });

        getVerticalScrollBar().addMouseListener(new MouseAdapter() {

            // Stores the focus owner unless it is the scrollbar itself, so that release can give
            // focus back. It then focuses the scrollbar, which lets the focusLost handler hide the
            // tip when focus leaves.
            @Override
            public void mousePressed(MouseEvent ev) {
                // get the last focused component in order to set it back
                // to original focus on PageTableScrollPane

                Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager()
                        .getFocusOwner();
                if (getVerticalScrollBar() != comp) {
                    storeLastFocus(comp);
                }
                Component comp2 = ev.getComponent();
                comp2.requestFocus();
                showTip();
            }

            @Override
            public void mouseReleased(MouseEvent ev) {
                // Hides the tip and cancels any pending refresh task before giving focus back.
                // Moving focus away also fires focusLost, which hides the tip again without any
                // effect.
                hideTip();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (null != lastFocusComp) {
                    lastFocusComp.requestFocus();
                    lastFocusComp = null;
                }
            }
        });

        getVerticalScrollBar().addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent ev) {
                Component comp = ev.getComponent();
                comp.requestFocus();
                showTip();
                // Each drag event cancels the previous timer and schedules a new one, so the
                // refresh runs only after a pause in dragging. Example: with a 200 ms delay and
                // drag events every 50 ms, no task runs until the mouse stops for 200 ms.
                if (isMouseDragEvent) {

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    timer = new Timer();

                    TimerTask task = new TimerTask() {

                        @Override
                        public void run() {

                            // Runs on the Timer thread, so the viewport is changed through
                            // invokeLater on the event dispatch thread. Nothing happens if the
                            // button has already been released.
                            if (getVerticalScrollBar().getValueIsAdjusting()) {
                                SwingUtilities.invokeLater(new Runnable() {

                                    @Override
                                    public void run() {

                                        // move the view to the scrollbar value
                                        Point pt = getViewport().getViewPosition();
                                        pt.y = getVerticalScrollBar().getValue();
                                        getViewport().setViewPosition(pt);
                                        getViewport().invalidate();
                                        getViewport().repaint();
                                    }
                                });

                            }

                        }
                    };

                    timer.schedule(task, wait_time);
                }

            }

            });

        }

    private void storeLastFocus(Component comp) {
        this.lastFocusComp = comp;
    }

    /**
     * No tip is shown when the scrollbar is disabled, the table has no rows, or the visible amount
     * covers the whole range.
     */
    private void showTip() {
        if (!getVerticalScrollBar().isEnabled() || 0 == pagedTable.getRowCount()
                || getVerticalScrollBar().getMaximum() == getVerticalScrollBar().getVisibleAmount()) {
            return;
        }
       
        
        refreshTipText(getVerticalScrollBar().getValue());

        tooltipPanel.show(this.tipXPos, this.tipYPos);

    }

    private void hideTip() {
        

        if (tooltipPanel.isVisible()) {
            tooltipPanel.setVisible(false);
        }
        
    }

    
    /**
     * Each wheel event moves by scrollIncrement (default 6) whatever the rotation amount; positive
     * rotation moves down. Example: value 30 becomes 36. The scrollbar's model clamps the value
     * into its range.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent mv) {
        int value = getVerticalScrollBar().getValue();

        if (mv.getWheelRotation() > 0) {
            value += this.scrollIncrement;
        } else {
            value -= this.scrollIncrement;
        }

        srollToPosition(value);

    }

    

    public void setScrollIncrement(int pSI) {
        this.scrollIncrement = pSI;

    }

    public int getscrollIncrement() {
        return this.scrollIncrement;
    }

    /**
     * The row is value / (maximum - visibleAmount), times the row count, plus 1, capped at the row
     * count. Example: maximum 1000, visible 200, value 400 gives 0.5, and with 50 rows the row is
     * 26. Value 800 gives 51, which is capped to 50. The guard avoids dividing by zero or by a
     * negative range. NO_TOTAL_KEY is formatted with the current row as {0} and the total as {1}.
     */
    private void refreshTipText(int value) {

        if (!getVerticalScrollBar().isEnabled() || (getVerticalScrollBar().getMaximum() 
                    <= getVerticalScrollBar().getVisibleAmount())) {
            return;
        }
        float percent = (float) value
                / (getVerticalScrollBar().getMaximum() - getVerticalScrollBar().getVisibleAmount());
                    
        int currentRow = (int) (pagedTable.getRowCount() * percent) + 1;

                    
        if (pagedTable.getRowCount() < currentRow) {
            currentRow = pagedTable.getRowCount();
        }

                    
        JToolTip tooltip = new JToolTip();
                    
        String msg = MessageFormat.format(res.getString("NO_TOTAL_KEY"), String
                .valueOf(currentRow), String.valueOf(pagedTable.getRowCount()));

                    
        tooltip.setTipText(msg);
                    
        // Each call replaces the panel's content with a new JToolTip.
        tooltipPanel.addTip(tooltip);
        tooltipPanel.setVisible(tooltipPanel.isVisible());
    }

              
                    
    /**
     * Zero-based, unlike the tip text. It uses the same ratio without the +1 and caps to rowCount
     * - 1. Example: 50 rows at ratio 1.0 gives 50, which becomes 49.
     */
    public int getCurrentRow() {
        float percent = (float) getVerticalScrollBar().getValue()
                / (getVerticalScrollBar().getMaximum() - getVerticalScrollBar().getVisibleAmount());

                    
        int rowIndex = (int) (pagedTable.getRowCount() * percent);
        if (rowIndex > 0 && pagedTable.getRowCount() <= rowIndex) {
            rowIndex = pagedTable.getRowCount() - 1;
        }

                    
        return rowIndex;
                    
    }

                    

    @Override
    public void tableChanged(TableModelEvent proEventEvent) {

       
        pagedTable.revalidate();

        pagedTable.repaint();

        

    }

                    

    public JScrollBar getInmVerticalScrollBar() {
        return getVerticalScrollBar();

    }

                    
    /**
     * Scrolls to the given scrollbar value.
     * 
     * @param value
     */
    public void srollToPosition(int value) {
        getVerticalScrollBar().setValue(value);
    }

    /**
     * Scrolls to a particular row.
     * 
     * @param rowNum
     */
    public void scrollToRow(int rowNum) {
        // Maps a row to maximum * rowNum / rowCount. This uses the full maximum rather than
        // maximum - visibleAmount as the tip text does. Example: row 25 of 50 with maximum 1000
        // gives value 500.
        float percent = (float) rowNum / pagedTable.getRowCount();
        int value = (int) (getVerticalScrollBar().getMaximum() * percent);
        getVerticalScrollBar().setValue(value);
    }

    
    @Override
    public void updateUI() {

        super.updateUI();

    }

    /**
     * Enables refreshing the view while dragging the scrollbar, using the
     * given delay. Values not greater than 0 are ignored.
     * 
     * @param refreshTime
     */
    public void setRefreshTime(long refreshTime) {
        // Once enabled, drag refreshing stays on, because no other code shown sets
        // isMouseDragEvent back to false.
        if (refreshTime > 0L) {
            isMouseDragEvent = true;
            wait_time = refreshTime;
        }
    }

                    
    /** Resource Bundle */
    protected static ResourceBundle res = XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/iview/templates/pagedtable/Res");

    /** Table to display */
    protected PagedTable pagedTable = null;

    /** ToolTipPanel */
    protected InmToolTipPanel tooltipPanel = null;

    /** X Position of ToolTip */
    private int tipXPos = 0;

    /** Y -Position of ToolTip */
    private int tipYPos = 0;

    /** Mouse wheel scrolling increment */
    private int scrollIncrement = 6;

    /** Store last focus */
    private Component lastFocusComp = null;
    /*
     * Delay before the view is refreshed while the scrollbar is dragged
     */
    private long wait_time = DEFAULT_INTIAL_DELAY;

    /** True if the table refresh is done during scrolling */
    private boolean isMouseDragEvent = false;

    /** Timer */
    private Timer timer = null;

    
    public static int prevousRow = 0;
                    
   

}
