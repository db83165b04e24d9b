package com.beldatra.omc.cme.general.face.table.editor;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;

import javax.swing.JPasswordField;

/**
 * Edits a password in a field that hides what is typed. The field starts from the stored value,
 * since the display value is only a mask.
 */
public class PasswordCellEditor extends BaseCellEditor {
    private static final long serialVersionUID = 5316520944287316804L;

    private final JPasswordField passwordField = new JPasswordField();

    public PasswordCellEditor(Attribute attr) {
        cellComponent = passwordField;
    }

    @Override
    public void setValue(AttributeInfo attrInfo) {
        passwordField.setText(Strings.nullToEmpty(attrInfo.getValue()));
    }

    @Override
    protected String getValue() {
        return new String(passwordField.getPassword());
    }

    @Override
    protected boolean isValueChanged(String value) {
        // Compares the stored value, because the display value is the mask.
        return !value.equals(attributeInfo.getValue());
    }

    @Override
    protected void setComponentEditable(boolean enable) {
        passwordField.setEditable(enable);
    }
}
