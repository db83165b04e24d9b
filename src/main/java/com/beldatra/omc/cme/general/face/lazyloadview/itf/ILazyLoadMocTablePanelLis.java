/*
 * Declares one callback that gives a table panel the table definitions it uses to refresh its
 * filter.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.itf;

import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;

import java.util.List;

/**
 * table面板监听类(适用于table过滤器)
 * 
 *
 */
public interface ILazyLoadMocTablePanelLis {
	public void refreshMocFilter(List<MocTableDefData> mocTableDefDataList);
}
