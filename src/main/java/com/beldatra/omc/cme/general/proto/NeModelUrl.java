/*
 * Identifies an NE resource by entity id, NE type id, type name and version. The constructor works
 * out once, from the type id, whether the type belongs to the LTE family.
 */
package com.beldatra.omc.cme.general.proto;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.extra.NeTypeUtilities;

public class NeModelUrl implements ModelUrl {
	private final String entityId;
	private final int neTypeId;
	private final String neVersion;
	private final String neType;
	private boolean lteFamily;

	/**
	 * For an unknown type id the name lookup returns null, and nullToEmpty turns that into "", so
	 * neType is never null on this path.
	 */
	public NeModelUrl(String entityId, int entityTypeId, String version) {
		this(entityId, entityTypeId, Strings.nullToEmpty(CmeNeTypes
				.getNameById(entityTypeId)), version);
	}

	public NeModelUrl(String entityId, int entityTypeId, String neType,
			String version) {
		this.entityId = entityId;
		this.neTypeId = entityTypeId;
		this.neType = neType;
		this.neVersion = version;
		// This is computed once here and never updated, because nothing else writes lteFamily.
		lteFamily = NeTypeUtilities.isLTEType(neTypeId);
	}

	@Override
	public String protocol() {
		return "Ne";
	}

	/**
	 * The type name is left out of the output. For example, entity "12", type 1 and version "V1"
	 * give model=Ne, entityId="12", entityTypeId=1, version="V1".
	 */
	@Override
	public String toString() {
		return "model=Ne, entityId=\"" + entityId + "\", entityTypeId="
				+ neTypeId + ", version=\"" + neVersion + "\"";
	}

	public String getEntityId() {
		return this.entityId;
	}

	public String getNeTypeName() {
		return neType;
	}

	public int getNeType() {
		return this.neTypeId;
	}

	public String getNeVersion() {
		return neVersion;
	}

	/**
	 * is the ne type in the LTE family.
	 * 
	 * @return true if LTE family
	 */
	public boolean isLteFamily() {
		return lteFamily;
	}
}
