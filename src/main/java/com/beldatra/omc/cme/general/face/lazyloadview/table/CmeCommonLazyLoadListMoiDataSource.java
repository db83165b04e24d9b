/*
 * Backs a lazily loaded table of managed-object records under a selected home record, pulling rows
 * from the injected lazy-load service. A home record must be set before the first load, since
 * reload does nothing while its objectId is unknown. initData triggers a single reload, guarded by
 * the loaded flag, and stores the rows in the inherited data field. The two commit paths read
 * those rows and mark each record needing a save as created or modified. They then notify the
 * action support, and both return a dummy success result.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.table;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.beldatra.iview.templates.basictable.DefaultSortElements;
import com.beldatra.iview.templates.basictable.SortElements;
import com.beldatra.iview.templates.basictable.SortPair;
import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.core.CmeAttributeInfos;
import com.beldatra.omc.cme.general.core.CmeMocs;
import com.beldatra.omc.cme.general.core.CmeMois;
import com.beldatra.omc.cme.general.core.MoiOpState;
import com.beldatra.omc.cme.general.core.TableViewData;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataProcessService;
import com.beldatra.omc.cme.general.face.table.ListMoiMemoryDataSource;
import com.beldatra.omc.cme.general.face.table.MoiActionEvent;
import com.beldatra.omc.cme.general.face.table.TableViewRecordCheckException;
import com.beldatra.omc.cme.general.face.table.inter.OpCompleteListener;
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

public class CmeCommonLazyLoadListMoiDataSource extends ListMoiMemoryDataSource {
	private static final Logger LOGGER = LoggerFactory.getLogger(CmeCommonLazyLoadListMoiDataSource.class);
	/**
	 * Kept alongside the copy handed to the superclass because reload passes it back into every
	 * service call.
	 */
	private final ListMoiContext context;
	private TableViewRecord homeMoi;
	private String homeMoiId;
	private final FilterElement filter;
	private final SortElements defaultSorter;
	private SortElements sorter;
	/**
	 * Raw list returned by the service on the last reload; distinctAttribute reads values from it,
	 * not from the rows in data.
	 */
	private List<TableViewRecord> origin;
	/**
	 * Set only after a reload that finishes without an exception, so a failed or skipped load is
	 * retried on the next initData.
	 */
	private final AtomicBoolean loaded = new AtomicBoolean(false);
	ILazyLoadMocDataProcessService lLazyLoadMocDataProcessService;
	TreeNodeDefData treeNodeDefData;
	MocTableDefData mocTableDefData;
	/**
	 * Records checked during reload; one whose key equals the home record's key makes the service
	 * be queried with that record instead.
	 */
	List<TableViewRecord> cahe;

	public CmeCommonLazyLoadListMoiDataSource(ListMoiContext context,
			ILazyLoadMocDataProcessService lLazyLoadMocDataProcessService, TreeNodeDefData treeNodeDefData,
			MocTableDefData mocTableDefData, List<TableViewRecord> cahe) {
		super(context);
		this.context = context;
		this.lLazyLoadMocDataProcessService = lLazyLoadMocDataProcessService;
		this.treeNodeDefData = treeNodeDefData;
		this.mocTableDefData = mocTableDefData;
		this.cahe = cahe;
		this.homeMoi = null;
		// entityId is an inherited field, taken from the context's model URL.
		this.entityId = context.getModelUrl().getEntityId();
		this.filter = null;
		// Built from the key attributes of the managed-object class, so getMoc() must already
		// answer once the superclass constructor has run.
		this.defaultSorter = defaultSorter();
		if (null == sorter) {
			sorter = defaultSorter;
		}
	}

	@Override
	public boolean isHomeMoiMatched(TableViewRecord moi) {
		// Guava's Objects.equal is null-safe, so before any home record is set only a record whose
		// objectId true value is null matches.
		return Objects.equal(homeMoiId, moi.getTrueValue("objectId"));
	}

	@Override
	public TableViewRecord getHomeMoi() {
		return homeMoi;
	}

	@Override
	public void setHomeMoi(TableViewRecord homeMoi) {
		this.homeMoi = homeMoi;
		// The home record must be non-null here; its objectId is cached for matching and for the
		// guard in reload.
		this.homeMoiId = homeMoi.getTrueValue("objectId");
	}

	@Override
	public NeModelUrl getModelUrl() {
		return super.getModelUrl();
	}

	@Override
	public void reload() {
		if (this.homeMoiId == null) {
			return;
		}

		try {
			// Fetched rows for the current home record; any exception from here on is logged and
			// leaves loaded false.
			origin = lLazyLoadMocDataProcessService.getListMoiData(treeNodeDefData, mocTableDefData, context.getMoc(),
					homeMoi, this.context);

			List<TableViewRecord> real = Lists.newArrayList();

			for (TableViewRecord moi : origin) {
				boolean isCache = false;
				// a cached record matching the home record replaces the list with its own data
				for (TableViewRecord temMoi : this.cahe) {
					// Compared against homeMoi, not the outer row, so whether a cached match
					// exists is the same on every pass over origin.
					if (homeMoi.equalsKeyValue(temMoi)) {
						isCache = true;
						// Replaces everything collected so far; with three origin rows and a
						// matching cached record, each pass reassigns real, and the final list is
						// the service result for that cached record.
						real = lLazyLoadMocDataProcessService.getListMoiData(treeNodeDefData, mocTableDefData,
								context.getMoc(), temMoi, this.context);
						break;
					}
				}

				if (!isCache) {
					// Rows are cloned so edits to table rows leave origin unchanged.
					real.add(moi.clone());
				}
			}

			this.data = new TableViewData("-1", real);

			this.loaded.set(true);
		} catch (Exception ex) {
			LOGGER.error("load data from server failed.", ex);
		}
	}

	private SortElements defaultSorter() {
		DefaultSortElements defaultSorter = new DefaultSortElements();
		int index = 0;
		for (Attribute attr : getMoc().getAttribute()) {
			if (attr.isIsKey()) {
				// Index is the attribute's position in the class definition; with attributes name,
				// id (key), type, region (key) this adds pairs for indexes 1 and 3.
				defaultSorter.add(new SortPair(index, true));
			}
			index++;
		}
		return defaultSorter;
	}

	@Override
	public void initData(TableActions tableActions) {
		if (!this.loaded.get()) {
			reload();
		}

	}

	@Override
	public void clear() {
		// Origin is also emptied, so distinctAttribute sees no values until the next reload.
		super.clear();

		if (null != origin) {
			origin.clear();
		}
	}

	@Override
	public TableRecordOpResult addData(OpCompleteListener listener, List<NameValuePair> filters,
			List<NameValuePair> defaults, TableViewRecord prototype) throws Exception {
		return null;
	}

	@Override
	public TableRecordOpResult commit(String featureId, List<TableViewRecord> mois, OpCompleteListener listener,
			MoiActionEvent.MoiActionSupport moiActionSupport) throws Exception {
		TableRecordOpResult result = TableRecordOpResult.dummySucceed();
		// With nothing loaded, returns success without notifying anyone, whatever mois contains.
		if ((null == data) || (null == data.getRecords()) || (data.getRecords().isEmpty())) {
			return result;
		}

		CmeMocs.isUniStyle(getMoc());
		List<TableViewRecord> committingMois = Lists.newArrayListWithCapacity(mois.size());
		List<ListMoiCrudUnit> crudUnits = Lists.newArrayListWithCapacity(mois.size());

		for (TableViewRecord moi : mois) {
			// Every passed record is announced for verification, including ones then skipped
			// because they need no save.
			moiActionSupport.notifyMoiVerifing(Arrays.asList(moi));
			if (!bNeedSave(moi)) {
				continue;
			}

			ListMoiCrudUnit crudUnit;

			if (MoiOpState.NOT_YET_CREATED.equals(moi.getState())) {
				// A record not yet created is marked as a creation; any other state is treated as
				// a modification.
				CmeMois.committingPairs(MoiOpType.MoiOpType_Created, moi);
			} else {
				CmeMois.committingPairs(MoiOpType.MoiOpType_Modified, moi);
			}
			committingMois.add(moi);
			if (MoiOpState.NOT_YET_CREATED.equals(moi.getState())) {
				// A creating unit carries only current values, while the updating unit below
				// carries both initial and current values per attribute.
				crudUnit = ListMoiCrudUnit.newCreatingUnit(Lists.newArrayList(Iterables.transform(moi.attributeInfos(),
						CmeAttributeInfos.valueGetter())));
			} else {
				crudUnit = ListMoiCrudUnit.newUpdatingUnit(
						Lists.newArrayList(
								Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.initValueGetter())),
						Lists.newArrayList(
								Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.valueGetter())));
			}
			crudUnits.add(crudUnit);
		}
		// The committing notification is sent only when at least one record needed saving.
		if (crudUnits.isEmpty()) {
			return result;
		}
		moiActionSupport.notifyMoiCommitting(committingMois);
		return result;

	}

	@Override
	public TableRecordOpResult commit(String featureId, OpCompleteListener listener,
			MoiActionEvent.MoiActionSupport moiActionSupport) throws Exception {
		TableRecordOpResult result = TableRecordOpResult.dummySucceed();
		if ((null == data) || (null == data.getRecords()) || (data.getRecords().isEmpty())) {
			return result;
		}

		List<TableViewRecord> mois = data.getRecords();
		List<TableViewRecord> committingMois = Lists.newArrayListWithCapacity(mois.size());
		List<ListMoiCrudUnit> crudUnits = Lists.newArrayListWithCapacity(mois.size());

		// Walks from the last row to the first, so with errors in rows 1 and 3 of five, the
		// exception reports index 3 after row 4 has already been marked as committing.
		for (int i = mois.size() - 1; i >= 0; i--) {
			TableViewRecord moi = mois.get(i);
			moiActionSupport.notifyMoiVerifing(Arrays.asList(moi));
			List<Tuple.Triple<Integer, String, String>> errors = moi.getErrorMsg();
			if (!errors.isEmpty()) {
				// The row index and its error triples go to the caller; rows not yet visited are
				// neither verified nor marked.
				throw new TableViewRecordCheckException(i, errors);
			}

			if (!bNeedSave(moi)) {
				continue;
			}

			ListMoiCrudUnit crudUnit;
			if (MoiOpState.NOT_YET_CREATED.equals(moi.getState())) {
				CmeMois.committingPairs(MoiOpType.MoiOpType_Created, moi);
			} else {
				CmeMois.committingPairs(MoiOpType.MoiOpType_Modified, moi);
			}
			committingMois.add(moi);
			if (MoiOpState.NOT_YET_CREATED.equals(moi.getState())) {
				crudUnit = ListMoiCrudUnit.newCreatingUnit(Lists.newArrayList(Iterables.transform(moi.attributeInfos(),
						CmeAttributeInfos.valueGetter())));
			} else {
				crudUnit = ListMoiCrudUnit.newUpdatingUnit(
						Lists.newArrayList(
								Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.initValueGetter())),
						Lists.newArrayList(
								Iterables.transform(moi.attributeInfos(), CmeAttributeInfos.valueGetter())));
			}
			crudUnits.add(crudUnit);
		}
		if (crudUnits.isEmpty()) {
			return result;
		}

		moiActionSupport.notifyMoiCommitting(committingMois);

		return result;
	}

	@Override
	public TableRecordOpResult deleteData(String featureId, List<TableViewRecord> mois, OpCompleteListener listener,
			MoiActionEvent.MoiActionSupport moiActionSupport) throws Exception {
		return null;
	}

	@Override
	public Set<String> distinctAttribute(Attribute attr) {
		// Reads origin, so the distinct values cover the service rows from the last reload rather
		// than any cloned rows the table is showing.
		return CmeMois.distinctAttributeValues(origin, attr.getName());
	}

}
