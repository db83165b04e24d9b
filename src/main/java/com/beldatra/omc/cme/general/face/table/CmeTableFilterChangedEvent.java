/*
 * Carries only its source object, telling filter listeners that a table's filter values changed.
 */
package com.beldatra.omc.cme.general.face.table;

import java.util.EventObject;

/**
 * @brief 表格筛选值改变时所用的事件
 *
 */
public class CmeTableFilterChangedEvent extends EventObject {

	private static final long serialVersionUID = 4790254911088519812L;

	/**
	 * @param source
	 *            事件源
	 */
	public CmeTableFilterChangedEvent(Object source) {
		super(source);
	}

}
