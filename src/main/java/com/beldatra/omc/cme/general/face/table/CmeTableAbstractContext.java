/*
 * Binds a Swing JTable to one managed-object table and handles its selection, saving, deleting,
 * validation and right-click and keyboard menus. The constructor reads the NE type, version, match
 * version and entity id from the model URL. The nested SelectionSyncHook listens to the table's
 * selection model, its table model and, for horizontal tables, the filter. When the selection
 * moves off a row it can commit that row, and after a whole-table refresh it restores a default,
 * matched or last selection. Edited records sit in a predicate-aware pending set, and each time
 * the set turns empty or non-empty the change is sent to the parent pane as a "moi.pending"
 * property change. Subclasses supply the table panel, data source, filter generation and model
 * refresh, and setTable must run before changeSelectionListener or any method that reads the
 * table.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;
import com.beldatra.iview.templates.pagedtable.ColumnInfo;
import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.iview.templates.pagedtable.PagedTableModel;
import com.beldatra.omc.cme.general.agg.collect.PredicateAwareSet;
import com.beldatra.omc.cme.general.agg.collect.PredicateChangedEvent;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.agg.pattern.SetFunctors;
import com.beldatra.omc.cme.general.agg.pattern.StringFunctors;
import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.agg.swing.PopupMouseAdapter;
import com.beldatra.omc.cme.general.agg.swing.Scrollables;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeAttributes;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.CmeMocJoins;
import com.beldatra.omc.cme.general.core.CmeMocs;
import com.beldatra.omc.cme.general.core.CmeMois;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.dialog.ProblemDefaultEntry;
import com.beldatra.omc.cme.general.face.dialog.ProblemDialogs;
import com.beldatra.omc.cme.general.face.dialog.ProblemEntry;
import com.beldatra.omc.cme.general.face.dialog.ProblemTableLocator;
import com.beldatra.omc.cme.general.face.table.inter.OpCompleteListener;
import com.beldatra.omc.cme.general.face.table.inter.TableSelectionChangeListener;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.i18n.MainTreeResUtil;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.general.proto.CmeModelUrl;
import com.beldatra.omc.cme.general.proto.ModelUrl;
import com.beldatra.omc.cme.general.proto.NeModelUrl;
import com.beldatra.omc.cme.general.proto.TableRecordOpResult;
import com.beldatra.omc.cme.util.NameValuePair;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the concrete JTable type so getTable returns the subclass's own table type. The
 * context is also passed to data-source calls as the listener for finished operations.
 */
