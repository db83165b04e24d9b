/*
 * Holds the records of one table, together with the model, model URL and plan id they belong to,
 * and gives the table its data. addData creates the record store when it is first needed, and
 * setData replaces it and stamps each record with the model's view name. Most reads (count,
 * paging, iteration, lookup by row) treat a missing store as empty. The class also adds, deletes
 * and filters rows locally and answers the distinct-value queries that column filters use.
 * initData is left to subclasses.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterators;
import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.omc.cme.general.agg.collect.Vectors;
import com.beldatra.omc.cme.general.core.AttributeCondition;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.AttributeInfoUtil;
import com.beldatra.omc.cme.general.core.CmeAttributes;
import com.beldatra.omc.cme.general.core.CmeMocJoins;
import com.beldatra.omc.cme.general.core.CmeMocs;
import com.beldatra.omc.cme.general.core.CmeMois;
import com.beldatra.omc.cme.general.core.MoiOpState;
import com.beldatra.omc.cme.general.core.TableViewData;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.table.inter.OpCompleteListener;
import com.beldatra.omc.cme.general.proto.ModelUrl;
import com.beldatra.omc.cme.general.proto.NeModelUrl;
import com.beldatra.omc.cme.general.proto.TableRecordOpResult;
import com.beldatra.omc.cme.util.NameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @brief
 *            基本表格数据源实现
 *
 */
public abstract class CmeTableDataSource implements Iterable<TableViewRecord> {

	/**
	 * 日志记录
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CmeTableDataSource.class);

	/**
	 * 表格显示对象
	 */
	protected TableViewData data;
	/**
	 * 模型地址信息
	 */
	private ModelUrl modelUrl;
	/**
	 * 对应的模型信息
	 */
	private Moc moc;

	/**
	 * 对应的计划主键
	 */
	private int planId;
	/**
	 * 实体id
	 */
	protected String entityId = "";
	/**
	 * 是否锁定拷贝。
	 */
	protected boolean isLockCopyRecordFlag = false;

	/**
	 * @param modelUrl
	 *            模型地址信息
	 *
	 * @param moc
	 *            模型信息
	 * @param planId
	 *            计划主键
	 */
	public CmeTableDataSource(ModelUrl modelUrl, Moc moc, int planId) { 
		// The URL, model and plan id are fixed at construction and have no setters, so every query
		// this source makes uses the same three.
		this.modelUrl = modelUrl;
		this.moc = moc;
		this.planId = planId;
	}

	/** @return 计划主键 */
	public int getPlanId() {
		return planId;
	}

	/** @return 模型地址信息 */
	public ModelUrl getModelUrl() {
		return modelUrl;
	}

	/** @return 模型信息 */
	public Moc getMoc() {
		return moc;
	}

	/** 为所有记录设置模型视图名 */
	private void setLocalOid() {
		// The view name depends only on the model, and records keep their current view name when
		// the model has none.
		if (data != null) {
			for (TableViewRecord record : data.records()) {
				String viewName = CmeMocs.getViewName(moc);
				if (viewName != null) {
					record.setMocViewName(viewName);
				}
			}
		}
	}

	/**
	 * 添加一行数据
	 * 
	 * @param lis
	 *            完成监听器
	 * @return 操作结果
	 */
	public TableRecordOpResult addData(OpCompleteListener lis) throws Exception {
		// With no filters, defaults or prototype, each value comes from a suggestion or from the
		// attribute's own default.
		return addData(lis, null, null, null);
	}

