/*
 * Marks attributes with flags used by the XML browser. A not-null marker is kept as a prefix in an
 * Attribute's tag text, and a blank-value boolean is stored as an AttributeInfo client property.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common;

import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;

public class SpecialAttributeForXml {

	private static final String CANNOTNULL_ATTR = "CAN_NOT_NULL_ATTRIBUTE;";	

	public static void addNotNullFlag(Attribute attr) {
		
		String oldTag = attr.getTag();
		// Prepends the marker only once; a null tag is replaced by the marker alone.
		if (oldTag == null) {
			attr.setTag(CANNOTNULL_ATTR);
			return;
		}
		
		if (oldTag.indexOf(CANNOTNULL_ATTR) >= 0) {
			return;
		} else {
			attr.setTag(CANNOTNULL_ATTR.concat(oldTag));	
		}
		
	}

	public static boolean hasNotNullFlag(Attribute attr) {
		
		String tag = attr.getTag();
		if (tag == null) {
			return false;
		}
		return tag.indexOf(CANNOTNULL_ATTR) >= 0;
	}

	private static final String ATTR_BLANK_VALUE_KEY = "attr_blank_value";
	
	public static void setAttrBlankValue(AttributeInfo attrInfo, boolean isBlankValue) {
		attrInfo.putClientProperty(ATTR_BLANK_VALUE_KEY, isBlankValue);
	}
	
	public static boolean isAttrBlankValue(AttributeInfo attrInfo) {
		// Gives false when the property was never set.
		return Boolean.TRUE.equals(attrInfo.getClientProperty(ATTR_BLANK_VALUE_KEY));
	}
	
	
}
