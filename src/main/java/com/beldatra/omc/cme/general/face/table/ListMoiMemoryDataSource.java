/*
 * Data source that keeps a list MOI's records in memory on top of CmeTableDataSource. addData
 * refuses to add once the non-deleted records in origin reach the list trait's maximum, and
 * deleteData refuses once they are at or below its minimum. Added records are marked CREATED and
 * kept in origin. Both commit overloads report each record as verifying, skip records that need no
 * save, tag the rest as created or modified, build CRUD units for them, and pass the collected
 * records to support.notifyMoiCommitting. The home MOI is matched by its objectId value.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Objects;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.beldatra.iview.templates.basictable.SortElements;
import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.manage.Reloadable;
import com.beldatra.omc.cme.general.core.CmeAttributeInfos;
import com.beldatra.omc.cme.general.core.CmeMocs;
import com.beldatra.omc.cme.general.core.CmeMois;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.MoiOpState;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.face.table.inter.OpCompleteListener;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.proto.ListMoiContext;
import com.beldatra.omc.cme.general.proto.ListMoiCrudUnit;
import com.beldatra.omc.cme.general.proto.NeModelUrl;
import com.beldatra.omc.cme.general.proto.TableRecordOpResult;
import com.beldatra.omc.cme.general.proto.local.lcsprjdata.MoiOpType;
import com.beldatra.omc.cme.util.NameValuePair;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 真正进行MOI增删改查的地方.
 *
 */
public class ListMoiMemoryDataSource extends CmeTableDataSource implements Reloadable {
	private static final Logger LOGGER = LoggerFactory.getLogger(ListMoiMemoryDataSource.class);	
	private static final TableI18n I18N = I18nFactory.getI18n(TableI18n.class);
	
	
	/**
	 * Supplies the model URL, MOC and plan id for the superclass, and the home attribute whose
	 * list trait bounds the record count.
	 */
	private ListMoiContext context;
	
	private TableViewRecord homeMoi;
	/**
	 * Cached from the home MOI's objectId so that isHomeMoiMatched compares strings without
	 * reading homeMoi again.
	 */
	private String homeMoiId;
	private SortElements sorter;
	/**
	 * Records added through addData, including those later marked deleted. It stays null until the
	 * first addData or deleteData call.
	 */
	private List<TableViewRecord> origin;	
	/**
	 * initData calls reload only while this reads false.
	 */
	private AtomicBoolean loaded = new AtomicBoolean(false);
	
	public ListMoiMemoryDataSource(ListMoiContext context) {
		super(context.getModelUrl(), context.getMoc(), context.getPlanId());
		
		this.context = context;
		homeMoi = null;
		// entityId is inherited from the superclass and taken from the context's model URL.
		entityId = context.getModelUrl().getEntityId();
	}
	
	public boolean isHomeMoiMatched(TableViewRecord moi) {
		// Objects.equal is null-safe: before any home MOI is set, only a record whose objectId is
		// null matches.
		return Objects.equal(homeMoiId, moi.getTrueValue("objectId"));
	}

	public TableViewRecord getHomeMoi() {
		return homeMoi;
	}

	public void setHomeMoi(TableViewRecord homeMoi) {
		this.homeMoi = homeMoi;
		
		// homeMoi must not be null, since it is dereferenced here.
		homeMoiId = homeMoi.getTrueValue("objectId");
	}

	@Override
	public NeModelUrl getModelUrl() {
		// The cast relies on the URL passed to super in the constructor being a NeModelUrl.
		return (NeModelUrl)super.getModelUrl();
	}

	@Override
	public void reload() {

	}
	
