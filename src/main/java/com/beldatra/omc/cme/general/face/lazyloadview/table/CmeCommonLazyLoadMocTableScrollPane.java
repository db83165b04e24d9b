/*
 * Shows the MOC tables of one tree node as a vertically paged stack of CmeTablePane components,
 * building panes only for a window of minComponentCount (five) entries at a time in the scroll
 * paths instead of for every table. The vertical scroll bar's value is the 1-based index of the
 * first table in that window. Mouse drags, wheel ticks and a 500 ms debounce timer all move it and
 * then rebuild the window from mocSelectedTableList, while the horizontal bar pans a hand-made
 * JViewport. Table data is fetched lazily from ILazyLoadMocDataProcessService, and deletions and
 * cleared values from the popup menus go back to it as MoiChangeDataDef records, while
 * custom-column choices go to MocInfoSerialize. iniLazyLoadMocTablePane must load a node before
 * scrolling or filtering has anything to walk, and recycle tears everything down.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.table;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.beldatra.iview.templates.pagedtable.InmToolTipPanel;
import com.beldatra.iview.templates.pagedtable.PageTableScrollPane;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.agg.swing.EventDispatchThreads;
import com.beldatra.omc.cme.general.agg.swing.GridBag;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.SpecialAttributeForXml;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.lazyloadview.data.CmeCommonLazyLoadMocTableDataSource;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableScrollBarIndex;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MoiChangeDataDef;
import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.imp.CommonLazyLoadMoiDataModifyLis;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadListMoiSelectedLis;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataFilterLis;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataProcessService;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocTablePanelLis;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocViewTreeSelectLocationLis;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadTreeSelectListener;
import com.beldatra.omc.cme.general.face.table.CmeHorizontalTable;
import com.beldatra.omc.cme.general.face.table.CmePagedTableContext;
import com.beldatra.omc.cme.general.face.table.CmeTablePane;
import com.beldatra.omc.cme.general.face.table.CmeTableTweaker;
import com.beldatra.omc.cme.general.face.table.CmeTables;
import com.beldatra.omc.cme.general.face.table.CustomColumnDlg;
import com.beldatra.omc.cme.general.face.table.MocInfoSerialize;
import com.beldatra.omc.cme.general.face.table.inter.TableSelectionChangeListener;
import com.beldatra.omc.cme.general.i18n.MainTreeResUtil;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.general.proto.NeModelUrl;
import com.beldatra.omc.cme.util.swing.CmeSwingUtilities;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance is the wheel listener for every table, header and pane it builds, the adjustment
 * listener of its own vertical bar, and the target of the filter, tree-selection and location
 * callbacks, so all of these events share the window state held in its fields.
 */