	/**
	 * 添加数据
	 * 
	 * @param lis
	 *            完成监听器
	 * @param recordFilters
	 *            记录筛选器
	 * @param defaultValList
	 *            默认值列表
	 * @param prototype
	 *            原型记录
	 * @return 每条记录操作的结果
	 */
	public TableRecordOpResult addData(OpCompleteListener lis, List<NameValuePair> recordFilters,
			List<NameValuePair> defaultValList, TableViewRecord prototype) throws Exception {
		// The store is created first so that value suggestions can see the rows that already
		// exist.
		if (null == this.data) {
			this.data = new TableViewData();
		}
		// Uni-style models name the record by their MML name, other models by the model name.
		boolean uniStyle = CmeMocs.isUniStyle(moc);
		List<Attribute> attrs = moc.getAttribute();
		// Only network element URLs carry a numeric entity id; other URLs pass -1, and a
		// non-numeric entity id makes Integer.parseInt throw.
		int neId = (this.modelUrl instanceof NeModelUrl) ? Integer.parseInt(((NeModelUrl) modelUrl).getEntityId()) : -1;

		AttributeCondition conditionMap = AttributeInfoUtil.convertMocAttribute(attrs);
		TableViewRecord newRecord = new TableViewRecord(getEntityId(), MoiOpState.NOT_YET_CREATED, "", moc,
				uniStyle ? moc.getMmlName() : moc.getName(), attrs, conditionMap);

		// Values are chosen in order: a suggestion from existing records and the prototype first,
		// then getDefaultValue when no suggestion is made.
		for (Attribute attr : attrs) {
			String attrVal = CmeMois.suggestValue(planId, neId, moc, attr, prototype,
							this.data.records());
			if (null == attrVal) {
				attrVal = getDefaultValue(moc, attr, recordFilters, defaultValList);
			}
			AttributeInfo attributeInfo = AttributeInfoUtil.buildAttributeInfo(attr, newRecord, attrVal);
			// Attributes brought in through a model join are read-only in the new row.
			attributeInfo.setModifiable(!(attr instanceof CmeMocJoins.ReferAttr));
			attributeInfo.setKey(attr.isIsKey());
			attributeInfo.setNullable(attr.isCanNull());
			newRecord.add(attributeInfo);
		}
		// This runs only after every attribute has been added, so the conversion and the change
		// listener cover the whole row.
		newRecord.convertAttributeInfo();
		newRecord.setPropertyChangeListener();
		String viewName = CmeMocs.getViewName(moc);
		if (null != viewName) {
			newRecord.setMocViewName(viewName);
		}
		// The row keeps the id passed to its constructor unless this source has a non-empty entity
		// id.
		if (this.entityId != null && this.entityId.length() > 0) {
			newRecord.setEntityId(this.entityId);
		}
		this.data.add(newRecord);
		// The row is only appended to the local store and wrapped in a success result.
		return TableRecordOpResult.dummySucceed(newRecord);
	}

	

	/**
	 * The first pair whose name matches wins; a null list or no match gives null.
	 */
	private static String getVal(String attrName, List<NameValuePair> pairList) {
		if (pairList != null) {
			for (NameValuePair pair : pairList) {
				if (pair.name().equals(attrName)) {
					return pair.value();
				}
			}
		}
		return null;
	}

	public static String getDefaultValue(Attribute attr, List<NameValuePair> recordFilters,
			List<NameValuePair> defaultValList) {
		return getDefaultValue(null, attr, recordFilters, defaultValList);
	}

	public static String getDefaultValue(Moc moc, Attribute attr, List<NameValuePair> recordFilters,
			List<NameValuePair> defaultValList) {
		// Precedence is filter value, then default list value, then the attribute's own default; a
		// filter value of "" with a default list value "5" gives "5", and "" with no list entry
		// falls through to the attribute default, so a blank filter value is never returned.
		String retVal = getVal(attr.getName(), recordFilters);
		if ((retVal == null) || (retVal.equals(""))) {
			retVal = getVal(attr.getName(), defaultValList);
		}
		if( retVal!= null){
			return retVal;
		}
		return CmeAttributes.defaultValue(attr);
	}


	/**
	 * 删除指定行
	 * 
	 * @param rowsIndex
	 *            指定行
	 */
	public void deleteLocalRows(int[] rowsIndex) {
		List<TableViewRecord> recordList = this.data.getRecords();
		int length = rowsIndex.length;
		// Removing from the end keeps the earlier indices valid; with ascending indices {1, 3},
		// row 3 goes first so index 1 still names the intended row.
		for (int i = length - 1; i >= 0; i--) {
			recordList.remove(rowsIndex[i]);
		}
	}

