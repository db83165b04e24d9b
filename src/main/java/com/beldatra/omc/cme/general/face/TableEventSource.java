package com.beldatra.omc.cme.general.face;

/**
 * 表格事件源。
 * <p><b>说明</b>：<br>
 *          1、主要是有关表格内容变化（添加，删除，更新等）所需要的事件源。<br>
 *          2、提供监听器的添加和移除。
 */
public interface TableEventSource {
    /**
     * 添加表格事件监听器。
     * @param listener 待添加表格事件监听器。
     */
    void addTableChangeListener(TableChangeListener listener);

    /**
     * 移除指定的表格事件监听器。
     * @param listener 待移除的表格事件监听器。
     */
    void removeTableChangeListener(TableChangeListener listener);
}
