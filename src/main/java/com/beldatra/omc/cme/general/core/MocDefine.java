/*
 * Wraps a ModelAspect to give access to the MOC model of one NE type and version, or of a
 * component version, and holds shared attribute-name constants. Each getInstance builds a new
 * MocDefine from BusinessBundles, so callers never share an instance. getMocs and getMoc delegate
 * to the aspect.
 */
package com.beldatra.omc.cme.general.core;

import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.core.moc.Mocs;
import com.beldatra.omc.cme.general.proto.object.CmeNeObjectType;

public class MocDefine {
	public static final String UNISTYLE_OBJECTID = "objectId";
	public static final String UNISTYLE_ENTITYID = "CMENEID";

	public static final String IDENTIFIER_LTE_KEY = "LTEKEY";

	public static final String LTE_ENTITY_MO_OP_ID = "entityMoOpId";

	private ModelAspect modelAspect;

	/**
	 * Synchronized on the class, so concurrent calls run one at a time, though each still returns
	 * a fresh object.
	 */
	public static synchronized MocDefine getInstance(CmeNeObjectType neObjectType) {
		return getInstance(neObjectType.getNeType(), neObjectType.getNeVersion());
	}

	public static synchronized MocDefine getInstance(String neType, String neVersion) {
		return getInstance(neType, neVersion, true);
	}

	public static synchronized MocDefine getInstance(String neType, String neVersion, boolean showMessage) {
		return new MocDefine(BusinessBundles.getModelAspect(neType, neVersion));
	}

	public static synchronized MocDefine getInstance(String componentVersion) {
		return new MocDefine(BusinessBundles.getModelAspect(componentVersion));
	}

	public MocDefine(ModelAspect modelAspect) {
		this.modelAspect = modelAspect;
	}

	/**
	 * True only for a non-null attribute whose tag is exactly LTEKEY.
	 */
	static public boolean isLTEKey(Attribute attri) {
		return (attri != null) && (attri.getTag() != null) && (attri.getTag().equals(IDENTIFIER_LTE_KEY));
	}

	public Mocs getMocs() {
		return this.modelAspect.getMocsSupplier().get();
	}

	/**
	 * Lookup by any name form is delegated to findMocByArbitraryName.
	 */
	public Moc getMoc(String mocName) {
		return modelAspect.findMocByArbitraryName(mocName);
	}
}
