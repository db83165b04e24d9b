/*
 * Time value holder that reduces a database datetime string to its HH:mm:ss part before the base
 * class builds the display value. It formats values through CmeTimes and accepts any value in the
 * range check.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.core.moc.Attribute;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间定值类。
 * 
 */
public class TimeInfo extends BasicStringInfo {
  /**
   * 数据库时间值的格式：yyyy-mm-dd 00:00:00
   */
  private static final Pattern PATTERN_DB_DATETIME = Pattern
      .compile(".*[^\\d]([\\d]{2}:[\\d]{2}:[\\d]{2}).*");

  /**
   * TimeInfo
   * 
   * @param attr 属性
   * @param record 记录
   * @param initValue 初始值
   */
  public TimeInfo(Attribute attr, TableViewRecord record, String initValue) {
    super(attr, record, initValue);
  }

  /**
   * 调用父类方法之前，从初始值中取出[HH:mm:ss]部分作为时间值。
   */
  @Override
  protected void convertInitShowValue() {
    // Null or empty input becomes "", so the matcher below never gets null; there is no return, so
    // the base step still runs.
    if (Strings.isNullOrEmpty(initValue)) {
      initValue = "";
      value = "";
      setShowValue("");
    }

    // 匹配数据库时间值的格式: HH:mm:ss
    Matcher matcher = PATTERN_DB_DATETIME.matcher(initValue);
    // The pattern needs a non-digit before the time, so "x 12:34:56" becomes "12:34:56", while a
    // bare "12:34:56" does not match and is kept unchanged.
    if (matcher.matches()) {
      initValue = matcher.group(1);
      value = initValue;
    }
    super.convertInitShowValue();
  }

  @Override
  protected String convertValue(String value) {
    return CmeTimes.displayTime(attr, value);
  }

  /**
   * 时间类型不在此处校验值范围，始终视为有效。
   */
  @Override
  protected boolean bValidValueRange(String value) {
    return true;
  }

  @Override
  public TimeInfo clone() throws CloneNotSupportedException {
    return (TimeInfo) super.clone();
  }
}
