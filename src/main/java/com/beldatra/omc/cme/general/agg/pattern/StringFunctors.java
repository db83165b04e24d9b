package com.beldatra.omc.cme.general.agg.pattern;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Ordering;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;
import com.beldatra.omc.cme.general.agg.text.Patterns;

import java.awt.FontMetrics;
import java.io.Serializable;
import java.util.Comparator;

import javax.swing.SwingUtilities;

public final class StringFunctors {
	private StringFunctors() {
	}

	public static Predicate<String> caseSensitiveMatcher(String refer) {
		return new CaseSensitiveMatcher(refer);
	}

	public static Predicate<String> caseInsensitiveMatcher(String refer) {
		return new CaseInsensitiveMatcher(refer);
	}

	private static class CaseSensitiveMatcher implements Predicate<String> {
		private String refer;

		public CaseSensitiveMatcher(String refer) {
			this.refer = refer;
		}

		// Override
		public boolean apply(String str) {
			// Objects.equal treats two nulls as equal, so a matcher built with null matches only
			// null.
			return Objects.equal(refer, str);
		}
	}

	private static class CaseInsensitiveMatcher implements Predicate<String> {
		private String refer;

		public CaseInsensitiveMatcher(String refer) {
			this.refer = refer;
		}

		// Override
		public boolean apply(String str) {
			// A null reference matches only null input; otherwise equalsIgnoreCase returns false
			// for a null argument, so str needs no null check below.
			if (null == refer) {
				return null == str;
			}

			return refer.equalsIgnoreCase(str);
		}
	}

	public static Ordering<String> caseInsensitiveOrdering() {
		return Ordering.from(String.CASE_INSENSITIVE_ORDER);
	}

	public static Ordering<String> byLengthOrdering() {
		// nullsFirst keeps null away from the comparator, which calls length(), and sorts nulls
		// before every string; strings of equal length, such as "ab" and "cd", compare as equal.
		return Ordering.from(ByLengthComparator.SINGLETON).nullsFirst();
	}

	private static enum ByLengthComparator implements Comparator<String> {
		SINGLETON;

		// Override
		public int compare(String left, String right) {
			return Ints.compare(left.length(), right.length());
		}
	}

	public static Ordering<String> longsOrdering() {
		// Example: {"x", "10", null, "9"} sorts to {null, "9", "10", "x"}: null goes first, both
		// longs precede "x", and the longs are then ordered by value, so "9" comes before "10"
		// though plain string order would put "10" first.
		return Ordering.from(LongsFirstComparator.SINGLETON)
				.compound(LongsComparator.SINGLETON)
				.nullsFirst();
	}

	private static enum LongsFirstComparator implements Comparator<String> {
		SINGLETON;

		// Override
		public int compare(String left, String right) {
			// isLong parses with Long.valueOf, so text such as "1.5", "1e3" or a value past the
			// long range counts as not a long.
			boolean leftIsLong = isLong().apply(left);
			boolean rightIsLong = isLong().apply(right);

			if (!leftIsLong && !rightIsLong) {
				return 0;
			}
			if (!leftIsLong) {
				return 1;
			}
			if (!rightIsLong) {
				return -1;
			}

			// Both are longs: return 0 so the compound ordering falls through to the value
			// comparison.
			return 0;
		}
	}

	private static enum LongsComparator implements Comparator<String> {
		SINGLETON;

		// Override
		public int compare(String left, String right) {
			// Reached only on a tie above, so either both strings parse or neither does; in the
			// latter case both map to 0 and compare equal.
			return Longs.compare(
					toLong().apply(left),
					toLong().apply(right));
		}
	}

	public static Ordering<String> doublesOrdering() {
		return Ordering.from(DoublesFirstComparator.SINGLETON)
				.compound(DoublesComparator.SINGLETON)
				.nullsFirst();
	}

	private static enum DoublesFirstComparator implements Comparator<String> {
		SINGLETON;

		// Override
		public int compare(String left, String right) {
			// Double.valueOf also accepts forms such as "NaN", "Infinity" and surrounding
			// whitespace, so these sort among the numbers.
			boolean leftIsDouble = isDouble().apply(left);
			boolean rightIsDouble = isDouble().apply(right);

			if (!leftIsDouble && !rightIsDouble) {
				return 0;
			}
			if (!leftIsDouble) {
				return 1;
			}
			if (!rightIsDouble) {
				return -1;
			}

			return 0;
		}
	}

