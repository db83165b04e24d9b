package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Branch;
import com.beldatra.omc.cme.general.core.moc.Condition;
import com.beldatra.omc.cme.general.core.moc.SingleCondition;

import java.util.List;

/**
 * Stores the information relative to a single column of a Table.
 */
class ColumnData {
	private String columnName = "";

	private String columnDisName = "";

	/**
	 * Stays empty unless the attribute's condition names a parent.
	 */
	private String parentName = "";

	private Attribute attribute = null;

	/**
	 * Initialize the {@link ColumnData} object.
	 * 
	 * @param attr
	 *            the {@link Attribute} to use to initialize the
	 *            {@link ColumnData} object. This parameter should not be null.
	 */
	ColumnData(Attribute attr) {
		attribute = attr;

		columnDisName = CmeDisplayer.displayAttribute(attr);
		// attr must not be null, because its name is read here.
		columnName = attr.getName();

		parseParent();
	}

	/**
	 * The {@link Attribute} used to initialize the {@link ColumnData} object.
	 * 
	 * @return the attribute parameter that was used to initialize the
	 *         {@link ColumnData} object.
	 */
	Attribute getAttribute() {
		return attribute;
	}

	/**
	 * The current table column name.
	 * 
	 * @return the table column name.
	 */
	String getColumnName() {
		return columnName;
	}

	/**
	 * The parent attribute of this table column.
	 * 
	 * @return the parent attribute of this table column.
	 */
	String getParentName() {
		return parentName;
	}

	private void parseParent() {
		// Only the equals condition of the first branch names the parent; other branches are
		// ignored. Any missing step leaves the parent empty.
		Condition cd = attribute.getCondition();
		if (cd == null) {
			return;
		}
		List<Branch> branchs = cd.getBranch();
		if (branchs == null || branchs.size() == 0) {
			return;
		}
		Branch branch = branchs.get(0);
		SingleCondition sc = branch.getEquals();
		if (sc == null) {
			return;
		}
		parentName = sc.getAttribute();
	}

	/**
	 * For the {@link FilterTreeCell} to show filter information.
	 * 
	 * @return the displayable column name.
	 */
	@Override
	public String toString() {
		return columnDisName;
	}
}
