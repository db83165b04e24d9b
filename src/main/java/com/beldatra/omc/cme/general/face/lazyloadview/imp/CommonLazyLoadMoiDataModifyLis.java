/*
 * A Swing table-model listener that turns user edits on selected table rows into a "MODIFY" change
 * record and passes it to the data-process service for saving. tableChanged ignores events raised
 * while the scroll pane is auto-refreshing, whole-table changes, and events that are not UPDATE.
 * It then requires every updated row to be selected and to map to a non-null view record. Only
 * then does it build a MoiChangeDataDef from the tree node and table definitions fixed at
 * construction. Selection events are received but not acted on.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.imp;

import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MoiChangeDataDef;
import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataProcessService;
import com.beldatra.omc.cme.general.face.lazyloadview.table.CmeCommonLazyLoadMocTableScrollPane;
import com.beldatra.omc.cme.general.face.table.CmeHorizontalTable;
import com.beldatra.omc.cme.general.face.table.CmeTablePane;
import com.beldatra.omc.cme.general.face.table.CmeTables;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * 数据修改监听类，通用
 * 
 *
 */
public class CommonLazyLoadMoiDataModifyLis implements
		ListSelectionListener, TableModelListener {

	/**
	 * These fields are assigned only in the constructor within this class and are read by
	 * tableChanged.
	 */
	ILazyLoadMocDataProcessService lazyLoadMocDataProcessService;
	CmeHorizontalTable table;
	CmeCommonLazyLoadMocTableScrollPane cmeCommonLazyLoadMocTableScrollPane;
	TreeNodeDefData treeNodeDefData;
	MocTableDefData mocTableDefData;

	public CommonLazyLoadMoiDataModifyLis(CmeTablePane tab,
			CmeHorizontalTable table,
			TreeNodeDefData treeNodeDefData,
			MocTableDefData mocTableDefData,
			ILazyLoadMocDataProcessService lazyLoadMocDataProcessService,
			CmeCommonLazyLoadMocTableScrollPane cmeCommonLazyLoadMocTableScrollPane) {
		this.lazyLoadMocDataProcessService = lazyLoadMocDataProcessService;
		this.table = table;

		this.cmeCommonLazyLoadMocTableScrollPane = cmeCommonLazyLoadMocTableScrollPane;
		this.treeNodeDefData = treeNodeDefData;
		this.mocTableDefData = mocTableDefData;
	}

	/**
	 * The auto-refresh check comes first, so model updates caused by a refresh are never recorded
	 * as user modifications.
	 */
	public void tableChanged(TableModelEvent tablemodelevent) {
		// 自动刷新不处理
		if (cmeCommonLazyLoadMocTableScrollPane.isTableAutoRefeshing()) {
			return;
		}

		// 全表更新不处理
		if (Tables.isTableChangedEntirely(table, tablemodelevent)) {
			return;
		}

		// Inserts and deletes are ignored; only UPDATE events can produce a modify record.
		if (TableModelEvent.UPDATE != tablemodelevent.getType()) {
			return;
		}
		// 获取更新的行列表
		try {
			// Holds every row index from the event's first row to its last row. A one-row
			// update gives a single entry.
			Set<Integer> rows = Sets.newHashSet();
			for (int i = tablemodelevent.getFirstRow(); i <= tablemodelevent.getLastRow(); i++) {
				rows.add(i);
			}

			int rowNum;
			// One unselected row aborts the whole event, so nothing is saved. Example: rows 2 to 4
			// are updated but only rows 2 and 3 are selected; the method returns when row 4 is
			// checked.
			for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
				rowNum = (Integer) iterator.next();
				// 存在未被选中的行则不处理
				if (!table.isRowSelected(rowNum)) {
					return;
				}
			}
			// 获取改变行对应的View数据
			List<TableViewRecord> unchangeds = CmeTables.getRowObjects(table,
					Ints.toArray(rows));
			// A null or empty result means there is no view data for the rows, so nothing is
			// saved.
			if (unchangeds == null || unchangeds.size() == 0) {
				return;
			}
			// 存在空记录则不处理
			for (TableViewRecord tmp : unchangeds) {
				if (tmp == null) {
					return;
				}
			}

			// The change record carries the records read from the table together with the
			// definitions captured at construction.
			MoiChangeDataDef tempMoiChangeDataDef = new MoiChangeDataDef();
			tempMoiChangeDataDef.setOptionType("MODIFY");
			tempMoiChangeDataDef.setTreeNodeDefData(treeNodeDefData);
			tempMoiChangeDataDef.setMocTableDefData(mocTableDefData);
			tempMoiChangeDataDef.setTableViewRecordList(unchangeds);

			lazyLoadMocDataProcessService.saveChangeMoiData(treeNodeDefData, mocTableDefData, tempMoiChangeDataDef);
			
		} catch (Exception e) {
			// Any failure in lookup or saving is printed and swallowed, so it never propagates
			// back to the table model that fired the event.
			e.printStackTrace();
		}
	}

	/**
	 * Has an empty body; selection state is read directly inside tableChanged instead.
	 */
	public void valueChanged(ListSelectionEvent listselectionevent) {
		
	}

}
