/*
 * Unsigned integer value holder. Its initial value is the display value converted from hex to a
 * number. convertValue reads negative database values as unsigned according to the attribute type,
 * then hands the result back through the base class's number-to-hex conversion.
 */
package com.beldatra.omc.cme.general.core;

import com.beldatra.omc.cme.general.agg.lang.Unsigneds;
import com.beldatra.omc.cme.general.agg.text.Patterns;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 无符号数据定值类.
 *
 */
public class UnsignedNumericInfo extends AbstractIntegerInfo {

  /**
   * 构造函数.
   * 
   * @param attr 属性
   * @param record 属性所在的表格数据行
   * @param initValue 服务器返回表格初始值
   */
  protected UnsignedNumericInfo(Attribute attr, TableViewRecord record, String initValue) {
    super(attr, record, initValue);
  }

  /**
   * 初始服务器返回值转换：将显示值由十六进制转换为数值，并作为初始值.
   */
  @Override
  protected void convertInitShowValue() {
    // The base step runs first so that a display value exists to convert.
    super.convertInitShowValue();
    String dispVal = getDispValue();
    value = super.convertHexToNum(dispVal);
    initValue = value;
  }

  @Override
  protected String convertValue(String value) {
    value = super.convertHexToNum(value);

    // A value that is not a number after hex conversion becomes empty before the final conversion.
    if (!Patterns.number().matcher(value).matches()) {
      value = "";
    } else {
      Pattern PATTERN_DB_UNSIGNED = Pattern.compile("-[\\d]+");
      // 匹配数据库值是否是负数
      Matcher unsignedMatcher = PATTERN_DB_UNSIGNED.matcher(value);
      // Only negative values are reinterpreted, and only for U_INTEGER, U_BYTE and U_SHORT; other
      // types keep the minus sign.
      if (unsignedMatcher.matches()) {
        AttributeType type = attr.getTypeId();
        if (AttributeType.U_INTEGER.equals(type)) {
          value = String.valueOf(Unsigneds.unsignedInt(Integer.valueOf(value).intValue()));
        } else if (AttributeType.U_BYTE.equals(type)) {
          // A value outside the signed range of the type, such as "-200" for U_BYTE, makes
          // Byte.valueOf throw NumberFormatException.
          value = String.valueOf(Unsigneds.unsignedByte(Byte.valueOf(value).byteValue()));
        } else if (AttributeType.U_SHORT.equals(type)) {
          value = String.valueOf(Unsigneds.unsignedShort(Short.valueOf(value).shortValue()));
        }
      }
    }

    // Every path ends here, the empty result included.
    return super.convertNumToHex(value);
  }

  @Override
  public UnsignedNumericInfo clone() throws CloneNotSupportedException {
    return (UnsignedNumericInfo) super.clone();
  }

}
