/*
 * Static helpers over TableViewRecord instances. They build the name/value pairs to commit for an
 * operation, decide naming style and geolocation status, and supply Guava predicates and functions
 * for filtering and projecting records. The attribute-matching predicates read a record's
 * attribute by position and compare its display string with a reference value. Comparisons use a
 * per-type string ordering looked up in ORDERING_MAP, which is built once in the static
 * initializer and only read afterwards. Most predicate and function factories hand out shared enum
 * singletons or small immutable-in-practice objects, so no call order is required.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.pattern.StringFunctors;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.EnumItem;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.proto.local.lcsprjdata.MoiOpType;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 
 * @Type CmeMois
 * @Desc MO对象相关的工具类
 */
public final class CmeMois {

	/**
	 * @Desc 不能被实例化
	 */
	private CmeMois() {
	}

	/**
	 * @param op
	 * @param moi
	 * @return
	 * @Desc 基于操作类型和当前MOI生成参数对
	 */
	public static List<Tuple.Pair<String, String>> committingPairs(MoiOpType op, TableViewRecord moi) {
		// One pair per attribute at most, so the attribute count is the upper bound for the list
		// size.
		List<Tuple.Pair<String, String>> pairs = Lists.newArrayListWithCapacity(moi.getAttributeInfosSize());
		// Decided once from the first attribute, then applied to every emitted name: MML names
		// when true, plain names otherwise.
		boolean uniStyle = isUniStyle(moi);
		boolean creating = MoiOpType.MoiOpType_Created.equals(op);
		// Counts only pairs added because of the LTEKEY tag; the check after the loop uses it to
		// tell whether anything else was emitted.
		int lteKeySize = 0;
		for (AttributeInfo attrInfo : moi.attributeInfos()) {
			// Null entries in the attribute sequence are tolerated and produce no pair.
			if (null == attrInfo) {
				continue;
			}

			Attribute attr = attrInfo.getAttribute();
			if (attr instanceof CmeMocJoins.ReferAttr) { // skip virtual attributes
				continue;
			}

			// disabled attributes not depending on a parent attribute are cleared
			if (!attrInfo.isEnabled() && !attrInfo.checkParentAttr() && !"".equals(attrInfo.getValue())) {
				// The value is cleared before the emit decision below, so a cleared attribute that
				// is still emitted contributes an empty string.
				attrInfo.setValue("");
				if (attrInfo instanceof AbstractAttributeInfo) {
					((AbstractAttributeInfo) attrInfo).setLastBranch(null);
				}
			}

			if (creating || attrInfo.isKey() || "LTEKEY".equals(attr.getTag())) { // when creating, or key attributes
				pairs.add(Tuple.of(uniStyle ? attr.getMmlName() : attr.getName(),
						Strings.nullToEmpty(attrInfo.getValue())));
				// An attribute that is both a key and tagged LTEKEY is still added and counted
				// only once, since both tests sit in one branch.
				if ("LTEKEY".equals(attr.getTag())) {
					++lteKeySize;
				}
			} else if (attrInfo.isModified()) { // when not creating
				// Outside creation, non-key attributes are emitted only when marked modified.
				pairs.add(Tuple.of(uniStyle ? attr.getMmlName() : attr.getName(),
						Strings.nullToEmpty(attrInfo.getValue())));
			}
		}

		// Worked case: an update with two LTEKEY attributes and nothing modified gives size 2 ==
		// lteKeySize 2, so the list is cleared and nothing is committed. With one modified
		// attribute, size 3 != 2 and the pairs are kept. An empty list (0 == 0) also stays empty.
		// For delete operations, LTEKEY-only pairs are returned unchanged.
		if (!MoiOpType.MoiOpType_Deleted.equals(op) && pairs.size() == lteKeySize)
			pairs.clear();

		return pairs;
	}

	/**
	 * @param moi
	 * @return
	 * @Desc 判断分析当前MOI的属性使用简单折叠名称还是长比对名称
	 */
	public static boolean isUniStyle(TableViewRecord moi) {
		// Only the first attribute is inspected. An empty record, or a null first entry, yields
		// false.
		Iterable<AttributeInfo> attrInfos = moi.attributeInfos();
		AttributeInfo first = Iterables.getFirst(attrInfos, null);
		if (null != first) {
			return CmeAttributes.isUniStyle(first.getAttribute());
		}
		return false;
	}