public class CmeCommonLazyLoadMocTableScrollPane extends JPanel
        implements MouseWheelListener,
        ILazyLoadMocDataFilterLis, Recyclable,
        AdjustmentListener,
        ILazyLoadTreeSelectListener, ILazyLoadMocViewTreeSelectLocationLis {

    private static final long serialVersionUID = 6179964265449204379L;

    private static final Logger LOGGER = LoggerFactory.getLogger(CmeCommonLazyLoadMocTableScrollPane.class);

    /**
     * all moc data list
     */
    private List<MocTableDefData> mocAllTableList;

    /**
     * view port used moc data list
     */
    private final List<MocTableDefData> mocViewPortTableList;

    /**
     * selected moc data list
     */
    private List<MocTableDefData> mocSelectedTableList;

    /**
     * Maps MOC name to the pane currently built for it; only panes in the current window are
     * present, and releaseCmeTablePaneMap recycles and drops them all before each rebuild.
     */
    private final Map<String, CmeTablePane> mocViewPortPageTableScrollPaneMap;

    /**
     * Saved inner scroll-bar positions by MOC name; when a pane is built for a name found here,
     * its table's vertical and horizontal bars are set to the stored values, and clearAll empties
     * the map.
     */
    private final Map<String, MocTableScrollBarIndex> mocTableScrollBarIndexMap;

    private InmToolTipPanel tooltipPanel;

    /**
     * tipXPos and tipYPos stay 0 and are the coordinates handed to tooltipPanel.show.
     */
    private final int tipXPos;

    private final int tipYPos;

    /**
     * Number of tables one wheel tick moves the window by.
     */
    private final int scrollIncrement;

    /**
     * 1-based index of the first table in the window, set to the vertical bar value whenever a
     * rebuild is started; handlers compare the bar value with it and rebuild only when they
     * differ, which keeps a later debounce task with the same value from rebuilding a second time.
     */
    private int lastObjectIndex;

    /**
     * max moc table data list size in view port
     */
    private static int maxComponentCount = 1000;

    /**
     * min moc table data list size in view port
     */
    private static int minComponentCount = 5;

    /**
     * Inner view y of the table seen on the previous wheel tick over a table; the window moves
     * only when both this and the current y sit at the same edge, so the first tick that reaches
     * an edge just records it. It is a single field shared by all tables.
     */
    private int lastY = 0;

    /**
     * Focus owner saved when the vertical bar is pressed, given focus back after the release has
     * rebuilt the window.
     */
    private Component lastFocusComp;

    /**
     * GridBag row for the next pane; reset to 0 by each rebuild and advanced by
     * processCmeTablePane and refreshCmeTablePane.
     */
    private int gridyIndex = 0;

    /**
     * Sum of getLineCount over the panes built by the last rebuild that tallies it.
     */
    private int panelLineCount = 0;

    /**
     * Set by a press on the vertical bar and cleared by the release, so a release without a
     * preceding press on the bar does nothing.
     */
    boolean refreshStatus = false;

    /**
     * Horizontal bar value at mouse press, used to work out the drag delta on release.
     */
    private int preHorizontalScrollBarValue = 0;

    private JPanel viewPortMocTableListPanel;

    private JScrollBar lazyLoadMocPanelVerticalScrollBar;

    private final JScrollBar lazyLoadMocPanelHorizontalScrollBar;

    private final JViewport lazyLoadViewPort;

    /**
     * Viewport position recorded at horizontal mouse press; the release handler shifts this same
     * Point object and hands it back to the viewport.
     */
    private Point preViewPortLocation;

    /**
     * Source of MOC lists, Moc models, lazily fetched rows and change persistence; recycle nulls
     * it.
     */
    private ILazyLoadMocDataProcessService lazyLoadMocDataProcessService;

    private TreeNodeDefData treeNodeDefData;

    private ILazyLoadMocTablePanelLis lazyLoadMocTablePanelLis;

    // load properties from mainfrm/iview/templates/pagedtable/Res.properties
    private static final ResourceBundle res = XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/iview/templates/pagedtable/Res");

    /**
     * Whether tables are editable; it controls the action pane and the delete, clear and blank
     * popup items at build time and is passed on to the list-MOI listener.
     */
    private boolean isAllowedModify = false;

    /**
     * True while panes are being removed and rebuilt, readable through isTableAutoRefeshing() by
     * code holding this object, such as the CommonLazyLoadMoiDataModifyLis each pane creates.
     */
    private boolean isTableAutoRefeshing = false;

    /**
     * Debounce timer for vertical bar changes; replaced on every value change and cancelled by
     * recycle.
     */
    Timer timer;

    /**
     * Filter toolbar set through setFilterToolbar; scrollToRecord reloads the whole node first
     * when it reports an active filter.
     */
    CmeCommonLazyLoadMocFilterPanel tempCmeCommonLazyLoadMocFilterPanel = null;

    Map<String, List<String>> columnInVisibleMap;

    JTabbedPane listMoiPane;

    int selectMoiDataIndex = 0;

    /**
     * Holds the TableSelectionChangeListener instances told about row selection and row updates in
     * any pane; handed out by getEvtListeners and also passed to the list-MOI listener.
     */
    private final EventListenerList evtListeners = new EventListenerList();

    /**
     * List handed to the list-MOI listener on each selection; processListMoi saves its contents as
     * one MODIFY change, and clearAll or clearCacheListMoi empties it.
     */
    private final List<TableViewRecord> cacheListMoi;

    /**
     * Optional; when null, selection in a table skips the list-MOI step.
     */
    ILazyLoadListMoiSelectedLis iLazyLoadListMoiSelectedLis;

    /**
     * Key of the newest scrollToRecord request, the MOC name plus "_" plus the row, or empty when
     * the MOC was not found; a delayed selection runs only if its own key still matches.
     */
    private String latestSelectRecord;

    public List<TableViewRecord> getCacheListMoi() {
        return cacheListMoi;
    }

    /**
     * The panel listener is stored before iniLazyLoadMocTablePane runs because that call reports
     * the loaded MOC list to it, and initialize must follow creation of both scroll bars since it
     * attaches listeners to them.
     */
    public CmeCommonLazyLoadMocTableScrollPane(ILazyLoadMocDataProcessService lazyLoadMocDataProcessService,
                                               TreeNodeDefData treeNodeDefData, ILazyLoadMocTablePanelLis lazyLoadMocTablePanelLis, boolean isAllowedModify) {
        this.isAllowedModify = isAllowedModify;

        this.lazyLoadMocDataProcessService = lazyLoadMocDataProcessService;
        this.treeNodeDefData = treeNodeDefData;
        cacheListMoi = Lists.newArrayList();
        addlazyLoadMocTablePanelLis(lazyLoadMocTablePanelLis);

        mocSelectedTableList = Lists.newArrayList();
        mocViewPortTableList = new ArrayList<MocTableDefData>();
        mocViewPortPageTableScrollPaneMap = new HashMap<String, CmeTablePane>();
        mocTableScrollBarIndexMap = new HashMap<String, MocTableScrollBarIndex>();
        columnInVisibleMap = Maps.newHashMap();
        setLayout(new BorderLayout());

        // Placeholder range (value 1, extent 100, range 1 to 1100) until
        // iniLazyLoadMocTablePaneScrollBar sizes it to the MOC list; a block increment of 1 makes
        // a track click move exactly one table.
        lazyLoadMocPanelVerticalScrollBar = new JScrollBar(Adjustable.VERTICAL, 1, 100, 1, 1100);
        lazyLoadMocPanelHorizontalScrollBar = new JScrollBar(Adjustable.HORIZONTAL, 1, 10, 1, 1000);

        lazyLoadMocPanelVerticalScrollBar.setBlockIncrement(1);
        lazyLoadMocPanelVerticalScrollBar.setVisible(false);
        lazyLoadMocPanelHorizontalScrollBar.setVisible(false);

        tipXPos = 0;
        tipYPos = 0;
        scrollIncrement = 1;
        lastFocusComp = null;
        // The window starts at the first table.
        lastObjectIndex = 1;
        viewPortMocTableListPanel = new JPanel(new GridBagLayout());

        // A bare JViewport rather than a JScrollPane, so both bars here are driven by this class:
        // the vertical one picks which tables exist, the horizontal one sets the view x.
        lazyLoadViewPort = new JViewport();
        lazyLoadViewPort.setView(viewPortMocTableListPanel);

        initialize();
        add(lazyLoadMocPanelVerticalScrollBar, BorderLayout.EAST);
        // The height is 1000 times maxComponentCount, 1,000,000 pixels with the value 1000.
        setSize(new Dimension(1024, 1000 * maxComponentCount));
        add(lazyLoadViewPort, BorderLayout.CENTER);
        add(lazyLoadMocPanelHorizontalScrollBar, BorderLayout.SOUTH);

        // Loads the node's MOC list and queues the first window build.
        iniLazyLoadMocTablePane(treeNodeDefData, isAllowedModify);

        // Wheel ticks over empty panel area page the window directly in mouseWheelMoved.
        viewPortMocTableListPanel.addMouseWheelListener(this);
        viewPortMocTableListPanel.setMinimumSize(new Dimension(1024, 396));
        viewPortMocTableListPanel.setBorder(BorderFactory.createEtchedBorder());
        viewPortMocTableListPanel.setFocusable(true);

        setFocusable(true);

        lazyLoadViewPort.setFocusable(true);

        // Both bars depend on the viewport extent, so a resize recomputes their ranges and
        // visibility.
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(final ComponentEvent event) {
                if (mocSelectedTableList != null) {
                    iniLazyLoadMocTablePaneScrollBar();
                    iniHorizontalScrollBar();
                }
            }
        });
    }

    /**
     * Wires the vertical bar for dragging with a position tooltip, a rebuild on release and focus
     * restore, and the horizontal bar for panning the viewport.
     */
    private void initialize() {
        setDoubleBuffered(true);

        tooltipPanel = new InmToolTipPanel(lazyLoadMocPanelVerticalScrollBar);
        tooltipPanel.setVisible(false);

        // Hiding on focus loss keeps the position tip from outliving the drag.
        lazyLoadMocPanelVerticalScrollBar.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(final FocusEvent event) {
                hideTip();
            }
        });

        lazyLoadMocPanelVerticalScrollBar.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {
                // The current focus owner is remembered unless it is the bar itself, so focus can
                // return to, for example, a table cell after the release.
                Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                if (lazyLoadMocPanelVerticalScrollBar != component) {
                    storeLastFocus(component);
                }
                event.getComponent().requestFocus();
                showTip();

                refreshStatus = true;
            }

            public void mouseReleased(MouseEvent event) {
                hideTip();
                if (refreshStatus == false) {
                    return;
                }
                refreshStatus = false;
                // Nothing is rebuilt when the bar is disabled or its extent fills its whole range.
                if (!(lazyLoadMocPanelVerticalScrollBar.isEnabled() && lazyLoadMocPanelVerticalScrollBar.getMaximum() != lazyLoadMocPanelVerticalScrollBar.getVisibleAmount())) {
                    return;
                }
                // The release rebuilds at once; the adjustment events fired during the drag also
                // scheduled a debounced rebuild, which then normally finds the index already equal
                // to lastObjectIndex and skips.
                int index = lazyLoadMocPanelVerticalScrollBar.getValue();
                if (index != lastObjectIndex) {
                    lastObjectIndex = index;
                    updataLazyLoadMocTablePanelBySelectedTableList();
                }
                if (null != lastFocusComp) {
                    lastFocusComp.requestFocus();
                    lastFocusComp = null;
                }
            }
        });

        // Each drag step refreshes the tip text with the current bar value.
        lazyLoadMocPanelVerticalScrollBar.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                // change focus to current Component
                e.getComponent().requestFocus();
                showTip();
            }
        });

        // The vertical bar's value changes go to adjustmentValueChanged on this class, which
        // debounces them.
        lazyLoadMocPanelVerticalScrollBar.addAdjustmentListener(this);

        lazyLoadMocPanelHorizontalScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(final AdjustmentEvent event) {
                if (event.getID() != AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED) {
                    return;
                }

                // The bar value is used directly as the view x and y is reset to 0; a value of 240
                // shows the panel from pixel 240.
                Point location = new Point(event.getValue(), 0);
                lazyLoadViewPort.setViewPosition(location);

                lazyLoadViewPort.validate();
            }
        });

        lazyLoadMocPanelHorizontalScrollBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Records the starting view position and bar value that mouseReleased uses to
                // compute its shift.
                preViewPortLocation = lazyLoadViewPort.getViewPosition();
                preHorizontalScrollBarValue = lazyLoadMocPanelHorizontalScrollBar.getValue();
            }

            // On release, the position taken at press is shifted by the change in bar value. The
            // shift is capped at the overflow width. A value at or past the overflow moves x to
            // the overflow width, and a negative x is set to 1.
            @Override
            public void mouseReleased(MouseEvent e) {
                Point location = preViewPortLocation;
                int delta = lazyLoadMocPanelHorizontalScrollBar.getValue() - preHorizontalScrollBarValue;

                Dimension viewSize = lazyLoadViewPort.getViewSize();
                Dimension viewExtentSize = lazyLoadViewPort.getExtentSize();
                // Example: view width 1500 and extent 1000 give an overflow of 500; pressing at
                // value 100 with x 100 and releasing at 300 gives a delta of 200 and x 300, while
                // releasing at 500 or more sets x to 500.
                int maxHorizontalScrollBarLenth = viewSize.width - viewExtentSize.width;

                if (delta > maxHorizontalScrollBarLenth) {
                    delta = maxHorizontalScrollBarLenth;
                }

                if (lazyLoadMocPanelHorizontalScrollBar.getValue() >= maxHorizontalScrollBarLenth) {
                    location.x = maxHorizontalScrollBarLenth;
                } else {
                    location.x += delta;
                }

                if (location.x < 0) {
                    location.x = 1;
                }
                lazyLoadViewPort.setViewPosition(location);
                lazyLoadViewPort.validate();
                preHorizontalScrollBarValue = lazyLoadMocPanelHorizontalScrollBar.getValue();
            }
        });
    }

    private void hideTip() {
        if (tooltipPanel.isVisible()) {
            tooltipPanel.setVisible(false);
        }
    }

    /**
     * Rebuilds the tip text from the current bar value before showing it at the fixed tip
     * coordinates.
     */
    private void showTip() {
        refreshTipText(lazyLoadMocPanelVerticalScrollBar.getValue());
        tooltipPanel.show(tipXPos, tipYPos);
    }

    /**
     * The text uses the live bar value and the maximum minus extent, which
     * iniLazyLoadMocTablePaneScrollBar makes equal to the number of selected tables; at table 7 of
     * 23 the arguments are "7" and "23".
     */
    private void refreshTipText(final int value) {
        // No tip is built when the bar is disabled or cannot move.
        if (!(lazyLoadMocPanelVerticalScrollBar.isEnabled() && lazyLoadMocPanelVerticalScrollBar.getMaximum() > lazyLoadMocPanelVerticalScrollBar.getVisibleAmount())) {
            return;
        }
        // A fresh JToolTip is built and added to tooltipPanel on every refresh.
        JToolTip tooltip = new JToolTip();

        int index = lazyLoadMocPanelVerticalScrollBar.getValue();

        String tipText = MessageFormat.format(res.getString("NO_TOTAL_KEY"), String.valueOf(index), String.valueOf(lazyLoadMocPanelVerticalScrollBar.getMaximum() - lazyLoadMocPanelVerticalScrollBar.getVisibleAmount()));

        tooltip.setTipText(tipText);
        tooltipPanel.addTip(tooltip);
        tooltipPanel.setVisible(tooltipPanel.isVisible());
    }

    private void storeLastFocus(final Component component) {
        lastFocusComp = component;
    }

    /**
     * Wheel events from tables, their headers, panes and the panel all arrive here. Over a table,
     * the table scrolls on its own until it reaches an edge, and only a further tick at that same
     * edge moves the window by scrollIncrement; from any other source each tick moves the window
     * directly.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent wheelEvent) {
        //wheel over a table: scroll the table first
        if (wheelEvent.getSource() instanceof CmeHorizontalTable) {
            CmeHorizontalTable tempTable = (CmeHorizontalTable) wheelEvent.getSource();
            JViewport viewport = tempTable.getScrollPane().getViewport();
            Point viewPos = viewport.getViewPosition();
            // maxy is the largest view y of the table's own viewport, floored at 0, and viewPos.y
            // is then clamped into 0 to maxy; a view 600 high in a 250-high viewport gives maxy
            // 350.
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
            //move to another moc table only once the table already stood at its edge on the previous tick
            if (0 > wheelEvent.getWheelRotation()) {
                //continuous up: top ==> top
                if (0 == viewPos.y && 0 == lastY) {
                    // With fewer than two selected tables there is nothing to page to.
                    if (mocSelectedTableList.size() < 2) {
                        return;
                    }
                    // lastY restarts at 0 after a move, since the next table starts at its top.
                    lastY = 0;
                    int i = lazyLoadMocPanelVerticalScrollBar.getValue();
                    // Inside this upward branch the rotation is negative, so the index drops by
                    // scrollIncrement.
                    if (wheelEvent.getWheelRotation() > 0) {
                        i += scrollIncrement;
                    } else {
                        i -= scrollIncrement;
                    }
                    // srollToPosition also fires the debounce listener; the rebuild below sets
                    // lastObjectIndex first, so that timer later finds nothing to do.
                    srollToPosition(i);
                    int j = lazyLoadMocPanelVerticalScrollBar.getValue();
                    if (j != lastObjectIndex) {
                        lastObjectIndex = j;
                        updataLazyLoadMocTablePanelBySelectedTableList();
                    }
                } else {
                    // A tick that is not yet a second one at the top only records the position.
                    lastY = viewPos.y;
                }
            } else {
                //continuous down: bottom ==> bottom
                if (maxy == viewPos.y && maxy == lastY) {
                    if (mocSelectedTableList.size() < 2) {
                        return;
                    }
                    lastY = 0;
                    int i = lazyLoadMocPanelVerticalScrollBar.getValue();
                    if (wheelEvent.getWheelRotation() > 0) {
                        i += scrollIncrement;
                    } else {
                        i -= scrollIncrement;
                    }
                    srollToPosition(i);
                    int j = lazyLoadMocPanelVerticalScrollBar.getValue();
                    if (j != lastObjectIndex) {
                        lastObjectIndex = j;
                        updataLazyLoadMocTablePanelBySelectedTableList();
                    }
                } else {
                    lastY = viewPos.y;
                }
            }
            // A table source ends here, so the direct paging below never runs for it.
            return;
        }
        //wheel outside a table: move to another moc table directly
        if (mocSelectedTableList.size() < 2) {
            return;
        }
        // Example: bar at 4 with rotation 1 asks for 5, and the rebuild then shows tables 5 to 9
        // of the selected list, indexes 4 to 8.
        int i = lazyLoadMocPanelVerticalScrollBar.getValue();
        if (wheelEvent.getWheelRotation() > 0) {
            i += scrollIncrement;
        } else {
            i -= scrollIncrement;
        }
        srollToPosition(i);
        int j = lazyLoadMocPanelVerticalScrollBar.getValue();
        if (j != lastObjectIndex) {
            lastObjectIndex = j;
            updataLazyLoadMocTablePanelBySelectedTableList();
        }
    }

    /**
     * Requests above the number of selected tables are dropped; everything else goes to
     * JScrollBar.setValue, which clamps into the bar's range, so 0 lands on the minimum 1, the
     * first table. Any real change fires adjustmentValueChanged and its debounced rebuild.
     */
    public void srollToPosition(final int i) {
        if (i > mocSelectedTableList.size()) {
            return;
        }
        lazyLoadMocPanelVerticalScrollBar.setValue(i);
    }

    public void scrollToRecord(final String mocNeName, final int tableRow) {
        // With a filter active the whole node is reloaded first, so the requested MOC is in the
        // list being scrolled.
        if (tempCmeCommonLazyLoadMocFilterPanel != null && tempCmeCommonLazyLoadMocFilterPanel.isFiltering()) {
            iniLazyLoadMocTablePane(treeNodeDefData, isAllowedModify);
        }

        // scrollToMocTable only moves the bar; the window itself is rebuilt later by the debounce
        // timer.
        if (!scrollToMocTable(mocNeName)) {
            //find root node
            LOGGER.debug("can not find cmetablepane for moc={}, it is root node", mocNeName);
            srollToPosition(0);
            latestSelectRecord = "";
            return;
        }
        latestSelectRecord = mocNeName + "_" + tableRow;
        // The selection waits 550 ms on a new thread, longer than the 500 ms debounce, so the
        // timer started by the scroll has fired before this selection is sent to the event thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(550);
                } catch (InterruptedException e) {
                    LOGGER.debug("", e);
                }
                EventDispatchThreads.run(new Runnable() {
                    @Override
                    public void run() {
                        if (!Objects.equal(latestSelectRecord, mocNeName + "_" + tableRow)) {
                            //a newer record was requested meanwhile
                            return;
                        }
                        // getMocPane matches by NE name among the panes now in the window, so null
                        // means the window does not hold that MOC.
                        CmeTablePane cmeTablePane = getMocPane(mocNeName);
                        if (cmeTablePane == null) {
                            LOGGER.error("can not find cmetablepane for moc={}", mocNeName);
                            return;
                        }
                        // Rows outside 0 to getRecordCount() - 1 are logged and ignored.
                        if (tableRow >= cmeTablePane.getRecordCount() || tableRow < 0) {
                            LOGGER.error("tableRow out of range for moc={}, row={}", mocNeName, tableRow);
                            return;
                        }
                        cmeTablePane.setSelectedRows(tableRow);
                    }
                });
            }
        }).start();

    }

    /**
     * scroll pane to this moc table
     *
     * @param mocNeName
     * @return
     */
    private boolean scrollToMocTable(String mocNeName) {
        // The bar position is the list index plus one because the bar is 1-based, and the first
        // exact name match wins; a MOC at index 3 goes to position 4.
        if (mocAllTableList == null) {
            return false;
        }
        int cnt = mocAllTableList.size();
        for (int i = 0; i < cnt; i++) {
            if (mocAllTableList.get(i).getMocName().equals(mocNeName)) {
                srollToPosition(i + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as scrollToMocTable, but on display names.
     */
    private boolean scrollToMocTableByDisplayName(String mocNeName) {
        if (mocAllTableList == null) {
            return false;
        }
        int cnt = mocAllTableList.size();
        for (int i = 0; i < cnt; i++) {
            if (mocAllTableList.get(i).getMocTableDisplayName().equals(mocNeName)) {
                srollToPosition(i + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * return the specified CmeTablePane for this moc
     * if no found, return null
     *
     * @param mocNeName
     * @return
     */
    private CmeTablePane getMocPane(String mocNeName) {
        // The panel's children are the panes added by processCmeTablePane and refreshCmeTablePane,
        // each cast to CmeTablePane and compared on its Moc's NE name.
        Component[] subComps = viewPortMocTableListPanel.getComponents();
        for (Component subComp : subComps) {
            if (subComp instanceof Component) {
                CmeTablePane mocPane = (CmeTablePane) subComp;
                if (mocNeName.equals(mocPane.getMoc().getNeName())) {
                    return mocPane;
                }
            }
        }
        return null;
    }

    /**
     * Resets everything, reloads the node's list from the service and rebuilds from the first
     * table. The selected list is a separate copy, so filters that replace it leave
     * mocAllTableList intact.
     */
    public void iniLazyLoadMocTablePane(final TreeNodeDefData treeNodeDefData, final boolean isAllowedModify) {
        this.isAllowedModify = isAllowedModify;
        clearAll();
        lastObjectIndex = 1;
        this.treeNodeDefData = treeNodeDefData;
        mocAllTableList = lazyLoadMocDataProcessService.getMocTableDefDataList(treeNodeDefData);

        // For a null or empty list the filter listener is still notified, the panel is emptied and
        // mocSelectedTableList stays as clearAll left it.
        if (mocAllTableList == null || mocAllTableList.size() == 0) {
            lazyLoadMocTablePanelLis.refreshMocFilter(mocAllTableList);
            viewPortMocTableListPanel.removeAll();
            validate();
            return;
        }
        mocSelectedTableList = Lists.newArrayList(mocAllTableList);

        // Pane build and bar setup run as one event-thread task; the null check catches a recycle
        // that happened before it ran.
        EventDispatchThreads.run(new Runnable() {
            public void run() {
                if (viewPortMocTableListPanel == null) {
                    return;
                }
                // Builds list indexes 0 to 4, minComponentCount tables, from the full list.
                refreshLazyLoadMocTablePanel(treeNodeDefData, mocAllTableList, 0, minComponentCount);
                // The bars are set after the build since both read the viewport's new view size.
                iniLazyLoadMocTablePaneScrollBar();
                iniHorizontalScrollBar();
            }
        });
    }

    /**
     * Sizes the vertical bar so its reachable values are 1 to the number of selected tables:
     * extent is size / 10 and maximum is size plus extent. 23 tables give extent 2 and maximum 25,
     * so values 1 to 23; 7 tables give extent 0 and maximum 7. The bar hides only when the view
     * fits and fewer than two tables are selected.
     */
    private void iniLazyLoadMocTablePaneScrollBar() {

        Dimension viewSize = lazyLoadViewPort.getViewSize();
        Dimension viewExtentSize = lazyLoadViewPort.getExtentSize();
        int maxVerticalScrollBarLenth = viewSize.height - viewExtentSize.height;

        if (maxVerticalScrollBarLenth <= 0 && mocSelectedTableList.size() < 2) {
            lazyLoadMocPanelVerticalScrollBar.setVisible(false);
        } else {
            int verticalScrollBarExtent = mocSelectedTableList.size() / 10;

            lazyLoadMocPanelVerticalScrollBar.setVisible(true);
            lazyLoadMocPanelVerticalScrollBar.invalidate();
            lazyLoadMocPanelVerticalScrollBar.validate();


            lazyLoadMocPanelVerticalScrollBar.setVisible(true);
            lazyLoadMocPanelVerticalScrollBar.invalidate();
            lazyLoadMocPanelVerticalScrollBar.validate();
            // The value stays at lastObjectIndex, so an adjustment event fired by the new range
            // starts a debounce task that finds nothing to rebuild.
            lazyLoadMocPanelVerticalScrollBar.setValues(lastObjectIndex, verticalScrollBarExtent, 1, mocSelectedTableList.size() + verticalScrollBarExtent);
            lazyLoadMocPanelVerticalScrollBar.getParent().invalidate();
            lazyLoadMocPanelVerticalScrollBar.getParent().validate();
            updateUI();
            invalidate();
            validate();
        }
    }

    /**
     * Overflow is view width minus extent width; the bar shows only when that is positive, with
     * values 1 to overflow and a tenth of it as extent. View 1500 wide in 1000 gives overflow 500,
     * extent 50 and maximum 550, and if the value changes to 1 the horizontal listener moves the
     * view to x 1.
     */
    private void iniHorizontalScrollBar() {
        Dimension viewSize = lazyLoadViewPort.getViewSize();
        Dimension viewExtentSize = lazyLoadViewPort.getExtentSize();
        int maxHorizontalScrollBarLenth = viewSize.width - viewExtentSize.width;

        int horizontalScrollBarExtent = maxHorizontalScrollBarLenth / 10;

        lazyLoadMocPanelHorizontalScrollBar.setVisible(maxHorizontalScrollBarLenth > 0);
        lazyLoadMocPanelHorizontalScrollBar.setValues(1, horizontalScrollBarExtent, 1, maxHorizontalScrollBarLenth + horizontalScrollBarExtent);
    }

    /**
     * Rebuilds the window from mocAllTableList at lastObjectIndex, while the sibling below walks
     * mocSelectedTableList; lastObjectIndex 3 builds indexes 2 to 6.
     */
    private void updataLazyLoadMocTablePanel() {
        EventDispatchThreads.run(new Runnable() {
            public void run() {
                refreshLazyLoadMocTablePanel(treeNodeDefData, mocAllTableList, lastObjectIndex - 1, lastObjectIndex + minComponentCount - 1);
                iniLazyLoadMocTablePaneScrollBar();
                iniHorizontalScrollBar();
            }
        });
    }

    /**
     * Used by the scroll paths, so the window follows whatever subset a filter has left in
     * mocSelectedTableList.
     */
    private void updataLazyLoadMocTablePanelBySelectedTableList() {
        EventDispatchThreads.run(new Runnable() {
            public void run() {
                refreshLazyLoadMocTablePanelBySelectedMocTableData(treeNodeDefData, mocSelectedTableList, lastObjectIndex - 1, lastObjectIndex + minComponentCount - 1);
                iniLazyLoadMocTablePaneScrollBar();
                iniHorizontalScrollBar();
            }
        });
    }

    /**
     * Tears down the current panes, then builds panes for list indexes from startIndex inclusive
     * to endIndex exclusive; indexes past the end match nothing, so a window near the end holds
     * fewer tables. A pane that throws is logged and skipped, and afterwards the filter listener
     * is given the full list.
     */
    private void refreshLazyLoadMocTablePanel(final TreeNodeDefData treeNodeDefData, final List<MocTableDefData> mocAllTableList, final int startIndex, final int endIndex) {
        isTableAutoRefeshing = true;
        viewPortMocTableListPanel.removeAll();
        mocViewPortTableList.clear();
        // Old panes are recycled before new ones are made, so each pane lives only as long as its
        // window.
        releaseCmeTablePaneMap();
        gridyIndex = 0;
        panelLineCount = 0;
        if (mocAllTableList == null) {
            isTableAutoRefeshing = false;
            return;
        }

        for (int i = 0; i < mocAllTableList.size(); i++) {
            // Start 2 and end 7 build indexes 2, 3, 4, 5 and 6, each list index passed as
            // positionIndex.
            if (i >= startIndex && i < endIndex) {
                try {
                    processCmeTablePane(mocAllTableList.get(i), i);
                    panelLineCount += mocAllTableList.get(i).getLineCount();
                } catch (final Exception e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
        }
        lazyLoadMocTablePanelLis.refreshMocFilter(mocAllTableList);

        viewPortMocTableListPanel.doLayout();
        viewPortMocTableListPanel.validate();
        validate();
        isTableAutoRefeshing = false;
    }


    /**
     * Same build over the given list, without notifying the filter listener.
     */
    private void refreshLazyLoadMocTablePanelBySelectedMocTableData(final TreeNodeDefData treeNodeDefData, final List<MocTableDefData> mocAllTableList, final int startIndex, final int endIndex) {
        isTableAutoRefeshing = true;
        viewPortMocTableListPanel.removeAll();
        mocViewPortTableList.clear();
        releaseCmeTablePaneMap();
        gridyIndex = 0;
        panelLineCount = 0;
        if (mocAllTableList == null) {
            return;
        }

        for (int i = 0; i < mocAllTableList.size(); i++) {
            if (i >= startIndex && i < endIndex) {
                try {
                    processCmeTablePane(mocAllTableList.get(i), i);
                    panelLineCount += mocAllTableList.get(i).getLineCount();
                } catch (final Exception e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
        }

        viewPortMocTableListPanel.doLayout();
        viewPortMocTableListPanel.validate();
        validate();
        isTableAutoRefeshing = false;
    }

    /**
     * Builds one pane per name in the given order, for every name rather than a window, looking
     * each up case-insensitively in mocAllTableList. A name equal, ignoring case, to the localized
     * "ALL" string reloads the whole node with modification off and ends the loop.
     */
    private void refreshSelectedMocTableListByName(final List<String> mocNameList) {
        isTableAutoRefeshing = true;
        viewPortMocTableListPanel.removeAll();
        mocViewPortTableList.clear();
        releaseCmeTablePaneMap();
        boolean isVisible = false;
        for (int i = 0; i < mocNameList.size(); i++) {
            if (Resource.getString("CmeCommonLazyLoadMocTableScrollPane.ALL").equalsIgnoreCase(mocNameList.get(i))) {
                iniLazyLoadMocTablePane(treeNodeDefData, isVisible);
                break;
            }
            try {
                // An unknown name gives null, and the exception processCmeTablePane then throws is
                // printed and that name skipped.
                MocTableDefData tepMocTableDefData = findMocDataByName(mocNameList.get(i));
                // positionIndex is the position in mocNameList, so names at positions 0, 1 and 2
                // land in rows 0, 1 and 3.
                processCmeTablePane(tepMocTableDefData, i);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        viewPortMocTableListPanel.doLayout();
        viewPortMocTableListPanel.updateUI();
        viewPortMocTableListPanel.validate();
        updateUI();
        validate();
        isTableAutoRefeshing = false;
    }

    @Override
    public void refreshMocTable(final List<String> mocNameList) {
        boolean flag = false;
        for (MocTableDefData tmpMocData : mocAllTableList) {
            for (String mocName : mocNameList) {
                if (mocName.equalsIgnoreCase(tmpMocData.getMocName()) || Resource.getString("CmeCommonLazyLoadMocTableScrollPane.ALL").equalsIgnoreCase(mocName)) {
                    flag = true;
                    break;
                }
            }
        }

        if (flag == false) {
            srollToPosition(0);
            return;
        }

        EventDispatchThreads.run(new Runnable() {
            public void run() {
                refreshSelectedMocTableListByName(mocNameList);
                iniLazyLoadMocTablePaneScrollBar();
                iniHorizontalScrollBar();
            }
        });
    }

    /**
     * Case-insensitive, first match wins, null when absent.
     */
    public MocTableDefData findMocDataByName(final String mocName) {
        for (MocTableDefData tmpMocData : mocAllTableList) {
            if (mocName.equalsIgnoreCase(tmpMocData.getMocName())) {
                return tmpMocData;
            }
        }
        return null;
    }

    public void addlazyLoadMocTablePanelLis(ILazyLoadMocTablePanelLis lazyLoadMocTablePanelListener) {
        lazyLoadMocTablePanelLis = lazyLoadMocTablePanelListener;
    }

    /**
     * Empties the lists in place, releases panes, forgets saved scroll positions and cached list
     * MOIs, and hides both bars. The null checks matter because mocAllTableList is still null on
     * the constructor's first load, and the filter listener is handed mocAllTableList after
     * clearing, so it sees an empty list or null.
     */
    public void clearAll() {
        if (mocAllTableList != null) {
            mocAllTableList.clear();
        }

        if (mocSelectedTableList != null) {
            mocSelectedTableList.clear();
        }

        if (mocViewPortTableList != null) {
            mocViewPortTableList.clear();
        }

        releaseCmeTablePaneMap();

        if (mocTableScrollBarIndexMap != null) {
            mocTableScrollBarIndexMap.clear();
        }

        if (viewPortMocTableListPanel != null) {
            viewPortMocTableListPanel.removeAll();
        }

        if (lazyLoadMocTablePanelLis != null) {
            lazyLoadMocTablePanelLis.refreshMocFilter(mocAllTableList);
        }

        if (cacheListMoi != null) {
            cacheListMoi.clear();
        }

        refreshScrollBar(false);
    }

    /**
     * Empties the selected cell's AttributeInfo, writes it back to the table and saves a MODIFY
     * change holding every selected row; its menu item is enabled only when canClear allows the
     * clicked column.
     */
    private void clearColAction(final CmeHorizontalTable table, final MocTableDefData mocTableDefData) {
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();
        Object selValue = table.getValueAt(row, col);
        if (selValue instanceof AttributeInfo) {
            AttributeInfo attrInfo = (AttributeInfo) selValue;
            attrInfo.setValue("");
            table.setValueAt(attrInfo, row, col);
            // add changed attrInfo to cache
            MoiChangeDataDef tempMoiChangeDataDef = new MoiChangeDataDef();
            tempMoiChangeDataDef.setOptionType("MODIFY");
            tempMoiChangeDataDef.setTreeNodeDefData(treeNodeDefData);
            tempMoiChangeDataDef.setMocTableDefData(mocTableDefData);
            List<TableViewRecord> records = CmeTables.getSelectedRowObjects(table);
            tempMoiChangeDataDef.setTableViewRecordList(records);
            lazyLoadMocDataProcessService.saveChangeMoiData(treeNodeDefData, mocTableDefData, tempMoiChangeDataDef);
        }
    }

    /**
     * As clearColAction, with the attribute also flagged through
     * SpecialAttributeForXml.setAttrBlankValue; its menu item is created invisible below.
     */
    private void setBlankAction(final CmeHorizontalTable table, final MocTableDefData mocTableDefData) {
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();
        Object selValue = table.getValueAt(row, col);
        if (selValue instanceof AttributeInfo) {
            AttributeInfo attrInfo = (AttributeInfo) selValue;
            attrInfo.setValue("");
            table.setValueAt(attrInfo, row, col);
            SpecialAttributeForXml.setAttrBlankValue(attrInfo, true);
            // add changed attrInfo to cache
            MoiChangeDataDef tempMoiChangeDataDef = new MoiChangeDataDef();
            tempMoiChangeDataDef.setOptionType("MODIFY");
            tempMoiChangeDataDef.setTreeNodeDefData(treeNodeDefData);
            tempMoiChangeDataDef.setMocTableDefData(mocTableDefData);
            List<TableViewRecord> records = CmeTables.getSelectedRowObjects(table);
            tempMoiChangeDataDef.setTableViewRecordList(records);
            lazyLoadMocDataProcessService.saveChangeMoiData(treeNodeDefData, mocTableDefData, tempMoiChangeDataDef);
        }
    }

    /**
     * Builds two menus: a row menu on the table, and a pane menu holding only the custom-column
     * item, shown on right-clicks in the table panel area and on the header. Modification items
     * join the row menu only if isAllowedModify is true when the pane is built, so a change of
     * that flag takes effect through a rebuild such as refreshCmeTablePaneEditStatus does.
     */
    private void addPopupMenu(final CmeTablePane pane, final MocTableDefData mocTableDefData, final boolean isShowList, final boolean isShowDel, final boolean isShowJump) {
        final CmeHorizontalTable table = pane.getCenteredHorizontalTable();
        final JPopupMenu popupMenu = new JPopupMenu();
        final JPopupMenu popupCmeTablePaneMenu = new JPopupMenu();
        final JMenuItem clearColItem = new JMenuItem(Resource.getString("XmlScriptEidtor.clearValue"), KeyEvent.VK_C);
        final JMenuItem setBlankItem = new JMenuItem(Resource.getString("XmlScriptEidtor.setBlankValue"), KeyEvent.VK_E);
        setBlankItem.setVisible(false);
        final JMenuItem deleteItem = new JMenuItem(Resource.getString("ModificationReport.delrecord"), KeyEvent.VK_D);
        final JMenuItem customColumnMenuItem = new JMenuItem(MainTreeResUtil.getString("CMETableAbstractPane.CustomColumn"), KeyEvent.VK_S);
        final JMenuItem customPaneColumnMenuItem = new JMenuItem(MainTreeResUtil.getString("CMETableAbstractPane.CustomColumn"), KeyEvent.VK_S);

        clearColItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                clearColAction(table, mocTableDefData);
            }
        });

        setBlankItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                setBlankAction(table, mocTableDefData);
            }
        });


        // The hidden-column choice is saved under the app id, NE version and MOC name; the NE
        // version comes from the physical model URL when the MOC file path contains "Physical.",
        // otherwise from the logical one, and repaintTable then lays the pane out again.
        customPaneColumnMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (table instanceof CmeHorizontalTable) {
                    Moc tempMoc = lazyLoadMocDataProcessService.getMoc(treeNodeDefData, mocTableDefData);
                    CustomColumnDlg dlg = new CustomColumnDlg(tempMoc, table);
                    dlg.setVisible(true);
                    if (dlg.isUserConfirmed()) {
                        if (!Strings.isNullOrEmpty(mocTableDefData.getMocFilePath()) && mocTableDefData.getMocFilePath().contains("Physical.")) {
                            MocInfoSerialize.instance().saveInvisibleCols(getLazyLoadAppID(), ((NeModelUrl) treeNodeDefData.getPhysicalModelUrl()).getNeVersion(), tempMoc.getName(), dlg.getInvisibleColumns());
                        } else {
                            MocInfoSerialize.instance().saveInvisibleCols(getLazyLoadAppID(), ((NeModelUrl) treeNodeDefData.getModelUrl()).getNeVersion(), tempMoc.getName(),
                                    dlg.getInvisibleColumns());
                        }
                        repaintTable(pane);
                    }
                }
            }
        });

        // Same behaviour as the pane menu's item, for the row menu.
        customColumnMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (table instanceof CmeHorizontalTable) {
                    Moc tempMoc = lazyLoadMocDataProcessService.getMoc(treeNodeDefData, mocTableDefData);
                    CustomColumnDlg dlg = new CustomColumnDlg(tempMoc, table);
                    dlg.setVisible(true);
                    if (dlg.isUserConfirmed()) {
                        if (!Strings.isNullOrEmpty(mocTableDefData.getMocFilePath()) && mocTableDefData.getMocFilePath().contains("Physical.")) {
                            MocInfoSerialize.instance().saveInvisibleCols(getLazyLoadAppID(), ((NeModelUrl) treeNodeDefData.getPhysicalModelUrl()).getNeVersion(), tempMoc.getName(), dlg.getInvisibleColumns());
                        } else {
                            MocInfoSerialize.instance().saveInvisibleCols(getLazyLoadAppID(), ((NeModelUrl) treeNodeDefData.getModelUrl()).getNeVersion(), tempMoc.getName(),
                                    dlg.getInvisibleColumns());
                        }
                        repaintTable(pane);
                    }
                }
            }
        });

        deleteItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Nothing happens without a selected row.
                if (table.getSelectedRow() > -1) {
                    // The records are read before the editor is cancelled and before the dialog,
                    // so the deletion covers the rows selected when the item was chosen.
                    final List<TableViewRecord> records = CmeTables.getSelectedRowObjects(table);
                    // Cancelling discards any uncommitted cell edit instead of committing it to a
                    // row being deleted.
                    if (null != table.getCellEditor()) {
                        table.getCellEditor().cancelCellEditing();
                    }
                    int confirmed = JOptionPane.showConfirmDialog(XmlToolUtil.getWindow(CmeCommonLazyLoadMocTableScrollPane.this), Resource.getString("table.deleteselected.prompt"));
                    if (JOptionPane.YES_OPTION != confirmed) {
                        return;
                    }
                    try {
                        int selectedRow = table.getSelectedRow();
                        // add delete data to cache
                        MoiChangeDataDef tempMoiChangeDataDef = new MoiChangeDataDef();
                        tempMoiChangeDataDef.setOptionType("DEL");
                        tempMoiChangeDataDef.setTreeNodeDefData(treeNodeDefData);
                        tempMoiChangeDataDef.setMocTableDefData(mocTableDefData);
                        tempMoiChangeDataDef.setTableViewRecordList(records);
                        lazyLoadMocDataProcessService.saveChangeMoiData(treeNodeDefData, mocTableDefData, tempMoiChangeDataDef);

                        //give feedback to users
                        pane.getContext().initModel(false);
                        // After deleting, the row above is selected, or row 0 if none. Failures
                        // are logged and shown, and the table change is then not fired.
                        int newSelectedRow = selectedRow - 1;
                        if (0 > newSelectedRow) {
                            newSelectedRow = 0;
                        }
                        Tables.selectRowAndScrollToVisible(table, newSelectedRow);
                    } catch (final Exception ex) {
                        LOGGER.error(ex.getMessage(), ex);
                        JOptionPane.showMessageDialog(XmlToolUtil.getWindow(CmeCommonLazyLoadMocTableScrollPane.this), ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // Reached only after a successful save and model reload.
                    table.getModel().fireTableChanged();
                }
            }
        });

        // Delete needs both the modify flag and isShowDel, clear and blank need only the flag, and
        // custom columns are always offered.
        if (isAllowedModify && isShowDel) {
            popupMenu.add(deleteItem);
        }

        if (isAllowedModify) {
            popupMenu.add(clearColItem);
            popupMenu.add(setBlankItem);
        }

        //add custom column
        popupMenu.add(customColumnMenuItem);

        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    // A right-click on an unselected row selects just that row; one inside a
                    // multi-row selection keeps it.
                    int idx = table.rowAtPoint(e.getPoint());
                    if (idx >= 0) {
                        if (!table.isRowSelected(idx)) {
                            table.setRowSelectionInterval(idx, idx);
                        }

                        int col = table.columnAtPoint(e.getPoint());
                        if (col >= 0) {
                            table.setColumnSelectionInterval(col, col);
                        }
                        // The clear and blank items follow the clicked column, judged on the first
                        // selected row.
                        boolean canBlankValue = canClear(table.getColumnName(col), CmeTables.getSelectedRowObjects(table));
                        clearColItem.setEnabled(canBlankValue);
                        setBlankItem.setEnabled(canBlankValue);
                    }

                    // The delete item is re-evaluated on every right-click, including below the
                    // last row, against the rows already marked for deletion in the service.
                    List<TableViewRecord> records = CmeTables.getSelectedRowObjects(table);
                    List<TableViewRecord> lastChageRecords = lazyLoadMocDataProcessService.getDeletedMoiData(treeNodeDefData, mocTableDefData);
                    deleteItem.setEnabled(canDelete(records, lastChageRecords));
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }

            }

            // Finds the attribute whose display name in the pane's current column-name style
            // equals the header, and allows clearing only for a non-key attribute with a non-empty
            // initial value; only the first selected record is inspected, and no match returns
            // false.
            private boolean canClear(final String colName, final List<TableViewRecord> records) {
                if (records.isEmpty()) {
                    return false;
                }
                CmeTableTweaker.ColumnNameStyle columnNameStyle = pane.getTweaker().getColumnNameStyle();
                for (AttributeInfo attrInfo : records.get(0).attributeInfos()) {
                    Attribute attr = attrInfo.getAttribute();
                    String display = CmeDisplayer.displayAttribute(attr, columnNameStyle);
                    if (!display.equals(colName)) {
                        continue;
                    }
                    return !attr.isIsKey() && !Strings.isNullOrEmpty(attrInfo.getInitValue());
                }

                return false;
            }

            // Refuses when nothing is selected, when the first record's MOC cannot be deleted, or
            // when any selected record equals a pending deletion by key values with nulls allowed,
            // so a row already pending deletion is not offered again.
            private boolean canDelete(final List<TableViewRecord> records, final List<TableViewRecord> lastChageRecords) {
                if (records.isEmpty()) {
                    return false;
                }
                if (!records.get(0).getMoc().isCanDel()) {
                    return false;
                }

                for (TableViewRecord tempRecord : records) {
                    for (TableViewRecord tempModifyRecord : lastChageRecords) {
                        if (tempRecord.equalsKeyValueAllowNull(tempModifyRecord)) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });

        pane.getContext().getTablePanel().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {

                    // Adding the same item on each click does not duplicate it, since Swing
                    // removes a component from its current parent before adding it.
                    popupCmeTablePaneMenu.add(customPaneColumnMenuItem);

                    popupCmeTablePaneMenu.show(e.getComponent(), e.getX(), e.getY());
                }

            }

        });
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    popupCmeTablePaneMenu.add(customPaneColumnMenuItem);
                    popupCmeTablePaneMenu.show(e.getComponent(), e.getX(), e.getY());
                }

            }
        });
    }

    /**
     * Builds one CmeTablePane for a MOC, attaches lazy data loading, selection and change
     * listeners, popups and wheel forwarding, and places it in the panel at row gridyIndex. A
     * clone of the MOC goes to mocViewPortTableList and the pane to
     * mocViewPortPageTableScrollPaneMap, so the window can later be rebuilt or released.
     */
    public void processCmeTablePane(final MocTableDefData mocTableDefData, final int positionIndex) {
        // Every pane uses the app id from getLazyLoadAppID, the action pane follows
        // isAllowedModify, and the listed context-menu items are turned off.
        CmeTableTweaker tweaker = CmeTableTweaker.builder()
                .appId(getLazyLoadAppID()).actionPaneVisible(isAllowedModify).mouseEventEnabled(true).verticalTable(false).contextMenuEnabled(false)
                .rowHeaderVisible(true).customPersisted(true).joinedMocPreferred(false).listMoiPresent(false).resourcePoolEnabled(false).headerTooltipEnabled(false).build();
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.MOC_RELATED, true);
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.DEVICE_RELATED, true);
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.SHOW_IN_NAVIGATOR, true);
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.SHOW_CHANGES, true);
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.EXPORT_PLAN_AREA, true);
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.BULK_MODIFICATION, true);
        int planId = 1;
        CmeTablePane tablePane = null;
        // A dot in the display MOC name makes the pane use the physical model URL, otherwise the
        // logical model URL; the Moc itself comes from the service either way.
        if (mocTableDefData.getDisplayMocName() != null && mocTableDefData.getDisplayMocName().contains(".")) {
            tablePane = new CmeTablePane(treeNodeDefData.getPhysicalModelUrl(), lazyLoadMocDataProcessService.getMoc(treeNodeDefData, mocTableDefData), planId, tweaker);
        } else {
            tablePane = new CmeTablePane(treeNodeDefData.getModelUrl(), lazyLoadMocDataProcessService.getMoc(treeNodeDefData, mocTableDefData), planId, tweaker);
        }
        String title = "[ " + CmeDisplayer.displayMoc(lazyLoadMocDataProcessService.getMoc(treeNodeDefData, mocTableDefData)) + " ]";
        tablePane.setLeadingText(title);
        final CmeHorizontalTable table = tablePane.getCenteredHorizontalTable();
        table.setDefaultRenderer(AttributeInfo.class, new DemoAttributeRenderer());
        // The data source pulls rows through the service for this tree node and MOC.
        table.getModel().setDataSource(new CmeCommonLazyLoadMocTableDataSource(planId, treeNodeDefData, mocTableDefData, lazyLoadMocDataProcessService));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getModel().ready();
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        // Sorting is off, and selectTableAction passes the selected view row straight to
        // fetchTableViewRecords as a data row.
        table.setSortable(false);
        Components.enableClickToFocus(this);
        final CmeTablePane finalCmeTablePane = tablePane;
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            // Each selection event takes up to three steps: a settled selection triggers
            // selectTableAction, any event with a selected row, even while adjusting, goes to the
            // list-MOI listener if set, and every event, with or without a selection, is reported
            // to the TableSelectionChangeListeners with the lead row.
            public void valueChanged(ListSelectionEvent e) {
                int selRow = table.getSelectedRow();
                LOGGER.info("processCmeTablePane valueChanged:MOC=" + mocTableDefData.getMocName() + ":selRow=" + selRow + ":ListSelectionEvent=" + e.toString());
                if (selRow >= 0 && !e.getValueIsAdjusting()) {
                    selectTableAction(selRow, table, mocTableDefData);
                }

                if (selRow >= 0 && iLazyLoadListMoiSelectedLis != null) {
                    iLazyLoadListMoiSelectedLis.selectListMoc(getLazyLoadAppID(), finalCmeTablePane, lazyLoadMocDataProcessService, treeNodeDefData, mocTableDefData, cacheListMoi, isAllowedModify, false, evtListeners);
                }

                TableViewRecord leadSelected = CmeTables.getLeadSelectedRowObject(table);
                TableSelectionChangeListener[] listeners = evtListeners.getListeners(TableSelectionChangeListener.class);
                if (null != listeners) {
                    for (TableSelectionChangeListener listener : listeners) {
                        listener.tableSelectionChanged(mocTableDefData.getMocName(), leadSelected);
                    }
                }
            }
        });
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        //keep moc table in viewPort
        mocViewPortTableList.add(mocTableDefData.clone());
        // The paged context's table panel is a PageTableScrollPane, whose bars get back any
        // positions saved for this MOC.
        PageTableScrollPane scrollPane = (PageTableScrollPane) ((CmePagedTableContext) tablePane.getContext()).getTablePanel();
        if (mocTableScrollBarIndexMap.containsKey(mocTableDefData.getMocName())) {
            MocTableScrollBarIndex tempIndex = mocTableScrollBarIndexMap.get(mocTableDefData.getMocName());
            scrollPane.getVerticalScrollBar().setValue(tempIndex.getVerticalScrollBarValue());
            scrollPane.getHorizontalScrollBar().setValue(tempIndex.getHorizontalScrollBarValue());
            scrollPane.updateUI();
        }

        //do not filter menu data
        table.setDataFilterEnabled(false);

        // The change listener gets this object and is registered for both selection and model
        // events.
        CommonLazyLoadMoiDataModifyLis changeLis = new CommonLazyLoadMoiDataModifyLis(tablePane, table, treeNodeDefData, mocTableDefData, lazyLoadMocDataProcessService, this);
        table.getSelectionModel().addListSelectionListener(changeLis);
        table.getModel().addTableModelListener(changeLis);
        table.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent event) {
                // A whole-table change is ignored; only UPDATE events on rows notify the selection
                // listeners, with the current lead row.
                if (Tables.isTableChangedEntirely(table, event)) {
                    return;
                }
                //notify listeners when rows of the table were updated
                if (TableModelEvent.UPDATE == event.getType()) {
                    TableViewRecord leadSelected = CmeTables.getLeadSelectedRowObject(table);
                    TableSelectionChangeListener[] listeners = evtListeners.getListeners(TableSelectionChangeListener.class);
                    if (null != listeners) {
                        for (TableSelectionChangeListener listener : listeners) {
                            listener.tableSelectionChanged(mocTableDefData.getMocName(), leadSelected);
                        }
                    }
                }
            }
        });

        mocViewPortPageTableScrollPaneMap.put(mocTableDefData.getMocName(), tablePane);
        // Only the last flag varies, following isAllowedModify; the other five are false.
        tablePane.setButtonVisibility(false, false, false, false, false, isAllowedModify);
        int gridHeight = 1;
        // Each pane keeps its preferred size (fill NONE), sticks to the top-left and has 21 pixels
        // of space below.
        viewPortMocTableListPanel.add(tablePane, GridBag.grid(0, gridyIndex).anchor(GridBagConstraints.NORTHWEST).fill(GridBagConstraints.NONE).weight(1.0, 1.0).insets(0, 0, 21, 0));
        // Wheel events from the table, header, pane and table panel all reach mouseWheelMoved;
        // only the table source gets edge-of-table handling.
        table.addMouseWheelListener(this);
        table.getTableHeader().addMouseWheelListener(this);

        //adjust the height and width of CmeTablePane
        int tableWidth = table.getPreferredSize().width;
        int titleWidth = Components.stringWidth(tablePane, title);
        int paneWidth = tableWidth >= titleWidth ? tableWidth : titleWidth;
        // Height is 22 pixels times the line count plus three while the count is at most 10, and a
        // fixed 286 beyond; 4 lines give 154 and 10 give 286, matching the cap. Width is the
        // larger of table and title width plus 50.
        if (mocTableDefData.getLineCount() <= 10) {
            tablePane.setPreferredSize(new Dimension(paneWidth + 50, 22 * (mocTableDefData.getLineCount() + 2 + 1)));
        } else {
            tablePane.setPreferredSize(new Dimension(paneWidth + 50, 286));
        }

        tablePane.addMouseWheelListener(this);
        tablePane.getContext().getTablePanel().addMouseWheelListener(this);
        viewPortMocTableListPanel.validate();

        //add popup menus of CmeTablePane
        addPopupMenu(tablePane, mocTableDefData, true, true, true);

        // positionIndex is added on top of one row, so positions 0, 1 and 2 go to rows 0, 1 and 3,
        // and with window indexes 2 and 3 the rows are 0 and 3. GridBagLayout gives empty rows no
        // height, so only the order counts.
        gridyIndex = gridyIndex + gridHeight + positionIndex;
    }

    /**
     * Rebuilds a pane like processCmeTablePane but does not append to mocViewPortTableList,
     * because refreshCmeTablePaneEditStatus walks that list by index while calling it and an
     * append would keep extending the loop. Its selection listener also notifies
     * TableSelectionChangeListeners only when a row is selected.
     */
    public void refreshCmeTablePane(final MocTableDefData mocTableDefData, final int positionIndex) {
        CmeTableTweaker tweaker = CmeTableTweaker.builder()
                .appId(getLazyLoadAppID()).actionPaneVisible(isAllowedModify).mouseEventEnabled(true).verticalTable(false).contextMenuEnabled(false)
                .rowHeaderVisible(true).customPersisted(true).joinedMocPreferred(false).listMoiPresent(false).resourcePoolEnabled(false).headerTooltipEnabled(false).build();
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.MOC_RELATED, true);
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.DEVICE_RELATED, true);
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.SHOW_IN_NAVIGATOR, true);
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.SHOW_CHANGES, true);
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.EXPORT_PLAN_AREA, true);
        tweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.BULK_MODIFICATION, true);
        int planId = 1;
        CmeTablePane tablePane = null;
        if (mocTableDefData.getDisplayMocName() != null && mocTableDefData.getDisplayMocName().contains(".")) {
            tablePane = new CmeTablePane(treeNodeDefData.getPhysicalModelUrl(), lazyLoadMocDataProcessService.getMoc(treeNodeDefData, mocTableDefData), planId, tweaker);
        } else {
            tablePane = new CmeTablePane(treeNodeDefData.getModelUrl(), lazyLoadMocDataProcessService.getMoc(treeNodeDefData, mocTableDefData), planId, tweaker);
        }
        String title = "[ " + CmeDisplayer.displayMoc(lazyLoadMocDataProcessService.getMoc(treeNodeDefData, mocTableDefData)) + " ]";
        tablePane.setLeadingText(title);
        final CmeHorizontalTable table = tablePane.getCenteredHorizontalTable();
        table.setDefaultRenderer(AttributeInfo.class, new DemoAttributeRenderer());
        table.getModel().setDataSource(new CmeCommonLazyLoadMocTableDataSource(planId, treeNodeDefData, mocTableDefData, lazyLoadMocDataProcessService));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getModel().ready();
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        table.setSortable(false);
        Components.enableClickToFocus(this);

        PageTableScrollPane scrollPane = (PageTableScrollPane) ((CmePagedTableContext) tablePane.getContext()).getTablePanel();
        if (mocTableScrollBarIndexMap.containsKey(mocTableDefData.getMocName())) {
            MocTableScrollBarIndex tempIndex = mocTableScrollBarIndexMap.get(mocTableDefData.getMocName());
            scrollPane.getVerticalScrollBar().setValue(tempIndex.getVerticalScrollBarValue());
            scrollPane.getHorizontalScrollBar().setValue(tempIndex.getHorizontalScrollBarValue());
            scrollPane.updateUI();
        }

        //do not filter menu data
        table.setDataFilterEnabled(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        //add listener
        final CmeTablePane finalCmeTablePane = tablePane;
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int selRow = table.getSelectedRow();
                LOGGER.info("processCmeTablePane valueChanged:MOC=" + mocTableDefData.getMocName() + ":selRow=" + selRow + ":ListSelectionEvent=" + e.toString());
                if (selRow >= 0 && !e.getValueIsAdjusting()) {
                    selectTableAction(selRow, table, mocTableDefData);
                }

                if (selRow >= 0 && iLazyLoadListMoiSelectedLis != null) {
                    iLazyLoadListMoiSelectedLis.selectListMoc(getLazyLoadAppID(), finalCmeTablePane, lazyLoadMocDataProcessService, treeNodeDefData, mocTableDefData, cacheListMoi, isAllowedModify, false, evtListeners);

                    TableViewRecord leadSelected = CmeTables.getLeadSelectedRowObject(table);
                    TableSelectionChangeListener[] listeners = evtListeners.getListeners(TableSelectionChangeListener.class);
                    if (null != listeners) {
                        for (TableSelectionChangeListener listener : listeners) {
                            listener.tableSelectionChanged(mocTableDefData.getMocName(), leadSelected);
                        }
                    }
                }
            }
        });

        CommonLazyLoadMoiDataModifyLis changeLis = new CommonLazyLoadMoiDataModifyLis(tablePane, table, treeNodeDefData, mocTableDefData, lazyLoadMocDataProcessService, this);
        table.getSelectionModel().addListSelectionListener(changeLis);
        table.getModel().addTableModelListener(changeLis);
        table.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent event) {
                if (Tables.isTableChangedEntirely(table, event)) {
                    return;
                }
                //notify listeners when rows of the table were updated
                if (TableModelEvent.UPDATE == event.getType()) {
                    TableViewRecord leadSelected = CmeTables.getLeadSelectedRowObject(table);
                    TableSelectionChangeListener[] listeners = evtListeners.getListeners(TableSelectionChangeListener.class);
                    if (null != listeners) {
                        for (TableSelectionChangeListener listener : listeners) {
                            listener.tableSelectionChanged(mocTableDefData.getMocName(), leadSelected);
                        }
                    }
                }
            }
        });

        mocViewPortPageTableScrollPaneMap.put(mocTableDefData.getMocName(), tablePane);
        tablePane.setButtonVisibility(false, false, false, false, false, isAllowedModify);
        int gridHeight = 1;
        viewPortMocTableListPanel.add(tablePane, GridBag.grid(0, gridyIndex).anchor(GridBagConstraints.NORTHWEST).fill(GridBagConstraints.NONE).weight(1.0, 1.0).insets(0, 0, 21, 0));
        table.addMouseWheelListener(this);
        table.getTableHeader().addMouseWheelListener(this);

        //adjust the height and width of CmeTablePane
        int tableWidth = table.getPreferredSize().width;
        int titleWidth = Components.stringWidth(tablePane, title);
        int paneWidth = tableWidth >= titleWidth ? tableWidth : titleWidth;
        if (mocTableDefData.getLineCount() <= 10) {
            tablePane.setPreferredSize(new Dimension(paneWidth + 50, 22 * (mocTableDefData.getLineCount() + 2 + 1)));
        } else {
            tablePane.setPreferredSize(new Dimension(paneWidth + 50, 286));
        }

        tablePane.addMouseWheelListener(this);
        tablePane.getContext().getTablePanel().addMouseWheelListener(this);
        viewPortMocTableListPanel.validate();

        //add popup menus of CmeTablePane
        addPopupMenu(tablePane, mocTableDefData, true, true, true);

        gridyIndex = gridyIndex + gridHeight + positionIndex;
    }

    public boolean isTableAutoRefeshing() {
        return isTableAutoRefeshing;
    }

    @Override
    public void recycle() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        clearAll();
        if (viewPortMocTableListPanel != null) {
            viewPortMocTableListPanel.removeAll();
            viewPortMocTableListPanel = null;
        }

        if (lazyLoadMocDataProcessService != null) {
            lazyLoadMocDataProcessService = null;
        }

        if (tooltipPanel != null) {
            tooltipPanel.removeAll();
            tooltipPanel = null;
        }

        if (lazyLoadMocPanelVerticalScrollBar != null) {
            lazyLoadMocPanelVerticalScrollBar.removeAll();
            lazyLoadMocPanelVerticalScrollBar = null;
        }

        if (lastFocusComp != null) {
            lastFocusComp = null;
        }

        if (preViewPortLocation != null) {
            preViewPortLocation = null;
        }

        if (lazyLoadMocTablePanelLis != null) {
            lazyLoadMocTablePanelLis = null;
        }

        if (treeNodeDefData != null) {
            treeNodeDefData = null;
        }

        if (lazyLoadMocPanelHorizontalScrollBar != null) {
            lazyLoadMocPanelHorizontalScrollBar.removeAll();
            lazyLoadMocPanelVerticalScrollBar = null;
        }

        removeAll();
    }

    /**
     * Recycles each live pane and empties the map; every caller also removes the panes from the
     * panel.
     */
    private void releaseCmeTablePaneMap() {
        if (mocViewPortPageTableScrollPaneMap != null) {
            for (Map.Entry<String, CmeTablePane> tempEntry : mocViewPortPageTableScrollPaneMap.entrySet()) {
                tempEntry.getValue().recycle();
            }
            mocViewPortPageTableScrollPaneMap.clear();
        }
    }

    /**
     * Debounces vertical scroll bar changes. Each value change cancels the pending timer and
     * schedules a new task 500 ms later, so during a drag only the last value rebuilds the panes.
     * Each java.util.Timer runs its own background thread, and cancel discards its pending task.
     * The task runs on that timer thread and hands the index check and rebuild to
     * EventDispatchThreads.run.
     */
    @Override
    public void adjustmentValueChanged(final AdjustmentEvent event) {
        if (event.getID() != AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED) {
            return;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // true makes the timer thread a daemon, so a pending debounce does not keep the JVM
        // running.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The value comes from the event this task was scheduled for, the last change
                // before 500 ms of quiet.
                final int index = event.getValue();
                EventDispatchThreads.run(new Runnable() {
                    public void run() {
                        if (viewPortMocTableListPanel == null) {
                            return;
                        }
                        // Dragging from 1 to 8 yields one rebuild at index 8, showing list indexes
                        // 7 to 11.
                        if (index != lastObjectIndex) {
                            lastObjectIndex = index;

                            updataLazyLoadMocTablePanelBySelectedTableList();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Switches editability by rebuilding every pane now in the window, since the flag is read only
     * when a pane and its popups are built. When editing is turned off, open cell editors are
     * terminated first, before their panes are discarded.
     */
    public void refreshCmeTablePaneEditStatus(final boolean isAllowedModify) {
        this.isAllowedModify = isAllowedModify;

        if (mocViewPortPageTableScrollPaneMap == null) {
            return;
        }

        if (!isAllowedModify) {
            for (Component subComp : viewPortMocTableListPanel.getComponents()) {
                if (subComp instanceof CmeTablePane) {
                    try {
                        Tables.terminateCellEditing(((CmeTablePane) subComp).getContext().getTable());
                    } catch (final Exception e) {
                        // do nothing
                        LOGGER.debug("", e);
                    }
                }
            }
        }
        isTableAutoRefeshing = true;
        viewPortMocTableListPanel.removeAll();
        releaseCmeTablePaneMap();
        gridyIndex = 0;
        panelLineCount = 0;
        // Positions here are 0 to n - 1 in the window list rather than the original list indexes,
        // so four panes land in rows 0, 1, 3 and 6.
        for (int i = 0; i < mocViewPortTableList.size(); i++) {
            try {
                refreshCmeTablePane(mocViewPortTableList.get(i), i);

                panelLineCount += mocViewPortTableList.get(i).getLineCount();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        viewPortMocTableListPanel.doLayout();
        viewPortMocTableListPanel.updateUI();
        viewPortMocTableListPanel.validate();
        updateUI();
        validate();
        isTableAutoRefeshing = false;
    }

    @Override
    public void treeNodeSelectAction(TreeNodeDefData treeNodeData, TreePath selPath) {
        iniLazyLoadMocTablePane(treeNodeData, false);
        updataLazyLoadMocTablePanel();
    }

    /**
     * Swaps the service and reloads the given node, keeping the current editability flag.
     */
    public void refresh(ILazyLoadMocDataProcessService lazyLoadMocDataProcessService, TreeNodeDefData tempTreeNodeDefData) {
        this.lazyLoadMocDataProcessService = lazyLoadMocDataProcessService;
        iniLazyLoadMocTablePane(tempTreeNodeDefData, isAllowedModify);
    }

    /**
     * Narrows both lists to clones of the MOCs whose names appear in list, ignoring case, in the
     * order of the previous full list; a name given twice yields two entries. refreshMocTable then
     * builds panes for those names, and the filter listener receives the narrowed list.
     */
    public void refreshMocTableListAndAllList(final List<String> list) {
        List<MocTableDefData> mocTableList = Lists.newArrayList();
        for (MocTableDefData data : mocAllTableList) {
            for (String temp : list) {
                if (temp.equalsIgnoreCase(data.getMocName())) {
                    mocTableList.add(data.clone());
                }
            }
        }

        mocAllTableList = mocTableList;
        mocSelectedTableList = Lists.newArrayList(mocAllTableList);
        refreshMocTable(list);
        lazyLoadMocTablePanelLis.refreshMocFilter(mocAllTableList);
    }

    /**
     * Replaces the full list with the given one, without copying it, and builds panes for its
     * first minComponentCount entries with their list index as position. Only the horizontal bar
     * is reset; lastObjectIndex and the vertical bar keep their values.
     */
    public void refreshMocTableListAndAllListByMOCData(final List<MocTableDefData> refreshMocTableDefDataList) {
        mocAllTableList = refreshMocTableDefDataList;
        mocSelectedTableList = Lists.newArrayList(mocAllTableList);

        isTableAutoRefeshing = true;
        viewPortMocTableListPanel.removeAll();
        mocViewPortTableList.clear();
        releaseCmeTablePaneMap();

        int size = refreshMocTableDefDataList.size();
        if (size > minComponentCount) {
            size = minComponentCount;
        }

        for (int i = 0; i < size; i++) {
            try {
                MocTableDefData tepMocTableDefData = refreshMocTableDefDataList.get(i);
                processCmeTablePane(tepMocTableDefData, i);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        viewPortMocTableListPanel.doLayout();
        viewPortMocTableListPanel.updateUI();
        viewPortMocTableListPanel.validate();
        updateUI();
        validate();
        isTableAutoRefeshing = false;
        iniHorizontalScrollBar();

        lazyLoadMocTablePanelLis.refreshMocFilter(mocAllTableList);
    }

    /**
     * handle the action when select one table
     *
     * @param selectedRow
     * @param table
     * @param mocTableDefData
     */
    private void selectTableAction(final int selectedRow, final CmeHorizontalTable table, final MocTableDefData mocTableDefData) {
        LOGGER.info("selectTableAction:MOC=" + mocTableDefData.getMocName() + ":selectedRow=" + selectedRow);
        //clear the selection for other mocs
        EventDispatchThreads.run(new Runnable() {
            public void run() {
                clearOtherTableSelection(mocTableDefData.getMocName());
            }
        });
        // Fetches the single record for the selected row as the half-open range selectedRow to
        // selectedRow + 1; a null or empty result ends the action before processSelectTableAction.
        final List<TableViewRecord> datas = lazyLoadMocDataProcessService.fetchTableViewRecords(treeNodeDefData, mocTableDefData, selectedRow, selectedRow + 1);

        if (datas == null || datas.isEmpty()) {
            LOGGER.debug("fetchedRecords is null or empty");
            return;
        }

        final TableViewRecord seletedMoi = datas.get(0);
        lazyLoadMocDataProcessService.processSelectTableAction(treeNodeDefData, mocTableDefData, seletedMoi);
    }

    @Override
    public void locationToMoc(String mocName) {
        updataLazyLoadMocTablePanel();
        scrollToMocTableByDisplayName(mocName);
    }

    /**
     * Map keys are MOC names compared ignoring case, so the pane whose selection triggered this
     * keeps its rows.
     */
    private void clearOtherTableSelection(String selectTableName) {
        for (Map.Entry<String, CmeTablePane> tempEntry : mocViewPortPageTableScrollPaneMap.entrySet()) {
            if (!selectTableName.equalsIgnoreCase(tempEntry.getKey())) {
                tempEntry.getValue().clearSelectedRows();
                tempEntry.getValue().validate();
            }
        }
    }

    /**
     * clearAll calls this with false to hide both bars.
     */
    public void refreshScrollBar(boolean status) {
        lazyLoadMocPanelVerticalScrollBar.setVisible(status);
        lazyLoadMocPanelHorizontalScrollBar.setVisible(status);
    }

    public void setFilterToolbar(CmeCommonLazyLoadMocFilterPanel tempCmeCommonLazyLoadMocFilterPanel) {
        this.tempCmeCommonLazyLoadMocFilterPanel = tempCmeCommonLazyLoadMocFilterPanel;
    }

    @Override
    public void refreshMocTableData(final List<MocTableDefData> mocTableDefDataLis) {
        mocSelectedTableList = mocTableDefDataLis;
        isTableAutoRefeshing = true;
        viewPortMocTableListPanel.removeAll();
        mocViewPortTableList.clear();
        lastObjectIndex = 1;
        releaseCmeTablePaneMap();

        int size = mocTableDefDataLis.size();
        if (size > minComponentCount) {
            size = minComponentCount;
        }

        for (int i = 0; i < size; i++) {
            try {
                MocTableDefData tepMocTableDefData = mocTableDefDataLis.get(i);
                processCmeTablePane(tepMocTableDefData, i);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        viewPortMocTableListPanel.doLayout();
        viewPortMocTableListPanel.updateUI();
        viewPortMocTableListPanel.validate();
        updateUI();
        validate();
        isTableAutoRefeshing = false;
        iniLazyLoadMocTablePaneScrollBar();
        iniHorizontalScrollBar();
    }

    /**
     * Every pane and every custom-column save here use this one app id.
     */
    private String getLazyLoadAppID() {
        final String appID = "SCRIPT_REPORT";
        return appID;
    }

    /**
     * Saves the current contents of cacheListMoi, the list handed to the list-MOI listener on each
     * selection, as one MODIFY change for the given MOC; the list object itself is passed, not a
     * copy.
     */
    public void processListMoi(MocTableDefData mocTableDefData) {
        //save the cached list moi as a modification
        MoiChangeDataDef tempMoiChangeDataDef = new MoiChangeDataDef();
        tempMoiChangeDataDef.setOptionType("MODIFY");
        tempMoiChangeDataDef.setTreeNodeDefData(treeNodeDefData);
        tempMoiChangeDataDef.setMocTableDefData(mocTableDefData);
        tempMoiChangeDataDef.setTableViewRecordList(cacheListMoi);
        lazyLoadMocDataProcessService.saveChangeMoiData(treeNodeDefData, mocTableDefData, tempMoiChangeDataDef);
    }

    public void clearCacheListMoi() {
        cacheListMoi.clear();
    }

    /**
     * Re-fits the columns of one pane after a custom-column change, then queues a rebuild of the
     * window from mocSelectedTableList. Focus is requested on this panel, the view panel, the pane
     * and finally its table, stopping at the first that accepts and logging each refusal.
     */
    private void repaintTable(CmeTablePane pane) {
        final CmeHorizontalTable table = pane.getCenteredHorizontalTable();

        // AUTO_RESIZE_NEXT_COLUMN replaces the AUTO_RESIZE_OFF set at build time before the column
        // widths are recomputed.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        CmeSwingUtilities.adjustColumnPreferredWidths(table);
        pane.repaint();
        pane.validate();
        updataLazyLoadMocTablePanelBySelectedTableList();
        if (!requestFocusInWindow(true)) {
            LOGGER.info("Main requestFocusInWindow error!");
            if (!viewPortMocTableListPanel.requestFocusInWindow()) {
                LOGGER.info("viewPortMocTableListPanel requestFocusInWindow error!");
                if (!pane.requestFocusInWindow()) {
                    LOGGER.info("CmeTablePane error!");
                    if (!pane.getCenteredHorizontalTable().requestFocusInWindow()) {
                        LOGGER.info("CmeTable error!");
                    }
                }
            }
        }
        repaint();
        validate();
    }

    @Override
    public void refreshFocus() {
        if (!requestFocusInWindow(true)) {
            LOGGER.info("Main requestFocusInWindow error!");
            if (!viewPortMocTableListPanel.requestFocusInWindow()) {
                LOGGER.info("viewPortMocTableListPanel requestFocusInWindow error!");
            }
        }
    }

    public ILazyLoadListMoiSelectedLis getiLazyLoadListMoiSelectedLis() {
        return iLazyLoadListMoiSelectedLis;
    }

    public void setiLazyLoadListMoiSelectedLis(ILazyLoadListMoiSelectedLis iLazyLoadListMoiSelectedLis) {
        this.iLazyLoadListMoiSelectedLis = iLazyLoadListMoiSelectedLis;
    }

    /**
     * Callers add TableSelectionChangeListener instances here to hear of selections and row
     * updates in every pane of the window.
     */
    public EventListenerList getEvtListeners() {
        return evtListeners;
    }

}
