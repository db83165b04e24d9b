package com.beldatra.omc.cme.general.face.table.editor;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.EnumInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.MultiEnumItem;
import com.beldatra.omc.cme.general.face.table.renderer.ComboxListTipRenderer;

import java.util.List;

import javax.swing.JComboBox;

/**
 * Edits a MULTI_ENUM attribute by choosing one of its items in a combo box. The value is the
 * chosen item's numeric value, as {@link EnumInfo} keeps it.
 */
public class MultiEnumCellEditor extends BaseCellEditor {
    private static final long serialVersionUID = -3904166750271558143L;

    private final JComboBox comboBox = new JComboBox();

    public MultiEnumCellEditor(Attribute attr) {
        comboBox.setRenderer(new ComboxListTipRenderer());
        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        cellComponent = comboBox;
    }

    /**
     * The items are those of the edited value, so they follow its branch. With no matching item
     * the first one is selected, as in {@link EnumCellEditor}.
     */
    @Override
    public void setValue(AttributeInfo attrInfo) {
        comboBox.removeAllItems();
        if (attrInfo instanceof EnumInfo) {
            List<MultiEnumItem> items = ((EnumInfo) attrInfo).getMultiItems();
            if (null != items) {
                for (MultiEnumItem item : items) {
                    comboBox.addItem(new MultiEnumItemObj(item));
                }
            }
        }

        String value = attrInfo.getValue();
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            if (((MultiEnumItemObj) comboBox.getItemAt(i)).getValue().equals(value)) {
                comboBox.setSelectedIndex(i);
                return;
            }
        }
        if (comboBox.getItemCount() > 0) {
            comboBox.setSelectedIndex(0);
        }
    }

    @Override
    protected String getValue() {
        Object obj = comboBox.getSelectedItem();
        if (obj instanceof MultiEnumItemObj) {
            return ((MultiEnumItemObj) obj).getValue();
        }
        return "";
    }

    @Override
    protected boolean isValueChanged(String value) {
        // Compares the raw value, because getValue returns the item value, not its display text.
        return !value.equals(attributeInfo.getValue());
    }

    @Override
    protected void setComponentEditable(boolean enable) {
        comboBox.setEnabled(enable);
    }

    /**
     * Shows an item by its description, or by its name when it has none.
     */
    private static final class MultiEnumItemObj {
        private final MultiEnumItem item;

        MultiEnumItemObj(MultiEnumItem item) {
            this.item = item;
        }

        String getValue() {
            return String.valueOf(item.getValue());
        }

        @Override
        public String toString() {
            String desc = item.getDescription();
            return Strings.isNullOrEmpty(desc) ? item.getName() : desc;
        }
    }
}
