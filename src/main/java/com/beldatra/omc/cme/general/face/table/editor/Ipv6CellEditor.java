package com.beldatra.omc.cme.general.face.table.editor;

import com.beldatra.iview.templates.textfield.ipaddress.IPv6TextField;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;

public class Ipv6CellEditor extends BaseCellEditor {
    private static final long serialVersionUID = -6052349738420918230L;

    // the basic mode, X:X:X:X:X:X:X:X
    private final CmeIpTextField control = new CmeIpTextField(IPv6TextField.MODE_BASIC, false,
            new int[] { IPv6TextField.MODE_BASIC });

    public Ipv6CellEditor(Attribute attr) {
        cellComponent = control;
    }

    @Override
    public void setValue(AttributeInfo attrInfo) {
        // Cleared first, since text that is no basic IPv6 address is ignored by the field.
        control.clearText();
        control.setText(attrInfo.getDispValue());
    }

    @Override
    protected String getValue() {
        if (control.isEmpty()) {
            return "";
        }
        // Blank groups count as 0; leading zeros are trimmed and the longest run of two or more zero
        // groups becomes "::".
        return control.getTextFormat(IPv6TextField.MODE_BASIC, true, true);
    }

    @Override
    protected void setComponentEditable(boolean enable) {
        control.setEditable(enable);
    }

    @Override
    protected void selectDefault() {
        control.selectDefault();
    }
}
