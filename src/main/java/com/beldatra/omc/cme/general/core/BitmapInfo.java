/*
 * Keeps the value of a bit-enumeration attribute in two forms, both built by CmeBitmaps from the
 * attribute's BitEnumItem list: value holds the normalized bit code, and the show value holds the
 * 0/1 string. convertInitShowValue normalizes the stored initial value and copies it into
 * initValue. setValue parses user input, and setValueByBitCode takes an already encoded bit code.
 * The item list is read from the attribute at construction and again on conversion if it is still
 * null. setBitEnumList can replace it.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.agg.swing.BitEntry;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.BitEnumItem;

import java.util.List;

public class BitmapInfo extends AbstractAttributeInfo {

    /**
     * Null until the constructor runs, and still null if the attribute has no bit items. In that
     * case setValue only blanks the display.
     */
    private List<BitEnumItem> items = null;

    public BitmapInfo(Attribute attr, TableViewRecord record, String initValue) {
        super(attr, record, initValue);
        items = attr.getBitEnumItem();
    }

    @Override
    public void convertInitShowValue() {
        // Retry the item lookup here because the constructor may have stored null.
        if (this.items == null) {
            this.items = attr.getBitEnumItem();
        }

        value = Strings.nullToEmpty(value).trim();
        // Blank input skips parsing, so value, initValue and the show value all become "".
        if (value.isEmpty()) {
            initValue = value;
            setShowValue(value);
            return;
        }

        // Parsing and then re-encoding makes value and initValue hold the same normalized code,
        // not the raw text.
        List<BitEntry> bits = CmeBitmaps.fromBitString(items, value);
        //格式化位码
        value = CmeBitmaps.toBitCode(bits);
        initValue = value;
        setShowValue(CmeBitmaps.toBit010String(bits));
    }

    @Override
    public void setValue(Object value) {
        // Null becomes "" so that String.valueOf below yields "" and not the text "null".
        value = Objects.firstNonNull(value, "");
        if (String.valueOf(value).trim().isEmpty()) {
            this.value = "";
            setShowValue("");
            return;
        }

        // With no item list, only the display is cleared. this.value is left unchanged and no
        // property-change event fires.
        if (items == null) {
            setShowValue("");
            return;
        }

        String bitStr = String.valueOf(value).trim();
        if (bitStr.isEmpty()) {
            this.value = bitStr;
            setShowValue(bitStr);
        } else {
            List<BitEntry> bits = CmeBitmaps.fromBitString(items, bitStr);
            //格式化位码
            this.value = CmeBitmaps.toBitCode(bits);
            setShowValue(CmeBitmaps.toBit010String(bits));
        }

        // Listeners are notified only after a parsed value is stored. The blank-input and
        // missing-items returns above fire nothing.
        this.firePropertyChanged();
    }

    /**
     * Unlike setValue, the bit code is stored exactly as given without re-encoding. The item list
     * is only used to build the 0/1 display.
     */
    public void setValueByBitCode(String bitCode) {
        bitCode = Strings.nullToEmpty(bitCode);
        if (bitCode.isEmpty()) {
            this.value = bitCode;
            setShowValue(bitCode);
        } else {
            List<BitEntry> bits = CmeBitmaps.fromBitCode(items, bitCode);
            this.value = bitCode;
            setShowValue(CmeBitmaps.toBit010String(bits));
        }

        this.firePropertyChanged();
    }

    public void setBitEnumList(List<BitEnumItem> items) {
        this.items = items;
    }

    public List<BitEnumItem> getBitEnumList() {
        return this.items;
    }

    @Override
    public String checkValidate() {

        // 未启用的属性直接返回,表示不进行验证
        if (!enabled) {
            return null;
        }

        // A disabled attribute is never checked. CMERECORDID, compared ignoring case, is exempt
        // from the not-null rule. The message key "CannotNull" is returned when a non-nullable
        // value is null or empty, and null means valid.
        if (!nullable && !getName().equalsIgnoreCase("CMERECORDID") && Strings.isNullOrEmpty(value)) {
            return "CannotNull";
        }

        return null;
    }

    @Override
    public BitmapInfo clone() throws CloneNotSupportedException {
       return (BitmapInfo) super.clone();
    }
}
