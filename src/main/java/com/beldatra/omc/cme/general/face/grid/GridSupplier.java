package com.beldatra.omc.cme.general.face.grid;

import com.beldatra.iview.templates.pagedtable.ColumnInfo;

/**
 * Grid数据供应器。
 */
public interface GridSupplier {

    /**
     * 获取表格的列数。
     * @return 表格的列数。
     */
    int getColumnCount();

    /**
     * 获取指定位置的列信息。
     * @param index 列索引（从0开始）。
     * @return 相关的列信息。
     */
    ColumnInfo getColumnInfoAt(int index);

    /**
     * 获取指定位置的列数据类别。
     * @param index 列索引（从0开始）。
     * @return 列数据类别。
     */
    Class<?> getColumnClassAt(int index);

    /**
     * 获取当前表格的行数。
     * @return 当前表格的行数。
     */
    int getRowCount();

    /**
     * 获取表格指定位置的行供应器。
     * @param index 行索引（从0开始）。
     * @return 相关的行供应器。
     */
    RowSupplier getRowAt(int index);
}
