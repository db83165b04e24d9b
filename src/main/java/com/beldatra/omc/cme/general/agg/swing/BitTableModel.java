/*
 * Keeps its own list of BitEntry references and presents them as a grid bitSpan columns wide, with
 * entry i at row i / bitSpan and column i % bitSpan. Replacing the list or changing the span fires
 * structure and data events. toggle and setAll flip the shared entries in place and fire cell or
 * row updates.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class BitTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 5823110639212772614L;
	private static final int DEFAULT_BIT_SPAN = 8;

	/** bit span */
	private int bitSpan;
	/** bits */
	private List<BitEntry> bits;

	public BitTableModel() {
		this(null);
	}

	public BitTableModel(int bitSpan) {
		this(bitSpan, null);
	}

	public BitTableModel(List<BitEntry> bits) {
		this(DEFAULT_BIT_SPAN, bits);
	}

	public BitTableModel(int bitSpan, List<BitEntry> bits) {
		super();
		this.bitSpan = bitSpan;
		// A null list becomes an empty one, so the other methods never need to check bits for
		// null.
		if (null == bits) {
			this.bits = Lists.newArrayList();
		} else {
			this.bits = Lists.newArrayList(bits);
		}
	}

	/*
	 * getter and setter
	 */
	public List<BitEntry> getBits() {
		// Callers get a snapshot and cannot change the layout except through setBits.
		return ImmutableList.copyOf(bits);
	}

	public void setBits(List<BitEntry> bits) {
		// shall be same list
		if (this.bits == bits) {
			return;
		}

		// The list is cleared and refilled rather than replaced, so this model stays the only
		// holder of its list.
		this.bits.clear();
		if (null != bits) {
			this.bits.addAll(bits);
		}

		fireTableStructureChanged();
		fireTableDataChanged();
	}

	public int getBitSpan() {
		return bitSpan;
	}

	public void setBitSpan(int bitSpan) {
		if (this.bitSpan == bitSpan) {
			return;
		}

		// The guard keeps getRowCount from dividing by zero.
		if (0 == bitSpan) {
			bitSpan = 1;
		}

		this.bitSpan = bitSpan;
		fireTableStructureChanged();
		fireTableDataChanged();
	}

	public void setAll(boolean set) {
		for (BitEntry bit : bits) {
			bit.setSet(set);
		}

		fireTableRowsUpdated(0, getRowCount() - 1);
	}

	/*
	 * row and column access
	 */
	public void toggle(int row, int col) {
		BitEntry bit = getValueAt(row, col);
		if (null == bit) {
			return;
		}

		bit.setSet(!bit.isSet());
		fireTableCellUpdated(row, col);
	}

	/*
	 * AbstractTableModel methods
	 */
	@Override
	public int getRowCount() {
		int bitSize = bits.size();
		// A partial last row counts as a row. For example, 10 entries with span 8 give 2 rows, the
		// second holding 2 entries and 6 empty cells.
		if (0 < bitSize % bitSpan) {
			return bitSize / bitSpan + 1;
		}

		return bitSize / bitSpan;
	}

	@Override
	public int getColumnCount() {
		return bitSpan;
	}

	@Override
	public BitEntry getValueAt(int row, int col) {
		int index = toBitIndex(row, col);
		// The range check returns null for the empty cells of the last row and for negative
		// indices.
		if (0 <= index && bits.size() > index) {
			return bits.get(index);
		}

		return null;
	}

	/*
	 * helpers
	 */
	private int toBitIndex(int row, int col) {
		return row * bitSpan + col;
	}
}
