/*
 * Pairs an attribute with its position in the attribute list. Two instances are equal only with
 * the same position and the same attribute name, which lets buildAttrRelation skip duplicates.
 */
package com.beldatra.omc.cme.general.core;

import com.beldatra.omc.cme.general.core.moc.Attribute;

public class AttributeIndex {

	private int attrIndex = -1;
	private Attribute attribute = null;

	AttributeIndex(final Attribute attribute, final int attrIndex) {
		this.attribute = attribute;
		this.attrIndex = attrIndex;
	}

	int getAttrIndex() {
		return attrIndex;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	@Override
	public String toString() {
		return attribute.getName() + " @@@@@ "
				+ CmeDisplayer.displayAttribute(attribute);
	}

	/**
	 * Hashing by name alone stays consistent with equals, since equal instances always share a
	 * name.
	 */
	@Override
	public int hashCode() {
		return attribute.getName().hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof AttributeIndex)) {
			return false;
		}
		AttributeIndex attrIdx = (AttributeIndex) obj;
		if (this.attrIndex != attrIdx.attrIndex) {
			return false;
		}
		
		if (this.attribute == null && attrIdx.attribute == null) {
			return true;
		}
		
		if (this.attribute == null || attrIdx.attribute == null) {
			return false;
		}
		return this.attribute.getName().equals(attrIdx.attribute.getName());
	}

}
