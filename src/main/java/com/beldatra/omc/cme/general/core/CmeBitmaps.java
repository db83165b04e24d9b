/*
 * Converts bit sets between three text forms and lists of BitEntry built from BitEnumItem
 * metadata: a decimal bit code whose binary digits map to each entry's index, with the rightmost
 * digit as index 0; a positional 0/1 string in list order; and a name-value string such as
 * name1-1&name2-0. Each from* method builds a fresh list with defaultBitEntries and passes it to a
 * populate* helper that sets flags in place. The to* methods and the stateless enum singletons
 * turn a list back into text, and fromBitString chooses the input form by pattern.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Charsets;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.lang.Unsigneds;
import com.beldatra.omc.cme.general.agg.swing.BitEntry;
import com.beldatra.omc.cme.general.agg.swing.DefaultBitEntry;
import com.beldatra.omc.cme.general.agg.text.Patterns;
import com.beldatra.omc.cme.general.core.moc.BitEnumItem;

import java.util.List;
import java.util.Map;

/**
 * 位图辅助类
 *
 * 提供各类位图数据结构转换
 */
public final class CmeBitmaps {

  private CmeBitmaps() {
  }

  /**
   * 位码转换到十进制表示的二进制字符串
   *
   * 最低位为0
   *
   * @param bitEnums 枚举位资料清单
   * @return
   */
  public static Function<String, String> bitCodeTo010String(List<BitEnumItem> bitEnums) {
    // Each call makes a new function that keeps a reference to the given list, so later changes to
    // that list affect its output.
    return new BitCodeTo010String(bitEnums);
  }

  /**
   * 从位码转换到十进制二进制字符串的函数
   */
  private static class BitCodeTo010String implements Function<String, String> {

    private List<BitEnumItem> bitEnums;

    /**
     * 构造函数
     *
     * @param bitEnums 枚举位资料清单
     */
    public BitCodeTo010String(List<BitEnumItem> bitEnums) {
      this.bitEnums = bitEnums;
    }

    @Override
    public String apply(String bitCode) {
      if (Strings.isNullOrEmpty(bitCode)) {
        return "";
      }
      // Decodes the code by bit index, then writes flags in list order; with entries of index 0,
      // 1, 2 in that order, code 6 (binary 110) gives 011.
      return toBit010String(fromBitCode(this.bitEnums, bitCode));
    }
  }

  /**
   * 根据位枚举资料构造默认清单
   *
   * 缺省置位为否
   *
   * @param bitEnums 位枚举资料清单
   * @return
   */
  public static List<BitEntry> defaultBitEntries(List<BitEnumItem> bitEnums) {
    // 分配内存
    List<BitEntry> bits = Lists.newArrayListWithCapacity(bitEnums.size());
    for (BitEnumItem bitEnum : bitEnums) {
      bits.add(new DefaultBitEntry(bitEnum.getName(),
          bitEnum.getDescription(),
          bitEnum.getValue()));
    }
    return bits;
  }

  /**
   * 从位字符串构造位清单
   *
   * 可能的位字符串有三种模式：
   * <code>
   * 1. 位码.
   * 2. 二进制位串, 长度与位枚举资料清单相同.
   * 3. 位值名称和减号分隔的位值字符串, 并以&符号分割, 比如: name1-1&name2-0
   * </code>
   *
   * @param bitEnums 位枚举资料清单
   * @param bitStr   位字符串
   * @return
   */
  public static List<BitEntry> fromBitString(List<BitEnumItem> bitEnums,
      String bitStr) {
    // Every branch fills the same default list, so bits the input does not mention keep their
    // default state.
    List<BitEntry> bits = defaultBitEntries(bitEnums);
    bitStr = Strings.nullToEmpty(bitStr).trim();
    if (bitStr.isEmpty()) {
      return bits;
    }
    // The positional check runs first and needs a length equal to the enum count, so with three
    // items 101 is read position by position, while a 0/1 string of another length goes on to the
    // later checks.
    if (Patterns.binaryNumber().matcher(bitStr).matches()
        && bitEnums.size() == bitStr.length()) {
      populateFromBit010String(bits, bitStr);
      return bits;
    }
    if (Patterns.number().matcher(bitStr).matches()) {
      populateFromBitCode(bits, bitStr);
      return bits;
    }
    // Whatever matches neither pattern is read as name-value pairs, and names not in the list are
    // ignored.
    populateFromBitNvpString(bits, bitStr);
    return bits;
  }

