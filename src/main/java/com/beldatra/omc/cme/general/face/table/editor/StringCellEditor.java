/*
 * Free-text cell editor built on a character input field whose length is measured in GBK terms.
 * Each setValue first reloads the length bounds from that value's attribute info and then shows
 * its display value. getValue returns the field's text unchanged.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.BasicStringInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.BoundType;

public class StringCellEditor extends BaseCellEditor {
	private static final long serialVersionUID = 7099046164713648480L;

	private final CharInputTextField charInputTextField;

	/**
	 * The attr argument is not read; limits are applied per value in setValue.
	 */
	public StringCellEditor(Attribute attr) {
		super();
		CharInputTextField charInputTextField = new CharInputTextField();
		this.charInputTextField = charInputTextField;
		this.charInputTextField.setLanguageRelative(true);
		this.charInputTextField.setJudgeLengthByGBK(true);
		this.charInputTextField.setEditable(true);
		this.cellComponent = this.charInputTextField;
	}

	private void init(AttributeInfo attrInfo) {
		int minLength = 0;
		// These defaults, 0 to 65535, apply when the info is not string info or carries no range.
		int maxLength = 65535;

		if (attrInfo instanceof BasicStringInfo) {
			BasicStringInfo stringInfo = (BasicStringInfo) attrInfo;
			BoundType lenTrait = stringInfo.getRange();
			if (null != lenTrait) {
				// The bounds are cast to int, so they must fit that range.
				minLength = (int) lenTrait.getMin();
				maxLength = (int) lenTrait.getMax();
			}
		}

		this.charInputTextField.setLengthRange(minLength, maxLength);
		this.charInputTextField.setInvalidChars("");
	}

	@Override
	public void setValue(AttributeInfo attrInfo) {
		this.init(attrInfo);

		String value = attrInfo.getDispValue();
		// A null display value is shown as an empty field.
		this.charInputTextField.setText(value != null ? value : "");
	}

	@Override
	protected String getValue() {
		return this.charInputTextField.getText();
	}

	@Override
	protected void setComponentEditable(boolean enable) {
		// The final field can only be null if this runs before the constructor body assigns it, as
		// it would from a superclass constructor.
		if (this.charInputTextField != null) {
			this.charInputTextField.setEditable(enable);
		}
	}
}
