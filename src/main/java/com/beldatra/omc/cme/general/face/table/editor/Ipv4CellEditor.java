/*
 * Edits an IPv4 address in a table cell using a CmeIpTextField fixed to mode 3 with mode changes
 * turned off. The text is written with setText and read back in dotted form, with blank sectors
 * filled with 0.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;

import java.util.regex.Pattern;

public class Ipv4CellEditor extends BaseCellEditor {
    private static final long serialVersionUID = 1745108054987976706L;

    // mode 3 is the IPv4 mode
    private final CmeIpTextField control = new CmeIpTextField(3, false,
            new int[] { 3 });

    public Ipv4CellEditor(Attribute attr) {
        cellComponent = control;
    }

    @Override
    public void setValue(AttributeInfo attrInfo) {
        // A null or empty display value clears all sectors through CmeIpTextField.setText.
        control.setText(attrInfo.getDispValue());
    }

    @Override
    protected String getValue() {
        String address = control.getIPv4Address(true, false);
        // A result made only of spaces and dots gives an empty string; for example " . . . "
        // returns "".
        if (Pattern.matches("[ .]+", address)) {
            return "";
        }

        address = address.replaceAll("[ ]+", "0");
        return address;
    }

    @Override
    protected void setComponentEditable(boolean enable) {
        control.setEditable(enable);
    }

    @Override
    protected void selectDefault() {
        // Delegates to the control, which selects the first sector's text if there is one.
        control.selectDefault();
    }
}
