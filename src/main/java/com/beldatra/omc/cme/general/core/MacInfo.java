/*
 * MAC attribute whose only rule of its own is a length check: after trimming, the value must be
 * empty or exactly 14 characters, so 12 characters fails.
 */
package com.beldatra.omc.cme.general.core;

import com.beldatra.omc.cme.general.core.moc.Attribute;

public class MacInfo extends BasicStringInfo {
	public MacInfo(Attribute attr, TableViewRecord record, String initValue) {
		super(attr, record, initValue);
	}

	protected boolean bValidValueRange(String value) {
		int valLen = value.trim().length();

		if ((valLen == 0) || (valLen == 14)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public MacInfo clone() throws CloneNotSupportedException {
		return (MacInfo) super.clone();
	}
}
