/*
 * A panel in which the user ticks which table definitions to show, using select-all, clear, OK and
 * cancel buttons. The constructor fills the check-box list from mocTableDefDataList and pre-ticks
 * the entries contained in selectedMocTableDefDataList; it then wires the listeners. OK fires a
 * confirm property change. A listener registered in upHook reacts by rewriting
 * selectedMocTableDefDataList in place with the ticked entries, so the caller sees the result
 * through the list it passed in. Cancel fires a separate property change and leaves that list
 * untouched. The enabled state of the buttons follows the ticked count after every state change.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.table;

import com.google.common.collect.Lists;
import com.beldatra.iview.templates.beans.selectlist.SelectList;
import com.beldatra.iview.templates.beans.selectlist.StateChangedListener;
import com.beldatra.omc.cme.general.agg.swing.Buttons;
import com.beldatra.omc.cme.general.agg.swing.GridBag;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * 高级过滤器面板，可以选择table显示
 * 
 *
 */
public class AdvancedCheckBoxFilterPanel extends JPanel {
	private static final long serialVersionUID = 6981622819070640755L;
	public static final String PROP_STATFIELDS_CONFIRM = "prop.statfields.confirm";
	/**
	 * This is the property name that Cancel fires. Callers subscribe through
	 * addStatFieldsCancelListener because the name itself is private.
	 */
	private static String PROP_STATFIELDS_CANCEL = "prop.statfields.cancel";
	private SelectList selectList;
	private JButton selectAllBtn;
	private JButton clearBtn;
	private JButton okBtn;
	private JButton cancelBtn;
	private PropertyChangeSupport support;

	/**
	 * The candidate table definitions. Within this class they are read only while the list is
	 * being built.
	 */
	List<MocTableDefData> mocTableDefDataList;

	// 选择的数据信息
	List<MocTableDefData> selectedMocTableDefDataList;

	public AdvancedCheckBoxFilterPanel(
			List<MocTableDefData> mocTableDefDataList,
			List<MocTableDefData> selectedMocTableDefDataList) {
		this.mocTableDefDataList = mocTableDefDataList;
		// The reference is kept and not copied: confirming clears and refills this same list. It
		// must therefore be mutable, and it is the caller's own list that changes.
		this.selectedMocTableDefDataList = selectedMocTableDefDataList;
		// upStyle must run first, because it creates the list, the buttons and the support object
		// that upHook attaches listeners to.
		upStyle();
		upHook();
	}

	private void upStyle() {
		this.selectList = new SelectList();
		selectList.setScrollPaneBorder(BorderFactory.createEmptyBorder());
		selectList.setIsResponse(true);
		selectList.setFixedCellHeight(20);
		selectList.setCheckBoxCellSelectionEnabled(true);

		// The height is the cell height times at most 15 rows, plus 1. If the fixed height reads
		// back as 20, then 40 entries give 20 * 15 + 1 = 301 and 3 entries give 61.
		final Dimension listSize = new Dimension(
				300,
				selectList.getFixedCellHeight()
						* Math.min(mocTableDefDataList.size(), 15) + 1);
		selectList.setPreferredSize(listSize);

		// One handler serves both motion and exit events: it highlights the row under the pointer
		// and clears the highlight when the pointer leaves.
		final MultiSelectMouseHandler handler = new MultiSelectMouseHandler();
		selectList.addMouseMotionListener(handler);
		selectList.addMouseListener(handler);

		final Vector<MocTableDefData> allEntries = new Vector<MocTableDefData>(
				mocTableDefDataList.size());
		final Vector<String> tooltips = new Vector<String>(
				mocTableDefDataList.size());
		final List<Integer> selectedRows = Lists
				.newArrayListWithCapacity(mocTableDefDataList.size());
		// index follows insertion order into allEntries, so selectedRows holds list row numbers.
		// Example: with entries [A, B, C] and selected [C], row 2 is ticked. Matching uses
		// contains, so it depends on MocTableDefData equality.
		int index = 0;
		for (MocTableDefData mocTableDefData : mocTableDefDataList) {
			String display = mocTableDefData.getMocTableDisplayName();
			allEntries.add(mocTableDefData);
			tooltips.add(display);
			if (selectedMocTableDefDataList.contains(mocTableDefData)) {
				selectedRows.add(index);
			}
			index++;
		}
		// Rows are ticked only after setData, so the row indices refer to the entries just loaded.
		selectList.setData(allEntries);
		selectList.setToolTip(tooltips);
		for (int row : selectedRows) {
			selectList.setRowSelected(row, true);
		}

		selectAllBtn = Buttons
				.createButton(Resource
						.getString("CustomCfgReport.statselector.selectall"),
						'S', Buttons.UnifiedButtonSize.W80H21);
		clearBtn = Buttons.createButton(
				Resource.getString("CustomCfgReport.statselector.clear"), 'R',
				Buttons.UnifiedButtonSize.W80H21);
		okBtn = Buttons.createOkButton(Buttons.UnifiedButtonSize.W80H21);
		cancelBtn = Buttons.createCancelButton(Buttons.UnifiedButtonSize.W80H21);
		// This sets the initial button state, since no state listener exists yet. With 5 entries
		// and 2 ticked, all three buttons are enabled; with 0 ticked, clear and OK are disabled.
		selectedUpdate(allEntries.size(), selectedRows.size());

		final JPanel cmdPnl = new JPanel();
		cmdPnl.setLayout(new GridBagLayout());
		// The separator spans all four button columns above the button row.
		cmdPnl.add(
				new JPopupMenu.Separator(),
				GridBag.grid(0, 0, 4, 1).anchor(GridBagConstraints.CENTER).fill(GridBagConstraints.HORIZONTAL)
						.weight(1, 0).insets(0, 0, 0, 0));
		// Only this cell has horizontal weight. It absorbs the extra width, and with the EAST
		// anchors the buttons stay grouped on the right.
		cmdPnl.add(selectAllBtn, GridBag.grid(0, 1).anchor(GridBagConstraints.EAST)
				.weight(1, 0).insets(0, 0, 0, 3));
		cmdPnl.add(clearBtn, GridBag.grid(1, 1).anchor(GridBagConstraints.EAST)
				.insets(0, 0, 0, 6));
		cmdPnl.add(okBtn, GridBag.grid(2, 1).anchor(GridBagConstraints.EAST)
				.insets(0, 0, 0, 3));
		cmdPnl.add(cancelBtn, GridBag.grid(3, 1).anchor(GridBagConstraints.EAST)
				.insets(0, 0, 0, 0));

		setLayout(new GridBagLayout());
		add(selectList,
				GridBag.grid(0, 0).anchor(GridBagConstraints.CENTER).fill(GridBagConstraints.BOTH)
						.weight(1, 1).insets(1, 1, 1, 1));
		add(cmdPnl,
				GridBag.grid(0, 1).anchor(GridBagConstraints.SOUTH).fill(GridBagConstraints.HORIZONTAL)
						.weight(1, 0).insets(1, 1, 1, 1));

		this.support = new PropertyChangeSupport(this);
	}