  /**
   * 从位枚举资料清单构造位清单
   *
   * @param defaultBitEnums 默认位枚举资料清单
   * @param curBitEnums     当前位枚举资料清单
   * @return
   */
  public static List<BitEntry> fromBitEnums(List<BitEnumItem> defaultBitEnums,
      List<BitEnumItem> curBitEnums) {
    List<BitEntry> bits = defaultBitEntries(defaultBitEnums);
    if (null == curBitEnums || curBitEnums.isEmpty()) {
      return bits;
    }
    // 分配内存
    Map<String, BitEntry> bitMap =
        Maps.newHashMapWithExpectedSize(bits.size());
    for (BitEntry bit : bits) {
      // If two default entries share a name, the later one replaces the earlier in the map, so
      // only that one can be set below.
      bitMap.put(bit.getName(), bit);
    }
    for (BitEnumItem bitEnum : curBitEnums) {
      String name = bitEnum.getName();
      if (!bitMap.containsKey(name)) {
        continue;
      }
      // Current items only turn bits on; entries whose names are absent keep their default state.
      bitMap.get(name).setSet(true);
    }
    return bits;
  }

  /**
   * 从位码构造位数据清单
   *
   * @param bitEnums 位枚举资料清单
   * @param bitCode  位码
   * @return
   */
  public static List<BitEntry> fromBitCode(List<BitEnumItem> bitEnums,
      String bitCode) {
    List<BitEntry> bits = defaultBitEntries(bitEnums);
    bitCode = Strings.nullToEmpty(bitCode).trim();
    if (bitCode.isEmpty()) {
      return bits;
    }
    populateFromBitCode(bits, bitCode);
    return bits;
  }

  /**
   * 从位码填充位数据
   *
   * @param bits    位数据清单
   * @param bitCode 位码
   */
  private static void populateFromBitCode(List<BitEntry> bits,
      String bitCode) {
    long code = 0;
    // Text matching the negative pattern is parsed as an int, which throws NumberFormatException
    // outside the int range, and is passed to Unsigneds.unsignedInt; other text is parsed as a
    // long.
    if (Patterns.negativeNumber().matcher(bitCode).matches()) {
      code = Unsigneds.unsignedInt(Integer.valueOf(bitCode));
    } else {
      code = Long.parseLong(bitCode);
    }
    // toBinaryString has no leading zeros, so for code 5 (101) index 0 reads the last character 1,
    // index 1 reads 0 and index 2 reads the first 1, while an entry with index 3 is skipped and
    // keeps its state.
    byte[] bytes = Long.toBinaryString(code).getBytes(Charsets.US_ASCII);
    for (BitEntry bit : bits) {
      int bitIndex = bit.getIndex();
      if (bitIndex >= bytes.length) {
        continue;
      }
      // 最右边表示最低位
      bit.setSet('1' == bytes[bytes.length - 1 - bitIndex]);
    }
  }

  /**
   * 将位清单转换为位码
   *
   * @param bits 位数据清单
   * @return
   */
  public static String toBitCode(List<BitEntry> bits) {
    // The buffer is as wide as the highest index plus one; an empty list gives width one and the
    // result 0.
    int maxBitIndex = 0;
    for (BitEntry bit : bits) {
      if (maxBitIndex < bit.getIndex()) {
        maxBitIndex = bit.getIndex();
      }
    }
    byte[] bytes = new byte[maxBitIndex + 1];
    for (int index = 0, end = bytes.length; index < end; ++index) {
      bytes[index] = '0';
    }
    for (BitEntry bit : bits) {
      if (bit.isSet()) {
        int bitIndex = bit.getIndex();
        // Index 0 is the rightmost character, so with indices 0 and 2 set the string is 101 and
        // the result is 5.
        bytes[bytes.length - 1 - bitIndex] = '1';
      }
    }
    String binaryString = new String(bytes);
    // A set bit at index 63 or above makes the binary string exceed the positive long range, and
    // parseLong then throws NumberFormatException.
    return String.valueOf(Long.parseLong(binaryString, 2));
  }