	/**
	 * 得到可删除的moi
	 * 
	 * @return predicate
	 */
	public Predicate<TableViewRecord> getDeletableRecordMatcher() {
		// Rows already marked as deleted are excluded from deletion.
		return Predicates.not(CmeMois.moiMarkDeleted());
	}

	/**
	 * 删除数据
	 * 
	 * @param featureId
	 *            特征id 请求Id
	 * @param records
	 *            远程删除数据列表
	 * @param listener
	 *            动作后续监听器
	 * @param moiActionSupport
	 *            完成事件响应支持对象
	 * @return 远端删除结果
	 */
	public TableRecordOpResult deleteData(String featureId, List<TableViewRecord> records, OpCompleteListener listener,
			MoiActionEvent.MoiActionSupport moiActionSupport) throws Exception {
		// When there are no local records, the success result is returned without removing
		// anything or notifying anyone.
		TableRecordOpResult result = TableRecordOpResult.dummySucceed();
		if (null == data || null == data.getRecords() || data.getRecords().isEmpty()) {
			return result;
		}
		if (null != result && result.isSucceed()) {
			// Records are removed from the local list by equality, and the support object is then
			// told about the same list.
			for (TableViewRecord rcd : records) {
				data.getRecords().remove(rcd);
			}
			moiActionSupport.notifyMoiDeleted(records);

		}
		return result;
	}

	/**
	 * 保存该数据源的数据到服务器
	 * 
	 * @param featureId
	 *            特征id
	 * @param listener
	 *            监听器
	 * @param moiActionSupport
	 *            完成事件响应支持对象
	 * @return 远端保存结果
	 * @throws Exception
	 */
	public TableRecordOpResult preSaveRecords2Server(String featureId, OpCompleteListener listener,
			MoiActionEvent.MoiActionSupport moiActionSupport) throws Exception {
		// Saving goes through commit, so overriding commit changes both paths.
		return commit(featureId, listener, moiActionSupport);
	}

	/**
	 * 提交该表格数据为moi到服务器
	 * 
	 * @param featureId
	 *            特征id
	 * @param listener
	 *            监听器
	 * @param moiActionSupport
	 *            完成事件响应支持
	 * @return 远端保存结果
	 * @throws Exception
	 */
	public TableRecordOpResult commit(String featureId, OpCompleteListener listener,
			MoiActionEvent.MoiActionSupport moiActionSupport) throws Exception {
		return null;
	}
	/** 更新记录 oid */
	protected void updateRecordOid(TableRecordOpResult result) {
	}
	/**
	 * 判别单条记录是否有变化或者为空
	 * 
	 * @param record
	 *            单条记录对象
	 * @return 是否有变化
	 */
	protected boolean bNeedSave(TableViewRecord record) {
		if (record != null) {
			// A row not yet created on the server always needs saving, whatever its attribute
			// changes are.
			if (record.getState() == MoiOpState.NOT_YET_CREATED) {
				return true;
			}
			return record.hasAttibuteChanged();
		}
		return false;
	}

