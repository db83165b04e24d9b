/*
 * Shows a list of BitEntry values as a grid of cells, one entry per cell, and lets the user flip
 * entries by clicking or dragging. BitTableModel lays the entries out row by row, bitSpan per row.
 * When the model reports a whole-table change, a listener calls packColumns, which halves the span
 * until the widest description fits preferredWidth and then fits the columns. Editing attaches or
 * removes a click hook and a drag hook together, and the click hook's press clears the drag hook's
 * last cell. One shared renderer draws set entries flat in dark yellow and unset entries as raised
 * grey buttons.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.pattern.StringFunctors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

public class BitTable extends JTable {
	private static final long serialVersionUID = 1087302379397312134L;

	/** the preferred total width of a row of bit cells */
	private int preferredWidth;
	/** editable ? */
	private boolean editable;

	/* mouse click hook */
	private transient MouseListener mouseHook;
	/* mouse motion hook */
	private transient MouseMotionListener mouseMotionHook;

	public BitTable() {
		this(new BitTableModel());
	}

	public BitTable(boolean editable) {
		this(new BitTableModel(), editable);
	}

	public BitTable(BitTableModel model) {
		this(model, true);
	}

	public BitTable(BitTableModel model, boolean editable) {
		super(model);

		setRowHeight(21);
		preferredWidth = 338;
		setDefaultRenderer(Object.class, new BitCellRenderer());
		// Only whole-table changes reach packColumns, so toggling a single cell does not re-lay
		// out the grid.
		getModel().addTableModelListener(new BitTableModelHook(this));

		// The editable field starts false, so passing false returns early and attaches no hooks,
		// while passing true attaches both.
		setEditable(editable);
		setGridColor(Color.GRAY.darker());
	}

	// getter
	@Override
	public BitTableModel getModel() {
		return (BitTableModel) super.getModel();
	}

	// setter
	public void setPreferredWidth(int preferredWidth) {
		this.preferredWidth = preferredWidth;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		// nothing happens
		if (this.editable == editable) {
			return;
		}

		this.editable = editable;
		// remove hook first
		removeMouseListener(mouseHook);
		removeMouseMotionListener(mouseMotionHook);
		// readd hook
		if (editable) {
			// The hooks are created as a pair because BitMouseHook casts mouseMotionHook to reset
			// its last cell.
			mouseHook = new BitMouseHook(this);
			mouseMotionHook = new BitMouseMotionHook(this);
			addMouseListener(mouseHook);
			addMouseMotionListener(mouseMotionHook);
		}
	}

	/*
	 * set bits
	 */
	public void setBits(List<BitEntry> bits) {
		getModel().setBits(bits);
	}

	public void setAll(boolean set) {
		getModel().setAll(set);
	}

	/*
	 * bit toggle
	 */
	public void toggle(int row, int col) {
		// View indices are converted to model indices so the right entry flips if rows are sorted
		// or columns are moved.
		getModel().toggle(convertRowIndexToModel(row),
				convertColumnIndexToModel(col));
	}

	/*
	 * methods
	 */
	/**
	 * Adjusts the bit span so that a row fits the preferred width, then fits
	 * the column widths to their content.
	 */
	private void packColumns() {
		int bitSpan = getModel().getBitSpan();
		// A span of one or less is left as it is, and only the column widths are fitted.
		if (1 >= bitSpan) {
			Tables.fitToContentWithMargin(this, 6);
			return;
		}

		List<BitEntry> bits = getModel().getBits();
		if (bits.isEmpty()) {
			Tables.fitToContentWithMargin(this, 6);
			return;
		}
		// uniform
		if (bits.size() < bitSpan) {
			bitSpan = bits.size();
		}

		// longest string
		String max = StringFunctors.byLengthOrdering().max(
				Iterables.transform(bits, new Function<BitEntry, String>() {
					@Override
					public String apply(BitEntry bit) {
						return bit.getDescription();
					}
				}));
		// The pixel width of the longest description is used as the width of every cell.
		int width = Components.stringWidth(this, max);
		// trial and error
		int total = width * bitSpan;
		// The span is halved, not decremented. For example, with width 60, span 8 and
		// preferredWidth 338, 480 exceeds 338, so the span becomes 4 and 240 fits.
		while (total > preferredWidth) {
			bitSpan = bitSpan / 2;
			total = width * bitSpan;
		}
		// Halving reaches 0 when even one cell is wider than preferredWidth, so at least one
		// column is kept.
		if (0 == bitSpan) {
			bitSpan = 1;
		}

		// adjust span and then column width
		getModel().setBitSpan(bitSpan);
		Tables.fitToContentWithMargin(this, 6);
	}

	/*
	 * table model hook
	 */
	private static class BitTableModelHook implements TableModelListener {
		private BitTable table;

		private BitTableModelHook(BitTable table) {
			super();
			this.table = table;
		}

		@Override
		public void tableChanged(TableModelEvent evt) {
			if (Tables.isTableChangedEntirely(table, evt)) {
				table.packColumns();
			}
		}
	}

	/*
	 * mouse click handler
	 */
	private static class BitMouseHook extends MouseAdapter {
		private BitTable table;

		private BitMouseHook(BitTable table) {
			super();
			this.table = table;
		}

		@Override
		public void mousePressed(MouseEvent evt) {
			// a new drag starts with no cell toggled yet
			((BitMouseMotionHook) table.mouseMotionHook).lastCell = null;
		}

		@Override
		public void mouseClicked(MouseEvent evt) {
			Point point = evt.getPoint();
			int row = table.rowAtPoint(point);
			int col = table.columnAtPoint(point);
			// Points outside the grid give -1 indices, and the model ignores any index outside its
			// list.
			table.toggle(row, col);
		}
	}

	/*
	 * mouse motion handler
	 */
	private static class BitMouseMotionHook extends MouseMotionAdapter {
		private BitTable table;
		private Tuple.Pair<Integer, Integer> lastCell;

		private BitMouseMotionHook(BitTable table) {
			super();
			this.table = table;
			this.lastCell = null;
		}

		@Override
		public void mouseDragged(MouseEvent evt) {
			Point point = evt.getPoint();
			int row = table.rowAtPoint(point);
			int col = table.columnAtPoint(point);

			// same cell do nothing
			if (Objects.equal(lastCell, Tuple.of(row, col))) {
				return;
			}

			lastCell = Tuple.of(row, col);
			table.toggle(row, col);
		}
	}

	/*
	 * cell renderer
	 */
	private static class BitCellRenderer extends JLabel implements
			TableCellRenderer {
		private static final long serialVersionUID = -5111271463521037425L;

		public BitCellRenderer() {
			super();
			setOpaque(true);
			setDoubleBuffered(true);
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax
		 * .swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// One label instance paints every cell, so every property is reset here before the
			// cell's own state is applied.
			setForeground(Color.BLUE);
			setBackground(Color.GRAY.brighter());
			setBorder(BorderFactory.createRaisedBevelBorder());
			setText(null);
			setToolTipText(null);

			// A null value is a trailing cell past the last entry in the final row, and it is
			// drawn as an empty raised cell.
			if (null == value) {
				return this;
			}

			BitEntry bit = (BitEntry) value;
			if (bit.isSet()) {
				setForeground(Color.RED.darker());
				setBackground(Color.YELLOW.darker());
				setBorder(null);
			}

			String name = bit.getDescription();
			String desc = bit.getDescription();
			// The name is used for both the text and the tooltip only when the description is null
			// or empty.
			if (Strings.isNullOrEmpty(desc)) {
				name = bit.getName();
				desc = bit.getName();
			}
			setText(name);
			setToolTipText(desc);
			return this;
		}
	}
}
