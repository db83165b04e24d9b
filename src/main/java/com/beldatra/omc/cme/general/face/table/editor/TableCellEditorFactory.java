/*
 * Chooses the cell editor for an attribute from its type id and security type, testing in a fixed
 * order where the first match wins. The double and integer checks come first, then the password,
 * key and private security types, then the remaining attribute types. Anything unmatched falls
 * back to a plain string editor.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.SecurityType;

public class TableCellEditorFactory {
	

	/**
	 * Because the numeric checks come first, an INTEGER attribute marked PASSWORD still gets an
	 * integer editor, while a STRING marked PASSWORD gets a password editor. A KEY or PRIVATE
	 * attribute gets a string editor even when its type is ENUM.
	 */
	public static BaseCellEditor getCellEditor(Attribute attr) {
		AttributeType attrType = attr.getTypeId();
		SecurityType secType = attr.getSecType();

		if (isDoubleType(attrType)) {
			return new DoubleNumberCellEditor(attr);
		} else if (isNumberType(attrType)) {
			// Only numeric attributes whose MML name is exactly AREACODE get the editor that keeps
			// leading zeros. The constant comes first, so a null name gives false instead of
			// throwing.
			if("AREACODE".equals(attr.getMmlName())){
				return  new ZeroLeadingAllowedIntegerCellEditor(attr);
			}

			return new IntegerNumberCellEditor(attr);
		} else if (SecurityType.PASSWORD.equals(secType)) {
			return new PasswordCellEditor(attr);
		} else if (SecurityType.KEY.equals(secType) || SecurityType.PRIVATE.equals(secType)) {
			return new StringCellEditor(attr);
		} else if (AttributeType.ENUM.equals(attrType)) {
			return new EnumCellEditor(attr);
		} else if (AttributeType.IPV_4.equals(attrType)) {
			return new Ipv4CellEditor(attr);
		} else if (AttributeType.IPV_6.equals(attrType)) {
			return new Ipv6CellEditor(attr);
		} else if (AttributeType.BITMAP.equals(attrType)) {
			return new BitmapCellEditor(attr);
		} else if (AttributeType.DATE.equals(attrType) || AttributeType.TIME.equals(attrType)
				|| AttributeType.DATE_TIME.equals(attrType)) {
			return new TimeCellEditor(attr);
		} else if (AttributeType.STRING.equals(attrType)) {
			return new StringCellEditor(attr);
		} else if (AttributeType.MULTI_ENUM.equals(attrType)) {
			return new MultiEnumCellEditor(attr);
		} else if (AttributeType.PASSWORD.equals(attrType)) {
			return new PasswordCellEditor(attr);
		} else if (AttributeType.MAC.equals(attrType)) {
			return new MacAddressCellEditor(attr);
		} else if (AttributeType.ATM.equals(attrType)) {
			return new AtmAddressCellEditor(attr);
		}
		
		

		// This fallback is also reached when the type id and security type are null, because every
		// test calls equals on a constant.
		return new StringCellEditor(attr);
	}

	private static boolean isNumberType(AttributeType type) {
		// Six integer-like types, signed and unsigned, share one editor.
		return AttributeType.INTEGER.equals(type) || AttributeType.U_INTEGER.equals(type)
				|| AttributeType.SHORT.equals(type) || AttributeType.U_SHORT.equals(type)
				|| AttributeType.U_BYTE.equals(type) || AttributeType.BYTE.equals(type);
	}

	private static boolean isDoubleType(AttributeType type) {
		return AttributeType.DOUBLE.equals(type);
	}
}