  /**
   * 从位值NVP字符串构造位清单
   *
   * 字符串格式为以符号&分隔的name和value, 比如: name1-1&name2-0
   *
   * @param bitEnums   位枚举资料清单
   * @param bitNvpStr 位NVP字符串
   * @return
   */
  public static List<BitEntry> fromBitNvpString(List<BitEnumItem> bitEnums,
      String bitNvpStr) {
    List<BitEntry> bits = defaultBitEntries(bitEnums);
    bitNvpStr = Strings.nullToEmpty(bitNvpStr).trim();
    if (bitNvpStr.isEmpty()) {
      return bits;
    }
    populateFromBitNvpString(bits, bitNvpStr);
    return bits;
  }

  /**
   * NVP分割器(符号&)
   */
  private static final Splitter SPLITTER_AMP =
      Splitter.on('&').trimResults().omitEmptyStrings();
  /**
   * NVP分割器(符号-)
   */
  private static final Splitter SPLITTER_MINUS =
      Splitter.on('-').trimResults().omitEmptyStrings();

  /**
   * 位值NVP模式(位值名称-0或者1, 默认是1)
   *
   * 使用符号&分隔
   *
   * @param bits      位数据清单
   * @param bitNvpStr 位NVP字符串
   */
  private static void populateFromBitNvpString(List<BitEntry> bits,
      String bitNvpStr) {
    // 分配内存
    Map<String, BitEntry> bitMap =
        Maps.newHashMapWithExpectedSize(bits.size());
    for (BitEntry bit : bits) {
      bitMap.put(bit.getName(), bit);
    }
    // Items are split on & and then on -, with pieces trimmed and empty pieces dropped; an item
    // with no value counts as 1, so in a-1&b&c-0 both a and b are set.
    for (String item : SPLITTER_AMP.split(bitNvpStr)) {
      Iterable<String> nvp = SPLITTER_MINUS.split(item);
      String name = Iterables.get(nvp, 0, null);
      if (null == name || !bitMap.containsKey(name)) {
        continue;
      }
      String value = Iterables.get(nvp, 1, "1");
      // Only the value 1 sets a bit; 0 or any other value leaves the entry untouched rather than
      // clearing it.
      if ("1".equals(value)) {
        bitMap.get(name).setSet(true);
      }
    }
  }

  /**
   * 将位数据清单转换为位NVP字符串(位值名称-0或者1, 分隔符&)
   *
   * 使用符号&分隔
   *
   * @param bits 位数据清单
   * @return
   */
  public static String toBitNvpString(List<BitEntry> bits) {
    return bitsToNvpString().apply(bits);
  }

  /**
   * 将位数据清单转换为位NVP字符串(位值名称-0或者1, 分隔符&)的函数
   *
   * 使用符号&分隔
   *
   * @return
   */
  public static Function<List<BitEntry>, String> bitsToNvpString() {
    return BitsToNvpString.SINGLETON;
  }

  private static final Joiner JOINER_AMP =
      Joiner.on('&').skipNulls();
  private static final Joiner JOINER_MINUS =
      Joiner.on('-').skipNulls();

  /**
   * 将位数据清单转换为位NVP字符串(名称-0或者1, 分隔符&)函数
   */
  private static enum BitsToNvpString implements
      Function<List<BitEntry>, String> {
    SINGLETON;

    @Override
    public String apply(List<BitEntry> bits) {
      // A null list gives an empty string; every entry of a non-null list is written with an
      // explicit 1 or 0, for example a-1&b-0.
      if (null == bits) {
        return "";
      }
      return JOINER_AMP.join(Iterables.transform(bits, BitToNvpString.SINGLETON));
    }
  }

