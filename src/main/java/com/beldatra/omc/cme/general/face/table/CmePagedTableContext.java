/*
 * Connects a CmeHorizontalTable to a PageTableScrollPane and passes state calls on to the table's
 * model. Two constructors build the table, either from a tweaker or from separate flags. When a
 * row header is wanted, they put MoiRowHeader in the row-header view and the upper-left corner and
 * switch to a layout with a full-width horizontal scroll bar. The first constructor builds no
 * table and leaves pageTableScrollPane null. Reload, cache reset and recycle calls act on the
 * model and clear the table's selection.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.iview.templates.pagedtable.PageTableScrollPane;
import com.beldatra.omc.cme.general.agg.swing.Scrollables;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.proto.ModelUrl;
import com.beldatra.omc.cme.util.NameValuePair;

import java.util.List;

import javax.swing.JComponent;

/**
 * A helper class that wrapped and automatically initialized a wrapped CmeTable
 * 
 */
public class CmePagedTableContext extends CmeTableAbstractContext<CmeHorizontalTable> {

    protected PageTableScrollPane pageTableScrollPane;

    public CmePagedTableContext(ModelUrl modelUrl, Moc moc, int planId, String appId, boolean isEnableResponseMouseEvent) {
        super(modelUrl, moc, planId, isEnableResponseMouseEvent);
    }

    public CmePagedTableContext(ModelUrl modelUrl, Moc moc, int planId, CmeTableTweaker tweaker) {
        super(modelUrl, moc, planId, tweaker.isMouseEventEnabled());

        CmeHorizontalTable hTable = new CmeHorizontalTable(modelUrl, moc, planId, tweaker);
        pageTableScrollPane = new PageTableScrollPane(hTable);
        // The table is registered before addKeyListener and setTweaker run.
        setTable(hTable);

        if (tweaker.isRowHeaderVisible()) {
            CmeHorizontalTable.MoiRowHeader rowHeader = hTable.getRowHeader();
            pageTableScrollPane.setRowHeaderView(rowHeader);
            // The row header's table header fills the corner, so the header row lines up above the
            // row markers.
            pageTableScrollPane.setCorner("UPPER_LEFT_CORNER", rowHeader.getCorner());

            pageTableScrollPane.setLayout(Scrollables.fullWidthHsbLayout());
        }

        addKeyListener();
        
        setTweaker(tweaker);
    }

    public CmePagedTableContext(ModelUrl modelUrl, Moc moc, int planId, String appId, boolean bNeedOperatorPnl, boolean isEnableResponseMouseEvent, boolean rowHeaderVisible, boolean customPersisted, CmeTableTweaker.ColumnNameStyle columnNameStyle, CmeTableTweaker.DataSourceStyle dataSourceStyle) {
        super(modelUrl, moc, planId, isEnableResponseMouseEvent);

        // bNeedOperatorPnl becomes the table's editable flag, and rowHeaderVisible becomes the
        // model's moiMarkful flag.
        CmeHorizontalTable hTable = new CmeHorizontalTable(modelUrl, moc, planId, appId, bNeedOperatorPnl, rowHeaderVisible, customPersisted, columnNameStyle, dataSourceStyle);
        pageTableScrollPane = new PageTableScrollPane(hTable);
        setTable(hTable);

        if (rowHeaderVisible) {
            CmeHorizontalTable.MoiRowHeader rowHeader = hTable.getRowHeader();
            pageTableScrollPane.setRowHeaderView(rowHeader);
            pageTableScrollPane.setCorner("UPPER_LEFT_CORNER", rowHeader.getCorner());

            pageTableScrollPane.setLayout(Scrollables.fullWidthHsbLayout());
        }

        addKeyListener();
    }

    @Override
    public JComponent getTablePanel() {
        return pageTableScrollPane;
    }

    @Override
    public void generateFilter(List<NameValuePair> recordFilters) {
    }

    @Override
    public boolean isReloadFromServer() {
        // The flag lives in the model, which clears it after its next data buffer setup.
        return getTable().getModel().isReloadFromServer();
    }

    @Override
    public void setReloadFromServer(boolean reload) {
        getTable().getModel().setReloadFromServer(reload);
    }

    @Override
    public void refreshTableModel(boolean refilter) {
        if (refilter) {
            // Filters are passed to the table only when refilter is true.
            getTable().setFilter(recordFilters);
        }
        getTable().getModel().initModel(null, false);
    }

    @Override
    public CmeTableDataSource getDataSource() {
        return getTable().getModel().getDataSource();
    }

    @Override
    public void resetCache() {
        getTable().getModel().resetCache();
        // The model's rows have been cleared, so the selection is cleared too, before the parent
        // resets its own state.
        getTable().getSelectionModel().clearSelection();
        super.resetCache();
    }

    @Override
    public void recycle() {
        // Like resetCache, but it goes through the model's recycle, which resets the same cache.
        getTable().getModel().recycle();
        getTable().getSelectionModel().clearSelection();
        super.recycle();
    }
}
