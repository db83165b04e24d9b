package com.beldatra.omc.cme.general.core;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.beldatra.omc.cme.general.agg.lang.Unsigneds;
import com.beldatra.omc.cme.general.agg.text.Patterns;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.EnumItem;

import java.util.Collections;

/**
 * 枚举资料辅助
 *
 */
public final class CmeEnums {

  private CmeEnums() {
  }

  /**
   * 将属性默认值转化为枚举值
   *
   * @param attr 属性
   * @return
   */
  public static String defaultValue(Attribute attr) {
    // Resolution order: a numeric default is matched by value first, then the trimmed text is
    // matched by name, and otherwise the trimmed text is returned. A null default gives "". A
    // numeric text that is also an item name resolves by name only when no item has that value.
    String strVal = Strings.nullToEmpty(attr.getDefaultValue()).trim();
    if (Patterns.number().matcher(strVal).matches()) {
      Long longVal = null;
      // 化解负数
      if (Patterns.negativeNumber().matcher(strVal).matches()) {
        longVal = Unsigneds.unsignedInt(Integer.valueOf(strVal));
      } else {
        longVal = Long.valueOf(strVal);
      }
      EnumItem enumItem = findEnumByValue(attr, longVal);
      if (null != enumItem) {
        // The default is returned as the item's value in decimal, whatever form it was given in.
        return String.valueOf(enumItem.getValue());
      }
    }
    // 按照名称查找
    EnumItem enumItem = findEnumByName(attr, strVal);
    if (null != enumItem) {
      return String.valueOf(enumItem.getValue());
    }
    return strVal;
  }

  /**
   * 根据枚举值返回枚举名称
   *
   * @param attr  属性
   * @param value 枚举值
   * @return
   */
  public static String getEnumNameByValue(Attribute attr, long value) {
    // This overload only boxes the value and delegates.
    return getEnumNameByValue(attr, Long.valueOf(value));
  }

  /**
   * 根据枚举值返回枚举名称
   *
   * @param attr  属性
   * @param value 枚举值
   * @return
   */
  public static String getEnumNameByValue(Attribute attr, Long value) {
    EnumItem enumItem = findEnumByValue(attr, value);
    if (null == enumItem) {
      // A miss returns null here, while the value lookups return -1L.
      return null;
    }
    return enumItem.getName();
  }

  /**
   * 根据枚举描述返回枚举名称
   *
   * @param attr        属性
   * @param description 枚举描述
   * @return
   */
  public static String getEnumNameByDescription(Attribute attr, String description) {
    EnumItem enumItem = findEnumByDescription(attr, description);
    if (null == enumItem) {
      return null;
    }
    return enumItem.getName();
  }

  /**
   * 根据枚举名称返回枚举值
   *
   * @param attr  属性
   * @param name 枚举项名称
   * @return
   */
  public static Long getEnumValueByName(Attribute attr, String name) {
    EnumItem enumItem = findEnumByName(attr, name);
    if (null == enumItem) {
      // -1L marks a miss, so callers cannot tell it from an item whose value is -1.
      return -1L;
    }
    return enumItem.getValue();
  }

  /**
   * 根据枚举描述返回枚举值
   *
   * @param attr        属性
   * @param description 枚举描述
   * @return
   */
  public static Long getEnumValueByDescription(Attribute attr, String description) {
    EnumItem enumItem = findEnumByDescription(attr, description);
    if (null == enumItem) {
      return -1L;
    }
    return enumItem.getValue();
  }

  /**
   * 根据枚举名称返回枚举描述
   *
   * @param attr  属性
   * @param name 枚举名称
   * @return
   */
  public static String getEnumDescriptionByName(Attribute attr,
      String name) {
    EnumItem enumItem = findEnumByName(attr, name);
    if (null == enumItem) {
      return null;
    }
    return enumItem.getDescription();
  }

  /**
   * 根据枚举值返回枚举描述
   *
   * @param attr  属性
   * @param value 枚举值
   * @return
   */
  public static String getEnumDescriptionByValue(Attribute attr,
      long value) {
    return getEnumDescriptionByValue(attr, Long.valueOf(value));
  }

