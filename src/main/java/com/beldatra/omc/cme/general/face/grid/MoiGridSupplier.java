/*
 * Adapts one managed-object class and a MoiSource to the GridSupplier contract. Columns are built
 * once at construction from the class's attributes, while the row count and the rows are read from
 * the source on every call. The static factories return Guava predicates and an ordering over Moi
 * rows, matching the argument types of MoiSource.apply. Each of them reads the cell at an
 * attribute index as text through String.valueOf, which turns a null cell value into "null".
 */
package com.beldatra.omc.cme.general.face.grid;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Ordering;
import com.beldatra.iview.templates.pagedtable.ColumnInfo;
import com.beldatra.omc.cme.general.core.CmeMois;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.table.CmeTableColumns;
import com.beldatra.omc.cme.general.face.table.CmeTableTweaker;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MoiGridSupplier implements GridSupplier {
	private Moc moc;
	private List<ColumnInfo> colInfos;
	private MoiSource moiSource;
	/**
	 * When true, column headers always use display names; otherwise the static preference style is
	 * passed to the column builder.
	 */
	private boolean isAlwaysDispName;


	public MoiGridSupplier(Moc moc, MoiSource moiSource, boolean isAlwaysDispName) {
		this.moc = moc;
		this.moiSource = moiSource;
		this.isAlwaysDispName = isAlwaysDispName;

		// Columns are built only after every field is set, because the build reads both moc and
		// the display-name flag.
		initialize();
	}


	public MoiGridSupplier(Moc moc, MoiSource moiSource) {
		this(moc, moiSource, false);
	}


	private void initialize() {
		colInfos = CmeTableColumns.buildColumns(moc, isAlwaysDispName ?
				CmeTableTweaker.ColumnNameStyle.DISPLAY_NAME_ALWAYS : CmeTableTweaker.ColumnNameStyle.PREFERENCE_STATIC);
		// the last built column is not shown in the grid
		if (! colInfos.isEmpty())
			colInfos.remove(colInfos.size() - 1);
	}


	@Override
	public int getColumnCount() {
		return colInfos.size();
	}


	@Override
	public ColumnInfo getColumnInfoAt(int index) {
		return colInfos.get(index);
	}


	@Override
	public Class<?> getColumnClassAt(int index) {
		// Every column reports String, which matches how the predicates and the ordering compare
		// cell values as text.
		return String.class;
	}


	@Override
	public int getRowCount() {
		return moiSource.getCount();
	}


	@Override
	public RowSupplier getRowAt(final int index) {
		// Rows are not cached here: each call asks the source, so the index must be valid for the
		// source at the time of the call.
		return moiSource.getMoiAt(index);
	}


	/**
	 * Equality means the attribute's own ordering returns 0, not String.equals, so texts that the
	 * ordering ranks equal may match even when they are not identical.
	 */
	public static Predicate<Moi> moiAttributeEquals(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeEquals(moc, attrIndex, referValue);
	}


	public static Predicate<Moi> moiAttributeNotEquals(Moc moc, int attrIndex, Object referValue) {
		return Predicates.not(moiAttributeEquals(moc, attrIndex, referValue));
	}


	public static Predicate<Moi> moiAttributeGreaterThan(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeGreaterThan(moc, attrIndex, referValue);
	}


	public static Predicate<Moi> moiAttributeGreaterEquals(Moc moc, int attrIndex, Object referValue) {
		// Built as greater-than OR equal, so the attribute ordering may be obtained and applied
		// twice for one row.
		return Predicates.or(moiAttributeGreaterThan(moc, attrIndex, referValue),
				moiAttributeEquals(moc, attrIndex, referValue));
	}


	public static Predicate<Moi> moiAttributeLessThan(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeLessThan(moc, attrIndex, referValue);
	}


	public static Predicate<Moi> moiAttributeLessEquals(Moc moc, int attrIndex, Object referValue) {
		return Predicates.or(moiAttributeLessThan(moc, attrIndex, referValue),
				moiAttributeEquals(moc, attrIndex, referValue));
	}


	public static Predicate<Moi> moiAttributeStartsWith(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeStartsWith(moc, attrIndex, referValue);
	}


	/**
	 * Negates the case-sensitive prefix test: a row passes when its cell text does not begin with
	 * the reference text.
	 */
	public static Predicate<Moi> moiAttributeNotStartsWith(Moc moc, int attrIndex, Object referValue) {
		return Predicates.not(moiAttributeStartsWith(moc, attrIndex, referValue));
	}


	public static Predicate<Moi> moiAttributeEndsWith(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeEndsWith(moc, attrIndex, referValue);
	}


	public static Predicate<Moi> moiAttributeNotEndsWith(Moc moc, int attrIndex, Object referValue) {
		return Predicates.not(moiAttributeEndsWith(moc, attrIndex, referValue));
	}


	/**
	 * Unlike the prefix and suffix tests, this match ignores case.
	 */
	public static Predicate<Moi> moiAttributeContains(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeContains(moc, attrIndex, referValue);
	}


	public static Predicate<Moi> moiAttributeNotContains(Moc moc, int attrIndex, Object referValue) {
		return Predicates.not(moiAttributeContains(moc, attrIndex, referValue));
	}

	public static Predicate<Moi> moiAttributeExistIn(Moc moc, int attrIndex, Object referValue) {
		return new MoiAttributeExistIn(moc, attrIndex, referValue);
	}


	public static Predicate<Moi> moiAttributeNotExistIn(Moc moc, int attrIndex, Object referValue) {
		return Predicates.not(moiAttributeExistIn(moc, attrIndex, referValue));
	}


	/**
	 * Shared state for the attribute predicates: the class whose attribute list supplies the
	 * ordering, one index used both into that list and into the row's cells, and the raw reference
	 * value.
	 */
	private static abstract class MoiAttributeMatching implements Predicate<Moi> {
		protected Moc moc;
		protected int attrIndex;
		protected Object referValue;


		public MoiAttributeMatching(Moc moc, int attrIndex, Object referValue) {
			this.moc = moc;
			this.attrIndex = attrIndex;
			this.referValue = referValue;
		}


	}


	private static class MoiAttributeEquals extends MoiAttributeMatching {

		public MoiAttributeEquals(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
		}


		@Override
		public boolean apply(Moi moi) {
			// Both sides pass through String.valueOf before comparing, so the ordering works on
			// text; for example, a reference of 5 is compared as "5".
			return 0 == CmeMois.attributeOrdering(moc.getAttribute().get(attrIndex)).
					compare(String.valueOf(moi.getCellAt(attrIndex).getValue()), String.valueOf(referValue));
		}


	}


	private static class MoiAttributeGreaterThan extends MoiAttributeMatching {

		public MoiAttributeGreaterThan(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
		}


		@Override
		public boolean apply(Moi moi) {
			// A positive compare means the cell ranks after the reference in the attribute's
			// ordering.
			return 0 < CmeMois.attributeOrdering(moc.getAttribute().get(attrIndex)).
					compare(String.valueOf(moi.getCellAt(attrIndex).getValue()), String.valueOf(referValue));
		}


	}


	private static class MoiAttributeLessThan extends MoiAttributeMatching {

		public MoiAttributeLessThan(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
		}


		@Override
		public boolean apply(Moi moi) {
			return 0 > CmeMois.attributeOrdering(moc.getAttribute().get(attrIndex)).
					compare(String.valueOf(moi.getCellAt(attrIndex).getValue()), String.valueOf(referValue));
		}


	}


	private static class MoiAttributeStartsWith extends MoiAttributeMatching {

		public MoiAttributeStartsWith(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
		}


		@Override
		public boolean apply(Moi moi) {
			String attrValue = String.valueOf(moi.getCellAt(attrIndex).getValue());
			return attrValue.startsWith(String.valueOf(referValue));
		}


	}


	private static class MoiAttributeEndsWith extends MoiAttributeMatching {

		public MoiAttributeEndsWith(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
		}


		@Override
		public boolean apply(Moi moi) {
			String attrValue = String.valueOf(moi.getCellAt(attrIndex).getValue());
			return attrValue.endsWith(String.valueOf(referValue));
		}


	}


	private static class MoiAttributeContains extends MoiAttributeMatching {
		/**
		 * A fixed locale keeps lowercasing independent of the JVM default locale, whose rules for
		 * some letters, such as Turkish "I", differ.
		 */
		private static final Locale LOCALE = Locale.US;

		private String referStr;


		public MoiAttributeContains(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);
			// The reference is lowercased once here rather than on every apply; for example, "ABC"
			// becomes "abc", and a cell "xAbCy" lowercases to "xabcy", which contains it.
			referStr = String.valueOf(referValue).toLowerCase(LOCALE);
		}


		@Override
		public boolean apply(Moi moi) {
			String attrValue = String.valueOf(moi.getCellAt(attrIndex).getValue());
			attrValue = attrValue.toLowerCase(LOCALE);

			return attrValue.contains(referStr);
		}


	}


	private static class MoiAttributeExistIn extends MoiAttributeMatching {

		private List<Object> candidates;


		public MoiAttributeExistIn(Moc moc, int attrIndex, Object referValue) {
			super(moc, attrIndex, referValue);

			// An Object[] reference becomes the candidate list, so {"a","b"} gives two candidates;
			// any other value becomes a one-element list.
			if (referValue instanceof Object[])
				candidates = Arrays.asList((Object[]) referValue);
			else
				candidates = Arrays.asList(referValue);
		}


		@Override
		public boolean apply(Moi moi) {
			String attrValue = String.valueOf(moi.getCellAt(attrIndex).getValue());
			// A candidate matches only when it equals the cell's string form; the candidates
			// themselves are not converted to text.
			return candidates.contains(attrValue);
		}


	}


	/**
	 * Sorts rows by the attribute at index, using that attribute's text ordering; asc false
	 * reverses it.
	 */
	public static Ordering<Moi> getRowOrderingAt(Moc moc, int index, boolean asc) {
		return new MoiAttributeOrdering(moc, index, asc);
	}


	private static class MoiAttributeOrdering extends Ordering<Moi> implements Serializable {
		private static final long serialVersionUID = -8104818542236248318L;

		private Moc moc;
		private int index;
		private boolean asc;


		public MoiAttributeOrdering(Moc moc, int index, boolean asc) {
			this.moc = moc;
			this.index = index;
			this.asc = asc;
		}


		@Override
		public int compare(Moi rowA, Moi rowB) {
			Attribute attr = moc.getAttribute().get(index);
			Ordering<String> ordering = CmeMois.attributeOrdering(attr);

			// Descending order reverses the comparator instead of negating its result, which
			// avoids overflow if a compare returns Integer.MIN_VALUE.
			if (!asc)
				ordering = ordering.reverse();

			return ordering.compare(String.valueOf(rowA.getCellAt(index).getValue()),
									String.valueOf(rowB.getCellAt(index).getValue()));
		}


	}


}
