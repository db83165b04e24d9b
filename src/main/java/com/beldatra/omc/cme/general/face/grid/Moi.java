/*
 * Represents one MO instance as a grid row: values holds its raw attribute values as strings, in
 * the same order as the attributes of its Moc. Cells produced for a grid turn the raw value into a
 * display value.
 */
package com.beldatra.omc.cme.general.face.grid;

import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.AttributeInfoUtil;
import com.beldatra.omc.cme.general.core.CmeMocs;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;

import java.util.List;

/**
 * MO实例。
 */
public class Moi implements RowSupplier {
    private Moc moc;
    private List<String> values;

    public Moi(Moc moc, List<String> values) {
        this.moc = moc;
        this.values = values;
    }

    public Moc getMoc() {
        return moc;
    }

    public String getValueAt(int index) {
        return values.get(index);
    }

    public String getValueByAttrName(String attrName) {
        int idx = CmeMocs.indexOfAttributeByName(moc, attrName);
        return values.get(idx);
    }

    public void setValueAt(int index, String value) {
        values.set(index, value);
    }

    /**
     * Returns the backing list itself, so changes made through it affect this MOI.
     */
    public List<String> getValues() {
        return values;
    }

    @Override
    public CellSupplier<?> getCellAt(final int index) {
        // The supplier reads the value when asked rather than when created, so a later setValueAt
        // shows up in the display value.
        return new CellSupplier<String>() {
            @Override
            public String getValue() {
                Attribute attr = moc.getAttribute().get(index);
                String val = values.get(index);
                AttributeInfo attrInfo = AttributeInfoUtil.buildAttributeInfo(attr, val);
                return attrInfo.getDispValue();
            }
        };
    }
}
