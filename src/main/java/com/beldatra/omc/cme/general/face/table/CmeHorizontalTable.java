/*
 * Builds a Swing table that shows one row per record and one column per attribute of a Moc, with
 * an optional one-column row header beside it. The constructors create a CmeHorizontalTableModel
 * and set up renderers. They can also wrap each column header renderer so its tooltip shows the
 * attribute's default value. Editing is allowed only when the bEditable flag is set, the row is
 * not marked deleted and the cell holds an editable AttributeInfo. Editors are chosen per column,
 * then per attribute, then per class. MoiRowHeader shares this table's selection model and row
 * height, so selecting in either component selects the same rows.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.collect.Enumerations;
import com.beldatra.omc.cme.general.agg.swing.TableColumnModelListeners;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.agg.swing.table.TableCellRendererContext;
import com.beldatra.omc.cme.general.agg.swing.table.TableCellRenderers;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.AttributeInfoUtil;
import com.beldatra.omc.cme.general.core.CmeAttributes;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.table.editor.TableCellEditorFactory;
import com.beldatra.omc.cme.general.face.table.renderer.AttributeRenderer;
import com.beldatra.omc.cme.general.face.table.renderer.AttributeTitleRenderer;
import com.beldatra.omc.cme.general.face.table.renderer.MoiRowHeaderRenderer;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.proto.ModelUrl;
import com.beldatra.omc.cme.util.NameValuePair;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmeHorizontalTable extends CutePagedTable {
    private static final long serialVersionUID = 5587725565136088847L;

    private static final Logger LOGGER =
            LoggerFactory.getLogger(CmeHorizontalTable.class);

    private static final TableI18n I18N = I18nFactory.getI18n(TableI18n.class);
    
    private Moc moc = null;

    private boolean bEditable = true;

    private ModelUrl modelUrl;

    private String mocPath = null;

    public CmeHorizontalTable(ModelUrl modelUrl, Moc moc, int planId, CmeTableTweaker tweaker) {
        // The model gets its row-header and persistence flags from the tweaker, while bEditable
        // comes from whether the action pane is visible.
        super(new CmeHorizontalTableModel(modelUrl, moc, planId, tweaker.getAppId(), tweaker.isRowHeaderVisible(), tweaker.isCustomPersisted(), tweaker.getColumnNameStyle(), tweaker.getDataSourceStyle()), false);

        bEditable = tweaker.isActionPaneVisible();

        // moc must be assigned before enableHeaderToolTip, because the header tooltip helper
        // captures it when it is created.
        this.moc = moc;
        this.modelUrl = modelUrl;

        init();

        if (tweaker.isHeaderTooltipEnabled()) {
            enableHeaderToolTip();
        }

        // Called last, after every constructor step has configured the table.
        Tables.enableTerminateEditOnFocusLost(this);
    }

    public CmeHorizontalTable(ModelUrl modelUrl, Moc moc, int planId, String appId, boolean bEditable, boolean moiMarkful, boolean customPersisted, CmeTableTweaker.ColumnNameStyle columnNameStyle, CmeTableTweaker.DataSourceStyle dataSourceStyle) {
        super(new CmeHorizontalTableModel(modelUrl, moc, planId, appId, moiMarkful, customPersisted, columnNameStyle, dataSourceStyle), false);

        this.bEditable = bEditable;
        this.moc = moc;
        this.modelUrl = modelUrl;

        init();
        // Unlike the tweaker constructor, this one always turns on header tooltips.
        enableHeaderToolTip();

        Tables.enableTerminateEditOnFocusLost(this);
    }

    public void setBEditable(boolean bEditable) {
        this.bEditable = bEditable;
    }

    /**
     * Shared setup for both constructors: sorting is off and columns keep their own widths. String
     * cells, which hold titles, and AttributeInfo cells get their own renderers.
     */
    private void init() {
        setSortable(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        setDefaultRenderer(String.class, new AttributeTitleRenderer());
        setDefaultRenderer(AttributeInfo.class, new AttributeRenderer());

        // better value alignment
        putClientProperty(CmeTableClientProperty.CELL_ALIGINED_BY_VALUETYPE, Boolean.TRUE);
    }

    /**
     * Wraps the current header renderer of every existing column with one shared
     * AttributeHeaderRendering. The listener does the same for columns added later, so headers
     * added afterwards also show the tooltip.
     */
    private void enableHeaderToolTip() {
        final AttributeHeaderRendering tiper = new AttributeHeaderRendering(moc);
        final TableColumnModel colModel = getColumnModel();
        for (TableColumn col : Enumerations.asIterable(colModel.getColumns())) {
            col.setHeaderRenderer(TableCellRenderers.contextRenderer(col.getHeaderRenderer(), tiper));
        }
        
        colModel.addColumnModelListener(new TableColumnModelListeners.TableColumnModelAdapter() {
            @Override
            public void columnAdded(TableColumnModelEvent evt) {
                // getToIndex is the position in the column model where the new column was
                // inserted.
                TableColumn col = colModel.getColumn(evt.getToIndex());
                col.setHeaderRenderer(TableCellRenderers.contextRenderer(col.getHeaderRenderer(), tiper));
            }
        });
    }

    
    /**
     * Header rendering step that sets each column header's tooltip to the default value of the
     * attribute behind that column. It keeps one entry per model column index in attrDefaultMap.
     */
    private static class AttributeHeaderRendering implements Function<TableCellRendererContext, Component> {
        private Map<Integer, String> attrDefaultMap;
        private Moc moc;

        private AttributeHeaderRendering(Moc moc) {
            this.moc = moc;
            attrDefaultMap = Maps.newHashMap();
        }



        @Override
        public Component apply(TableCellRendererContext context) {
            JTable table = context.getTable();
            int column = context.getColumn();

            // The cache is keyed by model index, so moving columns in the view does not break the
            // link between a header and its attribute.
            int modelIndex = table.convertColumnIndexToModel(column);
            String attrDefault;
            if (attrDefaultMap.containsKey(modelIndex)) {
                attrDefault = attrDefaultMap.get(modelIndex);
            } else {
                // The cached text is only the raw default. For example, the first call for model
                // column 3 builds and stores the display value, and later calls read it back from
                // the map.
                Attribute attr = CmeAttributes.getAttributeAt(moc.getAttribute(), modelIndex);
                if (null == attr) {
                    // When the model index has no attribute, no component is built and null is
                    // returned instead.
                    return null;
                }
                AttributeInfo attrInfo = AttributeInfoUtil.buildAttributeInfo(attr, CmeAttributes.defaultValue(attr));
                attrDefault = (null == attrInfo) ? "" : attrInfo.getDispValue();
                if (attrDefault.isEmpty()) {
                    // An empty display value is replaced with the localized "none" text, so the
                    // tooltip is never blank.
                    attrDefault = I18N.headerTooltipAttrdefaultNone();
                }
                attrDefaultMap.put(modelIndex, attrDefault);
            }
            // The localized template is applied on every call, after the cache lookup, so the map
            // always holds the unwrapped value.
            attrDefault = I18N.headerTooltipAttrdefault(attrDefault);

            Component comp = TableCellRenderers.defaultRendering(context);
            if (comp instanceof JComponent) {
                JComponent jcomp = (JComponent) comp;
                jcomp.setToolTipText(attrDefault);
            }

            return comp;
        }
    }

    /**
     * Editor lookup order: an editor set explicitly on the column wins, then one made for the
     * column's attribute, then JTable's default editor for the cell class.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int col) {
        final TableColumn tableColumn = getColumnModel().getColumn(col);
        TableCellEditor editor = tableColumn.getCellEditor();
        if (null != editor) {
            return editor;
        }

        editor = getAttributeCellEditor(row, col);
        if (null != editor) {
            return editor;
        }

        return super.getCellEditor(row, col);
    }

    protected TableCellEditor getAttributeCellEditor(int row, int index) {
        // The index is a view column, and getAttribute converts it to the model index.
        Attribute attr = getAttribute(index);
        if (null == attr) {
            return null;
        }

        TableCellEditor editor = null;
        
        boolean resourcePoolEnabled = true;
        CmeTableTweaker tableTweaker = CmeTables.getTableTweaker(this);
        if (null != tableTweaker) {
            resourcePoolEnabled = tableTweaker.isResourcePoolEnabled();
        }

        // Always true at this point, so the editor always comes from TableCellEditorFactory for
        // the attribute.
        if (null == editor) {
            editor = TableCellEditorFactory.getCellEditor(attr);
        }

        return editor;
    }

    /**
     * Ignored when the table is not editable.
     * @param mocPath
     */
    public void setMocPath(String mocPath) {
        if (!bEditable) {
            return;
        }

        // Objects.equal handles null on either side, so setting the same path again, including
        // null, changes nothing.
        if (Objects.equal(this.mocPath, mocPath)) {
            return;
        }
        
        this.mocPath = mocPath;
    }

    public String getMocPath() {
        return mocPath;
    }

    /**
     * Quick fix of misalignment between table columns and attributes.
     */
    public Attribute getAttribute(int colIndex) {
        // The attribute list is indexed by model column, so the view index is converted first.
        List<Attribute> attrs = moc.getAttribute();

        try {
            return attrs.get(convertColumnIndexToModel(colIndex));
        } catch (Exception ex) {
            LOGGER.error("FAILED to get attribute by table column index at " + colIndex, ex);
            // falls back to the view index
            return attrs.get(colIndex);
        }
    }

    /**
     * Any other model type is ignored without notice, which keeps the cast in getModel valid.
     */
    @Override
    public void setModel(TableModel model) {
        // only horizontal table models are accepted
        if (model instanceof CmeHorizontalTableModel) {
            super.setModel(model);
        }
    }

    @Override
    public CmeHorizontalTableModel getModel() {
        return (CmeHorizontalTableModel) super.getModel();
    }

    /**
     * The cell value under the mouse, stored by getToolTipText so the next createToolTip can build
     * a tooltip for that cell.
     */
    private Object tooltipCell = null;

    /**
     * Created lazily by getRowHeader and reused afterwards.
     */
    private MoiRowHeader rowHeader;

    @Override
    public JToolTip createToolTip() {
        return CmeTables.createTooltip(this, tooltipCell);
    }

    @Override
    public String getToolTipText(MouseEvent evt) {
        // Swing's ToolTipManager asks for the text before it calls createToolTip, so this stored
        // value is the one the tooltip uses.
        tooltipCell = Tables.getValueAt(this, evt);
        return super.getToolTipText(evt);
    }

    
    @Override
    public boolean editCellAt(final int row, final int column, final EventObject evt) {
        // REMARKS help to resolve conflicts between 2 collaborative tables
        Object payload = getClientProperty(CmeTableClientProperty.VERTICALTABLE_ATTACHED);
        // When an attached vertical table is still editing, its edit is finished first. Editing
        // here is then put off to a later event-queue turn, so the two editors are never active
        // together.
        if (payload instanceof CmeVerticalTable) {
            CmeVerticalTable vTable = (CmeVerticalTable) payload;
            if (vTable.isEditing()) {
                Tables.terminateCellEditing(vTable);
                
                Runnable editing = new Runnable() {
                    public void run() {
                        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                        // If no component owns keyboard focus, both selection models are taken out
                        // of the adjusting state before the deferred edit starts.
                        if (null == focusOwner) {
                            getColumnModel().getSelectionModel().setValueIsAdjusting(false);
                            getSelectionModel().setValueIsAdjusting(false);
                        }
                        CmeHorizontalTable.super.editCellAt(row, column, evt);
                    }
                };
                SwingUtilities.invokeLater(editing);

                // Returning false tells the caller that no edit started now; the edit begins later
                // in the deferred task.
                return false;
            }
        }
        return super.editCellAt(row, column, evt);
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        if (!bEditable) {
            return false;
        }

        /*
         * Manual approach to force cell uneditable when the record is deleted
         */
        TableViewRecord rowObj = CmeTables.getRowObject(this, row);
        if (null != rowObj && MoiMark.DELETED.equals(rowObj.getMark())) {
            return false;
        }

        // Only AttributeInfo cells can be edited; every other value, including the record in the
        // last column, is read-only.
        Object value = getValueAt(row, column);
        if (value instanceof AttributeInfo) {
            AttributeInfo attrInfo = (AttributeInfo) value;
            return attrInfo.isEditable();
        }

        return false;
    }

    public void setFilter(List<NameValuePair> recordFilters) {
    }

    public ModelUrl getModelUrl() {
        return modelUrl;
    }

    public Moc getMoc() {
        return moc;
    }

    public boolean isMoiMarkful() {
        return getModel().isMoiMarkful();
    }

    /**
     * Created once and reused, so callers that place it in a scroll pane all get the same
     * component.
     */
    public MoiRowHeader getRowHeader() {
        if (null == rowHeader) {
            rowHeader = new MoiRowHeader(this);
        }
        return rowHeader;
    }

    
    /**
     * One-column table placed beside the main table that shows a marker for each record. It uses
     * the model's MoiRowHeaderModel and the main table's selection model.
     */
    public static class MoiRowHeader extends JTable {
        
        private static final long serialVersionUID = -4259348641925282646L;
        
        /**
         * A spare selection model shared by every row header, used only while a model change is
         * being handled.
         */
        private static ListSelectionModel DUMBNESS = new DefaultListSelectionModel();

        private CmeHorizontalTable refTable;
        
        public MoiRowHeader(CmeHorizontalTable refTable) {
            // JTable's constructor already calls tableChanged while refTable is still null, which
            // is why tableChanged checks for null.
            super(refTable.getModel().getRowHeaderModel());
            this.refTable = refTable;
            
            JTableHeader header = getTableHeader();
            header.setReorderingAllowed(false);
            header.setResizingAllowed(false);
            
            Dimension scrollView = getPreferredScrollableViewportSize();
            // Sets a fixed narrow width of 21 pixels for the row header viewport.
            scrollView.width = 21;
            setPreferredScrollableViewportSize(scrollView);
            
            setRowHeight(this.refTable.getRowHeight());
            
            setDefaultRenderer(TableViewRecord.class, new MoiRowHeaderRenderer());
            
            // Uses the same model object as the main table, so row selection is kept in step in
            // both directions.
            setSelectionModel(this.refTable.getSelectionModel());
            
            // for table copy
            KeyStroke copyKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
            Object copyBinding = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(copyKey);
            if (null != copyBinding) {
                final Action copyAction = getActionMap().get(copyBinding);
                if (null != copyAction) {
                    // Ctrl+C pressed in the row header runs the copy action with the main table as
                    // the event source, so the main table's selected cells are what get copied.
                    getActionMap().put(copyBinding, new AbstractAction() {
                        public void actionPerformed(ActionEvent evt) {
                            evt.setSource(MoiRowHeader.this.refTable);
                            copyAction.actionPerformed(evt);
                        }
                    });
                }
            }
        }

        @Override
        public void tableChanged(TableModelEvent evt) {
            // While refTable is still null during construction, the event is handled normally.
            if (null == refTable) {
                super.tableChanged(evt);
            } else {
                ListSelectionModel refModel = refTable.getSelectionModel();
                // MoiRowHeaderModel reports every change as a full data change, which makes JTable
                // reset its selection. Swapping in the spare model first keeps the selection
                // shared with the main table from being cleared.
                setSelectionModel(DUMBNESS);
                super.tableChanged(evt);
                setSelectionModel(refModel);
            }
        }

        /**
         * The header is returned so it can be placed in the scroll pane's upper-left corner above
         * the row header.
         */
        public JComponent getCorner() {
            return getTableHeader();
        }
    }

}
