/*
 * Base for attribute infos whose value is text. setValue stores the string form and derives the
 * show value through the convertValue hook. checkValidate applies shared rules and then hands off
 * to the overridable checkSpecialType hook. The optional length bound in stringLenTrait is
 * supplied by AttrValueProcessEngine.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.BoundType;

/**
 * 所有基于字符的父类
 *
 */
public class BasicStringInfo extends AbstractAttributeInfo {
    protected BoundType stringLenTrait;


    public BasicStringInfo(final Attribute attr, final TableViewRecord record, final String initValue) {
        super(attr, record, initValue);

    }

    public void setValue(Object value) {
        // Null clears both value and show value to empty and returns before firePropertyChanged,
        // so no change notification is sent.
        if (value == null) {
            this.value = "";
            setShowValue("");
            return;
        }
        this.value = value.toString();

        setShowValue(convertValue(this.value));

        firePropertyChanged();
    }

    /**
     * 检验属性的合法性
     */
    public String checkValidate() {
        // Order matters here. A disabled attribute passes outright. The CMERECORDID attribute,
        // matched ignoring case, is exempt from CannotNull. An empty value then passes without
        // length or type checks.
        if (!enabled) {
            return null;
        }

        if (!nullable && !getName().equalsIgnoreCase("CMERECORDID")) {
            if (Strings.isNullOrEmpty(value)) {
                return "CannotNull";
            }
        }


        if (Strings.isNullOrEmpty(value)) {
            return null;
        }
        // 范围值检测
        if (!bValidValueRange(value)) {
            return "InvalidValueLenght";
        }
        // 各子类电信属性自己特殊类型的值检测
        return checkSpecialType(value);
    }

    @Override
    protected void convertInitShowValue() {
        setShowValue(convertValue(initValue));
    }

    public void setRange(final BoundType stringLenTrait) {
        this.stringLenTrait = stringLenTrait;

    }

    public BoundType getRange() {

        return stringLenTrait;
    }


    /**
     * 将相应的值转换成显示用的值，默认原样返回
     *
     */
    protected String convertValue(final String value) {
        return value;
    }

    /**
     * 检测属性的特殊类型
     * 如IPV4类型的xxx.xxx.xxx.xxx
     *
     * @param value
     * @return
     */
    protected String checkSpecialType(final String value) {
        return null;
    }

    protected boolean bValidValueRange(final String value) {

        if (null == stringLenTrait) {
            return true;
        }

        int len = value.length();

        // Bounds are inclusive: with min 1 and max 8, an 8-character value passes and a
        // 9-character value fails.
        return len <= stringLenTrait.getMax() && len >= stringLenTrait.getMin();
    }

}
