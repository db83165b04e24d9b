/*
 * Edits a double attribute in a table cell with a bounded number field. setValue first loads the
 * attribute's allowed ranges and a precision of 4 into the field, then shows the display value;
 * getValue returns the field's text as typed.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.beldatra.iview.templates.textfield.BoundedDoubleNumberTextField;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.DoubleInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.DoubleBoundType;

import java.util.List;

/**
 * for double value.
 */
public class DoubleNumberCellEditor extends BaseCellEditor {
    private static final long serialVersionUID = 1131498755500761570L;

    /**
     * Holds {min, max} pairs. It starts as 0 to Double.MAX_VALUE and is replaced only when an
     * attribute supplies a non-empty range list, so an empty list keeps the ranges the previous
     * setValue installed.
     */
    private double[][] numRang = { { 0d, Double.MAX_VALUE } };

    private BoundedDoubleNumberTextField numberField = new BoundedDoubleNumberTextField(numRang);

    public DoubleNumberCellEditor(Attribute attr) {
        cellComponent = numberField;
    }

    @Override
    protected String getValue() {
        return numberField.getText();
    }

    @Override
    public void setValue(AttributeInfo attrInfo) {
        init(attrInfo);
        String value = attrInfo.getDispValue();
        numberField.setText((value != null) ? value : "");
    }

    /**
     * Non-DoubleInfo attributes leave the field's ranges and precision untouched. Example: bounds
     * [1,5] and [10,20] become {{1,5},{10,20}}.
     */
    private void init(AttributeInfo attrInfo) {
        if (!(attrInfo instanceof DoubleInfo)) {
            return;
        }
        DoubleInfo doubleInfo = (DoubleInfo) attrInfo;
        List<DoubleBoundType> boundTypeList = doubleInfo.getRange();

        if ((null != boundTypeList) && !boundTypeList.isEmpty()) {
            numRang = new double[boundTypeList.size()][2];
            int i = 0;
            for (DoubleBoundType boundType : boundTypeList) {
                numRang[i][0] = boundType.getMin();
                numRang[i][1] = boundType.getMax();
                i++;
            }
        }
        numberField.setRange(numRang);
        numberField.setPrecision(4);
    }

    @Override
    protected void setComponentEditable(boolean enable) {
        if (numberField != null) {
            numberField.setEditable(enable);
        }
    }
}
