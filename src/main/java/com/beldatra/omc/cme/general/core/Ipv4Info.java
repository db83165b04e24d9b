/*
 * Stores an IPv4 attribute as a number string and shows it in address form, converting both ways
 * with CmeIps. Initial and set values may be a number or address text: numbers are decoded for
 * display and addresses are encoded for storage. An address that fails to encode clears value and
 * shown value. checkSpecialType validates the displayed form with IPv6Address.checkIPAddress.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Strings;
import com.beldatra.iview.templates.textfield.ipaddress.IPv6Address;
import com.beldatra.omc.cme.general.agg.lang.Unsigneds;
import com.beldatra.omc.cme.general.core.moc.Attribute;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ipv4Info extends BasicStringInfo {
	/**
	 * An optional minus followed by digits; it decides whether input is treated as a number or as
	 * address text.
	 */
	private static final Pattern PATTERN_NUMBER = Pattern.compile("-?[0-9]+");

	public Ipv4Info(Attribute attr, TableViewRecord record, String initValue) {
		super(attr, record, initValue);
	}

	@Override
	protected void convertInitShowValue() {
		// 1、如果输入的是数字，统一做字符串转换
		Matcher matcher = PATTERN_NUMBER.matcher(initValue);
		if (matcher.matches()) {
			// 数字
			Pattern PATTERN_DB_UNSIGNED = Pattern.compile("-[\\d]+");
			Matcher matcher1 = PATTERN_DB_UNSIGNED.matcher(initValue);
			// A negative number such as -1 is first passed through Unsigneds.unsignedInt, and the
			// result is written into both initValue and value.
			if (matcher1.matches()) {
				initValue = String.valueOf(Unsigneds.unsignedInt(Integer.valueOf(initValue)));
				this.value = initValue;
			}

			setShowValue(CmeIps.decodeFromUint32(initValue));
		} else {
			// For address text, the shown value is the text as given, while value and initValue
			// become the encoded number.
			setShowValue(initValue);
            try{
                this.value = CmeIps.encodeToUint32(initValue);
                this.initValue = this.value;
            }catch (Exception ex){
                this.value = "";
                this.initValue = "";
                setShowValue("");
                ex.printStackTrace();
            }
		}
	}

	public void setValue(Object value) {
		if (value == null) {
			this.value = "";
			setShowValue("");
			return;
		}
		String tmpValue = value.toString();

		// 1、如果输入的是数字，统一做字符串转换
		Matcher matcher = PATTERN_NUMBER.matcher(tmpValue);
		// Unlike convertInitShowValue, a negative number is stored as given and is not remapped.
		if (matcher.matches()) {
			this.value = tmpValue;
			setShowValue(convertValue(tmpValue));
		} else {
            // If encoding fails, the exception is printed and both fields become empty, but
            // firePropertyChanged still runs.
            setShowValue(tmpValue);
			try{
                this.value = CmeIps.encodeToUint32(tmpValue);
			}catch (Exception ex){
                this.value = "";
                setShowValue("");
                ex.printStackTrace();
            }

		}

		firePropertyChanged();
	}

	/**
	 * Numeric text is decoded to address form; anything else, including address text, passes
	 * through unchanged, and null or empty gives empty text.
	 */
	protected String convertValue(String value) {
		if (Strings.isNullOrEmpty(value)) {
			return "";
		}

		Matcher matcher = PATTERN_NUMBER.matcher(value);
		if (matcher.matches()) {
			return CmeIps.decodeFromUint32(value);
		}

		return value;
	}

	protected String checkSpecialType(String value) {
		String ipadd = convertValue(value);
		// Validation runs on the displayed address form, so numeric and text input are checked
		// alike.
		if (IPv6Address.checkIPAddress(ipadd, 3, true, false)) {
			return null;
		}
		return "InvalidValueIP";
	}

	@Override
	public Ipv4Info clone() throws CloneNotSupportedException {
		return (Ipv4Info) super.clone();
	}
}
