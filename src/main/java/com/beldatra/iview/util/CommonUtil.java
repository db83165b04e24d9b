/*
 * Estimates how wide a string displays, counting wide characters as two units and others as one.
 * On a non-UTF-8 platform encoding it returns the encoded byte count. Otherwise it splits the
 * string with two complementary character-class patterns and sums the parts.
 */
package com.beldatra.iview.util;

/**
 * 提供了通用的一些处理方法，主要是一些字符串的处理，这里实现了GBK字符串长度的计算。由于
 * 中文字符在Swing UI中占用两个英文字符的长度，所以透过 {@link #getUTFStringGBKLength} 方法可以获得
 * 字符串的真实显示宽度，为在应用中对界面进行正确的布局提供了判断。
 */
public class CommonUtil {

	/**
	 * 计算文本的真实长度,其中英文字符的长度占用 1 个字符,而中文字符占用两个字符.
	 * 
	 * @param s 需要计算长度的文本
	 * @return 文本的真实长度
	 */
	public static int getUTFStringGBKLength(String s) {
		if (null == s) {
			throw new IllegalArgumentException("Input cannot be null");
		}
		//TODO:暂时直接采用系统属性来获取操作系统当前的编码方式，然后进行后续处理
		String fileEncoding = System.getProperty("file.encoding");
		// Here the byte count in the platform default encoding is taken directly as the width. A
		// null file.encoding property also takes this path.
		if (null == fileEncoding || !"utf-8".equals(System.getProperty("file.encoding").toLowerCase())) { // NON-NLS
			return s.getBytes().length;
		}
		int length = 0;
		// Example: "ab中" gives a wide part "中" and a narrow part "ab". That is 1×2 + 2 bytes = 4.
		String wideCharas = s.replaceAll("[^\u4e00-\u9fa5\u3000-\u303f\u3040-\u30ff\uac00-\ud7a3\uff00-\uffef\ufe31-\ufe5e\u2014-\u2027]", ""); //NON-NLS
		String narrowCharas = s.replaceAll("[\u4e00-\u9fa5\u3000-\u303f\u3040-\u30ff\uac00-\ud7a3\uff00-\uffef\ufe31-\ufe5e\u2014-\u2027]", ""); //NON-NLS
		length += narrowCharas.getBytes().length;
		length += wideCharas.length() * 2;
		return length;
	}
}
