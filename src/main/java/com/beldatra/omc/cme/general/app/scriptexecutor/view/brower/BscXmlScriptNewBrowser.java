/*
 * Previews a script XML file as a paged tree table on the left and a record viewer on the right,
 * and lets the user filter, locate, find and undo edits. refreshData builds an XmlProcessor for
 * the file and a temporary working folder. It then starts two threads: one splits the file into
 * the folder, and the other waits for loading to end, refreshes the tree and hides the status
 * line. Filter pattern, collapsed nodes, error map and edit flag live in fields that refreshAll
 * applies together on the event thread to rebuild the table model. Selecting a row, or a locate
 * request from the result view, scrolls the right panel to the matching record.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.io.Files;
import com.beldatra.iview.templates.pagedtable.PageTableScrollPane;
import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.agg.swing.EventDispatchThreads;
import com.beldatra.omc.cme.general.agg.swing.FlyFilterBar;
import com.beldatra.omc.cme.general.agg.text.Wildcards;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.TreeNodeRefresher;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.ReplaceParaData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplaceDialog;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplacedData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.LocateScriptProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.ScriptErrData;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.face.table.CmeTables;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.general.proto.network.UniNetworkElement;
import com.beldatra.omc.cme.util.FileUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the locate target for the result view, as a recyclable component, and as the tree
 * refresher that the editor and data service call back into, since the constructor passes this
 * instance to both.
 */
public class BscXmlScriptNewBrowser extends JPanel implements LocateScriptProcessor, Recyclable, TreeNodeRefresher {

    private static final long serialVersionUID = 4595359809618186572L;
    private static final Logger LOGGER = LoggerFactory.getLogger(BscXmlScriptNewBrowser.class);

    private static final ScriptMgrI18n I18N = I18nFactory.getI18n(ScriptMgrI18n.class);
    private JCheckBox viewModBox;
    private JCheckBox viewErrBox;
    private XmlFlyFilterBar filterBar;
    private JButton findBtn;
    /**
     * Keyed by the marked moc name, a space and the converted moi values, trimmed; filled by
     * notifyAllErrors and handed to the model only while the error box is checked.
     */
    private Map<String, ScriptErrData> moiErrors;

    private File curXmlFile;
    private File curTmpFolder;
    private JScrollPane scrollPane;
    private PagedTable table;
    private XmlTableTreeModel model;
    /**
     * Nodes the user collapsed by double click; passed to the model on every rebuild, and cleared
     * before a locate so the target row is present in the table.
     */
    private Set<TreeNodeData> collapsedMois;
    /**
     * Set when a load starts; the wait loop reports whole seconds elapsed since this moment.
     */
    private long startTime;
    /**
     * Processor for the current file, replaced on each refreshData; background tasks compare the
     * processor they captured with this field to drop results from a superseded load.
     */
    private XmlProcessor splitter;
    private List<UniNetworkElement> nes;

    private ScriptXmlViewerPanel rightViewPanel;
    private boolean edited = false;
    private JLabel statusLabel;
    private XmlEditorProcessor editor;
    private ScriptViewerDataProcessService dataSevice;
    /**
     * Compiled filter, or null for no filter; set by filterTreeNode and cleared by clean.
     */
    private Pattern lastPattern;
    private boolean isSecretFile=false;
    /**
     * When non-empty, refreshData builds the processor with the factory overload that takes this
     * path.
     */
    private String confirmFilePath;

    private XmlReplaceDialog findDialog;


    /**
     * The editor is built first because the data service takes it, and the viewer panel takes the
     * service; initGui needs the boxes, filter bar, find button and table from the earlier steps,
     * and the listener step needs the table.
     */
    public BscXmlScriptNewBrowser() {
        moiErrors = Maps.newHashMap();
        collapsedMois = Sets.newHashSet();
        editor = new XmlEditorProcessor(this);
        dataSevice = new ScriptViewerDataProcessService(editor, this);
        rightViewPanel = new ScriptXmlViewerPanel(dataSevice);
        statusLabel = new JLabel();
        intCheckBox();
        initFilter();
        initFindBtn();
        initTreeTable();
        initGui();
        initTreeTableListener();
    }

    /**
     * Same construction as the no-argument form, but keeps the confirm file path that refreshData
     * later hands to the processor factory.
     */
    public BscXmlScriptNewBrowser(String confirmFilePath) {
        moiErrors = Maps.newHashMap();
        collapsedMois = Sets.newHashSet();
        editor = new XmlEditorProcessor(this);
        dataSevice = new ScriptViewerDataProcessService(editor, this);
        rightViewPanel = new ScriptXmlViewerPanel(dataSevice);
        statusLabel = new JLabel();
        this.confirmFilePath=confirmFilePath;
        intCheckBox();
        initFilter();
        initFindBtn();
        initTreeTable();
        initGui();
        initTreeTableListener();
    }