	/**
	 * @param mois
	 * @return
	 * @Desc 判断指定MOI子树地理化启用状态
	 */
	public static boolean isLocatable(List<TableViewRecord> mois) {
		// Returns true at the first record having a non-empty display value for any locatable
		// attribute. An empty list, or records lacking those attributes, give false.
		for (TableViewRecord moi : mois) {
			for (String locatableAttr : CmeMocs.locatableAttributes()) {
				AttributeInfo attrInfo = moi.getAttributeInfo(locatableAttr);
				if (null != attrInfo && !Strings.isNullOrEmpty(attrInfo.getDispValue()))
					return true;
			}
		}
		return false;
	}

	/**
	 * @return
	 * @Desc 检测MO对象是否有脏属性
	 */
	public static Predicate<TableViewRecord> moiAttributeChangedMatcher() {
		// Stateless enum singleton, so the same predicate instance can be shared freely.
		return MoiAttributeChangedMatcher.SINGLETON;
	}

	private static enum MoiAttributeChangedMatcher implements Predicate<TableViewRecord> {
		SINGLETON;

		@Override
		public boolean apply(TableViewRecord moi) {
			return moi.hasAttibuteChanged();
		}
	}

	/**
	 * @return
	 * @Desc 检测是否标记为删除
	 */
	public static Predicate<TableViewRecord> moiMarkDeleted() {
		return MoiMarkDeleted.SINGLETON;
	}

	private static enum MoiMarkDeleted implements Predicate<TableViewRecord> {
		SINGLETON;

		@Override
		public boolean apply(TableViewRecord record) {
			// equals is called on the constant, so a record whose mark is null simply does not
			// match.
			return MoiMark.DELETED.equals(record.getMark());
		}
	}

