package com.beldatra.omc.cme.general.face.table.editor;

import com.google.common.base.Strings;
import com.beldatra.iview.templates.textfield.MACAddressTextField;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;

import java.util.regex.Pattern;

/**
 * Edits a MAC address as three groups of four hex digits, "HHHH-HHHH-HHHH", the 14 characters
 * that MacInfo accepts.
 */
public class MacAddressCellEditor extends BaseCellEditor {
    private static final long serialVersionUID = 8187365922390841657L;

    /**
     * Blank groups; setting it empties every field.
     */
    private static final String EMPTY_ADDRESS = "    -    -    ";

    private final MACAddressTextField control = new MACAddressTextField("0000-0000-0000");

    public MacAddressCellEditor(Attribute attr) {
        cellComponent = control;
    }

    @Override
    public void setValue(AttributeInfo attrInfo) {
        // Cleared first, since a value of another form is ignored by the field.
        control.setMACAddress(EMPTY_ADDRESS);
        String value = attrInfo.getDispValue();
        if (!Strings.isNullOrEmpty(value)) {
            control.setMACAddress(value);
        }
    }

    @Override
    protected String getValue() {
        String address = control.getMACAddress();
        // Only blanks and separators means every group is empty, which gives "".
        if (Pattern.matches("[ -]*", address)) {
            return "";
        }
        return address;
    }

    @Override
    protected void setComponentEditable(boolean enable) {
        control.setEditable(enable);
    }
}
