package com.beldatra.omc.cme.general.face.grid;

/**
 * 单元格数据供应器。
 */
public interface CellSupplier<T> {
    /**
     * 获取当前单元格的值。
     * @return 当前单元格的值。
     */
    T getValue();
}
