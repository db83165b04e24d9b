/*
 * Base for one attribute value shown in an editor. It keeps the current value, an initial
 * baseline, the display text, and the enabled, modifiable, key and nullable flags. Subclasses
 * supply convertInitShowValue, which the constructor calls, and setValue. Changes reach a single
 * listener through firePropertyChanged, and only while a record is set. isModified compares value
 * with the baseline, equals and hashCode use only the attribute and value, and compareTo orders by
 * display text.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.Branch;
import com.beldatra.omc.cme.general.core.moc.Condition;

import java.util.List;
import java.util.Map;

public abstract class AbstractAttributeInfo implements AttributeInfo {
	protected String value = "";
	protected boolean enabled = true;
	protected String tips = "";
	protected boolean nullable = true;
	protected boolean key = false;
	protected boolean modifiable = true;
	protected Attribute attr;
	protected TableViewRecord record;
	protected AttributeChangedListener attrChangedListener;
	protected String initValue = "";
	protected String confirmMsg = "";
	protected static final String CMERECORDID_STR = "CMERECORDID";
	private String showValue = "";
	private Branch lastBranch;
	private Map<Object, Object> clientProperties;

	protected AbstractAttributeInfo(Attribute attr, TableViewRecord record,
			String initValue) {
		this.attr = attr;
		this.record = record;
		// The baseline is never null. value keeps the raw argument, which can be null.
		this.initValue = Strings.nullToEmpty(initValue);
		this.value = initValue;
		// Runs before subclass field initializers, so overrides must not rely on fields that
		// subclasses declare.
		convertInitShowValue();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// temp is true only when the attribute was enabled and stays enabled. Disabling clears the
		// display text. Re-enabling, or staying enabled, runs a non-blank value through setValue
		// again to rebuild the display text; the listener can then be notified twice.
		boolean temp = this.enabled & enabled;
		this.enabled = enabled;
		if (!temp && !this.enabled) {
			setShowValue("");
		} else if (value != null && !value.trim().equals("")) {
			setValue(value);
		}

		firePropertyChanged();
	}

	@Override
	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	@Override
	public boolean isEditable() {
		// Editable needs both enabled and modifiable. Key and nullable play no part.
		return ((this.enabled) && (this.modifiable));
	}

	@Override
	public boolean isModifiable() {
		return this.modifiable;
	}

	@Override
	public void setModifiable(boolean modifiable) {
		this.modifiable = modifiable;
	}

	@Override
	public AttributeType getType() {
		return this.attr.getTypeId();
	}

	@Override
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	@Override
	public boolean isNullable() {
		return this.nullable;
	}

	@Override
	public String toString() {
		return getDispValue();
	}

	@Override
	public void setKey(boolean isKey) {
		key = isKey;
	}

	@Override
	public boolean isKey() {
		return key;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getName() {
		return attr.getName();
	}

	/**
	 * 设置属性变化监听器（只保留最后设置的一个）
	 */
	@Override
	public void addAttributeChangedListener(AttributeChangedListener listener) {
		attrChangedListener = listener;
	}

	/**
	 * Nothing is sent while either the listener or the record is missing.
	 */
	protected void firePropertyChanged() {
		if (attrChangedListener == null) {
			return;
		}
		if (record == null) {
			return;
		}
		AttributeChangedEvent event = new AttributeChangedEvent(this, record);
		attrChangedListener.attributeChanged(event);
	}

	@Override
	public String getDispValue() {
		return showValue;
	}

	@Override
	public String getConfirmMsg() {
		return confirmMsg;
	}

	public void setConfirmMsg(String confirmMsg) {
		this.confirmMsg = confirmMsg;
	}

	@Override
	public Attribute getAttribute() {
		return attr;
	}

	@Override
	public boolean isModified() {
		// Compares exact strings, so "5" and "05" count as a change.
		return !initValue.equals(value);
	}

	@Override
	public String getInitValue() {
		return initValue;
	}

	@Override
	public void setInitValue(String initValue) {
		this.initValue = initValue;
	}

	@Override
	public void refreshInitValue() {
		// Makes the current value (null taken as "") the new baseline, and forgets the
		// last branch.
		initValue = Strings.nullToEmpty(value);
		lastBranch = null;
	}

	@Override
	public void setAttribute(Attribute attr) {
		this.attr = attr;
	}

	@Override
	public boolean checkParentAttr() {
		// True when there is no condition or no branches. Otherwise it is true if any branch's
		// named attribute exists in the record and its value matches. Branches whose attribute is
		// absent are skipped, and if none match the result is false. A record must be set when
		// there are branches.
		Condition cond = this.attr.getCondition();
		if (cond == null) {
			return true;
		}
		List<Branch> branchList = cond.getBranch();
		if (branchList == null || branchList.size() == 0) {
			return true;
		}

		for (int i = 0; i < branchList.size(); i++) {
			Branch branch = branchList.get(i);
			if (branch != null) {
				String name = branch.getEquals().getAttribute();
				int attrIdx = record.getAttributeIndex(name);
				if (attrIdx != -1) {
					Attribute attr = record.getAttributeAt(attrIdx);
					String value = record.getAttributeInfoAt(attrIdx).getValue();
					if (record.isMatch(value, branch, attr.getTypeId())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void setRecord(TableViewRecord record) {
		this.record = record;
	}

	@Override
	public void refreshStatus() {
		if (this.attr == null) {
			return;
		}
		this.setKey(this.attr.isIsKey());
		this.setNullable(this.attr.isCanNull());
		this.setModifiable(this.attr.isCanModify());
	}

	abstract protected void convertInitShowValue();

	@Override
	public AttributeInfo clone() throws CloneNotSupportedException {
		// Only attr is copied. The record, the listener and the client property map stay shared
		// with the original.
		AbstractAttributeInfo cloned = (AbstractAttributeInfo) super.clone();
		cloned.attr = (Attribute) this.attr.clone();
		return cloned;
	}

	public Branch getLastBranch() {
		return lastBranch;
	}

	public void setLastBranch(Branch lastBranch) {
		this.lastBranch = lastBranch;
	}

	// 对于每个属性，增加属性界面处理(产品化)，比如变色（TextFieldTraits交互），提示信息（WarnCompTraits），禁止编辑等
	// 有需要扩展可以用key，Object,来自行扩展
	// AbstractAttributeInfo 加入属性Map<，>
	@Override
	public Object getClientProperty(Object key) {
		// The map is created lazily on the first put. Null keys are ignored, and null values are
		// stored.
		if (null == this.clientProperties) {
			return null;
		}

		return clientProperties.get(key);
	}

	@Override
	public void putClientProperty(Object key, Object value) {
		if (null == key) {
			return;
		}
		if (null == this.clientProperties) {
			clientProperties = Maps.newHashMap();
		}

		clientProperties.put(key, value);
	}

	/**
	 * The base accepts every value; subclasses narrow this.
	 */
	protected boolean bValidValueRange(String value) {
		return true;
	}

	protected void setShowValue(String showValue) {
		// While disabled, the display text is always empty, whatever is passed in.
		this.showValue = enabled ? showValue : "";
	}

	@Override
	public int hashCode() {
		// Only attr and value count. Display text and flags are ignored.
		return Objects.hashCode(this.attr, this.value);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof AbstractAttributeInfo) {
			AbstractAttributeInfo that = (AbstractAttributeInfo) obj;
			return Objects.equal(this.attr, that.attr)
					&& Objects.equal(this.value, that.value);
		}

		return false;
	}

	/**
	 * Built from the attribute on the first compareTo and then reused. A later setAttribute does
	 * not rebuild it.
	 */
	private Ordering<String> attrOrdering = null;

	@Override
	public int compareTo(AttributeInfo that) {
		if (this == that)
			return 0;
		if (null == that)
			return 1;

		if (null == attrOrdering) {
			attrOrdering = CmeMois.attributeOrdering(attr);

		}

		// Orders by display text, not by stored value.
		return attrOrdering.compare(this.getDispValue(), that.getDispValue());
	}

}