  /**
   * 根据枚举值返回枚举描述
   *
   * @param attr  属性
   * @param value 枚举值
   * @return
   */
  public static String getEnumDescriptionByValue(Attribute attr,
      Long value) {
    EnumItem enumItem = findEnumByValue(attr, value);
    if (null == enumItem) {
      return null;
    }
    return enumItem.getDescription();
  }

  /**
   * 根据枚举项名称查找枚举资料
   *
   * @param attr 属性
   * @param name 枚举项名称
   * @return
   */
  public static EnumItem findEnumByName(Attribute attr, String name) {
    // A null attr or key gives null instead of throwing. A null getEnumItem() is handled by the
    // overload below.
    if (null == attr || null == name) {
      return null;
    }
    return findEnumByName(attr.getEnumItem(), name);
  }

  /**
   * 根据枚举值查找枚举资料
   *
   * @param attr  属性
   * @param value 枚举值
   * @return
   */
  public static EnumItem findEnumByValue(Attribute attr, Long value) {
    if (null == attr || null == value) {
      return null;
    }
    return findEnumByValue(attr.getEnumItem(), value);
  }

  /**
   * 根据枚举描述查找枚举资料
   *
   * @param attr        属性
   * @param description 枚举描述
   * @return
   */
  public static EnumItem findEnumByDescription(Attribute attr, String description) {
    if (null == attr || null == description) {
      return null;
    }
    return findEnumByDescription(attr.getEnumItem(), description);
  }

  /**
   * 将属性枚举源映射为枚举名称数组
   *
   * @param attr 属性
   * @return
   */
  public static Iterable<String> mapEnumNames(Attribute attr) {
    if (null == attr) {
      return Collections.<String>emptyList();
    }
    return mapEnumNames(attr.getEnumItem());
  }

  /**
   * 将属性枚举源映射为枚举值数组
   *
   * @param attr 属性
   * @return
   */
  public static Iterable<Long> mapEnumValues(Attribute attr) {
    if (null == attr) {
      return Collections.<Long>emptyList();
    }
    return mapEnumValues(attr.getEnumItem());
  }

  /**
   * 将属性枚举源映射为枚举描述数组
   *
   * @param attr 属性
   * @return
   */
  public static Iterable<String> mapEnumDescriptions(Attribute attr) {
    if (null == attr) {
      return Collections.<String>emptyList();
    }
    return mapEnumDescriptions(attr.getEnumItem());
  }

  /**
   * 根据枚举项名称查找枚举资料
   *
   * @param enumItems 枚举资料
   * @param name      枚举项名称
   * @return
   */
  public static EnumItem findEnumByName(Iterable<EnumItem> enumItems, String name) {
    if (null == enumItems || null == name) {
      return null;
    }
    // The first match in iteration order wins, so later duplicates are never returned.
    return Iterables.find(enumItems, enumNameMatcher(name), null);
  }

  /**
   * 根据枚举值查找枚举资料
   *
   * @param enumItems 枚举资料
   * @param value     枚举值
   * @return
   */
  public static EnumItem findEnumByValue(Iterable<EnumItem> enumItems, Long value) {
    if (null == enumItems || null == value) {
      return null;
    }
    return Iterables.find(enumItems, enumValueMatcher(value), null);
  }

  /**
   * 根据枚举描述查找枚举资料
   *
   * @param enumItems   枚举资料
   * @param description 枚举描述
   * @return
   */
  public static EnumItem findEnumByDescription(Iterable<EnumItem> enumItems, String description) {
    if (null == enumItems || null == description) {
      return null;
    }
    return Iterables.find(enumItems, enumDescriptionMatcher(description), null);
  }

  /**
   * 将枚举源映射为枚举名称数组
   *
   * @param enumItems 枚举资料
   * @return
   */
  public static Iterable<String> mapEnumNames(Iterable<EnumItem> enumItems) {
    if (null == enumItems) {
      return Collections.<String>emptyList();
    }
    // Iterables.transform returns a lazy view. It reflects later changes to enumItems and re-reads
    // the items on each pass.
    return Iterables.transform(enumItems, enumNameGetter());
  }

