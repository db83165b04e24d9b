/*
 * Table model that supplies the pages shown by CmeHorizontalTable from a CmeTableDataSource. The
 * columns are built from the Moc's attributes when the model is created. Each time the data buffer
 * is set up, the data source is either created, rebuilt from the server, reloaded or simply
 * initialised again, depending on two flags: fixedDataSource and reloadFromServer. For some data
 * source types the last column returns the whole record. MoiRowHeaderModel mirrors the row count
 * for the row header and refreshes itself on every change.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.agg.manage.Reloadable;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.proto.ModelUrl;
import com.beldatra.omc.cme.general.proto.NeModelUrl;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class CmeHorizontalTableModel extends CutePagedTableModel
    implements Recyclable
{
    /**
     * Becomes true once setDataSource has been given a non-null source, and is never reset.
     */
    private boolean fixedDataSource = false;



    private boolean moiMarkful = false;


    private CmeTableDataSource dataSource = null;

    private ModelUrl modelUrl;


    private Moc moc;
    private int planId;
    private String appId;

    private CmeTableTweaker.DataSourceStyle dataSourceStyle;

    /**
     * A one-shot request that the next buffer setup fetches fresh data; the setup clears it after
     * use.
     */
    private boolean reloadFromServer = false;

    private CmeTableFilterChangedSupport filterChangedSupport;

    private MoiRowHeaderModel rowHeaderModel;

    public CmeHorizontalTableModel(ModelUrl modelUrl, Moc moc, int planId, String appId, boolean moiMarkful, boolean customPersisted, CmeTableTweaker.ColumnNameStyle columnNameStyle, CmeTableTweaker.DataSourceStyle dataSourceStyle) {
        // With customPersisted set, the column builder also receives modelUrl and appId.
        super(customPersisted ? CmeTableColumns.buildColumns(modelUrl, moc, appId, columnNameStyle) : CmeTableColumns.buildColumns(moc, columnNameStyle));

        this.appId = appId;
        this.modelUrl = modelUrl;
        this.moc = moc;
        this.planId = planId;
        this.moiMarkful = moiMarkful;
        
        this.dataSourceStyle = dataSourceStyle;
        
        filterChangedSupport = new CmeTableFilterChangedSupport();
    }

   
    @Override
    protected int initDataBuff(TableActions tableActions) {
        return initMemoryDataSource(tableActions);
    }

    /**
     * On the first call a new MoiMemoryDataSource is created and its record count returned without
     * calling initData. Later calls either hand over to the fixed-source path, replace the source
     * when a reload was requested, or call initData again.
     */
    private int initMemoryDataSource(TableActions tableActions) {
        if (null == dataSource) {
            // modelUrl must be an NeModelUrl here, or the cast throws ClassCastException.
            dataSource = new MoiMemoryDataSource((NeModelUrl) modelUrl, moc, planId, moiMarkful);
        } else if (fixedDataSource) {
            return initFixedDataSource(tableActions);
        } else {
            if (reloadFromServer) {
                ((MoiMemoryDataSource) dataSource).clear();
                dataSource = new MoiMemoryDataSource((NeModelUrl) modelUrl, moc, planId, moiMarkful);
                reloadFromServer = false;

                // should reset the filter candidates when new data source instantiated
                resetFilterCandidates();
                filterChangedSupport.notifyFilterChanged(new CmeTableFilterChangedEvent(this));
            } else {
                dataSource.initData(tableActions);
            }
        }

        return dataSource.getRecordCount();
    }

    private int initFixedDataSource(TableActions tableActions) {
        if (reloadFromServer) {
            // Sources that do not implement Reloadable are not reloaded, but the flag is still
            // cleared.
            if (dataSource instanceof Reloadable) {
                ((Reloadable) dataSource).reload();
            }
            reloadFromServer = false;
        }

        dataSource.initData(tableActions);

        return dataSource.getRecordCount();
    }

    public CmeTableDataSource getDataSource() {
        return dataSource;
    }

    /**
     * the client specifies the fixed data source
     * 
     */
    public void setDataSource(CmeTableDataSource dataSource) {
        // null is ignored and leaves both the current source and fixedDataSource as they were.
        if (null != dataSource) {
            fixedDataSource = true;
            this.dataSource = dataSource;
        }
    }

    @Override
    protected Vector<Vector<Object>> getPageData(int begin, int size) {
        // Limits the page to the rows that exist. For example, with 45 rows, begin 40 and size 20,
        // only 5 rows are requested.
        if (begin+size>getRowCount()) {
            return dataSource.getPageData(begin, getRowCount()-begin);
        }

        return dataSource.getPageData(begin, size);
    }

    @Override
    public Class<?> getColumnClass(int colIndex) {
        return CmeTableColumns.getColumnClass(this, colIndex);
    }

    public TableViewRecord getRecord(int rowIndex) {
        return dataSource.getRecord(rowIndex);
    }

    public boolean isReloadFromServer() {
        return reloadFromServer;
    }

    public void setReloadFromServer(boolean reloadFromServer) {
        this.reloadFromServer = reloadFromServer;
    }

    public int getTablePageSize() {
        return getPageSize();
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        // For the three listed source types the last column holds the record itself rather than a
        // cell value.
        if (getColumnCount()-1==col && (dataSource instanceof CmeFullTableDataSource || dataSource instanceof MoiMemoryDataSource || dataSource instanceof ListMoiMemoryDataSource)) {
            // return table record as place-holder of custom column
            return dataSource.getRecord(row);
        }
        
        return super.getValueAt(row, col);
    }

    public Moc getMoc() {
        return moc;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isMoiMarkful() {
        return moiMarkful;
    }

    public void addFilterChangedListener(CmeTableFilterChangedListener listener) {
        filterChangedSupport.addListener(listener);
    }

    public void removeFilterChangedListener(CmeTableFilterChangedListener listener) {
        filterChangedSupport.removeListener(listener);
    }

    

    public MoiRowHeaderModel getRowHeaderModel() {
        if (null == rowHeaderModel) {
            rowHeaderModel = new MoiRowHeaderModel(this);
        }
        return rowHeaderModel;
    }


    /**
     * Single-column model for the row header. Each row's value is the record object of the same
     * row in the referenced model.
     */
    public static class MoiRowHeaderModel extends AbstractTableModel {

        private static final long serialVersionUID = -7904583526376217348L;

        private CmeHorizontalTableModel refModel;

        public MoiRowHeaderModel(CmeHorizontalTableModel refModel) {
            this.refModel = refModel;
            
            this.refModel.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent evt) {
                    // Every change in the main model, whatever its range, is passed on as a full
                    // data change.
                    fireTableDataChanged();
                }
            });
        }

        public int getRowCount() {
            return refModel.getRowCount();
        }

        public int getColumnCount() {
            return 1;
        }

        public Class<?> getColumnClass(int col) {
            return TableViewRecord.class;
        }

        public String getColumnName(int col) {
            // column label is hidden
            return "";
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
        
        public Object getValueAt(int row, int col) {
            return CmeTables.getRowObject(refModel, row);
        }
    }


    /**
     * Clears the data held by the data source, if one exists, and then the page table. recycle
     * does the same.
     */
    public void resetCache() {
        if (null != dataSource) {
            dataSource.clear();
        }
        clearPageTable();
    }


    @Override
    public void recycle() {
        resetCache();
    }

}
