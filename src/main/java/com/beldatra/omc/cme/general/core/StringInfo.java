/*
 * String value holder that masks password values for display and checks string values against the
 * attribute's regex.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.SecurityType;

/**
 * 字符串定值类。
 * 
 */
public class StringInfo extends BasicStringInfo {

  /**
   * 构造函数
   * 
   * @param attr 属性
   * @param record 记录
   * @param initValue 初始值
   */
  public StringInfo(Attribute attr, TableViewRecord record, String initValue) {
    super(attr, record, initValue);
  }

  @Override
  protected String convertValue(String value) {
    AttributeType attrType = attr.getTypeId();
    SecurityType secType = attr.getSecType();
    // Masks when the security type is PASSWORD, or when there is no security type and the
    // attribute type is PASSWORD; null or empty values pass through unmasked.
    if (!Strings.isNullOrEmpty(value)
        && (SecurityType.PASSWORD.equals(secType)
            || null == secType && AttributeType.PASSWORD.equals(attrType))) // 密码类型字段
    {
      // The fixed length hides the real length, so "abc123xyz" shows as "******".
      return Strings.repeat("*", 6); // 密码固定显示为6位星号
    }

    return value;
  }

  /**
   * 验证值,即正则表达式匹配
   * 
   * @param value 参数
   * @return 返回描述错误类型的错误信息;null表示没错.
   */
  @Override
  protected String checkSpecialType(String value) {
    // No check applies without a length trait, without a regex, or for non-STRING types.
    if (stringLenTrait == null) {
      return null;
    }

    String regex = stringLenTrait.getRegex();
    if (Strings.isNullOrEmpty(regex)) {
      return null;
    }

    if (getType() != AttributeType.STRING) {
      return null;
    }

    // 正则表达式匹配结果
    if (value.matches(regex)) {
      return null;
    }
    String tips = stringLenTrait.getTips();
    return Strings.isNullOrEmpty(tips) ? "InvalidValueRegex" : tips;

  }

  @Override
  public StringInfo clone() throws CloneNotSupportedException {
    return (StringInfo) super.clone();
  }
}
