/*
 * Declares a filter step that maps a list of Moi to another list.
 */
package com.beldatra.omc.cme.general.face.table.inter;

import com.beldatra.omc.cme.general.face.grid.Moi;

import java.util.List;

public interface FilterData {
	/***
	 * 过滤数据
	 */
	public List<Moi> filterData(List<Moi> mois);
}