	/**
	 * 判别数据源记录是否有变化或者为空
	 * 
	 * @return 是否有变化
	 */
	protected boolean bNeedSave() {
		if (null == data) {
			return false;
		}
		// Stops at the first row that needs saving.
		for (TableViewRecord record : data.records()) {
			if (bNeedSave(record)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 提交该表格数据到服务器
	 * 
	 * @param featureId
	 *            特征id 指定计划
	 * @param records
	 *            数据记录
	 * @param listener
	 *            监听器
	 * @param support
	 *            动作事件响应支持
	 * @return 远程提交结果
	 */
	public TableRecordOpResult commit(String featureId, List<TableViewRecord> records, OpCompleteListener listener,
			MoiActionEvent.MoiActionSupport support) throws Exception {
		if (null == data || null == data.getRecords() || data.getRecords().isEmpty()) {
			return TableRecordOpResult.dummySucceed();
		}

		return null;
	}

	/**
	 * 判空，即看无记录了没
	 * 
	 * @return 是否有记录
	 */
	public boolean isEmpty() {
		if (null == data || null == data.getRecords()) {
			return true;
		}
		return data.getRecords().isEmpty();
	}

	/**
	 * 获取得到已有记录数
	 * 
	 * @return 记录数
	 */
	public int getRecordCount() {
		if (null == data || null == data.getRecords()) {
			return 0;
		}
		return data.getRecords().size();
	}

	/**
	 * 设置数据源
	 * 
	 * @param data
	 *            表格数据
	 */
	public void setData(TableViewData data) {
		this.data = data;
		setLocalOid();
	}

	/**
	 * 获取得到表格数据
	 * 
	 * @return 表格数据
	 */
	public TableViewData getData() {
		return data;
	}

	/**
	 * 根据开始位置获取到对应的页面数据
	 * 
	 * @param begin
	 *            开始位置
	 * @param size
	 *            数量
	 * @return 页面数据
	 */
	public Vector<Vector<Object>> getPageData(int begin, int size) {
		if (null == this.data) {
			return Vectors.emptyVector();
		}
		// The end index is clamped to the record count; with 25 records, begin 20 and size 10 ask
		// for segment 20 to 25.
		return CmeTables.toRowObjects(this.data.segment(begin, Math.min(begin + size, this.data.getRecordsSize())));
	}

	/**
	 * Saving and printing use the same page rows as the screen.
	 */
	public Vector<Vector<Object>> getSaveAndPrintPageData(int begin, int size) {
		return getPageData(begin, size);
	}
	/**
	 * 初始化数据
	 * 
	 * @param actions
	 *            动作
	 */
	public abstract void initData(TableActions actions);

	/**
	 * 清空记录
	 */
	public void clear() {
		// The existing list is emptied in place rather than replaced.
		if (null == data || null == data.getRecords()) {
			return;
		}
		this.data.getRecords().clear();

	}

	/**
	 * 过滤记录
	 * 
	 * @param recordFilter
	 *            记录过滤器
	 */
	public void filterRecords(List<NameValuePair> recordFilter) {
		// Non-matching rows are collected first and removed after the loop, so the list is not
		// changed while it is being iterated.
		List<TableViewRecord> retList = new ArrayList<TableViewRecord>();
		if (data != null) {
			List<TableViewRecord> recordList = data.getRecords();
			for (TableViewRecord record : recordList) {
				if (!bMatchRecord(record, recordFilter)) {
					retList.add(record);
				}
			}
			data.getRecords().removeAll(retList);
		}
	}

	/**
	 * 匹配记录
	 * 
	 * @param record
	 *            记录
	 * @param recordFilter
	 *            记录过滤器
	 * @return 是否匹配
	 */
	private boolean bMatchRecord(TableViewRecord record, List<NameValuePair> recordFilter) {
		// A null or empty filter matches every row, so filterRecords then removes nothing.
		if (recordFilter == null || (recordFilter.size() == 0)) {
			return true;
		}
		try {
			for (NameValuePair pair : recordFilter) {
				String attrName = pair.name();
				String attrVal = pair.value();
				AttributeInfo attrInfo = record.getAttributeInfo(attrName, 0);
				// A filter naming an attribute the row lacks does not exclude it; otherwise the
				// display value must equal the filter value exactly.
				if (attrInfo != null && !attrInfo.getDispValue().equals(attrVal)) {
					return false;
				}
			}
		} catch (Exception e) {
			// An exception during matching is logged at debug level and the row counts as a match.
			LOGGER.debug(e.getMessage(), e);
		}
		return true;
	}

	/**
	 * 根据行索引获取记录对象
	 * 
	 * @param rowIndex
	 *            指定行
	 * @return 数据记录
	 */
	public TableViewRecord getRecord(int rowIndex) {
		if (data != null) {
			List<TableViewRecord> recordList = data.getRecords();
			// A row index past the end gives null instead of throwing.
			if (recordList != null && (recordList.size() > rowIndex)) {
				return recordList.get(rowIndex);
			}
		}
		return null;
	}

	/**
	 * 根据行数组获取记录数组
	 * 
	 * @param rowIndices
	 *            指定多行
	 * @return 多行对应的多条记录
	 */
	public TableViewRecord[] getRecord(int[] rowIndices) {
		Vector<TableViewRecord> retVec = new Vector<TableViewRecord>();
		// Rows that cannot be found are skipped, so the array may be shorter than the index list.
		for (int i : rowIndices) {
			TableViewRecord record = getRecord(i);
			if (record != null) {
				retVec.add(record);
			}
		}
		return retVec.toArray(new TableViewRecord[retVec.size()]);
	}

	/**
	 * 获取得到所有记录列表
	 * 
	 * @return 数据记录列表
	 */
	public List<TableViewRecord> getAllRecordList() {
		if (data != null) {
			// With data present this is whatever data.getRecords() returns; without data it is a
			// new empty list that is not stored.
			return data.getRecords();
		}
		return new ArrayList<TableViewRecord>();
	}

	/**
	 * 获取实体id
	 * 
	 * @return String
	 */
	public String getEntityId() {
		return entityId;
	}

	/**
	 * 设置实体id，并补充到尚无实体id的记录上
	 * 
	 * @param entityId
	 *            实体id
	 */
	public void setEntityId(String entityId) {
		this.entityId = entityId;
		if (null != this.data) {
			for (TableViewRecord record : this.data.records()) {
				// Rows that already have an entity id keep it; only rows with a null or empty id
				// take the new one.
				if (record.getEntityId() == null || record.getEntityId().length() == 0) {
					record.setEntityId(this.entityId);
				}
			}
		}
	}

	/**
	 * @param isLockCopyModel
	 *            是否锁定拷贝
	 */
	public void setCopyRecord(boolean isLockCopyModel) {
		this.isLockCopyRecordFlag = isLockCopyModel;
	}

	/**
	 * Returns an iterator over elements of type {@code T}.
	 *
	 * @return an Iterator.
	 */
	@Override
	public Iterator<TableViewRecord> iterator() {
		// No store, no list or no rows all give an empty iterator.
		if (null == data || null == data.getRecords() || data.getRecords().isEmpty()) {
			return Iterators.emptyIterator();
		}
		return data.getRecords().iterator();
	}

	
	/**
	 * 保存筛选过的值列表。
	 */
	private Map<String,Set<String>> originDistinct = null;
	/**
	 * Once a map is set, distinctAttribute answers from it before falling back to the local rows.
	 */
	public void setOriginDistinct(Map<String,Set<String>> originDistinct)
	{
		this.originDistinct = originDistinct;
	}
  
	/**
	 * 
	 * @brief 对该数据源某列属性对象去重复
	 *
	 * @param attr 某列对应的属性对象
	 *
	 * @return 该列属性对象去重复之后得到的字符串结果集
	 */
	public Set<String> distinctAttribute(Attribute attr)
	{
		String attrName=attr.getName();
		// Without a preset map, the helper lookup is tried first and the local rows are scanned
		// only when it comes back empty and rows exist; with a map, an entry for the attribute
		// name is used as is and missing names fall back to the local rows.
		if(null==originDistinct)
		{
			Set<String> distincted = CmeTableDataSources.distinctDataSource(planId, modelUrl, moc, attr);
			if (distincted.isEmpty() && !isEmpty())
			{
				return CmeMois.distinctAttributeValues(this, attrName);
			}
			return distincted;
		}else
		{
			if(originDistinct.containsKey(attrName))
			{
				// This returns the map's own set, so callers that change the result
				// (getFilterValues removes blanks) change the stored set too.
				return originDistinct.get(attrName);
			}else
			{
				return CmeMois.distinctAttributeValues(this, attrName);
			}
		}
		
	}

}
