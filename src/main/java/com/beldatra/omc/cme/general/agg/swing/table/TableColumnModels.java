package com.beldatra.omc.cme.general.agg.swing.table;

import com.google.common.collect.Lists;

import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Utilities for handling {@link TableColumnModel}-s.
 */
public final class TableColumnModels {

    private TableColumnModels() {
    }

    /**
     * Get all visible model columns of a column model.
     * 
     * @param columnModel
     *            column model to list visible model columns
     * @return visible model columns
     */
    public static List<Integer> getVisibleModelColumns(
            TableColumnModel columnModel) {
        // The column model holds only displayed columns, in view order. Entry i is the model index
        // of view column i; with model columns 0..3, column 1 hidden and column 3 moved first, the
        // result is [3, 0, 2]. An empty model gives an empty list.
        int viewColCnt = columnModel.getColumnCount();
        List<Integer> visibleModelCols = Lists.newArrayListWithCapacity(viewColCnt);
        for (int viewCol = 0; viewCol < viewColCnt; ++viewCol) {
            TableColumn column = columnModel.getColumn(viewCol);
            visibleModelCols.add(column.getModelIndex());
        }
        return visibleModelCols;
    }

}
