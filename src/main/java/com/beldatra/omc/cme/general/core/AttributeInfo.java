/*
 * Contract for one attribute value inside a TableViewRecord. It pairs attribute metadata with a
 * current value and an init value, plus key, nullable, modifiable and enabled flags, change
 * listeners and free-form client properties.
 */
package com.beldatra.omc.cme.general.core;

import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;

public interface AttributeInfo extends Cloneable, Comparable<AttributeInfo> {
	public Attribute getAttribute();

	public void setAttribute(final Attribute attribute);

	public String getName();

	public AttributeType getType();

	public boolean isKey();

	public void setKey(final boolean key);

	public void setNullable(final boolean nullable);

	public boolean isNullable();

	public void setModifiable(final boolean modifiable);

	public boolean isModifiable();

	public boolean isEnabled();

	public void setEnabled(final boolean enabled);

	public boolean isEditable();

	public String getValue();

	/**
	 * Takes any object; BasicStringInfo stores its toString form and treats null as empty.
	 */
	public void setValue(final Object value);

	public String getDispValue();

	public void setRecord(final TableViewRecord record);

	/**
	 * 给属性添加属性变化监听器
	 * 
	 * @param listener
	 */
	public void addAttributeChangedListener(
			final AttributeChangedListener listener);

	public String getTips();

	public String getConfirmMsg();


	/**
	 * In BasicStringInfo a null result means the value is valid, and any other result is a message
	 * key such as CannotNull.
	 */
	public String checkValidate();

	public boolean isModified();

	public String getInitValue();

	public void setInitValue(final String initValue);

	/**
	 * 将属性的init value改成当前的value。
	 */
	public void refreshInitValue();

	public boolean checkParentAttr();

	/**
	 * 刷新一个属性状态，比如Enable、Editable等
	 */
	public void refreshStatus();


	public AttributeInfo clone() throws CloneNotSupportedException;

	public Object getClientProperty(final Object key);

	public void putClientProperty(final Object key, final Object value);
}
