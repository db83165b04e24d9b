/*
 * Accessors for the four names a model element carries, read by ManagedNameables and MocBriefMap.
 */
package com.beldatra.omc.cme.general.core;

/**
 * 带有名称属性的接口(MOC,USVIEW)
 */
public interface ManagedNameable {
	String getName();

	String getNeName();

	String getMmlName();

	String getDispName();
}
