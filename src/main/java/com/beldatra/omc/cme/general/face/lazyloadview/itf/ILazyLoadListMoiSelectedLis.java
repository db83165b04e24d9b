package com.beldatra.omc.cme.general.face.lazyloadview.itf;

import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.face.table.CmeTablePane;

import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * table数据改变监听类
 * 
 *
 */
public interface ILazyLoadListMoiSelectedLis {

	/**
	 * @param tableName
	 * @param localTable
	 * @param lazyLoadMocDataProcessService
	 * @param treeNodeDefData
	 * @param mocTableDefData
	 * @param selectedMocTableViewrecords
	 * @param b
	 * @param refreshData
	 * @param ListenerList
	 */
	public void selectListMoc(String tableName,
			CmeTablePane localTable,
			ILazyLoadMocDataProcessService lazyLoadMocDataProcessService,
			TreeNodeDefData treeNodeDefData,
			MocTableDefData mocTableDefData,
			List<TableViewRecord> selectedMocTableViewrecords, boolean b,
			boolean refreshData, EventListenerList ListenerList);
}
