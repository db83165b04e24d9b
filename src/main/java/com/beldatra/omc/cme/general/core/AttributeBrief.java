package com.beldatra.omc.cme.general.core;

/**
 * Read-only view of an attribute's key, nullable and visibility flags.
 */
public interface AttributeBrief extends ManagedNameable {

	/**
	 * 是否是键属性
	 * @return
	 */
	public boolean isKey();

	/**
	 * 是否能使用默认值
	 * @return
	 */
	public boolean isNullable();

	/**
	 * 属性是否可见
	 * @return
	 */
	public boolean isVisible();

}
