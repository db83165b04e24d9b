/*
 * Turns managed objects, attributes and enum items into display strings, preferring the NE name
 * and falling back to the plain name, with an empty string for a null object.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.EnumItem;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.table.CmeTableTweaker;

/**
 * 对象显示器
 *
 * 提供对象显示字符串转换服务
 */
public final class CmeDisplayer {

  private CmeDisplayer() {
  }

  /**
   * 返回对象显示名称
   *
   * @param moc 对象
   * @return
   */
  public static String displayMoc(ManagedNameable moc) {
    if (null == moc) {
      return "";
    }
    String display = moc.getNeName();
    // isNullOrEmpty lets a whitespace-only NE name through, so it is shown instead of the name.
    if (Strings.isNullOrEmpty(display)) {
      display = moc.getName();
    }
    return display;
  }

  /**
   * 返回对象显示名称
   *
   * @param moc 对象
   * @return
   */
  public static String displayMoc(Moc moc) {
    if (null == moc) {
      return "";
    }
    String display = moc.getNeName();
    if (Strings.isNullOrEmpty(display)) {
      display = moc.getName();
    }
    return display;
  }

  /**
   * 返回属性显示名称
   *
   * @param attr  属性
   * @param style 字段名称显示方式
   * @return
   */
  public static String displayAttribute(Attribute attr,
      CmeTableTweaker.ColumnNameStyle style) {
    // The style picks the NE name, the display name or the fallback rule; a null style or any
    // other style gives an empty string, and attr must be non-null for the first two styles.
    if (CmeTableTweaker.ColumnNameStyle.NE_NAME_ALWAYS.equals(style)) {
      return attr.getNeName();
    }
    if (CmeTableTweaker.ColumnNameStyle.DISPLAY_NAME_ALWAYS.equals(style)) {
      return attr.getDispName();
    }
    if (CmeTableTweaker.ColumnNameStyle.PREFERENCE_STATIC.equals(style)) {
      return displayAttribute(attr);
    }
    return "";
  }

  /**
   * 返回属性显示名称
   *
   * @param attr 可管理对象
   * @return
   */
  public static String displayAttribute(ManagedNameable attr) {
    if (null == attr) {
      return "";
    }
    String display = attr.getNeName();
    if (Strings.isNullOrEmpty(display)) {
      display = attr.getName();
    }
    return display;
  }

  /**
   * 返回属性显示名称
   *
   * @param attr 属性
   * @return
   */
  public static String displayAttribute(Attribute attr) {
    if (null == attr) {
      return "";
    }
    String display = attr.getNeName();
    if (Strings.isNullOrEmpty(display)) {
      display = attr.getName();
    }
    return display;
  }

  /**
   * 返回枚举显示名称
   *
   * @param enumItem 枚举
   * @return
   */
  public static String displayEnum(EnumItem enumItem) {
    // There is no null check here: a null item throws NullPointerException, and a null description
    // is returned as is.
    String description = enumItem.getDescription();
    return description;
  }
}
