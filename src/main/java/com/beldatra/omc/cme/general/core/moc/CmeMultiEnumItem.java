/*
 * Makes toString return the inherited name field, which may be null.
 */
package com.beldatra.omc.cme.general.core.moc;

public class CmeMultiEnumItem extends MultiEnumItem {

	private static final long serialVersionUID = 7645238824926883100L;

	@Override
	public String toString() {
		return name;
	}
}
