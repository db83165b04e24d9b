package com.beldatra.omc.cme.general.face.table;

import java.util.EventListener;

/**
 *
 * @brief 筛选条件改变监听器
 *
 */
public interface CmeTableFilterChangedListener extends EventListener
{

	/**
	 *
	 * @brief 筛选条目发生改变
	 *
	 * @param evt 表格筛选条目改变时事件
	 */
	void filterChanged(CmeTableFilterChangedEvent evt);

}
