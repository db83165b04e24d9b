/*
 * Edits an enumerated attribute in a table cell through a combo box. setValue refills the combo
 * with one EnumItemObj per non-null enum item and selects the item whose value string matches the
 * attribute's value. getValue returns the selected item's value string; setAttrValue stores that
 * string as the enum value, and isValueChanged compares it with the attribute's current value.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.EnumInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.EnumItem;
import com.beldatra.omc.cme.general.face.table.renderer.ComboxListTipRenderer;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class EnumCellEditor extends BaseCellEditor {
    private static final long serialVersionUID = 4130718407548357469L;
    private final JComboBox comboBox = new JComboBox();

    public EnumCellEditor(Attribute attr) {
        comboBox.setRenderer(new ComboxListTipRenderer());
        // Swing look-and-feels read this client property to treat the combo box as a table cell
        // editor.
        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        comboBox.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {}

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                if (Boolean.parseBoolean("false")) {
                    stopCellEditing();
                }
            }

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
        });

        cellComponent = comboBox;

    }

    /**
     * Non-ENUM attributes keep the current items. ENUM attributes have the items cleared first, so
     * an ENUM attribute that is not an EnumInfo leaves the combo empty.
     */
    private void init(AttributeInfo attr) {
        if (!AttributeType.ENUM.equals(attr.getType())) {
            return;
        }
        this.comboBox.removeAllItems();

        if (!(attr instanceof EnumInfo)) {
            return;
        }
        EnumInfo enumInfo = (EnumInfo) attr;

        List<EnumItem> newItems = enumInfo.getEnums();
        for (EnumItem enumItem : newItems) {
            if (null == enumItem) {
                continue;
            }
            this.comboBox.addItem(new EnumItemObj(enumItem));
        }

    }

    @Override
    public void setValue(AttributeInfo attrInfo) {
        init(attrInfo);

        // Each item's value string is compared with the raw attribute value. With no match the
        // first item is selected, or nothing when the list is empty. If several items share the
        // value, the last one stays selected because the loop does not stop.
        String value = attrInfo.getValue();
        boolean find = false;
        for (int i = 0; i < this.comboBox.getItemCount(); i++) {
            Object obj = this.comboBox.getItemAt(i);
            if (obj instanceof EnumItemObj && ((EnumItemObj) obj).getValue().equals(value)) {
                find = true;
                this.comboBox.setSelectedItem(obj);
            }
        }

        if (!find) {
            if (this.comboBox.getItemCount() > 0) {
                this.comboBox.setSelectedIndex(0);
            } else {
                this.comboBox.setSelectedItem(null);
            }
        }
    }

    @Override
    protected void setAttrValue(String newValue) {
        ((EnumInfo) attributeInfo).setEnumValue(newValue);
    }

    @Override
    protected String getValue() {
        // Falls back to the first item when nothing is selected. Returns an empty string when
        // there is no EnumItemObj to offer.
        Object obj = null;
        if (comboBox.getSelectedItem() != null) {
            obj = comboBox.getSelectedItem();
        } else if (this.comboBox.getItemCount() > 0) {
            obj = this.comboBox.getItemAt(0);
        }
        if ((obj != null) && (obj instanceof EnumItemObj)) {
            return ((EnumItemObj) obj).getValue();
        }

        return "";
    }

    /**
     * Wraps an EnumItem for the combo. Its shown text comes from CmeDisplayer, and equality is
     * decided by the item's value as a string.
     */
    public static final class EnumItemObj {
        private EnumItem enumItem;

        EnumItemObj(EnumItem item) {
            enumItem = item;
        }

        @Override
        public String toString() {
            return (enumItem == null) ? "" : CmeDisplayer.displayEnum(enumItem);
        }

        public String getToolTipText() {
            if (null == enumItem) {
                return "";
            }
            String desc = CmeDisplayer.displayEnum(enumItem);
            // Falls back to the item's name when the displayed text is null or empty.
            return (Strings.isNullOrEmpty(desc)) ? enumItem.getName() : desc;
        }

        public String getValue() {
            // String.valueOf turns the item's value into the string that setValue matches; for
            // example 2 gives "2".
            return (enumItem == null) ? "" : String.valueOf(enumItem.getValue());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof EnumItemObj) {
                return ((EnumItemObj) o).getValue().equals(getValue());
            }
            return false;
        }

        @Override
        public int hashCode() {
            return (enumItem == null) ? -1 : enumItem.hashCode();
        }
    }

    @Override
    protected void setComponentEditable(boolean enable) {
        comboBox.setEnabled(enable);
    }

    @Override
    protected boolean isValueChanged(String value) {
        // Any difference from the stored value counts as a change, including an empty string
        // returned for an empty combo.
        return !value.equals(attributeInfo.getValue());
    }
}
