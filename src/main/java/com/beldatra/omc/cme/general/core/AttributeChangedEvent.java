/*
 * Carries one changed attribute info together with the record it belongs to, so
 * AttributeChangedListener can hand the attribute's name back to that record.
 */
package com.beldatra.omc.cme.general.core;

/**
 * 属性值改变事件
 * 
 * 
 */
public class AttributeChangedEvent {

	private AttributeInfo attributeInfo;

	private TableViewRecord tableViewRecord;

	public AttributeChangedEvent(final AttributeInfo attributeInfo,
			final TableViewRecord tableViewRecord) {
		this.attributeInfo = attributeInfo;
		this.tableViewRecord = tableViewRecord;
	}

	public AttributeInfo getAttributeInfo() {
		return attributeInfo;
	}

	public TableViewRecord getTableViewRecord() {
		return tableViewRecord;
	}

}