public abstract class CmeTableAbstractContext<T extends JTable> implements CmeTableContext, OpCompleteListener,
        Recyclable {
    private final static Logger LOGGER = LoggerFactory.getLogger(CmeTableAbstractContext.class);
    private final static TableI18n I18N = I18nFactory.getI18n(TableI18n.class);

    private ModelUrl modelUrl;
    private Moc moc;
    private int planId;
    private boolean popupTriggerable = true;
    protected String neType;
    protected String neVersion;
    /**
     * Version used as the key when hidden columns are saved. For an NE URL it equals neVersion,
     * and for a CME URL it is the URL's match version.
     */
    private String matchVersion;
    private String neEntityId;
    private String tableName;
    private T table;
    //数据刷新时过滤条件
    protected List<NameValuePair> recordFilters = new ArrayList<>();
    /**
     * Default attribute values. addMocDefaultValueList keeps at most one pair per name.
     */
    protected List<NameValuePair> defaultValuesList = new ArrayList<>();

    private CmeTablePane parentPane;
    /**
     * Leaving a row commits it only when this flag and the two flags below are all true and no
     * commit is in flight, as isLastSelectionAutoCommitSatisfied checks.
     */
    private boolean committable = true;
    private boolean lastSelectionAutoCommittable = true;
    private boolean lastSelectionAutoCommit = true;
    private CmeTableTweaker tweaker = new CmeTableTweaker();

    /**
     * Records whose last validation or commit failed. saveRow checks membership to decide whether
     * to pull the selection back to a failing row, and successful saves, deletes and resetCache
     * clear entries.
     */
    private Set<TableViewRecord> invalidRecords = Sets.newHashSet();

    /**
     * If the URL is neither an NE nor a CME URL, the NE fields stay null. The popup items are
     * built here, before any table is set, and the pending-set listener is registered once here
     * and removed again in recycle.
     */
    public CmeTableAbstractContext(ModelUrl modelUrl, Moc moc, int planId, boolean popupTriggerable) {
        this.modelUrl = modelUrl;
        this.moc = moc;
        this.planId = planId;
        this.popupTriggerable = popupTriggerable;
        // Field initializers run before the constructor body, so this value replaces the false set
        // where the field is declared.
        this.copyVisibleAttributeOnly = CmeMocs.isUniStyle(this.moc);
        if (modelUrl instanceof NeModelUrl) {
            NeModelUrl neModel = (NeModelUrl) modelUrl;
            this.neType = neModel.getNeTypeName();
            this.neVersion = neModel.getNeVersion();
            this.matchVersion = neModel.getNeVersion();
            this.neEntityId = neModel.getEntityId();
        } else if (modelUrl instanceof CmeModelUrl) {
            CmeModelUrl cmeModel = (CmeModelUrl) modelUrl;
            this.neType = cmeModel.getNeTypeName();
            this.neVersion = cmeModel.getNeVersion();
            this.matchVersion = cmeModel.getMatchVersion();
            this.neEntityId = cmeModel.getEntityId();
        }
        initTablePopup();
        setupMoiPendingHook();
    }

    @Override
    public int getPlanId() {
        return planId;
    }

    @Override
    public ModelUrl getModelUrl() {
        return modelUrl;
    }

    @Override
    public Moc getMoc() {
        return moc;
    }

    public String getNeEntityId() {
        return neEntityId;
    }

    public void setParentPane(CmeTablePane parent) {
        this.parentPane = parent;
    }

    @Override
    public CmeTableTweaker getTweaker() {
        return tweaker;
    }

    public void setTweaker(CmeTableTweaker tweaker) {
        this.tweaker = tweaker;
    }

    /**
     * These records are selected after the next whole-table refresh, and the last selection is
     * forgotten so the default wins. A null list is ignored.
     */
    public void setDefaultSelected(List<TableViewRecord> defaultSelected) {
        selectionSyncHook.setDefaultSelected(defaultSelected);
    }

    /**
     * Created with the context but attached to the table only by changeSelectionListener. It
     * starts insensible, so it handles no event until initModel turns it on.
     */
    private SelectionSyncHook selectionSyncHook = new SelectionSyncHook(this);

    private void setSelectionSyncInsensible(boolean insensible) {
        selectionSyncHook.setInsensible(insensible);
    }

    private void syncSelection() {
        selectionSyncHook.syncSelection();
    }

    private void syncScrolling() {
        selectionSyncHook.syncScrolling();
    }

    /**
     * Must run after setTable, because it registers the hook on the current table's selection
     * model and table model. For a horizontal table it also registers on the filter, so a filter
     * change drops the remembered selection.
     */
    public final void changeSelectionListener() {
        table.getSelectionModel().addListSelectionListener(selectionSyncHook);
        if (table instanceof CmeHorizontalTable) {
            CmeHorizontalTable hTable = (CmeHorizontalTable) table;
            hTable.getModel().addFilterChangedListener(selectionSyncHook);
        }
        table.getModel().addTableModelListener(selectionSyncHook);
    }

    /**
     * Three lists drive selection restoring. defaultSelected is set by callers and used once.
     * matchingMois holds a record requested while the table was empty and is used once.
     * lastSelected follows the user. syncSelection tries them in that order after each whole-table
     * change.
     */
    private static class SelectionSyncHook implements ListSelectionListener, TableModelListener,
            CmeTableFilterChangedListener, Recyclable {

        /**
         * While true every event is ignored. It is set while initModel or the hook itself changes
         * the selection, so those programmatic changes cause no commits and no notifications.
         */
        private boolean insensible;
        private CmeTableAbstractContext<?> delegate;
        private List<TableViewRecord> defaultSelected;
        private List<TableViewRecord> lastSelected;
        private List<TableViewRecord> matchingMois;

        public SelectionSyncHook(CmeTableAbstractContext<?> delegate) {
            this.insensible = true;
            this.delegate = delegate;
            this.defaultSelected = Lists.newArrayListWithCapacity(1);
            this.lastSelected = Lists.newArrayListWithCapacity(1);
            this.matchingMois = Lists.newArrayListWithCapacity(1);
            Suppliers.memoize(new NetworkNodeSelectedAware(this.delegate));
        }

        public void setInsensible(boolean insensible) {
            this.insensible = insensible;
        }

        /**
         * A null list keeps the previous selection. Otherwise the elements are copied into this
         * hook's own list.
         */
        public void setLastSelected(List<TableViewRecord> lastSelected) {
            if (null == lastSelected) {
                return;
            }
            this.lastSelected.clear();
            this.lastSelected.addAll(lastSelected);
        }

        /**
         * A new default also empties lastSelected, so syncSelection will not fall back to an older
         * user selection once the default has been tried.
         */
        public void setDefaultSelected(List<TableViewRecord> defaultSelected) {
            if (null == defaultSelected) {
                return;
            }
            this.defaultSelected.clear();
            this.defaultSelected.addAll(defaultSelected);
            this.lastSelected.clear();
        }

        /**
         * Only the last element of mois is used, so mois must not be empty; setRecordsSelected
         * screens that out. With no rows yet, the record is parked in matchingMois for
         * syncSelection to find after the next full refresh. Otherwise locateRecord selects the
         * matching row now and it becomes the last selection.
         */
        public void setSelectedMois(List<TableViewRecord> mois) {
            TableViewRecord last = mois.get(mois.size() - 1);
            if (delegate.table.getRowCount() <= 0) {
                matchingMois.clear();
                matchingMois.add(last);
                return;
            }
            TableViewRecord located = delegate.locateRecord(last);
            if (null != located) {
                setLastSelected(Arrays.asList(located));
            }
        }

        @Override
        public void valueChanged(ListSelectionEvent evt) {
            if (insensible) {
                return;
            }
            if (evt.getValueIsAdjusting()) {
                return;
            }

            JTable table = getTable();
            int first = evt.getFirstIndex();
            int last = evt.getLastIndex();
            // An event whose first and last indexes differ is treated as the selection moving
            // between rows, and the row being left is whichever end is not the current selection.
            // Moving from row 2 to row 5 gives first 2, last 5 and selected 5, so commitRow is 2.
            // Moving from 5 to 2 gives selected 2, so commitRow is last, which is 5.
            if (first != last) {
                int selRow = table.getSelectedRow();
                int commitRow = selRow == last ? first : last;
                // 保存失败时恢复到原选中行
                if (null != delegate.parentPane && !delegate.parentPane.saveListMois()) {
                    // The hook is muted while the selection is put back, so this programmatic
                    // change does not re-enter valueChanged and try to save again.
                    try {
                        insensible = true;
                        table.getSelectionModel().setSelectionInterval(commitRow, commitRow);
                    } finally {
                        insensible = false;
                    }
                    return;
                }
                if (delegate.isLastSelectionAutoCommitSatisfied()) {
                    delegate.commitLastSelection(commitRow);
                }
            }
            // Listeners are told only when the selected records differ in content or order from
            // the last ones. The lead row's record is preferred, and the first selected record is
            // the fallback.
            List<TableViewRecord> selected = CmeTables.getSelectedRowObjects(table);
            if (!Iterables.elementsEqual(lastSelected, selected)) {
                this.setLastSelected(selected);
                TableViewRecord leadSelected = CmeTables.getLeadSelectedRowObject(table);
                if (null == leadSelected && !selected.isEmpty()) {
                    leadSelected = selected.get(0);
                }
                delegate.firedTableSelectionChanged(leadSelected);
            }
        }

        @Override
        public void tableChanged(TableModelEvent evt) {
            if (insensible) {
                return;
            }
            JTable table = getTable();
            if (0 >= table.getRowCount()) {
                delegate.firedTableSelectionChanged(null);
                delegate.getPendingMois().clear();
                return;
            }
            if (Tables.isTableChangedEntirely(table, evt)) {
                int[] before = table.getSelectedRows();
                syncSelection();
                int[] after = table.getSelectedRows();
                if (!Arrays.equals(before, after)) {
                    syncScrolling();
                }
            } else {
                if (TableModelEvent.UPDATE == evt.getType()) {
                    // Every row from the event's first row to its last row is read. The set holds
                    // each row once.
                    Set<Integer> rows = Sets.newHashSet();
                    // Update events may report a last row past the end of the table, for example
                    // Integer.MAX_VALUE when all rows changed. The bound is clamped, so with 10
                    // rows and first row 0, rows 0 to 9 are read.
                    int lastRow = Math.min(evt.getLastRow(), table.getRowCount() - 1);
                    for (int row = evt.getFirstRow(); row <= lastRow; ++row) {
                        rows.add(row);
                    }
                    List<TableViewRecord> unchangeds = CmeTables.getRowObjects(table, Ints.toArray(rows));
                    List<TableViewRecord> changeds = Lists.newArrayList(Iterables.filter(unchangeds,
                            CmeMois.moiAttributeChangedMatcher()));
                    // After this removal, unchangeds holds only the updated rows whose records
                    // report no attribute change, and those leave the pending set.
                    unchangeds.removeAll(changeds);
                    for (TableViewRecord record : changeds) {
                        // Only UNCHANGED becomes MODIFIED, so CREATED and DELETED marks survive
                        // further edits.
                        if (MoiMark.UNCHANGED.equals(record.getMark())) {
                            record.setMark(MoiMark.MODIFIED);
                        }
                    }
                    delegate.getPendingMois().removeAll(unchangeds);
                    delegate.getPendingMois().addAll(changeds);
                }
            }
        }

        @Override
        public void filterChanged(CmeTableFilterChangedEvent evt) {
            this.lastSelected.clear();
            getTable().clearSelection();
        }

        private JTable getTable() {
            return delegate.table;
        }

        private void syncScrolling() {
            final JTable table = getTable();
            Runnable scrolling = new Runnable() {

                @Override
                public void run() {
                    Tables.scrollRowToVisible(table, table.getSelectedRow());
                }
            };
            // Scrolling is deferred to a later event-dispatch turn so it runs after the current
            // event's work has finished.
            SwingUtilities.invokeLater(scrolling);
        }

        @SuppressWarnings("unchecked")
        private void syncSelection() {
            JTable table = getTable();
            CmeTableDataSource ds = delegate.getDataSource();

            if (!defaultSelected.isEmpty()) {
                if ((ds instanceof CmeFullTableDataSource ||
                        ds instanceof MoiMemoryDataSource ||
                        ds instanceof ListMoiMemoryDataSource) &&
                        CmeTables.selectRowObjects(table, defaultSelected)) {
                    defaultSelected.clear();
                    return;
                }
                defaultSelected.clear();
            }

            if (!matchingMois.isEmpty()) {
                if (ds instanceof CmeFullTableDataSource ||
                        ds instanceof MoiMemoryDataSource ||
                        ds instanceof ListMoiMemoryDataSource) {
                    TableViewRecord last = matchingMois.get(matchingMois.size() - 1);
                    TableViewRecord located = delegate.locateRecord(last);
                    if (null != located && CmeTables.selectRowObject(table, located)) {
                        matchingMois.clear();
                        return;
                    }
                }
                matchingMois.clear();
            }

            CmeTables.getSelectedRowObjects(table);
            if (!lastSelected.isEmpty()) {
                if ((ds instanceof CmeFullTableDataSource ||
                        ds instanceof MoiMemoryDataSource ||
                        ds instanceof ListMoiMemoryDataSource) &&
                        CmeTables.selectRowObjects(table, lastSelected)) {
                    return;
                }
                lastSelected.clear();
            }
        }

        @Override
        public void recycle() {
        }

        /**
         * Returns true only when the tweaker is linked, the table is horizontal and the URL is an
         * NE URL. For uni-style MOCs at least one attribute must have the MML name LOCALCELLID,
         * and for other MOCs at least one attribute must be named CELLID, NODEBID or BTSID.
         */
        private static class NetworkNodeSelectedAware implements Supplier<Boolean> {

            private CmeTableAbstractContext<?> delegate;

            public NetworkNodeSelectedAware(CmeTableAbstractContext<?> delegate) {
                this.delegate = delegate;
            }

            @Override
            public Boolean get() {
                if (!delegate.tweaker.isUniEyeLinked()) {
                    return false;
                }
                JTable table = delegate.getTable();
                if (!(table instanceof CmeHorizontalTable)) {
                    return false;
                }
                ModelUrl modelUrl = delegate.getModelUrl();
                if (!(modelUrl instanceof NeModelUrl)) {
                    return false;
                }
                Moc moc = delegate.getMoc();
                boolean uniStyle = CmeMocs.isUniStyle(moc);
                if (uniStyle) {
                    List<String> attrMmlNames = Lists.newArrayList(Iterables.transform(moc.getAttribute(),
                            CmeAttributes.attributeMmlNameGetter()));
                    int index = attrMmlNames.indexOf("LOCALCELLID");
                    // 带有LOCALCELLID属性的统一样式网元
                    if (0 <= index) {
                        return true;
                    }
                } else {
                    List<String> attrNames = Lists.newArrayList(Iterables.transform(moc.getAttribute(),
                            CmeAttributes.attributeNameGetter()));
                    int index = attrNames.indexOf("CELLID");
                    // 带有CELLID属性的老版样式表格
                    if (0 <= index) {
                        return true;
                    }
                    // 有基站属性的老版样式表格
                    for (String attrName : Arrays.asList("NODEBID", "BTSID")) {
                        index = attrNames.indexOf(attrName);
                        if (0 <= index) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * Overridable hook run when the selection leaves a row. By default it saves that row and
     * ignores the result.
     */
    protected void commitLastSelection(int row) {
        saveRow(row);
    }

    /**
     * Returns true only if the row's record passed its checks and the data source commit
     * succeeded. Any failure puts the record in invalidRecords and may move the selection back to
     * the failing row.
     */
    protected final boolean saveRow(int row) {
        // Editing is stopped first so the value still in the editor reaches the record before it
        // is checked.
        if (row == table.getEditingRow()) {
            Tables.terminateCellEditing(table);
        }

        TableViewRecord record = CmeTables.getRowObject(table, row);
        if (null == record) {
            return false;
        }

        // Listeners hear about verification before the record's error list is read. Any error
        // stops the save before the data source is called.
        moiActionSupport.notifyMoiVerifing(Arrays.asList(record));
        List<Tuple.Triple<Integer, String, String>> errors = record.getErrorMsg();
        if (!errors.isEmpty()) {
            invalidRecords.add(record);
            // The selection is pulled back only if the selected record is not itself invalid. This
            // keeps the selection from jumping between two failing rows.
            if (!invalidRecords.contains(CmeTables.getSelectedRowObject(table))) {
                Tables.selectRowAndScrollToVisible(table, row);
            }
            showErrorMsg(row, errors);
            return false;
        }

        boolean succeed = false;
        try {
            TableRecordOpResult result = getDataSource().commit(getTweaker().getAppId(), Arrays.asList(record), this,
                    moiActionSupport);
            succeed = result.isSucceed();
            if (succeed) {
                invalidRecords.remove(record);
                getPendingMois().remove(record);
                // After a successful single-row commit, the filter candidates are rebuilt so the
                // filter offers the values that were just saved.
                if (table instanceof CmeHorizontalTable) {
                    ((CmeHorizontalTable) table).getModel().resetFilterCandidates();
                }
            }
        } catch (TableViewRecordCheckException ex) {
            showErrorMsg(ex.getErrors());
        } catch (Exception ex) {
            LOGGER.error("Error occured when handle rowSelectionChanged event", ex);
        }
        // Both the check exception and any other exception leave succeed false, so the failure
        // handling below covers them too.
        if (!succeed) {
            invalidRecords.add(record);
            if (!invalidRecords.contains(CmeTables.getSelectedRowObject(table))) {
                Tables.selectRowAndScrollToVisible(table, row);
            }
        }
        return succeed;
    }

    /**
     * Converts the record's errors into quadruples that carry the given row number.
     */
    protected void showErrorMsg(int row, List<Tuple.Triple<Integer, String, String>> triples) {
        showErrorMsg(TableViewRecordCheckException.toQuadruple(row, triples));
    }

    /**
     * Each quadruple is read as row, column, attribute text and message, the order in which
     * validAttributeBranch builds them. The row and column become a locator so the problem dialog
     * can point at the cell.
     */
    protected void showErrorMsg(List<Tuple.Quadruple<Integer, Integer, String, String>> quadruples) {

        List<ProblemEntry> problems = new ArrayList<>(quadruples.size());
        for (Tuple.Quadruple<Integer, Integer, String, String> quadruple : quadruples) {
            ProblemEntry problem = new ProblemDefaultEntry(Tuple.getThird(quadruple), Tuple.getFourth(quadruple),
                    new ProblemTableLocator(table, Tuple.getFirst(quadruple), Tuple.getSecond(quadruple)));
            problems.add(problem);
        }
        ProblemDialogs.reportTableProblemEntries(table, problems);
    }

    @Override
    public void fireOperationComplete(TableRecordOpResult result) {
        moiCommitting.getAndSet(false);
        if (null == result) {
            return;
        }
    }

    /**
     * @return 表格容器组件，可以是JTable的父容器JScrollPane，也可以是JTable本身。
     */
    public abstract JComponent getTablePanel();

    /**
     * The listener is added to both the table and its container, so clicks in the empty area
     * around the rows also reach it.
     */
    public void addMouseListener(MouseListener listener) {
        table.addMouseListener(listener);
        JComponent container = getTablePanel();
        if (null != container) {
            container.addMouseListener(listener);
        }
    }

    public abstract void generateFilter(List<NameValuePair> filters);

    public abstract boolean isReloadFromServer();

    public abstract void setReloadFromServer(boolean reload);

    /**
     * The order of steps matters. The hook is muted, the model is refreshed and the selection
     * cleared, then the hook is unmuted before the selection is restored and scrolled to. Muting
     * keeps the refresh from committing rows or notifying listeners. The reload flag is read
     * before the refresh, and pending edits are dropped only when data was reloaded and
     * refiltered.
     */
    public final void initModel(boolean refilter) {
        boolean reload = isReloadFromServer();
        if (reload) {
            moiActionSupport.notifyMoiFetching();
        }
        setSelectionSyncInsensible(true);
        refreshTableModel(refilter);
        getTable().getSelectionModel().clearSelection();
        setSelectionSyncInsensible(false);
        syncSelection();
        syncScrolling();
        if (reload && refilter) {
            getPendingMois().clear();
        }
    }

    protected abstract void refreshTableModel(boolean refilter);

    public abstract CmeTableDataSource getDataSource();

    // 按属性显示值查找匹配的行，找到后选中该行
    private TableViewRecord locateRecord(TableViewRecord record) {
        int end = table.getRowCount();
        for (int index = 0; index < end; ++index) {
            TableViewRecord moi = CmeTables.getRowObject(table, index);
            boolean matched = true;
            for (AttributeInfo attrInfo : record.attributeInfos()) {
                String name = attrInfo.getAttribute().getName();
                String value = attrInfo.getDispValue();
                AttributeInfo test = moi.getAttributeInfo(name);
                if (null == test || !Objects.equal(test.getDispValue(), value)) {
                    matched = false;
                    break;
                }
            }
            if (matched) {
                Tables.selectRowAndScrollToVisible(table, index);
                return moi;
            }
        }
        return null;
    }

    public boolean deleteSelected() {
        // Only the selected records the data source accepts as deletable are used, so a selection
        // with none of them returns false at once.
        List<TableViewRecord> selectedRecords = getSelectedDeletableRecords();
        if (selectedRecords.isEmpty()) {
            return false;
        }

        // The edit is cancelled rather than stopped, so the editor's value is not written into a
        // row that may be deleted.
        if (null != table.getCellEditor()) { // cancel editor
            table.getCellEditor().cancelCellEditing();
        }

        int confirmed = JOptionPane.showConfirmDialog(XmlToolUtil.getWindow(table), Resource.getString("table.deleteselected.prompt"));
        // 0 is JOptionPane.YES_OPTION, and No, Cancel or closing the dialog all return other
        // values.
        if (0 != confirmed) {
            return false;
        }
        try {
            int selectedRow = table.getSelectedRow();
            TableRecordOpResult result = getDataSource().deleteData(
                    getTweaker().getAppId(), selectedRecords, this, moiActionSupport);
            // Covariant MOCs in a horizontal table are reloaded from the server after a delete.
            if (table instanceof CmeHorizontalTable && CmeMocs.isCovariantMoc(moc)) {
                ((CmeHorizontalTable) table).getModel().setReloadFromServer(true);
            }
            // The model is rebuilt whether or not the delete succeeded. Only on success are the
            // deleted records removed from the invalid and pending sets.
            initModel(false);
            if (!result.isSucceed()) {
                return false;
            }
            invalidRecords.removeAll(selectedRecords);
            getPendingMois().removeAll(selectedRecords);
            // The selection moves to the row above the old one and never below 0. A selection at
            // row 4 moves to 3, and one at row 0 stays at 0.
            int newSelectedRow = selectedRow - 1;
            if (0 > newSelectedRow) {
                newSelectedRow = 0;
            }
            Tables.selectRowAndScrollToVisible(table, newSelectedRow);
            return true;
        } catch (Exception ex) {
            LOGGER.debug(ex.getMessage(), ex);
            return false;
        }
    }

    protected List<TableViewRecord> getSelectedDeletableRecords() {
        return Lists.newArrayList(Iterables.filter(CmeTables.getSelectedRowObjects(table),
                getDataSource().getDeletableRecordMatcher()));
    }

    /**
     * If the editor refuses to stop, its edit is cancelled and the method returns without
     * validating the row or touching the attached vertical table. Otherwise validAttributeBranch
     * checks the row and throws on any error. An attached vertical table's editor is then stopped,
     * or cancelled if it refuses.
     */
    public void stopActiveCellEditor() throws Exception {
        int row = table.getEditingRow();
        if (-1 < row) {
            TableCellEditor cellEditor = table.getCellEditor();
            if (!cellEditor.stopCellEditing()) {
                cellEditor.cancelCellEditing();
                return;
            }
            validAttributeBranch(row);
        }
        if (table instanceof CmeHorizontalTable) {
            CmeHorizontalTable hTable = (CmeHorizontalTable) table;
            Object payload = hTable.getClientProperty(CmeTableClientProperty.VERTICALTABLE_ATTACHED);
            if (payload instanceof CmeVerticalTable) {
                CmeVerticalTable vTable = (CmeVerticalTable) payload;
                TableCellEditor cellEditor = vTable.getCellEditor();
                if (-1 < vTable.getEditingRow() && null != cellEditor) {
                    if (!cellEditor.stopCellEditing()) {
                        cellEditor.cancelCellEditing();
                    }
                }
            }
        }
    }

    /**
     * Commits every change through the data source. A check failure is shown and rethrown, and a
     * null result counts as success. On success the horizontal model is re-initialized, reloading
     * from the server for covariant MOCs, and the invalid and pending sets are emptied. Other
     * exceptions propagate and leave both sets unchanged.
     */
    public TableRecordOpResult doSaveAction() throws Exception {
        stopActiveCellEditor();
        CmeTableDataSource dataSource = getDataSource();
        TableRecordOpResult rst = TableRecordOpResult.dummySucceed();
        try {
            rst = dataSource.commit(getTweaker().getAppId(), this, moiActionSupport);
        } catch (TableViewRecordCheckException ex) {
            showErrorMsg(ex.getErrors());
            throw ex;
        }
        if (null == rst) {
            rst = TableRecordOpResult.dummySucceed();
        }

        if (rst.isSucceed()) {
            if (table instanceof CmeHorizontalTable) {
                if (CmeMocs.isCovariantMoc(moc)) {
                    ((CmeHorizontalTable) table).getModel().setReloadFromServer(true);
                }
                ((CmeHorizontalTable) table).getModel().initModel(null, false);
                ((CmeHorizontalTable) table).getModel().resetFilterCandidates();
            }
            invalidRecords.clear();
            getPendingMois().clear();
        }
        return rst;
    }

    /**
     * Follows the same flow as doSaveAction but sends the records with preSaveRecords2Server. It
     * returns null when there is no data source, but only after any active editor has been
     * stopped.
     */
    public TableRecordOpResult preSaveAction() throws Exception {
        stopActiveCellEditor();
        CmeTableDataSource dataSource = getDataSource();
        if (null == dataSource) {
            return null;
        }

        TableRecordOpResult rst = TableRecordOpResult.dummySucceed();
        try {
            rst = dataSource.preSaveRecords2Server(getTweaker().getAppId(), this, moiActionSupport);
        } catch (TableViewRecordCheckException ex) {
            showErrorMsg(ex.getErrors());
            throw ex;
        }
        if (null == rst) {
            rst = TableRecordOpResult.dummySucceed();
        }

        if (rst.isSucceed()) {
            if (table instanceof CmeHorizontalTable) {
                if (CmeMocs.isCovariantMoc(moc)) {
                    ((CmeHorizontalTable) table).getModel().setReloadFromServer(true);
                }
                ((CmeHorizontalTable) table).getModel().initModel(null, false);
                ((CmeHorizontalTable) table).getModel().resetFilterCandidates();
            }
            invalidRecords.clear();
            getPendingMois().clear();
        }
        return rst;
    }

    /**
     * The row's record is read from the model's last column, and any other value there means
     * nothing is validated. View columns are walked in order and each is looked up by header text
     * and index. At the first column whose header is the property-column resource text, all
     * attributes are re-enabled and the walk stops. Every non-empty checkValidate key becomes one
     * problem, and all problems are shown together and then thrown as one Exception.
     */
    protected void validAttributeBranch(int row) throws Exception {
        /*
		 * 验证是否填写值
		 */
        TableModel model = table.getModel();
        int columnCount = model.getColumnCount();
        Object obj = model.getValueAt(row, columnCount - 1);
        if (obj instanceof TableViewRecord) {
            TableViewRecord rcd = (TableViewRecord) obj;
            rcd.convertAttributeInfo();
            int count = table.getColumnCount();
            List<Tuple.Quadruple<Integer, Integer, String, String>> errors = new ArrayList<>(count);
            for (int col = 0; col < count; col++) {
                Object colObj = table.getTableHeader().getColumnModel().getColumn(col).getHeaderValue();
                if (!colObj.toString().equals(Resource.getString("vertical.table.column.property"))) {
                    AttributeInfo arrInfo = rcd.getAttributeInfo(colObj.toString(), col);
                    String error = arrInfo.checkValidate();
                    if (!Strings.isNullOrEmpty(error)) {
                        errors.add(Tuple.of(row, col, CmeDisplayer.displayAttribute(arrInfo.getAttribute()), Resource.getString(error)));
                    }
                } else {
                    for (AttributeInfo info : rcd.attributeInfos()) {
                        info.setEnabled(true);
                    }
                    break;
                }
            }
            if (!errors.isEmpty()) {
                showErrorMsg(errors);
                throw new Exception(errors.toString());
            }
        }
    }

    public void doRecordSaveAsAction() {
        Components.windowFor(table);
        String title = CmeDisplayer.displayMoc(moc);
        String fileName = title;
        JTable tbl = table;
        if (tbl instanceof CmeHorizontalTable) {
            CmeHorizontalTable horizontalTable = (CmeHorizontalTable) tbl;
            if (horizontalTable.isMoiMarkful()) {
                tbl = buildMoiMarkfulTable(horizontalTable);
            }
        }
    }

    /**
     * Builds a table whose model has one extra unnamed leading column with id -1, followed by the
     * original columns in order. Its row count is read from the original model on each call, so it
     * tracks the original's rows. It pages 1000 rows at a time and reuses the original table's
     * transferring function.
     */
    private PagedTable buildMoiMarkfulTable(PagedTable orig) {
        final PagedTableModel origMdl = (PagedTableModel) orig.getModel();
        Vector<ColumnInfo> cols = new Vector<>(origMdl.getColumnCount() + 1);
        cols.add(CuteColumnInfo.builder().id(-1).name("").visible(true).build());
        int end = origMdl.getColumnCount();
        for (int index = 0; index < end; ++index) {
            ColumnInfo col = origMdl.getColumnInfo(index);
            cols.add(col);
        }
        Function<Object, Object> transferring = Tables.getTransferring(orig);
        PagedTableModel newMdl = new PagedTableModel(cols) {

            private final ImmutableMap<MoiMark, String> markMap = ImmutableMap.of(
                    MoiMark.CREATED, I18N.markAdded(),
                    MoiMark.DELETED, I18N.markDeleted(),
                    MoiMark.MODIFIED, I18N.markModified(),
                    MoiMark.UNCHANGED, I18N.markUnchanged());

            @Override
            public int getRowCount() {
                return origMdl.getRowCount();
            }

            @Override
            protected int initDataBuff(String sqlColumn, boolean ascending) {
                return getRowCount();
            }

            @Override
            protected int getPageSize() {
                return 1000;
            }
        };
        return CmeTables.transferringTable(newMdl, transferring);
    }

    /**
     * popupTriggerable is read once here. Turning it off later does not remove a popup listener
     * that was already added.
     */
    public void createTableMouseAdapter() {
        JComponent container = getTablePanel();
        if (container instanceof JScrollPane) {
            Scrollables.enableContinuousScrolling((JScrollPane) container);
        }
        if (popupTriggerable) {
            addMouseListener(new PopupMouseAdapter() {
                @Override
                protected void showPopup(MouseEvent evt) {
                    showContextMenu(evt);
                }
            });
        }
    }

    /**
     * The clicked point is selected first so the menu acts on the row under the pointer. No menu
     * appears without a MOC or with an empty NE type or version, and editing is stopped so the
     * menu works on committed values.
     */
    private void showContextMenu(MouseEvent evt) {
        Tables.ensurePointSelected(table, evt.getPoint());

        if (null == this.moc || "".equals(this.neType) || "".equals(this.neVersion)) {
            return;
        }
        Tables.terminateCellEditing(table);
        JPopupMenu contextMenu = prepareContextMenu();
        contextMenu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /**
     * Keyboard variant of the context menu. It opens at the pointer position converted into table
     * coordinates, or at the bottom-right corner of the lead cell when one exists. A lead cell at
     * x 100, width 80, y 40, height 20 puts the menu at 180, 60.
     */
    private void showContextMenu() {
        if (null == this.moc || "".equals(this.neType) || "".equals(this.neVersion)) {
            return;
        }
        Point mousePos = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(mousePos, table);
        int x = (int) mousePos.getX();
        int y = (int) mousePos.getY();
        int selectedRow = table.getSelectionModel().getLeadSelectionIndex();
        int selectedCol = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if (0 <= selectedRow && 0 <= selectedCol) {
            Rectangle cell = table.getCellRect(selectedRow, selectedCol, true);
            x = cell.x + cell.width;
            y = cell.y + cell.height;
        }
        JPopupMenu contextMenu = prepareContextMenu();
        contextMenu.show(table, x, y);
    }

    private static void enableMenuItem(JMenuItem menuItem, boolean enabled) {
        if (null != menuItem) {
            menuItem.setEnabled(enabled);
        }
    }

    /**
     * Duplicate and show-in-navigator are enabled only when exactly one row is selected. Items are
     * added only when their conditions hold, and enableMenuItem tolerates items that were never
     * created. Horizontal tables add the custom-column, locate-column and delete-selected items.
     */
    private JPopupMenu prepareContextMenu() {
        List<TableViewRecord> records = CmeTables.getSelectedRowObjects(table);
        enableMenuItem(duplicateRecordMenuItem, true);
        enableMenuItem(showInNavigatorMenuItem, true);
        enableMenuItem(reloadMoiMenuItem, true);
        if (1 != records.size()) {
            enableMenuItem(duplicateRecordMenuItem, false);
            enableMenuItem(showInNavigatorMenuItem, false);
        }
        JPopupMenu popupMenu = new JPopupMenu();
        boolean isHorizontalTable = table instanceof CmeHorizontalTable;
        if (null != showInNavigatorMenuItem && modelUrl instanceof NeModelUrl && CmeMois.isLocatable(records)) {
            popupMenu.add(showInNavigatorMenuItem);
        }
        if (null != exportPlanAreaMenuItem && null == CmeMocs.getViewName(moc)) {
            popupMenu.add(exportPlanAreaMenuItem);
        }
        if (isHorizontalTable) {
            popupMenu.add(customColumnMenuItem);
            popupMenu.add(locateColumnMenuItem);
            popupMenu.add(deleteSelectedMenuItem);
        }

        // Items tagged with a ContextMenuItem tweak are hidden when the tweaker inhibits them. The
        // copy actions are appended after this loop, so they are never hidden.
        for (Component comp : popupMenu.getComponents()) {
            if (comp instanceof JMenuItem) {
                JMenuItem menuItem = (JMenuItem) comp;
                Object menuItemTweak = menuItem.getClientProperty(CmeTableTweaker.Tweak.CONTEXT_MENU_ITEM);
                if (menuItemTweak instanceof CmeTableTweaker.ContextMenuItem) {
                    CmeTableTweaker.ContextMenuItem contextMenuItem = (CmeTableTweaker.ContextMenuItem) menuItemTweak;
                    menuItem.setVisible(!tweaker.isContextMenuItemInhibited(contextMenuItem));
                }
            }
        }

        popupMenu.addSeparator();
        for (Action action : Tables.defaultCopyToClipboardActions(table)) {
            popupMenu.add(new JMenuItem(action));
        }
        return popupMenu;
    }

    public void setEnableResponseMouseEvent(boolean isEnableResponseMouseEvent) {
        this.popupTriggerable = isEnableResponseMouseEvent;
    }

    public void setRecordFilters(List<NameValuePair> recordFilterList) {
        // The list is locked so a reader holding the same lock never sees it half replaced.
        synchronized (recordFilters) {
            recordFilters.clear();
            recordFilters.addAll(recordFilterList);
        }
    }

    /**
     * Each incoming filter replaces the first existing pair with the same name and is appended at
     * the end, so a replaced filter moves to the end. For example, [A=1, B=2] plus [A=3] gives
     * [B=2, A=3].
     */
    public void addRecordFilters(List<NameValuePair> filters) {
        synchronized (recordFilters) {
            for (NameValuePair pair : filters) {
                NameValuePair oldPair = getNameValuePair(recordFilters, pair.name());
                if (oldPair != null) {
                    recordFilters.remove(oldPair);
                }
                recordFilters.add(pair);
            }
        }
    }

    private NameValuePair getNameValuePair(List<NameValuePair> pairList, String attrName) {
        for (NameValuePair pair : pairList) {
            if (pair.name().equals(attrName)) {
                return pair;
            }
        }
        return null;
    }

    /**
     * A null list is ignored. Every existing pair with the same name is removed before the new one
     * is appended. The loop walks backwards so a removal does not shift the indexes still to be
     * checked.
     */
    public void addMocDefaultValueList(List<NameValuePair> valList) {
        if (valList == null) {
            return;
        }
        synchronized (defaultValuesList) {
            for (NameValuePair pair : valList) {
                for (int i = defaultValuesList.size() - 1; i >= 0; i--) {
                    if (defaultValuesList.get(i).name().equals(pair.name())) {
                        defaultValuesList.remove(i);
                    }
                }
                defaultValuesList.add(pair);
            }
        }
    }

    /**
     * A null or empty list does nothing, which also protects setSelectedMois from an empty list.
     */
    public void setRecordsSelected(List<TableViewRecord> records) {
        if (null == records || records.isEmpty()) {
            return;
        }
        selectionSyncHook.setSelectedMois(records);
    }

    @SuppressWarnings("unchecked")
    public T getTable() {
        return table;
    }

    /**
     * The old table's context property is cleared so it no longer points at this context.
     * Listeners that changeSelectionListener registered on the old table are left on it. The new
     * table gets the copy and paste transferring function and transfer handler.
     */
    public void setTable(T table) {
        Preconditions.checkNotNull(table, "context attached table is NOT allowed to be null.");

        T oldTable = this.table;
        if (null != oldTable) { // 清空之前绑定的表格信息
            oldTable.putClientProperty(CmeTableClientProperty.CONTEXT, null);
        }

        this.table = table;
        this.table.putClientProperty(CmeTableClientProperty.CONTEXT, this);
        this.table.putClientProperty(Tables.ClientProperty.TRANSFERRING,
                CmeTables.securityTransferring());
        this.table.setTransferHandler(CmeTables.securityTransferHandler());
    }

    private EventListenerList evtListeners = new EventListenerList();

    public void addTableSelectionListener(TableSelectionChangeListener listener) {
        evtListeners.add(TableSelectionChangeListener.class, listener);
    }

    public void removeTableSelectionListener(TableSelectionChangeListener listener) {
        evtListeners.remove(TableSelectionChangeListener.class, listener);
    }

    /**
     * The record can be null, which is sent when the table has become empty.
     */
    protected void firedTableSelectionChanged(TableViewRecord record) {
        TableSelectionChangeListener[] listeners = evtListeners.getListeners(TableSelectionChangeListener.class);
        for (TableSelectionChangeListener listener : listeners) {
            listener.tableSelectionChanged(this.getTableName(), record);
        }
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        // Falls back to the MOC's name when no name was set.
        return tableName == null ? moc.getName() : tableName;
    }

    public boolean isCommittable() {
        return committable;
    }

    public void setCommittable(boolean committable) {
        this.committable = committable;
    }

    public boolean isLastSelectionAutoCommittable() {
        return lastSelectionAutoCommittable;
    }

    public void setLastSelectionAutoCommittable(boolean lastSelectionAutoCommittable) {
        this.lastSelectionAutoCommittable = lastSelectionAutoCommittable;
    }

    public boolean isLastSelectionAutoCommit() {
        return lastSelectionAutoCommit;
    }

    public void setLastSelectionAutoCommit(boolean lastSelectionAutoCommit) {
        this.lastSelectionAutoCommit = lastSelectionAutoCommit;
    }

    private boolean isLastSelectionAutoCommitSatisfied() {
        return committable && lastSelectionAutoCommittable && lastSelectionAutoCommit && !moiCommitting.get();
    }

    private JMenuItem duplicateRecordMenuItem;
    private JMenuItem showInNavigatorMenuItem;
    private JMenuItem exportPlanAreaMenuItem;
    private JMenuItem customColumnMenuItem;
    private JMenuItem locateColumnMenuItem;
    private JMenuItem reloadMoiMenuItem;
    private JMenuItem deleteSelectedMenuItem;

    /**
     * Each item is tagged with its ContextMenuItem tweak so prepareContextMenu can hide it through
     * the tweaker. registerKeyboardHook binds its own Ctrl keystrokes on the container and checks
     * isLocateColumnAllowed or isDeleteSelectedAllowed before acting.
     */
    private void initTablePopup() {
        // 定制列
        customColumnMenuItem = new JMenuItem(MainTreeResUtil.getString("CMETableAbstractPane.CustomColumn"), 83);
        customColumnMenuItem.putClientProperty(CmeTableTweaker.Tweak.CONTEXT_MENU_ITEM,
                CmeTableTweaker.ContextMenuItem.CUSTOM_COLUMN);
        customColumnMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                customColumn();
            }
        });

        // 定位列
        locateColumnMenuItem = new JMenuItem(MainTreeResUtil.getString("CMETableAbstractPane.LocateColumn"), 76);
        locateColumnMenuItem.setAccelerator(KeyStroke.getKeyStroke(76, InputEvent.CTRL_MASK));
        locateColumnMenuItem.putClientProperty(CmeTableTweaker.Tweak.CONTEXT_MENU_ITEM,
                CmeTableTweaker.ContextMenuItem.LOCATE_COLUMN);
        locateColumnMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                locateColumn();
            }
        });

        // Deletes selected records
        deleteSelectedMenuItem = new JMenuItem(MainTreeResUtil.getString("CMETableAbstractPane.DelSelect"), 69);
        deleteSelectedMenuItem.putClientProperty(CmeTableTweaker.Tweak.CONTEXT_MENU_ITEM,
                CmeTableTweaker.ContextMenuItem.DELETE_SELECTED);
        deleteSelectedMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
        deleteSelectedMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteSelected();
            }
        });
    }

    private void locateColumn() {
        // Works only on horizontal tables, and does nothing for any other table.
        if (table instanceof CmeHorizontalTable) {
            LocateColumnDlg columnDlg = new LocateColumnDlg((CmeHorizontalTable) table);
            columnDlg.setVisible(true);
        }
    }

    private void customColumn() {
        JTable table = getTable();
        if (table instanceof CmeHorizontalTable) {
            CustomColumnDlg dlg = new CustomColumnDlg(moc, (CmeHorizontalTable) table);
            dlg.setVisible(true);
            // Hidden columns are saved under the app id, match version and MOC name only when the
            // user confirmed the dialog and the tweaker enables persistence.
            if (dlg.isUserConfirmed() && tweaker.isCustomPersisted()) {
                MocInfoSerialize.instance().saveInvisibleCols(tweaker.getAppId(), matchVersion, moc.getName(),
                        dlg.getInvisibleColumns());
            }
        }
    }

    /**
     * Forces a server reload but passes refilter false, so initModel keeps the pending edits.
     */
    protected void refreshTable() {
        setReloadFromServer(true);
        initModel(false);
    }

    private boolean copyVisibleAttributeOnly = false;

    public void setCopyVisibleAttributeOnly(boolean copyVisibleAttributeOnly) {
        this.copyVisibleAttributeOnly = copyVisibleAttributeOnly;
    }

    protected void addKeyListener() {
        registerKeyboardHook(getTablePanel());
    }

    // 注册右键菜单、定位列和删除选中行的快捷键
    public void registerKeyboardHook(JComponent container) {
        Components.enableClickToFocus(container);
        if (popupTriggerable) {
            ActionListener contextMenuHook = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    showContextMenu();
                }
            };

            List<KeyStroke> keyStrokes = ImmutableList.of(
                    KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_DOWN_MASK),
                    KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0));
            for (KeyStroke keyStroke : keyStrokes) {
                container.registerKeyboardAction(contextMenuHook, keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            }
        }
        container.registerKeyboardAction(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                if (isLocateColumnAllowed()) {
                    locateColumn();
                }
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        container.registerKeyboardAction(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                if (isDeleteSelectedAllowed()) {
                    deleteSelected();
                }
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    private boolean isAddRecordAllowed() {
        return false;
    }

    private boolean isDuplicateRecordAllowed() {
        return false;
    }

    private boolean isReloadMoiAllowed() {
        return false;
    }

    /**
     * Allowed only for horizontal tables whose tweaker does not inhibit the locate-column item.
     */
    private boolean isLocateColumnAllowed() {
        if (tweaker.isContextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.LOCATE_COLUMN)) {
            return false;
        }
        if (!(this.table instanceof CmeHorizontalTable)) {
            return false;
        }
        return true;
    }

    /**
     * Allowed only for a horizontal table with at least one selected record the data source
     * accepts as deletable.
     */
    private boolean isDeleteSelectedAllowed() {
        if (!(this.table instanceof CmeHorizontalTable)) {
            return false;
        }

        if (getSelectedDeletableRecords().isEmpty()) {
            return false;
        }
        return true;
    }

    public boolean isBulkModifyAllowed() {
        return false;
    }

    public boolean isTemplateAllowed() {
        return false;
    }

    /**
     * Ignored until a table is set, and for tables that are not horizontal.
     */
    public void setMocPath(String path) {
        if (null != table) {
            if (table instanceof CmeHorizontalTable) {
                ((CmeHorizontalTable) table).setMocPath(path);
            }
        }
    }

    public void resetCache() {
        invalidRecords.clear();
        getPendingMois().clear();
    }

    /**
     * The pending listener is removed before the set is cleared, so emptying a non-empty set does
     * not send a "moi.pending" change to the parent pane.
     */
    @Override
    public void recycle() {
        selectionSyncHook.recycle();
        invalidRecords.clear();
        pendingMois.removePredicateChangedListener(PREDICATE_PENDING, LISTENER_PENDING);
        pendingMois.clear();
        moiActionSupport.recycle();
    }

    /**
     * True while the set is non-empty, so the listener runs only when the set turns empty or
     * non-empty.
     */
    private final static Predicate<Set<TableViewRecord>> PREDICATE_PENDING = Predicates.not(SetFunctors.emptyPredicate());
    private final PredicateAwareSet<TableViewRecord> pendingMois = new PredicateAwareSet<>(Sets.<TableViewRecord>newHashSet());
    /**
     * Forwards the event's before and after values as the "moi.pending" property change of the
     * parent pane. If no parent pane is set, nothing is sent.
     */
    private final PredicateChangedEvent.PredicateChangedListener<Set<TableViewRecord>> LISTENER_PENDING =
            new PredicateChangedEvent.PredicateChangedListener<Set<TableViewRecord>>() {

                @Override
                public void predicateChanged(PredicateChangedEvent<Set<TableViewRecord>> evt) {
                    if (null != parentPane) {
                        parentPane.firePropertyChange("moi.pending", evt.getBefore(), evt.getAfter());
                    }
                }
            };

    private void setupMoiPendingHook() {
        pendingMois.addPredicateChangedListener(PREDICATE_PENDING, LISTENER_PENDING);
    }

    public final PredicateAwareSet<TableViewRecord> getPendingMois() {
        return pendingMois;
    }

    /**
     * Passed to every data-source call so action listeners hear about verifying, fetching and
     * committing. The flag below is read before an auto-commit and cleared in
     * fireOperationComplete.
     */
    private MoiActionEvent.MoiActionSupport moiActionSupport = new MoiActionEvent.MoiActionSupport(this);
    private AtomicBoolean moiCommitting = new AtomicBoolean(false);

    protected final MoiActionEvent.MoiActionSupport getMoiActionSupport() {
        return moiActionSupport;
    }

    public void addMoiActionListener(MoiActionEvent.MoiActionListener listener) {
        this.moiActionSupport.addListener(listener);
    }

    public void removeMoiActionListener(MoiActionEvent.MoiActionListener listener) {
        this.moiActionSupport.removeListener(listener);
    }

    /**
     * After a commit, the committed records are joined using the context's plan id, NE version and
     * single entity id, which is parsed into a one-element integer list. The casts require an NE
     * URL and a joined MOC, and any other context throws ClassCastException.
     */
    private static class JoinedMoiActionListener extends MoiActionEvent.MoiActionAdapter {

        @Override
        public void moiCommitted(MoiActionEvent evt) {
            CmeTableContext context = evt.getContext();
            int planId = context.getPlanId();
            NeModelUrl modelUrl = (NeModelUrl) context.getModelUrl();
            CmeMocJoins.JoinedMoc moc = (CmeMocJoins.JoinedMoc) context.getMoc();
            List<TableViewRecord> mois = evt.getMois();
            String neVer = modelUrl.getNeVersion();
            List<Integer> neIds = Lists.newArrayList(Iterables.transform(Arrays.asList(modelUrl.getEntityId()),
                    StringFunctors.toInteger()));
            CmeMocJoins.joinMois(planId, neVer, neIds, false, moc, mois);
        }
    }
}
