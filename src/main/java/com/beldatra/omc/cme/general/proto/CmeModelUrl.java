/*
 * Identifies CME model resources by NE type id, NE version and match version, with an optional
 * entity id and an optional operation id that is shown beside it. toString renders these as a
 * "model=Cme" string and changes negative numeric entity ids into their unsigned form.
 */
package com.beldatra.omc.cme.general.proto;

public class CmeModelUrl implements ModelUrl {
	private final int neTypeId;
	private final String neVersion;
	/**
	 * This is the only field that is never set by a constructor, so it stays null until
	 * setNeShortVersion is called.
	 */
	private String neShortVersion;
	private final String entityId;
	private String matchVer;
	private final String entityOpId;

	public CmeModelUrl(int neTypeId, String neVersion, String entityId, String entityOpId,
			String matchVersion) {
		this.neTypeId = neTypeId;
		this.neVersion = neVersion;
		this.entityId = entityId;
		this.entityOpId = entityOpId;
		this.matchVer = matchVersion;
	}

	public CmeModelUrl(int neTypeId, String neVersion, String entityId,
			String matchVersion) {
		this.neTypeId = neTypeId;
		this.neVersion = neVersion;
		this.entityId = entityId;
		this.entityOpId = null;
		this.matchVer = matchVersion;
	}

	public CmeModelUrl(int neTypeId, String neVersion, String matchVersion) {
		this.neTypeId = neTypeId;
		this.neVersion = neVersion;
		this.entityId = null;
		this.entityOpId = null;
		this.matchVer = matchVersion;
	}

	@Override
	public String protocol() {
		return "Cme";
	}

	/**
	 * Output example: with type 1, version "V1", entityId "-5" and entityOpId "3", the result is
	 * model=Cme, CMENEType=1, version="V1", entityId="(3,4294967291)".
	 */
	@Override
	public String toString() {
		String url = "model=Cme, CMENEType=" + neTypeId + ", version=\""
				+ neVersion + "\"";

		if (null == entityId) {
			return url;
		}

		// The operation id is used only when an entity id is present; the three-argument
		// constructor sets both to null.
		if (null == entityOpId) {
			url += ", entityId=\"" + convertDbIdToMemId(entityId) + "\"";
			return url;
		}
		url += ", entityId=\"(" + entityOpId + "," + convertDbIdToMemId(entityId)
				+ ")\"";

		return url;
	}

	public int getNeType() {
		return neTypeId;
	}

	public String getNeVersion() {
		return neVersion;
	}

	public String getMatchVersion() {
		return matchVer;
	}

	public String getNeShortVersion() {
		return this.neShortVersion;
	}

	public void setNeShortVersion(String neShortVersion) {
		this.neShortVersion = neShortVersion;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getEntityOpId() {
		return entityOpId;
	}

	/**
	 * Returns null when the id is not one of the CmeNeType values.
	 */
	public String getNeTypeName() {
		return CmeNeTypes.getNameById(neTypeId);
	}

	public boolean isModelUrlWithNe() {
		return entityId != null;
	}

	// negative db ids are mapped to their unsigned 32-bit value
	private String convertDbIdToMemId(String strDbId) {
		// baseId is (2^31) << 1 = 2^32 = 4294967296, computed in long so it does not overflow int.
		long baseId = ((long) Integer.MAX_VALUE + 1) << 1;

		// entityId must parse as an int, or NumberFormatException is thrown out of toString.
		int nDbId = Integer.parseInt(strDbId);
		if (nDbId < 0) {
			// Example: "-1" becomes 4294967296 - 1 = 4294967295; non-negative ids are returned as
			// they were passed in.
			return (baseId + nDbId) + "";
		}

		return strDbId;
	}
}