	private static enum DoublesComparator implements Comparator<String> {
		SINGLETON;

		// Override
		public int compare(String left, String right) {
			// Doubles.compare follows Double.compare, ordering -0.0 before 0.0 and NaN after
			// positive infinity; "2.5" sorts before "10" by value.
			return Doubles.compare(
					toDouble().apply(left),
					toDouble().apply(right));
		}
	}

	public static Ordering<String> byStringWidthOrdering(FontMetrics metrics) {
		return new ByStringWidthOrdering(metrics);
	}

	private static class ByStringWidthOrdering
			extends
				Ordering<String>
			implements
				Serializable {
		private static final long serialVersionUID = -4533611972433462773L;

		private FontMetrics metrics;

		public ByStringWidthOrdering(FontMetrics metrics) {
			this.metrics = metrics;
		}

		// Override
		public int compare(String left, String right) {
			// Widths are in pixels for the font of the given metrics, so the same strings can
			// order differently under another font.
			return Ints.compare(
					SwingUtilities.computeStringWidth(metrics, left),
					SwingUtilities.computeStringWidth(metrics, right));
		}
	}

	public static Function<String, Integer> stringWidth(FontMetrics metrics) {
		return new StringWidth(metrics);
	}

	private static class StringWidth implements Function<String, Integer> {
		private FontMetrics metrics;

		public StringWidth(FontMetrics metrics) {
			this.metrics = metrics;
		}

		// Override
		public Integer apply(String str) {
			return SwingUtilities.computeStringWidth(metrics, str);
		}
	}

	public static Predicate<String> isNumeric() {
		return IsNumeric.SINGLETON;
	}

	private static enum IsNumeric implements Predicate<String> {
		SINGLETON;

		// Override
		public boolean apply(String str) {
			if (null == str) {
				return false;
			}

			// matches() requires the number pattern to cover the whole string, not just a part of
			// it.
			return Patterns.number().matcher(str).matches();
		}
	}

	public static Predicate<String> isLong() {
		return IsLong.SINGLETON;
	}

	private static enum IsLong implements Predicate<String> {
		SINGLETON;

		// Override
		public boolean apply(String str) {
			if (null == str) {
				return false;
			}

			try {
				// Only the parse outcome matters; any exception, e.g. NumberFormatException for
				// "9223372036854775808", one past Long.MAX_VALUE, yields false.
				Long.valueOf(str);
				return true;
			} catch (Exception ex) {
				return false;
			}
		}
	}

	public static Predicate<String> isDouble() {
		return IsDouble.SINGLETON;
	}

	private static enum IsDouble implements Predicate<String> {
		SINGLETON;

		// Override
		public boolean apply(String str) {
			if (null == str) {
				return false;
			}

			try {
				// The parsed value is discarded; only whether Double.valueOf throws decides the
				// result.
				Double.valueOf(str);
				return true;
			} catch (Exception ex) {
				return false;
			}
		}
	}

	public static Function<String, Double> toDouble() {
		return WithDefaultZero.TODOUBLE;
	}

	public static Function<String, Float> toFloat() {
		return WithDefaultZero.TOFLOAT;
	}

	public static Function<String, Long> toLong() {
		return WithDefaultZero.TOLONG;
	}

	public static Function<String, Integer> toInteger() {
		return WithDefaultZero.TOINTEGER;
	}

	public static Function<String, Short> toShort() {
		return WithDefaultZero.TOSHORT;
	}

	public static Function<String, Byte> toByte() {
		return WithDefaultZero.TOBYTE;
	}

	public static Function<String, Boolean> toBoolean() {
		return WithDefaultZero.TOBOOLEAN;
	}

	/**
	 * Holder whose shared default-zero converters are created when the class is first used, on the
	 * first call to one of the toX factories above; each holds only its fixed default, so callers
	 * can share them.
	 */
	private static class WithDefaultZero {
		public static final ToDoubleWithDefault TODOUBLE = new ToDoubleWithDefault(0D);
		public static final ToFloatWithDefault TOFLOAT = new ToFloatWithDefault(0F);
		public static final ToLongWithDefault TOLONG = new ToLongWithDefault(0L);
		public static final ToIntegerWithDefault TOINTEGER = new ToIntegerWithDefault(0);
		public static final ToShortWithDefault TOSHORT = new ToShortWithDefault((short) 0);
		public static final ToByteWithDefault TOBYTE = new ToByteWithDefault((byte) 0);
		public static final ToBooleanWithDefault TOBOOLEAN = new ToBooleanWithDefault(false);
	}