  /**
   * 将位数据转换为位NVP字符串的函数(名称-0或者1)
   */
  private static enum BitToNvpString implements Function<BitEntry, String> {
    SINGLETON;

    @Override
    public String apply(BitEntry bit) {
      return JOINER_MINUS.join(bit.getName(), bit.isSet() ? "1" : "0");
    }
  }

  /**
   * 从十进制二进制字符串构造位清单
   *
   * @param bitEnums 位枚举资料清单
   * @param bit010Str  十进制二进制字符串(最低位为0)
   * @return
   */
  public static List<BitEntry> fromBit010String(List<BitEnumItem> bitEnums,
      String bit010Str) {
    List<BitEntry> bits = defaultBitEntries(bitEnums);
    bit010Str = Strings.nullToEmpty(bit010Str).trim();
    if (bit010Str.isEmpty()) {
      return bits;
    }
    populateFromBit010String(bits, bit010Str);
    return bits;
  }

  /**
   * 从十进制二进制字符串(最低位为0)填充位数据
   * 第n个字符对应位数据清单中的第n项
   *
   * @param bits     位数据清单
   * @param bit010Str 十进制二进制字符串(最低位为0)
   */
  private static void populateFromBit010String(List<BitEntry> bits,
      String bit010Str) {
    // Only the shorter of the two lengths is processed, and character n drives entry n; any
    // character other than 1 clears the entry, while entries past the end of the string keep their
    // state.
    int end = Math.min(bits.size(), bit010Str.length());
    for (int index = 0; index < end; ++index) {
      BitEntry bit = bits.get(index);
      bit.setSet('1' == bit010Str.charAt(index));
    }
  }

  /**
   * 将位数据列表转换为十进制二进制字符串(最低位为0)
   * 按位数据清单顺序依次输出
   *
   * @param bits 位数据清单
   * @return
   */
  public static String toBit010String(List<BitEntry> bits) {
    return bitsTo010String().apply(bits);
  }

  /**
   * 返回将位数据清单转换为十进制二进制字符串(最低位为0)的函数
   * 按位数据清单顺序依次输出
   *
   * @return
   */
  public static Function<List<BitEntry>, String> bitsTo010String() {
    return BitsTo010String.SINGLETON;
  }

  private static final Joiner JOINER_EMPTY =
      Joiner.on("").skipNulls();

  /**
   * 位数据清单转换为十进制二进制字符串(最低位为0)的函数
   * 按位数据清单顺序依次输出
   */
  private static enum BitsTo010String implements
      Function<List<BitEntry>, String> {
    SINGLETON;

    @Override
    public String apply(List<BitEntry> bits) {
      if (null == bits) {
        return "";
      }
      // Emits one character per entry in list order, so entries that are set, unset and set give
      // 101, which populateFromBit010String reads back.
      return JOINER_EMPTY.join(Iterables.transform(bits, BitTo010String.SINGLETON));
    }
  }


  /**
   * 将单个位数据转换为"1"或"0"的函数
   */
  private static enum BitTo010String implements Function<BitEntry, String> {
    SINGLETON;

    @Override
    public String apply(BitEntry bit) {
      return bit.isSet() ? "1" : "0";
    }
  }

  /**
   * 无
   */
  private static final BitEnumItem ZERO = new BitEnumItem() {

    @Override
    public String toString() {
      return "0";
    }
  };

  static {
    ZERO.setName("无");
    ZERO.setValue(0);
    ZERO.setDescription("无");
  }

  /**
   * 获取零值位枚举资料
   *
   * @return
   */
  public static BitEnumItem zero() {
    return ZERO;
  }

  /**
   * 判断位枚举资料是否为零
   *
   * @param item 位枚举资料
   * @return
   */
  public static boolean isZero(BitEnumItem item) {
    // The test is by identity, so only this shared instance or null counts as zero; another item
    // with value 0 does not.
    return null == item || ZERO == item;
  }
}
