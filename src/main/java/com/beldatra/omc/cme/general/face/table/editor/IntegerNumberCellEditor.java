/*
 * Edits an integer attribute in a table cell with a bounded number field whose ranges come from
 * the attribute. setValue loads the ranges and then shows the display value, and getValue returns
 * the field's text.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.beldatra.omc.cme.general.core.AbstractIntegerInfo;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.util.control.CmeBoundedNumberTextField;

public class IntegerNumberCellEditor extends BaseCellEditor {
    private static final long serialVersionUID = -2811642477335073821L;
    /**
     * The initial range given to the field. setValue replaces the field's range whenever the
     * attribute is an AbstractIntegerInfo.
     */
    private long[][] numRang = { { 0, 65536 } };

    private CmeBoundedNumberTextField boundedNumberTextField = new CmeBoundedNumberTextField(numRang);

    public IntegerNumberCellEditor(Attribute attr) {
        boundedNumberTextField.setEditable(true);
        cellComponent = boundedNumberTextField;
    }

    private void init(AttributeInfo attrInfo) {
        // Other attribute types keep the range from the previous call.
        if (!(attrInfo instanceof AbstractIntegerInfo)) {
            return;
        }
        AbstractIntegerInfo intInfo = (AbstractIntegerInfo) attrInfo;
        boundedNumberTextField.setRange(intInfo.getRange());
    }

    @Override
    public void setValue(AttributeInfo attrInfo) {
        init(attrInfo);
        String value = attrInfo.getDispValue();
        boundedNumberTextField.setText((value != null) ? value : "");
    }

    @Override
    public boolean stopCellEditing() {
        // Runs the field's focus-lost handling with a null event before the base class ends
        // editing. Whatever the field does on losing focus then also happens when editing stops
        // without a focus change.
        boundedNumberTextField.focusLost(null);
        return super.stopCellEditing();
    }

    @Override
    protected String getValue() {
        return boundedNumberTextField.getText();
    }

    @Override
    protected void setComponentEditable(boolean enable) {
        if (boundedNumberTextField != null) {
            boundedNumberTextField.setEditable(enable);
        }
    }
}
