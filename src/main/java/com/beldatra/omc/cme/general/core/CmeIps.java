/*
 * Converts IPv4 addresses between dotted form and the decimal text of an unsigned 32-bit value,
 * with ipEncoder exposing the encoding as a reusable Function.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Function;
import com.beldatra.omc.cme.general.agg.text.Patterns;

/**
 * IP地址辅助工具
 *
 * 提供IP地址之间的各类转换
 */
public final class CmeIps {

  private CmeIps() {
  }

  /**
   * Ipv4地址编码为uint32的函数
   *
   * @return
   */
  public static Function<String, String> ipEncoder() {
    return Ipv4Encoder.SINGLETON;
  }

  /**
   * Ipv4地址编码为uint32的函数
   */
  private enum Ipv4Encoder implements Function<String, String> {
    SINGLETON;

    @Override
    public String apply(String str) {
      return encodeToUint32(str);
    }
  }

  /**
   * 将32位无符号数的十进制字符串转换为Ipv4地址(四元组)
   * 非数字字符串原样返回
   *
   * @param str 32位无符号数的十进制字符串
   * @return
   */
  public static String decodeFromUint32(String str) {
    if (!Patterns.number().matcher(str).matches()) {
      return str;
    }
    long i = Long.parseLong(str);
    StringBuilder builder = new StringBuilder();
    byte[] b = new byte[4];
    b[3] = (byte) (i & 0xff);
    b[2] = (byte) ((i >> 8) & 0xff);
    b[1] = (byte) ((i >> 16) & 0xff);
    b[0] = (byte) ((i >> 24) & 0xff);
    for (int k = 0; k < 4; k++) {
      // Java bytes are signed, so 192 is stored as -64 and adding 256 restores it.
      builder.append(b[k] < 0 ? (b[k] + 256) : b[k]);
      if (k != 3) {
        builder.append(".");
      }
    }
    return builder.toString();
  }

  /**
   * Ipv4地址转换为32位无符号数的十进制字符串(big-endian)
   * 非四段格式的字符串原样返回
   *
   * @param ipAddress Ipv4地址
   * @return
   */
  public static String encodeToUint32(String ipAddress) {
    String rst = ipAddress;
    // Splitting on a literal dot drops trailing empty pieces, so 1.2.3. has three pieces and is
    // returned unchanged; a non-numeric piece makes parseInt throw NumberFormatException.
    String[] items = ipAddress.split("\\.");
    if (4 == items.length) {
      long itemVal = 0;
      long ipVal = 0;
      itemVal = Integer.parseInt(items[0].trim());
      ipVal |= itemVal << 24 & 0xff000000;
      itemVal = Integer.parseInt(items[1].trim());
      ipVal |= itemVal << 16 & 0xff0000;
      itemVal = Integer.parseInt(items[2].trim());
      ipVal |= itemVal << 8 & 0xff00;
      itemVal = Integer.parseInt(items[3].trim());
      ipVal |= itemVal & 0xff;
      rst = String.valueOf(ipVal);
    }
    return rst;
  }
}