	private void upHook() {
		selectList.addStateChangedListener(new StateChangedListener() {
			// Every row is recounted on each change instead of relying on index, so the count
			// stays correct after select-all or clear changes many rows at once.
			public void stateChanged(final int index) {
				int total = selectList.getRowCount();
				int selected = 0;
				for (int row = 0; row < total; row++) {
					if (selectList.isRowSelected(row)) {
						selected++;
					}
				}

				selectedUpdate(total, selected);
			}
		});

		selectAllBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				selectList.selectAll(true);
			}
		});

		clearBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				selectList.selectAll(false);
			}
		});

		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				// The old and new values differ, so PropertyChangeSupport delivers the event on
				// every click.
				support.firePropertyChange(PROP_STATFIELDS_CONFIRM, false, true);
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				support.firePropertyChange(PROP_STATFIELDS_CANCEL, false, true);
			}
		});

		// This internal confirm listener copies the ticked values into the caller's list. The cast
		// holds because setData received only MocTableDefData entries.
		addStatFieldsConfirmListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				Object[] selectedValues = selectList.getSelectedValues();
				List<MocTableDefData> selectedMocTableDefDatas = Lists.newArrayListWithCapacity(selectedValues.length);
				for (Object val : selectedValues) {
					MocTableDefData entry = (MocTableDefData) val;
					selectedMocTableDefDatas.add(entry);
				}
				// The new list is built before clear, so a failure while collecting leaves the
				// caller's list unchanged.
				selectedMocTableDefDataList.clear();
				selectedMocTableDefDataList.addAll(selectedMocTableDefDatas);
			}
		});
	}

	private void selectedUpdate(final int total, final int selected) {
		// Select-all is enabled while any row is unticked. Clear and OK need at least one ticked
		// row, so confirming through OK never yields an empty list.
		this.selectAllBtn.setEnabled(selected < total);
		this.clearBtn.setEnabled(selected > 0);
		this.okBtn.setEnabled(selected > 0);
	}

	public void addStatFieldsConfirmListener(final PropertyChangeListener listener) {
		this.support.addPropertyChangeListener(PROP_STATFIELDS_CONFIRM,
				listener);
	}

	public void removeStatFieldsConfirmListener(
			final PropertyChangeListener listener) {
		this.support.removePropertyChangeListener(PROP_STATFIELDS_CONFIRM,
				listener);
	}

	public void addStatFieldsCancelListener(final PropertyChangeListener listener) {
		this.support.addPropertyChangeListener(PROP_STATFIELDS_CANCEL,
				listener);
	}

	public void removeStatFieldsCancelListener(
			final PropertyChangeListener listener) {
		this.support.removePropertyChangeListener(PROP_STATFIELDS_CANCEL,
				listener);
	}

	/**
	 * Selects the row under a moving pointer. The event source is cast to JTable, so this handler
	 * may only be attached to JTable components.
	 */
	private static class MultiSelectMouseHandler extends MouseAdapter {

		@Override
		public void mouseExited(final MouseEvent evt) {
			JTable table = (JTable) evt.getSource();
			table.clearSelection();
		}

		@Override
		public void mouseMoved(final MouseEvent evt) {
			JTable table = (JTable) evt.getSource();
			Point point = evt.getPoint();
			Rectangle rect = new Rectangle();
			// Points outside the visible area are ignored.
			table.computeVisibleRect(rect);
			if (!rect.contains(point)) {
				return;
			}

			int row = table.rowAtPoint(point);
			// 请求滚动的点在列表之上时取第一行，
			// 否则会导致竖向的滚动条失效
			if ((row == -1) && (point.y < 0)) {
				row = 0;
			}
			// Hovering over the row that is already selected does nothing, which avoids repeated
			// selection and scroll calls.
			if (table.getSelectedRow() == row) {
				return;
			}
			table.setRowSelectionInterval(row, row);
			// Scrolls the row's cell in column 1 into view, including its spacing.
			table.scrollRectToVisible(table.getCellRect(row, 1, true));
		}
	}
}
