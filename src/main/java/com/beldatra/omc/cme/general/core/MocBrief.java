/*
 * Brief MOC view that adds a class name and attribute briefs to the four names.
 */
package com.beldatra.omc.cme.general.core;

import java.util.List;

/**
 * MOC的简要信息
 */
public interface MocBrief extends ManagedNameable {
	String getClassName();

	List<AttributeBrief> getAttributes();
}