	@Override
	public void initData(TableActions tableActions) {
		if (!loaded.get()) {
			reload();
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		// origin is null if no add or delete has happened yet.
		if (null != origin) {
			origin.clear();
		}
	}
	
	@Override
	public TableRecordOpResult addData(OpCompleteListener listener, List<NameValuePair> filters,
			List<NameValuePair> defaults, TableViewRecord moiProto) throws Exception {
		if (null == origin) {
			origin = Lists.newArrayList();
		}
		
		// Only records not marked deleted count. For example, with max 3 and origin holding 3 live
		// records and 1 deleted one, count is 3 and the add is refused.
		int count = Iterables.size(Iterables.filter(origin, Predicates.not(CmeMois.moiMarkDeleted())));
		
		long max = context.getHomeAttribute().getListTrait().getMax();		
		if (count >= max) {
			TableRecordOpResult result = TableRecordOpResult.dummyFailed(I18N.recordsMaxExceed((int)max));
			// On refusal the listener is told directly and super.addData is never called.
			listener.fireOperationComplete(result);
			return result;
		}
		
		TableRecordOpResult result = super.addData(listener, filters, defaults, moiProto);
		// The new records are marked CREATED before being appended, so later max and min counts
		// include them.
		List<TableViewRecord> mois = Arrays.asList(result.getOutputRecords());
		
		for (TableViewRecord moi: mois) {
			moi.setMark(MoiMark.CREATED);
		}
		
		origin.addAll(mois);
		return result;
	}
	
	@Override
	public TableRecordOpResult commit(String featureId, List<TableViewRecord> mois, 
			OpCompleteListener listener, MoiActionEvent.MoiActionSupport support) throws Exception {
		TableRecordOpResult result = TableRecordOpResult.dummySucceed();
		
		// An empty table returns success without looking at mois.
		if (null == data || null == data.getRecords() || data.getRecords().isEmpty()) {
			return result;
		}
		
		CmeMocs.isUniStyle(getMoc());
		List<TableViewRecord> committingMois = Lists.newArrayListWithCapacity(mois.size());
		List<ListMoiCrudUnit> crudUnits = Lists.newArrayListWithCapacity(mois.size());
		
		for (TableViewRecord moi: mois) {	
			// Each record is reported as verifying before the bNeedSave check, so skipped records
			// are reported too.
			support.notifyMoiVerifing(Arrays.asList(moi));
			
			if (!bNeedSave(moi)) {
				continue;
			}
			
			if (MoiOpState.NOT_YET_CREATED.equals(moi.getState())) {
				CmeMois.committingPairs(MoiOpType.MoiOpType_Created, moi);
			} else {
				CmeMois.committingPairs(MoiOpType.MoiOpType_Modified, moi);
			}
			
			committingMois.add(moi);
			ListMoiCrudUnit crudUnit;
			if (MoiOpState.NOT_YET_CREATED.equals(moi.getState())) {
				// A creating unit holds only current values, while an updating unit holds both the
				// initial and the current values.
				crudUnit = ListMoiCrudUnit.newCreatingUnit(Lists.newArrayList(
						Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.valueGetter())));
			} else {
				crudUnit = ListMoiCrudUnit.newUpdatingUnit(Lists.newArrayList(Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.initValueGetter())),
						Lists.newArrayList(Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.valueGetter())));
			}
			crudUnits.add(crudUnit);
		}
		
		// Only records that need saving reach notifyMoiCommitting; if none do, nothing is
		// reported.
		if (crudUnits.isEmpty()) {
			return result;
		}
		
		support.notifyMoiCommitting(committingMois);
		return result;
	}
	
	@Override
	public TableRecordOpResult commit(String featureId, 
			OpCompleteListener listener, MoiActionEvent.MoiActionSupport support) throws Exception {
		TableRecordOpResult result = TableRecordOpResult.dummySucceed();
				
		if (null == data || null == data.getRecords() || data.getRecords().isEmpty()) {
			return result;
		}
		
		List<TableViewRecord> mois = data.getRecords();
		List<TableViewRecord> committingMois = Lists.newArrayListWithCapacity(mois.size());
		List<ListMoiCrudUnit> crudUnits = Lists.newArrayListWithCapacity(mois.size());
		
		// 倒着来
		for (int i = mois.size() - 1; i >= 0; i--) {
			TableViewRecord moi = mois.get(i);
			support.notifyMoiVerifing(Arrays.asList(moi));
			
			List<Tuple.Triple<Integer, String, String>> errors = moi.getErrorMsg();
			if (!errors.isEmpty()) {
				// Throwing stops the walk, but records after i have already been reported as
				// verifying and tagged by committingPairs.
				throw new TableViewRecordCheckException(i, errors);
			}
			
			if (!bNeedSave(moi)) {
				continue;
			}
			
			if (MoiOpState.NOT_YET_CREATED.equals(moi.getState())) {
				CmeMois.committingPairs(MoiOpType.MoiOpType_Created, moi);
			} else {
				CmeMois.committingPairs(MoiOpType.MoiOpType_Modified, moi);
			}
			
			committingMois.add(moi);
			ListMoiCrudUnit crudUnit;
			if (MoiOpState.NOT_YET_CREATED.equals(moi.getState())) {
				crudUnit = ListMoiCrudUnit.newCreatingUnit(Lists.newArrayList(
						Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.valueGetter())));
			} else {
				crudUnit = ListMoiCrudUnit.newUpdatingUnit(Lists.newArrayList(Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.initValueGetter())),
						Lists.newArrayList(Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.valueGetter())));
			}
			crudUnits.add(crudUnit);
		}
		
		if (crudUnits.isEmpty()) {
			return result;
		}
				
		support.notifyMoiCommitting(committingMois);
		return result;
	}

	@Override
	public TableRecordOpResult deleteData(String featureId, List<TableViewRecord> mois,
			OpCompleteListener listener, MoiActionEvent.MoiActionSupport support) throws Exception {
		// origin is created here if no record was added yet. At or below min the delete is refused:
		// with min 1 and 1 live record, the listener gets the localized failure.
		if (null == origin) {
			origin = Lists.newArrayList();
		}
		int count = Iterables.size(Iterables.filter(origin, Predicates.not(CmeMois.moiMarkDeleted())));
		
		long min = context.getHomeAttribute().getListTrait().getMin();
		if (count <= min) {
			TableRecordOpResult result = TableRecordOpResult.dummyFailed(I18N.recordsMinExceed((int)min));
			listener.fireOperationComplete(result);
			return result;
		}
		
		TableRecordOpResult result = TableRecordOpResult.dummySucceed();		
		// Once the minimum check passes, an empty table still returns success without notifying.
		if (null == data || null == data.getRecords() || data.getRecords().isEmpty()) {
			return result;
		}
		
			
		List<TableViewRecord> committingMois = Lists.newArrayListWithCapacity(mois.size());
		List<ListMoiCrudUnit> crudUnits = Lists.newArrayListWithCapacity(mois.size());
		
		for (TableViewRecord moi: mois) {
			if ("".equals(moi.getOid())) {
				continue;
			}
			
			committingMois.add(moi);
			// A deleting unit carries only initial values, with no current values.
			ListMoiCrudUnit crudUnit = ListMoiCrudUnit.newDeletingUnit(Lists.newArrayList(Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.initValueGetter())));
			crudUnits.add(crudUnit);
		}

		if (crudUnits.isEmpty()) {
			return result;
		}
		
		support.notifyMoiCommitting(committingMois);
		return result;
	}

	/**
	 * 获取属性的所有不重复取值
	 * 
	 * 不重复获取，一样的属性值只显示一个
	 * <br>Example:
	 * <pre>
	 * attr values: | 1 | 2 | 1 |
	 * distinct   : | 1 | 2 |
	 * </pre>
	 *
	 * @param attr 属性
	 */
	@Override
	public Set<String> distinctAttribute(Attribute attr) {			
		// Distinct values come from origin, which holds the records added through this source, not
		// from the table data.
		return CmeMois.distinctAttributeValues(origin, attr.getName());
	}


}
