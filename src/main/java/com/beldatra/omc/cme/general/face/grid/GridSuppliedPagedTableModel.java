/*
 * Adapts a GridSupplier to a paged table model: column metadata is read from the supplier once, at
 * construction, and each requested page is built by asking the supplier for rows and their cells.
 * The superclass's own buffer initialisation is bypassed, so cell values come only through
 * getPageData.
 */
package com.beldatra.omc.cme.general.face.grid;

import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.iview.templates.pagedtable.ColumnInfo;
import com.beldatra.omc.cme.general.face.table.CutePagedTableModel;

import java.util.Vector;

/**
 * Grid表格供应器支持的带分页的表格模型。
 */
public class GridSuppliedPagedTableModel extends CutePagedTableModel {

    private GridSupplier gridSupplier;

    public GridSuppliedPagedTableModel(GridSupplier gridSupplier) {
        super(buildColumnInfos(gridSupplier));
        this.gridSupplier = gridSupplier;
    }

    /**
     * Static because it runs inside the super(...) call, before gridSupplier is assigned.
     */
    private static Vector<ColumnInfo> buildColumnInfos(GridSupplier supplier) {
        int colCnt = supplier.getColumnCount();
        Vector<ColumnInfo> colInfos = new Vector<ColumnInfo>(colCnt);
        for (int index = 0; index < colCnt; index++) {
            colInfos.add(supplier.getColumnInfoAt(index));
        }
        return colInfos;
    }

    public RowSupplier getRowAt(int index) {
        return gridSupplier.getRowAt(index);
    }

    @Override
    protected int initDataBuff(TableActions actions) {
        return 0;   // 防止继承时默认的初始化方法
    }

    @Override
    protected Vector<? extends Vector<? extends Object>> getPageData(int start, int size) {
        int beginIndex = start; // start 起始号从0计数
        // The page is clipped to the row count; for example start 20, size 10 and 25 rows gives
        // rows 20 to 24, five rows in all.
        int endIndex = Math.min(start + size, getRowCount());
        int rowCnt = endIndex - beginIndex;
        int colCnt = getColumnCount();

        Vector<Vector<Object>> matrix = new Vector<Vector<Object>>(rowCnt);
        for (int rowIndex = beginIndex; rowIndex < endIndex; rowIndex++) {
            RowSupplier rowSupplier = gridSupplier.getRowAt(rowIndex);
            Vector<Object> row = new Vector<Object>(colCnt);
            for (int colIndex = 0; colIndex < colCnt; colIndex++) {
                CellSupplier<?> cellSupplier = rowSupplier.getCellAt(colIndex);
                // Each value is produced by the cell supplier at the moment the page is built.
                row.add(cellSupplier.getValue());
            }
            matrix.add(row);
        }
        return matrix;
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return gridSupplier.getColumnClassAt(col);
    }
}
