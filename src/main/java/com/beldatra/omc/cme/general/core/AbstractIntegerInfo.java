/*
 * Base for integer attributes. setValue turns input into display form through the subclass's
 * convertValue and stores the decimal form, parsing an H' hex prefix. checkValidate checks, in
 * order: the null rule, NFKC normalisation, then the range. Ranges come from setRange as inclusive
 * min/max pairs, with 0 to 65535 used when none are set.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.BoundType;

import java.text.Normalizer;
import java.util.List;

/**
 * @Description: 整数型属性的父类
 */

public abstract class AbstractIntegerInfo extends AbstractAttributeInfo {
	protected AbstractIntegerInfo(Attribute attr, TableViewRecord record,
			String initValue) {
		super(attr, record, initValue);
	}

	// 对于一类inttype属性需算法提获取，加入该设置
	protected List<BoundType> rangeList = null;

	@Override
	public void setValue(Object value) {
		// Null input, or no attribute, leaves everything unchanged and fires nothing.
		if (this.attr == null) {
			return;
		}
		if (value == null) {
			return;
		}
		// The display form is shown, but the decimal form is stored: "H'1F" is displayed as is and
		// stored as "31". A value after H' that is no hex number is stored as typed.
		String dispVal = convertValue(value.toString());
		setShowValue(dispVal);
		this.value = convertHexToNum(dispVal);

		firePropertyChanged();
	}

	@Override
	public String checkValidate() {

		// A disabled attribute always passes, and null means valid. The CMERECORDID attribute is
		// exempt from the null rule even when it is not nullable.
		if (!this.enabled) {
			return null;
		}

		// 检查空
		if (!this.nullable && !(getName().equalsIgnoreCase(CMERECORDID_STR))
				&& Strings.isNullOrEmpty(value)) {
			return "CannotNull";
		}

		// 检查合法性
		if (Strings.isNullOrEmpty(value)) {
			return null;
		}
		// Full-width digits such as "１" are not NFKC-normalised, so they are reported here before
		// any parse.
		if (!Normalizer.isNormalized(value, Normalizer.Form.NFKC)) {
			return "core.numeric.notnormalized";
		}

		if (!bValidValueRange(value)) {
			return "InvalidValueRange";
		}

		return null;
	}

	@Override
	protected boolean bValidValueRange(String val) {
		long intVal;

		try {
			// Text that is not a plain decimal long fails, including a leftover H' value.
			intVal = Long.parseLong(val);
		} catch (NumberFormatException ex) {
			return false;
		}

		long[][] numRange = getRange();

		// A value passes if it lies in any one pair. With [0,10] and [20,30], 25 passes and 15
		// fails.
		for (long[] range : numRange) {
			long min = range[0];
			long max = range[1];

			if (intVal >= min && intVal <= max) {
				return true;
			}
		}

		return false;
	}

	public void setRange(List<BoundType> rangeList) {
		this.rangeList = rangeList;
	}

	public long[][] getRange() {

		// With no list, the only pair is 0 to 0xffff, that is 0 to 65535.
		if (rangeList == null || rangeList.size() == 0) {
			// 默认范围
			return new long[][] { { 0x00, 0xffff } };
		}

		long[][] numRange = new long[rangeList.size()][2];
		for (int i = 0; i < rangeList.size(); i++) {
			BoundType type = rangeList.get(i);
			numRange[i][0] = type.getMin();
			numRange[i][1] = type.getMax();
		}
		return numRange;
	}

	@Override
	protected void convertInitShowValue() {
		String value = convertValue(this.initValue);
		this.setShowValue(value);
	}

	protected String convertHexToNum(String value) {
		if (Strings.isNullOrEmpty(value)) {
			return "";
		}
		// "H'" with no digits is stored as empty.
		if ("H'".equals(value)) {
			return "";
		}

		if (value.startsWith("H'")) {
			String tempValue = value.substring(2);
			try {
				// "H'1F" gives "31". A leading minus is accepted, so "H'-A" gives "-10".
				tempValue = String.valueOf(Long.parseLong(tempValue, 16));
			} catch (NumberFormatException ex) {
				// Kept as typed, so checkValidate reports it as out of range.
				return value;
			}
			
			return tempValue;
		}

		return value;
	}

	/**
	 * Returns its input unchanged.
	 */
	protected String convertNumToHex(
			String value) {
		String tempValue = value;

		return tempValue;
	}

	abstract protected String convertValue(String rawValue);
}
