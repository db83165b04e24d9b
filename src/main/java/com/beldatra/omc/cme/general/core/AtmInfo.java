/*
 * An ATM address attribute whose range check looks only at length. With a length trait, the
 * trimmed length must lie within its inclusive min and max. Without one, only an empty value or
 * one of exactly 42 characters, counted untrimmed, passes.
 */
package com.beldatra.omc.cme.general.core;

import com.beldatra.omc.cme.general.core.moc.Attribute;

/**
 * @Description:
 *                ATM地址属性，类型是STRING
 */

public class AtmInfo extends BasicStringInfo {
	public AtmInfo(Attribute attr, TableViewRecord record, String initValue) {
		super(attr, record, initValue);
	}

	@Override
	protected boolean bValidValueRange(String value) {
		// 只校验长度 可另扩展
		int valLen = value.trim().length();

		if (stringLenTrait != null) {
			long maxLen = stringLenTrait.getMax();
			long minLen = stringLenTrait.getMin();
			if (valLen > maxLen || valLen < minLen) {

				return false;
			} else {
                return true;
			}
		} else {
			if (!value.equals("") && value.length() != 42) {

				return false;
			}
			return true;
		}

	}

	@Override
	public AtmInfo clone() throws CloneNotSupportedException {
		return (AtmInfo) super.clone();
	}
	
}
