/*
 * Holds a floating-point attribute as text, with the shown value always equal to the stored
 * string, and checks it against optional closed ranges. checkValidate runs the required-value
 * check, then NFKC normalization, then bValidValueRange, and returns an error string on the first
 * failure or null when the value passes.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.DoubleBoundType;

import java.text.Normalizer;
import java.util.List;

public class DoubleInfo extends AbstractAttributeInfo {
	private List<DoubleBoundType> rangeList;

	public DoubleInfo(Attribute attr, TableViewRecord record, String initValue) {
		super(attr, record, initValue);
	}

	protected void convertInitShowValue() {
		setShowValue(initValue);
	}

	/**
	 * Stores the value's toString as both value and shown value without parsing, so numeric checks
	 * happen only in checkValidate. Null becomes empty text, and nothing happens when no attribute
	 * is set.
	 */
	public void setValue(Object value) {
		if (null == attr) {
			return;
		}
		String tempValue = "";
		if (value != null) {
			tempValue = value.toString();
		}

		this.value = tempValue;
		setShowValue(tempValue);

		firePropertyChanged();
	}

	public void setRange(List<DoubleBoundType> rangeList) {
		this.rangeList = rangeList;
	}

	public List<DoubleBoundType> getRange() {
		return this.rangeList;
	}

	public String checkValidate() {
		if (!enabled) {
			return null;
		}

		// The CMENEID attribute is exempt from the required-value rule, matched without regard to
		// case.
		if (!nullable && !getName().equalsIgnoreCase(MocDefine.UNISTYLE_ENTITYID)
				&& Strings.isNullOrEmpty(value)) {
			return "CannotNull";
		}
		// value is empty, true
		if (Strings.isNullOrEmpty(value)) {
			return null;
		}
		// Text that NFKC would change, such as full-width digits, is rejected before any parsing.
		if (!Normalizer.isNormalized(value, Normalizer.Form.NFKC)) {
			return "core.numeric.notnormalized";
		}
		if (!bValidValueRange(value)) {
			return "InvalidValueRange";
		}
		return null;
	}

	/**
	 * Passes when the range list is null or empty. Otherwise the parsed number must lie inside at
	 * least one interval, with both ends inclusive. With ranges [0,10] and [20,30], 15 fails and
	 * 20 passes. Unparsable text fails.
	 */
	protected boolean bValidValueRange(String val) {
		if ((null == rangeList) || (0 == rangeList.size())) {
			return true;
		}

		double intVal;
		try {
			intVal = Double.parseDouble(val);
		} catch (NumberFormatException e) {
			return false;
		}
		double min, max;
		for (DoubleBoundType bt : rangeList) {
			min = bt.getMin();
			max = bt.getMax();
			if (intVal >= min && intVal <= max) {
				return true;
			}
		}
		return false;
	}

	@Override
	public DoubleInfo clone() throws CloneNotSupportedException {
		return (DoubleInfo) super.clone();
	}
}