	public static Function<String, Double> toDoubleWithDefault(double defaultVal) {
		return new ToDoubleWithDefault(defaultVal);
	}

	public static Function<String, Float> toFloatWithDefault(float defaultVal) {
		return new ToFloatWithDefault(defaultVal);
	}

	public static Function<String, Long> toLongWithDefault(long defaultVal) {
		return new ToLongWithDefault(defaultVal);
	}

	public static Function<String, Integer> toIntegerWithDefault(int defaultVal) {
		return new ToIntegerWithDefault(defaultVal);
	}

	public static Function<String, Short> toShortWithDefault(short defaultVal) {
		return new ToShortWithDefault(defaultVal);
	}

	public static Function<String, Byte> toByteWithDefault(byte defaultVal) {
		return new ToByteWithDefault(defaultVal);
	}

	public static Function<String, Boolean> toBooleanWithDefault(boolean defaultVal) {
		return new ToBooleanWithDefault(defaultVal);
	}

	private static class ToDoubleWithDefault extends ToWithDefault<Double> {
		public ToDoubleWithDefault(double defaultVal) {
			super(defaultVal);
		}

		// Override
		public Double valueOf(String str) throws Exception {
			// Double.valueOf ignores leading and trailing whitespace, unlike the integer parsers
			// below, so " 1.5 " parses here while " 15 " falls back to the default in toInteger.
			return Double.valueOf(str);
		}
	}

	private static class ToFloatWithDefault extends ToWithDefault<Float> {
		public ToFloatWithDefault(float defaultVal) {
			super(defaultVal);
		}

		// Override
		public Float valueOf(String str) throws Exception {
			return Float.valueOf(str);
		}
	}

	private static class ToLongWithDefault extends ToWithDefault<Long> {
		public ToLongWithDefault(long defaultVal) {
			super(defaultVal);
		}

		// Override
		public Long valueOf(String str) throws Exception {
			return Long.valueOf(str);
		}
	}

	private static class ToIntegerWithDefault extends ToWithDefault<Integer> {
		public ToIntegerWithDefault(int defaultVal) {
			super(defaultVal);
		}

		// Override
		public Integer valueOf(String str) throws Exception {
			return Integer.valueOf(str);
		}
	}

	private static class ToShortWithDefault extends ToWithDefault<Short> {
		public ToShortWithDefault(short defaultVal) {
			super(defaultVal);
		}

		// Override
		public Short valueOf(String str) throws Exception {
			return Short.valueOf(str);
		}
	}

	private static class ToByteWithDefault extends ToWithDefault<Byte> {
		public ToByteWithDefault(byte defaultVal) {
			super(defaultVal);
		}

		// Override
		public Byte valueOf(String str) throws Exception {
			return Byte.valueOf(str);
		}
	}

	private static class ToBooleanWithDefault extends ToWithDefault<Boolean> {
		public ToBooleanWithDefault(boolean defaultVal) {
			super(defaultVal);
		}

		// Override
		public Boolean valueOf(String str) throws Exception {
			// Boolean.valueOf never throws and returns true only for "true" in any case, so the
			// default is never used: toBooleanWithDefault(true).apply("yes") gives false.
			return Boolean.valueOf(str);
		}
	}

	/**
	 * apply calls the subclass's valueOf and turns any Exception into the stored default, covering
	 * null input as well as malformed text; e.g. toIntegerWithDefault(-1).apply("12a") gives -1
	 * and toInteger().apply(null) gives 0.
	 */
	private static abstract class ToWithDefault<X> implements Function<String, X> {
		private X defaultVal;

		private ToWithDefault(X defaultVal) {
			this.defaultVal = defaultVal;
		}

		// Override
		public X apply(String str) {
			try {
				return valueOf(str);
			} catch (Exception ex) {
			}

			return defaultVal;
		}

		public abstract X valueOf(String str) throws Exception;
	}
}
