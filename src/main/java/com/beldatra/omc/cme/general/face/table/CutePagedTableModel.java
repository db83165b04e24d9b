/*
 * PagedTableModel that swaps the superclass's colValuesMap field for a HashMap it creates itself,
 * so that resetFilterCandidates can empty it. The static block finds the field once by reflection.
 * Every constructor ends in initialize, so the swap happens after PagedTableModel's own
 * constructor has run. The Iterable constructor copies into an array and delegates.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.beldatra.iview.templates.pagedtable.ColumnInfo;
import com.beldatra.iview.templates.pagedtable.PagedTableModel;
import com.beldatra.omc.cme.general.agg.lang.Privilegeds;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CutePagedTableModel extends PagedTableModel {
	private static final Logger LOGGER = LoggerFactory.getLogger(CutePagedTableModel.class);
	
	/**
	 * After a successful swap this is the same map object the superclass reads as colValuesMap.
	 */
	private Map<Integer, List<Object>> filterCandidateMap; 
	
	
	private static Field FIELD_FILTERCANDIDATES;
	
	static {
		try {
			Class<PagedTableModel> clazz = PagedTableModel.class;			
			
			// getDeclaredField looks only at PagedTableModel itself, not at its superclasses.
			FIELD_FILTERCANDIDATES = clazz.getDeclaredField("colValuesMap");
			Privilegeds.setAccessible(FIELD_FILTERCANDIDATES, true);
		} catch(Throwable throwable) {
			LOGGER.error("FAILED to do my hacker", throwable);
		}
	}
	
	public CutePagedTableModel(Vector<ColumnInfo> columnInfos) {
		super(columnInfos);
		// Runs after super, so whatever the superclass constructor placed in colValuesMap is
		// replaced.
		initialize();
	}
	
	public CutePagedTableModel(Iterable<ColumnInfo> it) {
		this(Iterables.toArray(it, ColumnInfo.class));
	}
	
	public CutePagedTableModel(ColumnInfo[] columnInfos) {
		super(columnInfos);
		initialize();
	}
	
	public void ready() {
		initModel(null, false);
	}
	
	public void resetFilterCandidates() {
		// Cleared in place so the superclass keeps its reference. It is never null after
		// construction, because it is assigned before the reflective set is tried.
		filterCandidateMap.clear();
	}
	
	private void initialize() {
		refFilterCandidates();
	}
	
	// replaces the superclass's colValuesMap with a map this class keeps a handle on
	private void refFilterCandidates() {
		try {
			// Assigned before the set, so if the set fails this map still exists but is not
			// attached to the superclass.
			filterCandidateMap = Maps.newHashMap();
			FIELD_FILTERCANDIDATES.set(this, filterCandidateMap);
		} catch(Throwable throwable) {
			LOGGER.error("FAILED to reference colValuesMap field", throwable);
		}
	}
}
