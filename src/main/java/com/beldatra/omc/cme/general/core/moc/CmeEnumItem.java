/*
 * Makes toString return the text that CmeDisplayer.displayEnum builds for this item instead of
 * Object's default.
 */
package com.beldatra.omc.cme.general.core.moc;

import com.beldatra.omc.cme.general.core.CmeDisplayer;

public class CmeEnumItem extends EnumItem {

	private static final long serialVersionUID = -4785452579450046877L;

	@Override
	public String toString() {
		return CmeDisplayer.displayEnum(this);
	}
}