    /**
     * Toggling either box rebuilds the model with resetData true, which also resets the data
     * service and re-points the right panel at the first NE; clean disables both, notifyAllErrors
     * enables the error box and setEdited the modification box.
     */
    private void intCheckBox() {
        viewModBox = new JCheckBox(Resource.getString("scriptexecute.TaskBrowserPanel.viewMod"));
        viewModBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                refreshAll(true, false);
            }
        });

        viewErrBox = new JCheckBox(Resource.getString("scriptexecute.TaskBrowserPanel.viewErr"));
        viewErrBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                refreshAll(true, false);
            }
        });

    }

    private void initFilter() {
        filterBar = new XmlFlyFilterBar();
        // The bar waits 500 ms after the last keystroke before applyFilter runs, so fast typing
        // produces one filter pass.
        filterBar.setFilteringDelay(500);
        filterBar.getHintLabel().setText(Resource.getString("MocTreeParaPnl.filter.hint"));
    }

    private void initFindBtn() {
        Icon findIcon = XmlToolUtil.getIcon("/legend/find.gif");
        findBtn = new JButton(findIcon);
        findBtn.setToolTipText(I18nFactory.getI18n(ScriptMgrI18n.class).findDlgTitle());
        findBtn.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));

        findBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The find action does nothing before any file is loaded, and otherwise waits for
                // parsing to end so the dialog works on every node.
                if (splitter == null) return;
                waitingParserProcessor(splitter);
                File neFolder = buildNeFolder();
                ReplaceParaData replacePara = new ReplaceParaData(editor, neFolder,
                        BscXmlScriptNewBrowser.this, BscXmlScriptNewBrowser.this,
                        getModelAspects(), splitter);
                // A dialog that is still open is only shown again; otherwise a new one is created
                // with these parameters and the current edit flag.
                if (findDialog != null && !findDialog.hasDispose()) {
                    findDialog.setVisible(true);
                    return;
                }
                findDialog = new XmlReplaceDialog(XmlToolUtil.getWindow(BscXmlScriptNewBrowser.this), replacePara);
                findDialog.setEdit(edited);
            }
        });
    }

    /**
     * Filter bar whose applyFilter can be switched off; clean switches it off before blanking the
     * text so the clearing does not start a filter, and the load watcher switches it back on once
     * parsing ends.
     */
    class XmlFlyFilterBar extends FlyFilterBar {
        private static final long serialVersionUID = 6796949542236865632L;
        private boolean canAction = true;

        void setCanAction(boolean b) {
            canAction = b;
        }

        @Override
        protected void applyFilter() {
            if (canAction) {
                filterTreeNode(filterBar.getFilteringText());
            }
        }
    }

    /**
     * init script browser gui.
     */
    private void initGui() {
        JPanel headPanel = new JPanel(new BorderLayout());
        headPanel.add(filterBar, BorderLayout.CENTER);
        headPanel.add(findBtn, BorderLayout.EAST);

        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(headPanel, BorderLayout.NORTH);
        // The table must already exist, which is why initTreeTable runs before initGui.
        scrollPane = new PageTableScrollPane(table);
        table.setBackground(treePanel.getBackground());
        // The header is hidden so the single-column table reads as a tree.
        table.getTableHeader().setVisible(false);
        // Every viewport change, whether a scroll or a resize, goes to viewDataChanged, which
        // refits the first column to the rows now on screen.
        scrollPane.getViewport().addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                viewDataChanged();
            }

        });
        treePanel.add(scrollPane, BorderLayout.CENTER);

        JPanel checkBoxPanel = new JPanel(new BorderLayout());
        checkBoxPanel.add(viewModBox, BorderLayout.WEST);
        checkBoxPanel.add(viewErrBox, BorderLayout.CENTER);

        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.add(checkBoxPanel, BorderLayout.NORTH);
        leftPanel.add(treePanel, BorderLayout.CENTER);

        JSplitPane splitPnl = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPnl.setDividerSize(7);
        splitPnl.setDividerLocation(320);
        splitPnl.setResizeWeight(0.4);
        splitPnl.setOneTouchExpandable(true);
        splitPnl.setLeftComponent(leftPanel);
        splitPnl.setRightComponent(rightViewPanel);

        setLayout(new BorderLayout());
        add(statusLabel, BorderLayout.NORTH);
        add(splitPnl, BorderLayout.CENTER);
    }


    private Rectangle lastViewRect;

    /**
     * Refits only on the first call, after a vertical scroll, or when the view grows taller;
     * anything else, such as shrinking from height 400 to 300 at the same y, just repaints.
     */
    private void viewDataChanged() {
        Rectangle viewRect = scrollPane.getViewport().getViewRect();
        if (lastViewRect == null || (lastViewRect.y != viewRect.y) || lastViewRect.height < viewRect.height) {
            lastViewRect = viewRect;
            resetTableDefaultWidth();
            return;
        }

        scrollPane.repaint();
    }

    // 根据当前可见行的内容调整第一列的宽度
    private void resetTableDefaultWidth() {
        if (lastViewRect == null) {
            return;
        }
        LOGGER.debug("rect = {}", lastViewRect);
        Point startPoint = lastViewRect.getLocation();
        int startRow = table.rowAtPoint(startPoint);
        // An empty table, or a view origin that lies on no row, leaves the width unchanged.
        if (startRow < 0) return;

        Point endPoint = new Point(startPoint.x, startPoint.y + lastViewRect.height);
        int endRow = table.rowAtPoint(endPoint);
        // When the bottom edge lies below the last row, rowAtPoint gives -1 and the last table row
        // is used instead.
        if (endRow < 0) endRow = table.getRowCount() - 1;

        int fitWidth = 0;
        // Only visible rows are measured, so the width follows what is on screen without a pass
        // over every row.
        for (int row = startRow; row < endRow + 1; row++) {
            TableCellRenderer cellRenderer = table.getCellRenderer(row, 0);
            Component cellComp = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(row, 0), false, false, row, 0);
            int cellWidth = cellComp.getPreferredSize().width;
            fitWidth = Math.max(fitWidth, cellWidth);
        }

        fitWidth += table.getIntercellSpacing().width;
        // Widest cell plus intercell spacing plus 12 pixels of padding, so a widest cell of 180
        // with spacing 1 gives 193.
        fitWidth += 12;
        table.getColumnModel().getColumn(0).setPreferredWidth(fitWidth);
    }

    private void initTreeTable() {
        collapsedMois = Sets.newHashSet();
        model = new XmlTableTreeModel();
        // Subclassed only so tooltips come from the shared table tooltip factory.
        table = new PagedTable(model) {
            private static final long serialVersionUID = -1393646299608030815L;

            @Override
            public JToolTip createToolTip() {
                return CmeTables.defaultToolTip(this);
            }
        };
        // Registered for Object.class, so every cell of the model goes through the tree node
        // renderer.
        table.setDefaultRenderer(Object.class, new TableTreeNodeCellRenderer());
        // Auto-resize is off so the preferred width from resetTableDefaultWidth holds and long
        // node names scroll horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        // Single selection lets getSelectedRow identify the one node that the undo and locate
        // actions work on.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void initTreeTableListener() {
        JMenuItem saveItem = new JMenuItem(Resource.getString("SaveAs..."), KeyEvent.VK_V);
        saveItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                splitter.exportAllMois();
            }
        });

        JMenuItem exportLog = new JMenuItem(Resource.getString("srciptexecute.ScriptBrowserPanel.editor.export"), KeyEvent.VK_E);
        exportLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editor.exportModLogger(curXmlFile);
            }
        });

        final JPopupMenu rootPopmenu = new JPopupMenu();
        rootPopmenu.add(exportLog);
        rootPopmenu.add(saveItem);

        final JMenuItem undoAll = new JMenuItem(I18N.undoAll(), KeyEvent.VK_A);
        final JMenuItem undoDel = new JMenuItem(I18N.undoDel(), KeyEvent.VK_D);
        final JMenuItem undoMod = new JMenuItem(I18N.undoMod(), KeyEvent.VK_M);

        undoAll.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                undoAllForTreeNodeDef();
            }
        });

        undoDel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                undoDelForTreeNodeDef();
            }
        });

        undoMod.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                undoModForTreeNodeDef();
            }
        });

        final JPopupMenu undoModPopmenu = new JPopupMenu();
        undoModPopmenu.add(undoAll);
        undoModPopmenu.add(undoDel);
        undoModPopmenu.add(undoMod);

        table.addMouseListener(new MouseAdapter() {

            // In single selection mode adding the row replaces any earlier selection, which fires
            // the selection listener and so also locates the right panel; a point outside every
            // cell gives -1 and changes nothing.
            private int selectRowPoint(Point myTableTreePoint) {
                int row = table.rowAtPoint(myTableTreePoint);
                if (row < 0) return -1;
                int col = table.columnAtPoint(myTableTreePoint);
                if (col < 0) return -1;
                table.addRowSelectionInterval(row, row);
                return row;
            }

            // Undo all is offered when either a deletion or an attribute change can be undone for
            // the node, the other two items only for their own kind.
            private void processModPopMenu(TreeNodeData data) {
                boolean canUndoDel = editor.canUndoDelForNode(data);
                List<XmlReplacedData> replacedDatas = editor.getModDatasForNode(data);
                undoAll.setEnabled(canUndoDel || (!replacedDatas.isEmpty()));
                undoDel.setEnabled(canUndoDel);
                undoMod.setEnabled(!replacedDatas.isEmpty());
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {

                    int row = selectRowPoint(e.getPoint());
                    // Row 0 is the root and offers the log export and save-as. Every other row gets
                    // the undo menu, with each item enabled by what the editor can undo for that
                    // node.
                    if (row == 0) {
                        rootPopmenu.show(e.getComponent(), e.getX(), e.getY());
                    } else {
                        TreeNodeData data = getSelectedNodeData();
                        processModPopMenu(data);
                        undoModPopmenu.show(e.getComponent(), e.getX(), e.getY());
                    }
                    return;
                }
                // Only a left double click toggles expansion; single clicks are handled by the
                // selection listener.
                if (!SwingUtilities.isLeftMouseButton(e)) return;
                if (e.getClickCount() == 2) {
                    processDoubleClickInTable(e.getPoint());
                }
            }

        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events while a selection is being dragged are skipped so the right
                // panel is located once per final selection.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                int selRow = table.getSelectedRow();
                if (selRow >= 0) {
                    locateToTableRow(selRow, true);
                }
            }
        });
    }

    /**
     * Returns null when nothing is selected or column 0 holds no TreeNodeData, and each undo
     * action then stops without change.
     */
    private TreeNodeData getSelectedNodeData() {
        int selRow = table.getSelectedRow();
        if (selRow < 0) return null;
        Object value = table.getValueAt(selRow, 0);
        if (!(value instanceof TreeNodeData)) return null;
        TreeNodeData nodeData = (TreeNodeData) value;
        return nodeData;
    }

    private void undoAllForTreeNodeDef() {
        TreeNodeData nodeData = getSelectedNodeData();
        if (nodeData == null) return;
        editor.undoAllForNode(nodeData);
        // After undoing, the model is rebuilt and the right panel refreshed, but the data service
        // keeps its state because resetData is false.
        refreshAll(false, true);
    }

    private void undoDelForTreeNodeDef() {
        TreeNodeData nodeData = getSelectedNodeData();
        if (nodeData == null) return;
        editor.undoDelForNode(nodeData);
        refreshAll(false, true);
    }

    private void undoModForTreeNodeDef() {
        TreeNodeData nodeData = getSelectedNodeData();
        if (nodeData == null) return;
        // The dialog lists the node's modified attributes and returns the ones the user picked; an
        // empty choice leaves the editor and view untouched.
        SelectUndoAttrDlg dlg = new SelectUndoAttrDlg(XmlToolUtil.getWindow(this), editor.getModDatasForNode(nodeData));
        List<XmlReplacedData> datas = dlg.getSelDatas();
        if (datas.isEmpty()) return;
        editor.undoModDatas(datas);
        refreshAll(false, true);
    }

    /**
     * Acts on the selected node, which the first click of the double click has already selected;
     * leaf nodes are ignored.
     */
    private void processDoubleClickInTable(Point point) {
        int row = table.rowAtPoint(point);
        int col = table.columnAtPoint(point);
        if (row < 0 || col < 0) return;

        TreeNodeData data = getSelectedNodeData();
        if (data == null) return;
        if (!data.hasSub()) return;
        // An expanded node goes into the collapsed set and a collapsed one leaves it, then the
        // model is rebuilt so its children disappear or return.
        if (data.expended()) {
            collapsedMois.add(data);
        } else {
            collapsedMois.remove(data);
        }
        refreshAll(false, false);
    }

    @Override
    public void locateTo(TableViewRecord record) {
        String mocNeName = record.getMoc().getNeName();
        MoiMark mark = record.getMark();
        // The key is the record's node name with the first occurrence of the mark name followed by
        // the NE moc name removed, then trimmed.
        String key = ScriptXmlConst.getRecordNodeNameWithMark(record).replaceFirst(mark.name().concat(mocNeName), "").trim();
        // Selection listeners are detached for the duration so selecting the row does not scroll
        // the right panel, which the false flag below also skips, and restored afterwards.
        DefaultListSelectionModel selModel = (DefaultListSelectionModel) table.getSelectionModel();
        ListSelectionListener[] ls = selModel.getListeners(ListSelectionListener.class);
        for (ListSelectionListener l : ls) {
            selModel.removeListSelectionListener(l);
        }
        locateTo(mocNeName, key, mark, false);
        for (ListSelectionListener l : ls) {
            selModel.addListSelectionListener(l);
        }
    }


    @Override
    public TreeNodeData getLastSelectNodeName() {
        return lastSelNodeName;
    }

    /**
     * Node last located; locateTo returns early when a request names this same node, so repeated
     * requests cost nothing.
     */
    private TreeNodeData lastSelNodeName = null;

    @Override
    public void locateTo(String mocNeName, String key, MoiMark moiMark) {
        locateTo(mocNeName, key, moiMark, true);
    }

    /**
     * Waits for parsing, expands every node so the target row exists, finds the row through the
     * data service, then scrolls and selects it.
     */
    private void locateTo(String mocNeName, String key, MoiMark moiMark, boolean needLocateRight) {
        LOGGER.debug("try to locate to mocNeName={}, key={}", mocNeName, key);
        if (lastSelNodeName != null && lastSelNodeName.isSameData(mocNeName, key, moiMark)) return;
        // Moc name and key joined by a space and trimmed, so a null moc name with key a=1 gives
        // just a=1.
        String matchedNodeName = MessageFormat.format("{0} {1}", Strings.nullToEmpty(mocNeName).trim(), Strings.nullToEmpty(key)).trim();
        waitingParserProcessor(splitter);
        if (!collapsedMois.isEmpty()) {
            collapsedMois.clear();
            refreshAll(false, false);
        }
        int treeSelRow = dataSevice.findMoiIndexForDef(mocNeName, matchedNodeName, moiMark);
        // A node that cannot be found leaves the selection and scroll position as they were.
        if (treeSelRow < 0) return;
        locateToTableRow(treeSelRow, needLocateRight);

        makesureRowVisible(treeSelRow);
        // With listeners attached this selection fires locateToTableRow again with the right-panel
        // flag set.
        table.setRowSelectionInterval(treeSelRow, treeSelRow);
        table.repaint();
    }

    /**
     * Scrolls only when the row is at or above the first visible row or at or below the last; with
     * rows 10 to 30 visible, row 5 and row 30 scroll but row 20 does not.
     */
    private void makesureRowVisible(int tableRow) {
        Rectangle viewRect = scrollPane.getViewport().getViewRect();
        Point startPoint = viewRect.getLocation();
        int startRow = table.rowAtPoint(startPoint);
        if (startRow < 0) return;
        if (tableRow <= startRow) {
            table.scrollToRow(tableRow);
            return;
        }
        Point endPoint = new Point(startPoint.x, startPoint.y + viewRect.height);
        int endRow = table.rowAtPoint(endPoint);
        if (endRow < 0) {
            endRow = table.getRowCount() - 1;
        }
        if (tableRow >= endRow) {
            table.scrollToRow(tableRow);
        }

    }

    /**
     * Records the node as the last located one and, when asked, scrolls the right panel to the
     * node's moi index within its moc.
     */
    private void locateToTableRow(int row, boolean needLocateRight) {
        Object obj = table.getValueAt(row, 0);
        if (!(obj instanceof TreeNodeData)) {
            LOGGER.debug("wrong data in row = {}", row);
            return;
        }

        TreeNodeData data = (TreeNodeData) obj;
        String mocNeName = data.getMocNeName();
        lastSelNodeName = data;
        if (needLocateRight) {
            rightViewPanel.scrollToRecord(mocNeName, dataSevice.findMoiIndexForMoc(data));
        }
    }


    @Override
    public void notifyAllErrors(List<ScriptErrData> moiErrorLst) {
        // Errors from any earlier run are dropped, and the error box becomes usable once a result
        // has arrived.
        moiErrors.clear();
        viewErrBox.setEnabled(true);
        for (ScriptErrData errData : moiErrorLst) {
            String mocNameWithMark = errData.getMarkedMocName();
            // The moc part loses its mark prefix before the moi values are converted, but the key
            // keeps the marked name so it matches node names with marks.
            String mocNeName = getMocNeName(mocNameWithMark);
            String mois = getConvertedMoiValues(errData.getMoiIndex(), mocNeName);
            String moiNodeName = mocNameWithMark + " " + mois;
            moiErrors.put(moiNodeName.trim(), errData);
        }
        // This runs as the script and its result load, at start and after a save. The wait holds
        // the event thread, so the load's own messages (such as a CRC failure) come after it.
        waitProcessor(splitter);
        // Repaints from the current model and then refits the first column.
        refreshTreeNode();
        resetTableDefaultWidth();
    }


    /**
     * Converts raw moi values to display form with the processor's converter for that moc, then
     * turns each "&__" into a comma.
     */
    private String getConvertedMoiValues(String mois, String mocNeName) {
        mois = splitter.getAttributeConvert().convertAttrToDspValue(mocNeName, mois);
        mois = mois.replace("&__", ",");
        return mois;
    }

    /**
     * getMocNeName strips the first of these names found at the start of a string.
     */
    private static final List<MoiMark> MARKS = Lists.newArrayList(MoiMark.CREATED, MoiMark.DELETED, MoiMark.MODIFIED, MoiMark.UNCHANGED);

    /**
     * Removes at most one leading mark name; a string that starts with none of them comes back
     * unchanged.
     */
    private static String getMocNeName(String mocNameWithMark) {
        String mocNeName = mocNameWithMark;
        for (MoiMark mark : MARKS) {
            String markName = mark.name();
            if (!mocNeName.startsWith(markName)) continue;
            mocNeName = mocNeName.replaceFirst(mark.name(), "");
			break;
		}
        return mocNeName;
    }

    /**
     * Both the loader and the find dialog build this same path, so the dialog reads the folder the
     * split wrote.
     */
    private File buildNeFolder() {
        return new File(curTmpFolder, "NE_default");
    }

    /**
     * Requires at least one NE, whose version selects the processor. Returns null when the factory
     * gives no processor or the folder cannot be made, and otherwise returns the NE folder while
     * loading continues in the background.
     */
    public File refreshData(String xmlPath, List<UniNetworkElement> nes, boolean isSecretFile) {

        this.nes = nes;
        curXmlFile = new File(xmlPath);
        // clean cancels the previous processor and deletes its temp folder before the new
        // processor replaces the field.
        clean(false);
        if(null != confirmFilePath && !"".equals(confirmFilePath)){
            splitter = XmlProcessorFactory.buildXmlProcessor(nes.get(0).getVersion(), curXmlFile,isSecretFile,confirmFilePath);
        }else{
            splitter = XmlProcessorFactory.buildXmlProcessor(nes.get(0).getVersion(), curXmlFile,isSecretFile);
        }

        if (splitter == null) {
            return null;
        }
        this.isSecretFile = isSecretFile;

        // One aspect per NE is added to the processor, while only the first one is used for the
        // split.
        List<ModelAspect> mocAspects = getModelAspects();
        splitter.addAddtionModel(mocAspects);

        // A fresh temp directory per load keeps split output from different files apart.
        curTmpFolder = Files.createTempDir();
        statusLabel.setVisible(true);
        statusLabel.setText(Resource.getString("srciptexecute.ScriptBrowserPanel.previewFile"));
        startTime = System.currentTimeMillis();
        invalidate();
        File neFolder = buildNeFolder();
        // When the folder cannot be created the new processor is cancelled, so the watcher thread
        // is never started.
        if (!neFolder.mkdirs()) {
            LOGGER.error("can not mkdirs for folder = {}", neFolder);
            splitter.cancelSplit();
            return null;
        }
        // Model and data service get the folder and processor before the threads start, so they
        // read what the split writes.
        model.setWorkEnv(neFolder, splitter);
        dataSevice.setWorkEnv(neFolder, mocAspects, splitter);
        loadDataInNewThread(neFolder, mocAspects.get(0), splitter);
        updataLoadProcessInNewThread(splitter);
        return neFolder;
    }

    private List<ModelAspect> getModelAspects() {
        List<ModelAspect> mocAspects = Lists.newArrayList();
        for (UniNetworkElement subNe : nes) {
            ModelAspect mocAspect = ScriptXmlConst.getNeModelAspect(subNe);
            mocAspects.add(mocAspect);
        }
        return mocAspects;
    }

    private void loadDataInNewThread(final File neFolder, final ModelAspect mocAspect, final XmlProcessor splitter) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Blocks this worker thread for the whole split; a negative result means the split
                // failed.
                int ret = splitter.splitFile2Folder(curXmlFile, neFolder, mocAspect);
                if (ret < 0) {
                    EventDispatchThreads.run(new Runnable() {

                        public void run() {
                            // A reload may have replaced the processor while this thread was splitting.
                            // The status is hidden and the failure dialog shown only for the processor
                            // that is still current.
                            if (splitter == BscXmlScriptNewBrowser.this.splitter) {
                                statusLabel.setVisible(false);
                                JOptionPane.showMessageDialog(BscXmlScriptNewBrowser.this, I18nFactory.getI18n(ScriptMgrI18n.class).crcFailed());
                            }
                        }
                    });
                }

            }
        }).start();
    }

    private void updataLoadProcessInNewThread(final XmlProcessor splitter) {
        new Thread(new Runnable() {
            public void run() {
                // Blocks until loading ends; a cancelled load, such as one cleaned during parsing,
                // stops here without touching the view.
                waitingParserProcessor(splitter);
                if (splitter.hasCanceled()) return;

                filterBar.setCanAction(true);
                // Text typed during loading was not applied because the bar was disabled, so it is
                // applied now; with no text the tree is shown in full.
                String filterTxt = filterBar.getFilteringText();
                if (Strings.isNullOrEmpty(filterTxt)) {
                    refreshAll(true, false);
                } else {
                    filterTreeNode(filterTxt);
                }

                refreshStatus(null, splitter);
            }
        }).start();

    }

    /**
     * A message only updates the status text. A null message marks the end of loading: it is
     * ignored for a superseded processor, and otherwise hides the status, enables find and warns
     * when the file yielded no moi details.
     */
    private void refreshStatus(final String msg, final XmlProcessor splitter) {
        EventDispatchThreads.run(new Runnable() {

            public void run() {
                if (msg != null) {
                    statusLabel.setText(msg);
                } else {
                    if (BscXmlScriptNewBrowser.this.splitter != splitter) {
                        LOGGER.error("do not need information");
                        return;
                    }
                    statusLabel.setVisible(false);
                    findBtn.setEnabled(true);
                    if (splitter != null && splitter.detailMoiCount() == 0)
                        JOptionPane.showMessageDialog(BscXmlScriptNewBrowser.this, Resource.getString("srciptexecute.ScriptBrowserPanel.noValidDataInFile"));
                }

            }
        });

    }

    /**
     * Runs on the event thread. The editor and a copy of the errors reach the model only when
     * their boxes are checked, so unchecking hides those marks. resetData also resets the data
     * service, and either flag refreshes the right panel for the first NE.
     */
    private void refreshAll(final boolean resetData, final boolean refreshTables) {
        EventDispatchThreads.run(new Runnable() {

            public void run() {
                XmlEditorProcessor editorProcessor = viewModBox.isSelected() ? editor : null;
                Map<String, ScriptErrData> errors = viewErrBox.isSelected() ? Maps.newHashMap(moiErrors) : null;
                model.refreshData(lastPattern, collapsedMois, editorProcessor, errors);
                if (resetData) dataSevice.resetData();
                if (resetData || refreshTables)
                    rightViewPanel.refreshSelectNode(nes.get(0), edited);
                resetTableDefaultWidth();

            }

        });
    }

    /**
     * Trims and upper-cases the text, then wraps it in asterisks so it matches anywhere in a node
     * name: cell becomes *CELL*, and empty text becomes * and matches everything.
     */
    private void filterTreeNode(String filter) {
        filter = Strings.nullToEmpty(filter).trim();
        String aim = filter.toUpperCase(Locale.US);
        if (!aim.startsWith("*")) aim = "*" + aim;
        if (!aim.endsWith("*")) aim = aim + "*";
        aim = Wildcards.toRegex(aim);
        lastPattern = Pattern.compile(aim);
        refreshAll(true, false);
    }

    /**
     * Disables the filter before blanking its text, and cancels the processor before its temp
     * folder is deleted. With recycle the right panel is released, otherwise only cleared.
     */
    public void clean(boolean recycle) {
        filterBar.setCanAction(false);
        filterBar.setFilteringText("");
        lastPattern = null;
        collapsedMois.clear();
        moiErrors.clear();
        editor.clean();
        viewModBox.setSelected(false);
        viewModBox.setEnabled(false);
        viewErrBox.setSelected(false);
        viewErrBox.setEnabled(false);
        findBtn.setEnabled(false);
        if (findDialog != null && !findDialog.hasDispose()) {
            findDialog.dispose();
        }
        dataSevice.clean();
        table.clearSelection();
        model.setWorkEnv(null, null);
        model.clearPageTable();
        if (splitter != null) splitter.cancelSplit();
        deleteTmpFolder();
        if (recycle)
            rightViewPanel.recycle();
        else
            rightViewPanel.refreshSelectNode(null, false);
    }

    @Override
    public void recycle() {
        clean(true);
    }

    /**
     * Deletes on a background thread, using the folder captured now so that a later refreshData
     * replacing the field does not change what is deleted.
     */
    private void deleteTmpFolder() {
        if (curTmpFolder == null) return;
        final File folder = curTmpFolder;
        new Thread(new Runnable() {

            @Override
            public void run() {
                FileUtil.deleteDirectory(folder);
            }
        }).start();
    }

    public void setEditOptEnable(boolean enable) {
    }

    /**
     * Waits for loading first so the editor receives a fully parsed processor together with the
     * new flag.
     */
    public void setEdited(boolean edited) {
        waitingParserProcessor(splitter);
        this.edited = edited;
        editor.setEdit(edited, splitter);
        viewModBox.setEnabled(edited);
        rightViewPanel.refreshEditStatus(edited);
        if (findDialog != null && !findDialog.hasDispose()) {
            findDialog.setEdit(edited);
        }
    }


    /**
     * The processor writes the folder back into the file with the editor's changes only when the
     * modification log was saved.
     */
    public void updateScript() {
        rightViewPanel.refreshEditStatus(false);
        if (editor.saveModLogger(curXmlFile)) {
            splitter.combinateFolder2File(editor);
        }
    }

    /**
     * Reloads the current file with the same NE list and secret flag, which cleans all view state
     * first.
     */
    public void refreshModelData() {
        refreshData(curXmlFile.getAbsolutePath(), nes, isSecretFile);
    }

    public boolean isEdited() {
        return edited;
    }

    /**
     * Repaints from the existing model data without rebuilding it, then refits the column and the
     * right panel's edit status.
     */
    @Override
    public void refreshTreeNode() {
        model.fireTableChanged();
        resetTableDefaultWidth();
        rightViewPanel.refreshEditStatus(edited);
    }

    private class TableTreeNodeCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 698720082818467061L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (!(value instanceof TreeNodeData)) return label;
            decoratNode(label, (TreeNodeData) value, isSelected);
            return label;
        }

    }

    /**
     * Indents 12 pixels per level, counting from 1, so a node at data level 2 is indented 36
     * pixels. Color precedence is gray for a deleted node or ancestor, then red for a replaced
     * node, then the normal foreground.
     */
    private void decoratNode(JLabel label, TreeNodeData data, boolean isSelected) {
        int level = data.getLevel() + 1;
        label.setBorder(BorderFactory.createEmptyBorder(0, 12 * level, 0, 0));
        Icon treeIcon = data.getNodeIcon();
        String nodeNameWithMark = data.getNodeNameWithMark();
        if (level == 1) {
            // root node shows the NE name
            label.setText(nes.get(0).getName());
        } else {
            // converted node name without the mark prefix
            String nodeDsp = editor.convertDspTreeNodeName(nodeNameWithMark).replaceFirst(data.getMoiMark().name(), "");
            label.setText(nodeDsp);
        }
        ScriptErrData errData = splitter.getErrorData(moiErrors, data);
        if (errData != null) {
            // The error data's level function decorates the normal tree icon, so the node keeps
            // its icon with an error overlay.
            Icon errIcon = errData.getLevelIcon().apply(treeIcon);
            label.setIcon(errIcon);
        } else {
            label.setIcon(treeIcon);
        }

        TreeNodeData checkData = data;
        // Walks from the node up through its parents, so children of a deleted node are grayed as
        // well.
        while (checkData != null) {
            String checkMocNeName = checkData.getMocNeName();
            if (setMoiDelColor(editor.queryDeletedMoiDatas(checkMocNeName), checkData, Color.GRAY, label, checkMocNeName))
				return;
			checkData = checkData.getParentNode();
		}

        if (setReplacedColor(nodeNameWithMark, Color.RED, label)) return;
        label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());

    }

    /**
     * Exact match on the node name with its mark; the first replaced entry that matches sets the
     * color.
     */
    private boolean setReplacedColor(String nodeDspName, Color color, JLabel label) {
        for (XmlReplacedData data : editor.queryReplacedDatas()) {
            if (data.getOriNodeNameWithMark().equals(nodeDspName)) {
                label.setForeground(color);
                return true;
            }
        }
        return false;
    }

    /**
     * A deleted record counts when the processor treats the pair of moc names as special or the
     * record's key matches the node; the first such record sets the color.
     */
    private boolean setMoiDelColor(List<TableViewRecord> records, TreeNodeData checkData, Color color,
            JLabel label, String mocNeName) {
        for (TableViewRecord record : records) {
            if (!splitter.isSpecialNode(mocNeName, record.getMoc().getNeName())
                    && !ScriptXmlConst.isKeyMatched(checkData, record)) continue;
            label.setForeground(color);
            return true;
        }
        return false;
    }

    private void waitingParserProcessor(final XmlProcessor splitter) {
        if (SwingUtilities.isEventDispatchThread() && splitter.isLoading()) {
            // On the event thread the wait runs on another thread inside a secondary loop, which
            // keeps dispatching events, so the window still paints the status until loading ends.
            final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
            new Thread(new Runnable() {
                public void run() {
                    waitProcessor(splitter);
                    // Queued, so the exit is dispatched by the loop after it has been entered.
                    EventQueue.invokeLater(loop::exit);
                }
            }).start();
            loop.enter();
            return;
        }
        // Off the event thread, or when loading has already ended, the wait runs directly and
        // returns at once if nothing is loading.
        waitProcessor(splitter);
    }

    private void waitProcessor(final XmlProcessor splitter) {
        // This blocks its thread, polling every 500 ms until the processor stops loading.
        // On each pass the status line is updated with the found and loaded node counts and the
        // elapsed whole seconds. An interrupt is only logged and the wait goes on.
        while (splitter.isLoading()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                LOGGER.debug("", e);
            }
            // Reported through refreshStatus with a message, which only changes the status text
            // and never hides it.
            refreshStatus(MessageFormat.format(Resource.getString("srciptexecute.ScriptBrowserPanel.parseFile"),
                    splitter.findedNodeCount(), splitter.loadedNodeCount(),
                    (System.currentTimeMillis() - startTime) / 1000), splitter);
        }
    }


}
