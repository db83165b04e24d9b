/*
 * Relays an attribute change to its record by calling fireAttrValueChanged with the attribute's
 * name; it keeps no state of its own.
 */
package com.beldatra.omc.cme.general.core;

public class AttributeChangedListener {

	/**
	 * 属性值改变
	 */
	public void attributeChanged(final AttributeChangedEvent propertyChangeEvnet) {

		TableViewRecord tableViewRecord = propertyChangeEvnet
				.getTableViewRecord();
		AttributeInfo attributeInfo = propertyChangeEvnet.getAttributeInfo();
		String name = attributeInfo.getName();

		tableViewRecord.fireAttrValueChanged(name);
		return;
	}
}