	/**
	 * @param mois
	 * @param matching
	 * @return
	 * @Desc 过滤MO集合
	 */
	public static Iterable<TableViewRecord> filter(Iterable<TableViewRecord> mois,
			Predicate<TableViewRecord> matching) {
		// A null source gives an empty list, and a null predicate returns the source itself
		// unfiltered. Otherwise the result is a lazy Guava view re-evaluated on every iteration.
		if (null == mois)
			return Collections.emptyList();
		if (null == matching)
			return mois;
		return Iterables.filter(mois, matching);
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值相等，不区分属性类型
	 */
	public static Predicate<TableViewRecord> moiAttributeEquals(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeEquals(moc, attrIndex, referValue);
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值不相等，不区分属性类型
	 */
	public static Predicate<TableViewRecord> moiAttributeNotEquals(Moc moc, int attrIndex, Object referValue) {
		// True exactly where the equality predicate is false, including its enum handling.
		return Predicates.not(moiAttributeEquals(moc, attrIndex, referValue));
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值比指定值大，数值相比较
	 */
	public static Predicate<TableViewRecord> moiAttributeGreaterThan(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeGreaterThan(moc, attrIndex, referValue);
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值大于等于指定值，数值相比较
	 */
	public static Predicate<TableViewRecord> moiAttributeGreaterEquals(Moc moc, int attrIndex, Object referValue) {
		// Guava's or short-circuits, so the equality test runs only when greater-than fails.
		return Predicates.or(moiAttributeGreaterThan(moc, attrIndex, referValue),
				moiAttributeEquals(moc, attrIndex, referValue));
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值比指定值小，数值相比较
	 */
	public static Predicate<TableViewRecord> moiAttributeLessThan(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeLessThan(moc, attrIndex, referValue);
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值小于等于指定值，数值相比较
	 */
	public static Predicate<TableViewRecord> moiAttributeLessEquals(Moc moc, int attrIndex, Object referValue) {
		// Built the same way as the greater-or-equal predicate, with less-than tried first.
		return Predicates.or(moiAttributeLessThan(moc, attrIndex, referValue),
				moiAttributeEquals(moc, attrIndex, referValue));
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值以 {@code referValue} 开头
	 */
	public static Predicate<TableViewRecord> moiAttributeStartsWith(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeStartsWith(moc, attrIndex, referValue);
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值不以 {@code referValue} 开头
	 */
	public static Predicate<TableViewRecord> moiAttributeNotStartsWith(Moc moc, int attrIndex, Object referValue) {
		return Predicates.not(moiAttributeStartsWith(moc, attrIndex, referValue));
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值以 {@code referValue} 结尾
	 */
	public static Predicate<TableViewRecord> moiAttributeEndsWith(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeEndsWith(moc, attrIndex, referValue);
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值不以 {@code referValue} 结尾
	 */
	public static Predicate<TableViewRecord> moiAttributeNotEndsWith(Moc moc, int attrIndex, Object referValue) {
		return Predicates.not(moiAttributeEndsWith(moc, attrIndex, referValue));
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值里面包含 {@code referValue}，不区分大小写
	 */
	public static Predicate<TableViewRecord> moiAttributeContains(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeContains(moc, attrIndex, referValue);
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值里面不包含 {@code referValue}，不区分大小写
	 */
	public static Predicate<TableViewRecord> moiAttributeNotContains(Moc moc, int attrIndex, Object referValue) {
		return Predicates.not(moiAttributeContains(moc, attrIndex, referValue));
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值在 {@code referValue} 作为列表的候选值里面，此时 {@code referValue} 能够接受多值（数组）
	 */
	public static Predicate<TableViewRecord> moiAttributeExistIn(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeExistIn(moc, attrIndex, referValue);
	}

	/**
	 * @param moc
	 * @param attrIndex
	 * @param referValue
	 * @return
	 * @Desc MO属性值不在 {@code referValue} 作为列表的候选值里面，此时 {@code referValue} 能够接受多值（数组）
	 */
	public static Predicate<TableViewRecord> moiAttributeNotExistIn(Moc moc, int attrIndex, Object referValue) {
		return Predicates.not(moiAttributeExistIn(moc, attrIndex, referValue));
	}

	/**
	 * @Type MoiAttributeMatching
	 * @Desc MO属性匹配抽象基类
	 */
	private static abstract class MoiAttributeMatching implements Predicate<TableViewRecord> {
		/**
		 * attrIndex addresses both the record's attribute list and moc.getAttribute(), so the two
		 * must list attributes in the same order.
		 */
		protected Moc moc;
		protected int attrIndex;
		/**
		 * The reference is kept as an Object and turned into a string with String.valueOf at match
		 * time, so a null reference compares as the text "null".
		 */
		protected Object referValue;

		public MoiAttributeMatching(Moc moc, int attrIndex, Object referValue) {
			this.moc = moc;
			this.attrIndex = attrIndex;
			this.referValue = referValue;
		}
	}

	/**
	 * @Type MoiAttributeEquals
	 * @Desc MO对象属性值相等匹配
	 */
	private static class MoiAttributeEquals extends MoiAttributeMatching {

		public MoiAttributeEquals(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
		}

		@Override
		public boolean apply(TableViewRecord record) {
			AttributeInfo attrInfo = record.getAttributeInfoAt(attrIndex);
			// Enum attributes compared with an EnumItem match on the raw stored value against the
			// item's value. Every other case compares display strings.
			if (AttributeType.ENUM.equals(attrInfo.getType()) && (this.referValue instanceof EnumItem)) {
				EnumItem item = (EnumItem) this.referValue;
				return String.valueOf(item.getValue()).equals(attrInfo.getValue());
			}
			// Equality means the type's ordering returns zero, not String.equals. Numeric and IPv4
			// attributes are therefore compared through their own orderings.
			return (0 == attributeOrdering(moc.getAttribute().get(attrIndex)).compare(attrInfo.getDispValue(),
					String.valueOf(this.referValue)));
		}

	}

	/**
	 * @Type MoiAttributeGreaterThan
	 * @Desc MO对象属性值大于参考值
	 */
	private static class MoiAttributeGreaterThan extends MoiAttributeMatching {

		public MoiAttributeGreaterThan(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
		}

		@Override
		public boolean apply(TableViewRecord record) {
			String attrValue = record.getAttributeInfoAt(attrIndex).getDispValue();
			// A positive comparison means the record value sorts after the reference. For types
			// missing from ORDERING_MAP this is plain string order, where "9" ranks above "10".
			return (0 < attributeOrdering(moc.getAttribute().get(attrIndex)).compare(attrValue,
					String.valueOf(this.referValue)));
		}

	}

	/**
	 * @Type MoiAttributeLessThan
	 * @Desc MO对象属性值小于于参考值
	 */
	private static class MoiAttributeLessThan extends MoiAttributeMatching {

		public MoiAttributeLessThan(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
		}

		@Override
		public boolean apply(TableViewRecord record) {
			String attrValue = record.getAttributeInfoAt(attrIndex).getDispValue();
			// Mirrors the greater-than test: a negative comparison result means the record value
			// sorts before the reference.
			return (0 > attributeOrdering(moc.getAttribute().get(attrIndex)).compare(attrValue,
					String.valueOf(this.referValue)));
		}

	}

	/**
	 * @Type MoiAttributeStartsWith
	 * @Desc MO对象属性以参考值开头
	 */
	private static class MoiAttributeStartsWith extends MoiAttributeMatching {

		public MoiAttributeStartsWith(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
		}

		@Override
		public boolean apply(TableViewRecord record) {
			String attrValue = record.getAttributeInfoAt(attrIndex).getDispValue();
			// Case-sensitive prefix test on the display value. Type orderings are not involved.
			return attrValue.startsWith(String.valueOf(this.referValue));
		}

	}

	private static class MoiAttributeEndsWith extends MoiAttributeMatching {

		public MoiAttributeEndsWith(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
		}

		@Override
		public boolean apply(TableViewRecord record) {
			String attrValue = record.getAttributeInfoAt(attrIndex).getDispValue();
			// Case-sensitive suffix test on the display value, mirroring the prefix matcher.
			return attrValue.endsWith(String.valueOf(this.referValue));
		}

	}

	private static class MoiAttributeContains extends MoiAttributeMatching {
		/**
		 * A fixed locale keeps lowercasing independent of the JVM default; under the Turkish
		 * locale, "I" would lowercase to a dotless i.
		 */
		private static final Locale LOCALE = Locale.US;

		private String referStr;

		public MoiAttributeContains(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
			// The reference is lowercased once here. Each apply then lowercases only the record's
			// display value.
			this.referStr = String.valueOf(referValue).toLowerCase(LOCALE);
		}

		@Override
		public boolean apply(TableViewRecord record) {
			String attrValue = record.getAttributeInfoAt(attrIndex).getDispValue();
			attrValue = attrValue.toLowerCase(LOCALE);
			return attrValue.contains(this.referStr);
		}

	}

	private static class MoiAttributeExistIn extends MoiAttributeMatching {
		private List<Object> candidates;

		public MoiAttributeExistIn(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
			// An Object[] becomes the candidate list. Any other value, including a primitive
			// array, becomes a single candidate.
			if (referValue instanceof Object[]) {
				this.candidates = Arrays.asList((Object[]) referValue);
			} else {
				this.candidates = Arrays.asList(referValue);
			}
		}

		@Override
		public boolean apply(TableViewRecord record) {
			AttributeInfo attrInfo = record.getAttributeInfoAt(attrIndex);
			// For enum attributes, only EnumItem candidates are matched against the raw value. Any
			// other candidate can still match through the display-value test below.
			if (AttributeType.ENUM.equals(attrInfo.getType())) {
				for (Object candidate : candidates) {
					if (!(candidate instanceof EnumItem))
						continue;
					EnumItem enumItem = (EnumItem) candidate;
					if (String.valueOf(enumItem.getValue()).equals(attrInfo.getValue()))
						return true;
				}
			}
			// List.contains uses equals, so a non-string candidate such as the number 5 never
			// matches the display string "5".
			return this.candidates.contains(attrInfo.getDispValue());
		}

	}

	private static final ImmutableMap<AttributeType, Ordering<String>> ORDERING_MAP;

	static {
		Ordering<String> longsOrdering = StringFunctors.longsOrdering();
		Ordering<String> doublesOrdering = StringFunctors.doublesOrdering();
		// IP strings are first passed through CmeIps.ipEncoder and then ordered by the long
		// ordering; nullsFirst places null before any address.
		Ordering<String> ipv4Ordering = StringFunctors.longsOrdering().onResultOf(CmeIps.ipEncoder()).nullsFirst();
		// All integer widths, signed and unsigned, share one long ordering. DOUBLE uses the double
		// ordering, and any type not listed falls back in attributeOrdering.
		ORDERING_MAP = ImmutableMap.<AttributeType, Ordering<String>> builder()
				.put(AttributeType.BYTE, longsOrdering).put(AttributeType.U_BYTE, longsOrdering)
				.put(AttributeType.SHORT, longsOrdering).put(AttributeType.U_SHORT, longsOrdering)
				.put(AttributeType.INTEGER, longsOrdering).put(AttributeType.U_INTEGER, longsOrdering)
				.put(AttributeType.DOUBLE, doublesOrdering).put(AttributeType.IPV_4, ipv4Ordering).build();
	}

	/**
	 * @param attr
	 * @return
	 * @Desc MO属性对象的比较器，不同MO属性对象的比较器是不同的规则的，借助 {@code com.google.common.collect.Ordering}
	 *       简化对象比较逻辑
	 */
	public static Ordering<String> attributeOrdering(Attribute attr) {
		// Types without a map entry, such as enums or plain strings, use natural String order with
		// nulls first.
		AttributeType attrType = attr.getTypeId();
		if (ORDERING_MAP.containsKey(attrType)) {
			return ORDERING_MAP.get(attrType);
		}
		return Ordering.natural().nullsFirst();
	}

	/**
	 * @param record
	 * @return
	 * @Desc 同一实例匹配器
	 */
	public static Predicate<TableViewRecord> moiIdentical(TableViewRecord record) {
		return new MoiIdentical(record);
	}

	/**
	 * @Type MoiIdentical
	 * @Desc MO对象是否是同一实例的匹配器（谓词）
	 */
	private static class MoiIdentical implements Predicate<TableViewRecord> {
		private TableViewRecord comparee;

		public MoiIdentical(TableViewRecord comparee) {
			this.comparee = comparee;
		}

		@Override
		public boolean apply(TableViewRecord record) {
			// Reference identity: another record holding identical values does not match.
			return this.comparee == record; // 同一实例比较
		}

	}

	/**
	 * @param record
	 * @return
	 * @Desc MO关键属性全等匹配，不考虑非关键属性
	 */
	public static Predicate<TableViewRecord> keyAttributesEquals(TableViewRecord record) {
		return new KeyAttributesEquals(record);
	}

	/**
	 * @Type KeyAttributesEquals
	 * @Desc MO关键属性全等
	 */
	private static class KeyAttributesEquals implements Predicate<TableViewRecord> {
		private TableViewRecord comparee;
		private List<Tuple.Pair<String, String>> keyAttrNvps;

		public KeyAttributesEquals(TableViewRecord comparee) {
			this.comparee = comparee;
			// The comparee's key pairs are copied into a list now, so later edits to its key
			// values are not seen. The other record's pairs are recomputed on each apply.
			this.keyAttrNvps = Lists.newArrayList(Iterables.transform(
					Iterables.filter(this.comparee.attributeInfos(), IsKeyAttribute.SINGLETON),
					AttributeNameValuePair.SINGLETON));
		}

		@Override
		public boolean apply(TableViewRecord record) {
			// Compared element by element in iteration order, so the same keys in a different
			// order or count do not match.
			return Iterables.elementsEqual(keyAttrNvps,
					Iterables.transform(
							Iterables.filter(record.attributeInfos(), IsKeyAttribute.SINGLETON),
							AttributeNameValuePair.SINGLETON));
		}

	}

	private static enum IsKeyAttribute implements Predicate<AttributeInfo> {
		SINGLETON;

		@Override
		public boolean apply(AttributeInfo attrInfo) {
			return attrInfo.isKey();
		}
	}

	private static enum AttributeNameValuePair implements Function<AttributeInfo, Tuple.Pair<String, String>> {
		SINGLETON;

		@Override
		public Tuple.Pair<String, String> apply(AttributeInfo attrInfo) {
			// Uses the raw value, not the display value, so key matching follows stored values.
			return Tuple.of(attrInfo.getName(), attrInfo.getValue());
		}
	}

	/**
	 * Sorted set of the attribute's distinct display values. The first record decides which
	 * ordering is used.
	 */
	public static Set<String> distinctAttributeValues(Iterable<TableViewRecord> records, String attrName) {
		Iterator<TableViewRecord> iterRecord = records.iterator();
		if (!iterRecord.hasNext()) {
			// An empty input, or a first record without the attribute, returns an empty naturally
			// ordered set.
			return Sets.newTreeSet();
		}
		TableViewRecord first = iterRecord.next();
		AttributeInfo attrInfo = first.getAttributeInfo(attrName);
		if (null == attrInfo) {
			return Sets.newTreeSet();
		}

		Attribute attr = attrInfo.getAttribute();
		// A TreeSet treats values its ordering ranks as equal as one entry, so deduplication
		// follows the attribute type's comparison rather than String.equals.
		Set<String> distincted = Sets.newTreeSet(attributeOrdering(attr));
		// Iterates records again from the start, including the first, so the Iterable must support
		// a second pass.
		for (String value : attributeDisplayValues(records, attrName)) {
			distincted.add(value);
		}
		return distincted;
	}

	/**
	 * @param planId
	 * @param neId
	 * @param moc
	 * @param attr
	 * @param prototype
	 * @param exist
	 * @return
	 * @Desc 建议属性值，目前不提供建议，始终返回 null
	 */
	public static String suggestValue(int planId, int neId, Moc moc, Attribute attr,
			TableViewRecord prototype, Iterable<TableViewRecord> exist) {
		// Every argument is ignored; the result is always null.
		return null;
	}

	/**
	 * @param records
	 * @param attrName
	 * @return
	 * @Desc 获取属性的显示值投射
	 */
	public static Iterable<String> attributeDisplayValues(Iterable<TableViewRecord> records,
			String attrName) {
		// Lazy view: getDisplayValue is called on each record every time the result is iterated.
		return Iterables.transform(records, new GetAttributeDisplayValue(attrName));
	}

	/**
	 * @param records
	 * @param attrName
	 * @return
	 * @Desc 获取属性的真实值投射
	 */
	public static Iterable<String> attributeValues(Iterable<TableViewRecord> records, String attrName) {
		// Same lazy projection as the display variant, but reads the true value of each record.
		return Iterables.transform(records, new GetAttributeValue(attrName));
	}

	private static class GetAttributeDisplayValue implements Function<TableViewRecord, String> {
		private String name;

		public GetAttributeDisplayValue(String name) {
			this.name = name;
		}

		@Override
		public String apply(TableViewRecord record) {
			return record.getDisplayValue(this.name);
		}

	}

	private static class GetAttributeValue implements Function<TableViewRecord, String> {
		private String name;

		public GetAttributeValue(String name) {
			this.name = name;
		}

		@Override
		public String apply(TableViewRecord record) {
			return record.getTrueValue(this.name);
		}

	}

	/**
	 * @return
	 * @Desc 获取指定属性的显示值函数
	 */
	public static Function<AttributeInfo, String> attributeDisplayValue() {
		// Stateless enum singleton that maps an AttributeInfo to its display value.
		return AttributeDisplayValue.SINGLETON;
	}

	private static enum AttributeDisplayValue implements Function<AttributeInfo, String> {
		SINGLETON;

		@Override
		public String apply(AttributeInfo attrInfo) {
			return attrInfo.getDispValue();
		}

	}
	
	public static Predicate<TableViewRecord> moiAttributeValueMatcher(int index, String value) {
		// Matches the raw value at the index using equals. A null value argument matches records
		// whose raw value is null.
		return Predicates.compose(Predicates.equalTo(value), moiAttributeValueGetter(index));
	}
	
	public static Function<TableViewRecord, String> moiAttributeValueGetter(int index) {
		return new MoiAttributeValueGetter(index);
	}
	
	private static class MoiAttributeValueGetter implements Function<TableViewRecord, String> {
		
		private int index;
		
		public MoiAttributeValueGetter(int index) {
			this.index = index;
		}
		
		@Override
		public String apply(TableViewRecord moi) {
			// Returns the raw value, unlike the attribute-matching predicates above, which compare
			// display values.
			return moi.getAttributeInfoAt(this.index).getValue();
		}
		
	}

}
