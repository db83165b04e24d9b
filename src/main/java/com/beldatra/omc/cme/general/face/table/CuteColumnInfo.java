/*
 * Extends the paged-table ColumnInfo so that its two filter flags, whose setters ColumnInfo
 * declares, can be set from a constructor or a fluent Builder. The static block looks up both
 * setters once with getDeclaredMethod and opens them through Privilegeds.setAccessible.
 * doSetFilterable and doSetMultiselectionFilterable then invoke them on this instance, and they
 * log a failure instead of throwing it. The Builder starts from the private defaults constructor
 * and changes a single instance. The column also carries an opaque user object.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.iview.templates.pagedtable.ColumnInfo;
import com.beldatra.omc.cme.general.agg.lang.Privilegeds;
import com.beldatra.omc.cme.general.agg.pattern.Buildable;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ColumnInfo whose non-public filter setters are reached by reflection.
 */
public final class CuteColumnInfo extends ColumnInfo {
	private static final Logger LOGGER = LoggerFactory.getLogger(CuteColumnInfo.class);
	
	/**
	 * Opaque payload for callers; the column only stores it and hands it back.
	 */
	private Object userObject;
	/**
	 * Shared by all instances. If the static lookup fails this stays null, so each later invoke
	 * throws a NullPointerException that the doSet methods catch and log.
	 */
	private static Method SETTER_MULTISELECTIONFILTERABLE;
	private static Method SETTER_FILTERABLE;

	static {
		try {
			Class<ColumnInfo> clazz = ColumnInfo.class;
			
			// getDeclaredMethod searches only methods declared on ColumnInfo itself, whatever
			// their visibility, and not inherited ones.
			SETTER_MULTISELECTIONFILTERABLE = clazz.getDeclaredMethod("setMultiValueSelectionEnabled", boolean.class);			
			Privilegeds.setAccessible(SETTER_MULTISELECTIONFILTERABLE, true);			
			
			SETTER_FILTERABLE = clazz.getDeclaredMethod("setFilterable", boolean.class);
			Privilegeds.setAccessible(SETTER_FILTERABLE, true);
		} catch(Throwable throwable) {
			// Catching Throwable keeps a failed lookup from failing class initialization; the
			// column still works, only without the filter flags.
			LOGGER.error("FAILED to do my hacker", throwable);
		}
	}
	
	private CuteColumnInfo() {
		// Defaults are id -1, empty names, width 0 and every flag false, which gives the Builder
		// its starting values.
		this(-1, "", "", 0, false, false, false, false);
	}
	
	public CuteColumnInfo(int id, String name, String sqlName, int width, 
			boolean visible, boolean sortable, boolean filterable, boolean multiselectionFilterable) {
		// The superclass takes width last, so the arguments are reordered here.
		super(id, name, sqlName, visible, sortable, width);
		
		// The filter flags are set only after super returns, so the reflective setters act on a
		// fully built ColumnInfo.
		doSetFilterable(filterable);
		doSetMultiselectionFilterable(multiselectionFilterable);		
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
	
	/**
	 * Holds one column; each method changes it and returns this for chaining.
	 */
	public static class Builder implements Buildable<CuteColumnInfo> {
		private CuteColumnInfo column;
		
		public Builder() {
			column = new CuteColumnInfo();
		}
		
		public Builder id(int id) {
			column.setID(id);
			return this;
		}
		
		public Builder name(String name) {
			column.setColumnName(name);
			return this;
		}
		
		public Builder sqlName(String sqlName) {
			column.setSqlColumnName(sqlName);
			return this;
		}
		
		public Builder width(int width) {
			column.setColumnWidth(width);
			return this;
		}
		
		public Builder visible(boolean visible) {
			column.setVisible(visible);
			return this;
		}
		
		public Builder sortable(boolean sortable) {
			column.setSortable(sortable);
			return this;
		}
		
		public Builder filterable(boolean filterable) {
			column.doSetFilterable(filterable);
			return this;
		}
		
		public Builder multiselectionFilterable(boolean multiselectionFilterable) {
			column.doSetMultiselectionFilterable(multiselectionFilterable);
			return this;
		}
		
		public Builder userObject(Object userObject) {
			column.setUserObject(userObject);
			return this;
		}
		
		@Override
		public CuteColumnInfo build() {
			// Returns the held instance, not a copy, so builder calls made after build still
			// change the returned column.
			return column;
		}
	}
	
	public static Builder builder() {
		return new Builder();
	}
	
	private void doSetMultiselectionFilterable(boolean filterable) {
		try {
			// invoke autoboxes the boolean; an exception thrown by the setter arrives wrapped in
			// InvocationTargetException and is only logged.
			SETTER_MULTISELECTIONFILTERABLE.invoke(this, filterable);
		} catch(Throwable throwable) {
			LOGGER.error("FAILED to reflect to invoke setMultiSelectionFilterable", throwable);
		}
	}
	
	private void doSetFilterable(boolean filterable) {
		try {
			SETTER_FILTERABLE.invoke(this, filterable);
		} catch(Throwable throwable) {
			LOGGER.error("FAILED to reflect to invoke setFilterable", throwable);
		}
	}
}
