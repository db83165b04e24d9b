/*
 * Integer attribute whose convertValue passes text through the inherited convertHexToNum and then
 * convertNumToHex; the rest of its behaviour comes from AbstractIntegerInfo.
 */
package com.beldatra.omc.cme.general.core;

import com.beldatra.omc.cme.general.core.moc.Attribute;

public class IntegerInfo extends AbstractIntegerInfo {
	public IntegerInfo(Attribute attr, TableViewRecord record, String initValue) {
		super(attr, record, initValue);
	}

	protected String convertValue(String strValue) {
		String tempValue;
		tempValue = super.convertHexToNum(strValue);
		return super.convertNumToHex(tempValue);
	}

	@Override
	public IntegerInfo clone() throws CloneNotSupportedException {
		return (IntegerInfo) super.clone();
	}
}