  /**
   * 将枚举源映射为枚举值数组
   *
   * @param enumItems 枚举资料
   * @return
   */
  public static Iterable<Long> mapEnumValues(Iterable<EnumItem> enumItems) {
    if (null == enumItems) {
      return Collections.<Long>emptyList();
    }
    return Iterables.transform(enumItems, enumValueGetter());
  }

  /**
   * 将枚举源映射为枚举描述数组
   *
   * @param enumItems 枚举资料
   * @return
   */
  public static Iterable<String> mapEnumDescriptions(Iterable<EnumItem> enumItems) {
    if (null == enumItems) {
      return Collections.<String>emptyList();
    }
    return Iterables.transform(enumItems, enumDescriptionGetter());
  }

  /**
   * 枚举资料名称匹配
   *
   * @param name 枚举资料名称
   * @return
   */
  public static Predicate<EnumItem> enumNameMatcher(String name) {
    return enumMatcher(name, enumNameGetter());
  }

  /**
   * 枚举资料值匹配
   *
   * @param value 枚举值
   * @return
   */
  public static Predicate<EnumItem> enumValueMatcher(Long value) {
    return enumMatcher(value, enumValueGetter());
  }

  /**
   * 枚举资料描述匹配
   *
   * @param description 枚举资料描述
   * @return
   */
  public static Predicate<EnumItem> enumDescriptionMatcher(String description) {
    return enumMatcher(description, enumDescriptionGetter());
  }

  /**
   * 枚举资料匹配
   *
   * @param refer 匹配参考项
   * @param func  可比较项获取函数
   * @return
   */
  public static <T> Predicate<EnumItem> enumMatcher(T refer,
      Function<EnumItem, T> func) {
    // A new matcher is created per call. It compares with Objects.equal, so a null refer would
    // match items whose field is null, but the find methods reject null keys first.
    return new EnumMatcher<T>(refer, func);
  }

  /**
   * 枚举名称获取函数
   *
   * @return
   */
  public static Function<EnumItem, String> enumNameGetter() {
    return EnumNameGetter.SINGLETON;
  }

  /**
   * 枚举值获取函数
   *
   * @return
   */
  public static Function<EnumItem, Long> enumValueGetter() {
    return EnumValueGetter.SINGLETON;
  }

  /**
   * 枚举描述获取函数
   *
   * @return
   */
  public static Function<EnumItem, String> enumDescriptionGetter() {
    return EnumDescriptionGetter.SINGLETON;
  }

  /**
   * 枚举项匹配
   */
  private static class EnumMatcher<T> implements Predicate<EnumItem> {

    private T refer;
    private Function<EnumItem, T> func;

    /**
     * 构造函数
     *
     * @param refer 匹配参考项
     * @param func  获取可比较项的函数
     */
    public EnumMatcher(T refer, Function<EnumItem, T> func) {
      this.refer = refer;
      this.func = func;
    }

    @Override
    public boolean apply(EnumItem enumItem) {
      return Objects.equal(this.refer, func.apply(enumItem));
    }
  }

  /**
   * 枚举项名称获取函数
   */
  private static enum EnumNameGetter implements Function<EnumItem, String> {
    SINGLETON;

    @Override
    public String apply(EnumItem enumItem) {
      return enumItem.getName();
    }
  }

  /**
   * 枚举项值获取函数
   */
  private static enum EnumValueGetter implements Function<EnumItem, Long> {
    SINGLETON;

    @Override
    public Long apply(EnumItem enumItem) {
      return enumItem.getValue();
    }
  }

  /**
   * 枚举项描述获取函数
   */
  private static enum EnumDescriptionGetter implements Function<EnumItem, String> {
    SINGLETON;

    @Override
    public String apply(EnumItem enumItem) {
      return enumItem.getDescription();
    }
  }
}
