/*
 * Defines Blank, a value that pairs display text with a set of variant strings and compares and
 * hashes on both, and blankMatcher, a shared predicate that tests whether a cell string is blank.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;

import java.util.Set;

/**
 * 空白管理
 *
 * 提供单元格内空白管理，比如：用户名<名称>
 */
public class CmeBlanks {

  private CmeBlanks() {
  }

  /**
   * 占位文本
   */
  public static class Blank {

    /**
     * 显示文本
     */
    private String text;
    /**
     * 特定值变体(特定值显示为<特定文本/默认值>)
     */
    private Set<String> variants;

    /**
     * 构造函数
     *
     * @param text     显示文本
     * @param variants 特定值变体(特定值显示为<特定文本/默认值>)
     */
    public Blank(String text, Set<String> variants) {
      this.text = text;
      // The variant set is kept by reference, so changing it afterwards changes the equals and
      // hashCode results of this Blank.
      this.variants = variants;
    }

    /**
     * 获取显示文本
     *
     * @return
     */
    public String getText() {
      return this.text;
    }

    /**
     * 获取特定值变体(特定值显示为<特定文本/默认值>)
     *
     * @return
     */
    public Set<String> getVariants() {
      return this.variants;
    }

    @Override
    public String toString() {
      return this.text;
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(this.text, this.variants);
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj instanceof Blank) {
        Blank that = (Blank) obj;
        return Objects.equal(this.text, that.text)
            && Objects.equal(this.variants, that.variants);
      }
      return false;
    }
  }

  /**
   * 空白匹配器
   *
   * @return
   */
  public static Predicate<String> blankMatcher() {
    return BlankMatcher.SINGLETON;
  }

  /**
   * 空白匹配器
   */
  private enum BlankMatcher implements Predicate<String> {
    SINGLETON;

    @Override
    public boolean apply(String str) {
      // Null, empty and whitespace-only strings all count as blank, since trim removes every
      // character up to the space.
      return Strings.nullToEmpty(str).trim().isEmpty();
    }
  }
}
