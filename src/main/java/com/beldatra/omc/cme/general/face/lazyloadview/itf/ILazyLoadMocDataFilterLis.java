/*
 * Declares callbacks for a table filter: refresh the shown tables by name, reload data for
 * selected table definitions, and refresh focus.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.itf;

import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;

import java.util.List;

/**
 * table过滤器自定义操作类
 * 
 *
 */
public interface ILazyLoadMocDataFilterLis {
	public void refreshMocTable(List<String> mocTableNames);
	public void refreshMocTableData(List<MocTableDefData> selectedMocTableDataList);
	public void refreshFocus();
}
