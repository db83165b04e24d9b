package com.beldatra.omc.cme.general.face.lazyloadview.itf;

import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MoiChangeDataDef;
import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.proto.ListMoiContext;

import java.util.List;

/**
 * 
 * 属性数据处理类
 *
 */
public interface ILazyLoadMocDataProcessService {
	/**
	 * 获取表definational数据
	 * 
	 * @param treeNodeDefData
	 * @return
	 */
	public List<MocTableDefData> getMocTableDefDataList(TreeNodeDefData treeNodeDefData);

	/**
	 * 获取表总数
	 * 
	 * @param treeNodeDefData
	 * @return
	 */
	public int getMocTableCount(TreeNodeDefData treeNodeDefData);
	
	
	
	/**
	 * 获取表项view数据
	 * 
	 * @param treeNodeDefData
	 * @param mocTableDefData
	 * @param startRow
	 * @param offset
	 * @return
	 */
	public List<TableViewRecord> fetchTableViewRecords(
			TreeNodeDefData treeNodeDefData,
			MocTableDefData mocTableDefData,
			int startRow,
			int offset);
	
	/**
	 * 根据表名字获取表项数据（definational类型）
	 * 
	 * @param treeNodeDefData
	 * @param mocTableName
	 * @return
	 */
	public MocTableDefData getMocTableDefData(TreeNodeDefData treeNodeDefData,
			String mocTableName);
	
	/**
	 * 表格数据改变保存
	 * 
	 * @param treeNodeDefData
	 * @param mocTableDefData
	 * @param moiChangeDataDef
	 */
	public void saveChangeMoiData(TreeNodeDefData treeNodeDefData,
			MocTableDefData mocTableDefData,
			MoiChangeDataDef moiChangeDataDef);
	
	/**
	 * 获取针对以上的更改
	 * 
	 * @param treeNodeDefData
	 * @param mocTableDefData
	 * @return
	 */
	public List<TableViewRecord> getChangedMoiData(TreeNodeDefData treeNodeDefData,
			MocTableDefData mocTableDefData);
	
	/**
	 * 获取针对以上的删除
	 * 
	 * @param treeNodeDefData
	 * @param mocTableDefData
	 * @return
	 */
	public List<TableViewRecord> getDeletedMoiData(TreeNodeDefData treeNodeDefData,
			MocTableDefData mocTableDefData);
	
	/**
	 * 获取moc数据
	 * 
	 * @param treeNodeDefData
	 * @param mocTableDefData
	 * @return
	 */
	public Moc getMoc(TreeNodeDefData treeNodeDefData,MocTableDefData mocTableDefData);
	
	
	/**
	 * 处理表点击事件
	 *
	 */
	public void processSelectTableAction(TreeNodeDefData treeNodeDefData,
			MocTableDefData selectedMocTableDefData,
			TableViewRecord selectedTableViewRecord);
	
	
	/**
	 * 获得数据
	 * 
	 * @param treeNodeDefData
	 * @param selectedMocTableDefData
	 * @param selectedMoc
	 * @param selectedTableViewRecord
	 * @param listMoiContext
	 * @return
	 */
	public List<TableViewRecord> getListMoiData(TreeNodeDefData treeNodeDefData,
			MocTableDefData selectedMocTableDefData,
			Moc selectedMoc,
			TableViewRecord selectedTableViewRecord,
			ListMoiContext listMoiContext);
	
	
	

	/**
	 * 设置数据
	 * 
	 * @param selectedMoc
	 * @param selectedTableViewRecord
	 * @param tableViewRecords
	 * @param listMoiContext
	 * @return
	 */
	public boolean setListMoiData(Moc selectedMoc,
			TableViewRecord selectedTableViewRecord,
			List<TableViewRecord> tableViewRecords, ListMoiContext listMoiContext);
}
