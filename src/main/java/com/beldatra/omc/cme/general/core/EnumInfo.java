/*
 * Keeps an ENUM or MULTI_ENUM attribute's stored value as the item's number in text, and its shown
 * value as the item's display text. convertInitShowValue and setValue accept a number, a negative
 * number first passed through Unsigneds.unsignedInt, or an item name or display text that
 * processTrueValue resolves to a number. They then look that number up in the item lists taken
 * from the attribute at construction. checkValidate checks the stored value against the same lists
 * through bValidValueRange.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.agg.lang.Unsigneds;
import com.beldatra.omc.cme.general.agg.text.Patterns;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.EnumItem;
import com.beldatra.omc.cme.general.core.moc.MultiEnumItem;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnumInfo extends AbstractAttributeInfo {
	/**
	 * Matches a whole string made of a minus sign followed by digits; such input is remapped with
	 * Unsigneds.unsignedInt before lookup.
	 */
	private static Pattern PATTERN_DB_UNSIGNED = Pattern.compile("-[\\d]+");

	private List<EnumItem> enumItems = null;
	private List<MultiEnumItem> multiItems = null;

	public EnumInfo(Attribute attr, TableViewRecord record, String initValue) {
		super(attr, record, initValue);
		enumItems = attr.getEnumItem();
		multiItems = attr.getMultiEnumItem();
	}

	/**
	 * Reloads the item lists if they were set to null, trims the initial value and resolves it to
	 * display text. Empty input clears both value and shown value. Text that matches no item name
	 * or display text returns early, leaving the fields as they were.
	 */
	protected void convertInitShowValue() {
		if (null == enumItems)
			enumItems = attr.getEnumItem();
		if (null == multiItems)
			multiItems = attr.getMultiEnumItem();

		// 特殊处理数据
		initValue = Strings.nullToEmpty(initValue).trim();
		if (initValue.isEmpty()) {
			value = "";
			setShowValue("");
			return;
		}

		if (getType() == AttributeType.ENUM) {
			// 类型是ENUM
			long numVal = -1;
			Matcher matcher = PATTERN_DB_UNSIGNED.matcher(initValue);
			if (matcher.matches()) {
				// Integer.valueOf throws NumberFormatException for digit strings beyond the int
				// range, such as -3000000000, and that exception leaves this method.
				initValue = String.valueOf(Unsigneds.unsignedInt(Integer.valueOf(initValue)));
				value = initValue;
			}
			// The check reads the value field, not initValue; this method reassigns value only in
			// the negative-number branch above.
			if (Patterns.number().matcher(value).matches()) {
				// 数字
				numVal = Long.parseLong(value);
			} else {
				// 直接查找数据呈现值
				numVal = processTrueValue(value);
				if (-1 == numVal) {
					return;
				}

				initValue = String.valueOf(numVal);
				value = initValue;
			}

			// A number that matches no item leaves the shown value untouched.
			for (EnumItem item : this.enumItems) {
				if (numVal == item.getValue().longValue()) {
					setShowValue(CmeDisplayer.displayEnum(item));
					return;
				}
			}
		} else if (getType() == AttributeType.MULTI_ENUM) {
			// 类型是MULTI_ENUM
			long numVal = -1;
			// Same flow as the ENUM branch, but it matches MultiEnumItem values and shows the
			// item's description instead of going through CmeDisplayer.
			Matcher matcher = PATTERN_DB_UNSIGNED.matcher(initValue);
			if (matcher.matches()) {
				initValue = String.valueOf(Unsigneds.unsignedInt(Integer.valueOf(initValue)));
				value = initValue;
			}
			if (Patterns.number().matcher(value).matches()) {
				numVal = Long.parseLong(value);
			} else {
				numVal = processTrueValue(value);
				if (-1 == numVal) {
					return;
				}

				initValue = String.valueOf(numVal);
				value = initValue;
			}
			for (MultiEnumItem item : multiItems) {
				if (numVal == item.getValue()) {
					setShowValue(item.getDescription());
					return;
				}
			}
		}
	}

	/**
	 * Maps an item name or display text back to its numeric value. Returns -1 when nothing
	 * matches, including when the item list of the attribute's type is null.
	 */
	private long processTrueValue(String displayValue) {
		long val = -1;
		if (getType() == AttributeType.ENUM) {
			// 类型是ENUM
			if (null == enumItems) {
				return val;
			}
			for (EnumItem item : enumItems) {
				String name = item.getName();
				String value = CmeDisplayer.displayEnum(item);

				// The first item whose name or display text equals the input wins, and the
				// comparison is case-sensitive.
				if (name.equals(displayValue) || value.equals(displayValue)) {
					val = item.getValue();
					break;
				}
			}
		} else if (getType() == AttributeType.MULTI_ENUM) {
			// 类型是MULTI_ENUM
			if (null == multiItems) {
				return val;
			}
			for (MultiEnumItem item : multiItems) {
				String value = item.getDescription();
				String name = item.getName();

				if (name.equals(displayValue) || value.equals(displayValue)) {
					val = item.getValue();
					break;
				}
			}
		}
		return val;
	}

	/**
	 * Trims the input and treats null or blank as empty, which clears both fields without calling
	 * firePropertyChanged. When the type's item list is null, value falls back to initValue and
	 * the method also returns without firing. All other paths end in firePropertyChanged.
	 */
	public void setValue(Object value) {
		String strValue = "";
		if (null != value) {
			strValue = String.valueOf(value);
			strValue = strValue.trim();
		}

		if (strValue.isEmpty()) {
			this.value = "";
			setShowValue("");
			return;
		}

		long numVal = -1;
		Matcher matcher = PATTERN_DB_UNSIGNED.matcher(strValue);
		if (matcher.matches()) {
			strValue = String.valueOf(Unsigneds.unsignedInt(Integer.valueOf(strValue)));
		}

		// Non-numeric text goes through processTrueValue, where -1 means no item matched.
		if (Patterns.number().matcher(strValue).matches()) {
			numVal = Long.parseLong(strValue);
		} else {
			// 没有数据库真实值的话,尝试去找真实值
			numVal = processTrueValue(strValue);
		}

		if (getType() == AttributeType.ENUM) {
			// 类型是ENUM
			if (null == enumItems) {
				this.value = initValue;
				return;
			}

			// Clearing the shown value first means an unmatched number ends with an empty shown
			// value, while value keeps its previous content.
			setShowValue("");
			for (EnumItem item : this.enumItems) {
				long val = item.getValue();
				// An ENUM item also matches by exact name, so a name is stored as its number. For
				// example, an item named ON with value 1 stores "1".
				if (numVal == val || item.getName().equals(strValue)) {
					// 同时支持ENUM外键 存储数值 和 存储name的备份方案
					this.value = String.valueOf(item.getValue());
					setShowValue(CmeDisplayer.displayEnum(item));
					break;
				}
			}
		} else if (getType() == AttributeType.MULTI_ENUM) {
			// 类型是MULTI_ENUM
			if (null == multiItems) {
				this.value = initValue;
				return;
			}
			for (MultiEnumItem item : multiItems) {
				long val = item.getValue();
				// MULTI_ENUM matches only by number, and the shown value is not cleared
				// beforehand, so an unmatched number keeps the previous shown text.
				if (numVal == val) {
					this.value = String.valueOf(val);
					setShowValue(item.getDescription());
					break;
				}
			}
		}

		firePropertyChanged();
	}

	public void setEnumItems(List<EnumItem> enumItemList) {
		this.enumItems = enumItemList;
	}

	public List<EnumItem> getEnums() {
		return this.enumItems;
	}

	public void setMultiItems(List<MultiEnumItem> multiItems) {
		this.multiItems = multiItems;
	}

	public List<MultiEnumItem> getMultiItems() {
		return this.multiItems;
	}

	/**
	 * Disabled attributes always pass. A non-nullable attribute other than CMENEID fails on null
	 * or whitespace-only text. Any other empty value passes, and everything else must match an
	 * item.
	 */
	public String checkValidate() {
		if (!enabled) {
			return null;
		}

		if (!nullable && !getName().equalsIgnoreCase(MocDefine.UNISTYLE_ENTITYID)
				&& (value == null || value.trim().equals(""))) {
			return "CannotNull";
		}
		// value is blank, true;
		if (Strings.isNullOrEmpty(value)) {
			return null;
		}

		if (!bValidValueRange(value)) {
			return "InvalidValueEnum";
		}
		return null;
	}

	/**
	 * Accepts the value when any item in the type's list has an equal name, or a value equal to
	 * the parsed number. Text that does not parse is compared as -1, and for MULTI_ENUM that
	 * includes numbers beyond the int range. Attribute types other than these two fail.
	 */
	protected boolean bValidValueRange(String val) {
		if (getType() == AttributeType.ENUM) {
			for (EnumItem item : getEnums()) {
				long lonVal = -1;
				try {
					lonVal = Long.parseLong(val);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (item.getName().equals(val) || lonVal == item.getValue()) {
					return true;
				}
			}
		} else if (getType() == AttributeType.MULTI_ENUM) {
			for (MultiEnumItem item : getMultiItems()) {
				int intVal = -1;
				try {
					intVal = Integer.parseInt(val);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (item.getName().equals(val) || intVal == item.getValue()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public EnumInfo clone() throws CloneNotSupportedException {
		return (EnumInfo) super.clone();
	}

	/**
	 * Returns the name of the ENUM item whose value equals the stored number. It returns empty
	 * text when value or the list is empty or when no item matches. A non-numeric stored value
	 * makes Long.parseLong throw.
	 */
	@Deprecated
	public String getEnumName() {
		String value = getValue();
		if ((value == null) || value.isEmpty() || (enumItems == null) || enumItems.isEmpty()) {
			return "";
		}
		long value1 = Long.parseLong(getValue());
		String name = "";
		for (EnumItem item : enumItems) {
			if (item.getValue() == value1) {
				name = item.getName();
				break;
			}
		}
		return name;
	}

	/**
	 * Takes a numeric string (Long.parseLong throws on anything else) and applies it like the ENUM
	 * part of setValue, without any name lookup. For other types it only calls
	 * firePropertyChanged.
	 */
	public void setEnumValue(String name) {
		long numVal = Long.parseLong(name);

		if (getType() == AttributeType.ENUM) {
			// 类型是ENUM
			if (null == enumItems) {
				this.value = initValue;
				return;
			}

			setShowValue("");
			for (EnumItem item : this.enumItems) {
				long val = item.getValue();
				if (numVal == val) {
					this.value = String.valueOf(item.getValue());
					setShowValue(CmeDisplayer.displayEnum(item));
					break;
				}
			}

		}
		firePropertyChanged();
	}
}
