package com.beldatra.iview.templates.basictable;

import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Filterable;
import com.beldatra.iview.templates.basictable.filter.Operators;
import com.beldatra.iview.templates.beans.TableProperties;
import com.beldatra.iview.templates.beans.selectlist.SelectList;
import com.beldatra.iview.templates.beans.selectlist.StateChangedListener;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.View;

/**
 * <code>BasicTable</code> is the extension of
 * <code>javax.swing.JTable</code>.
 * <p>
 * Filtering features: by default, this feature is DISABLED. Call
 * <code>BasicTable.setDataFilterEnabled(boolean)</code> to enable the filter.
 * The <code>TableModel</code> applied to <code>BasicTable</code> must implement
 * <code>Filterable</code> for filtering to work.
 */
public class BasicTable extends JTable implements TableProperties {

	/**
	 * resize the columns according the width of the column's header.
	 */
	public static final int RESIZE_FOR_HEADER = 0;
	/**
	 * resize the columns according the width of the column's content.
	 */
	public static final int RESIZE_FOR_CONTENT = 1;
	/**
	 * resize the columns according the width of the column's header and content.
	 */
	public static final int RESIZE_FOR_HEADER_AND_CONTENT = 2;
	/**
	 * The state of the item of the column displayed in the <code>idleList</code>
	 * and <code>activeList</code> is visible.
	 */
	public static final int VISIBLE_SHOW = 0;
	/**
	 * The state of the item of the column displayed in the <code>idleList</code>
	 * and <code>activeList</code> is invisible.
	 */
	public static final int VISIBLE_HIDE = 1;
	/**
	 * The state of the item of the column displayed in the <code>idleList</code>
	 * and <code>activeList</code> is visible.But it can't be selected.
	 */
	public static final int VISIBLE_ALWAYS_SHOW = 2;
	/**
	 * The state of the item of the column displayed in the <code>idleList</code>
	 * and <code>activeList</code> is invisible.But it can't be selected.
	 */
	public static final int VISIBLE_ALWAYS_HIDE = 3;
	/**
	 * The state of the item of the column displayed in the <code>idleList</code>
	 * and <code>activeList</code> is visible.It can't be selected and the index
	 * can't be changed.
	 */
	public static final int VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE = 4;
	/**
	 * Resize is cancelled.
	 */
	public static final int COL_RESIZE_OFF = 0;
	/**
	 * The switch has two states.<br>
	 * Off: when <code>autoResizeMode</code> is
	 * <code>AUTO_RESIZE_OFF</code>,resize is permitted.<br>
	 * On: when <code>autoResizeMode</code> is
	 * <code>AUTO_RESIZE_OFF</code>,resize is disabled.
	 */
	public static final int COL_RESIZE_ON_WHEN_TABLE_OFF = 1;
	/**
	 * Resize is permitted while needing.When resize needed,the column will content
	 * the width while invoke <code>setTableWidthToPreferredSize</code> is invoked if
	 * <code>autoResizeMode</code> is <code>AUTO_RESIZE_OFF</code>
	 */
	public static final int COL_RESIZE_ON = 2;

	private static final int INVALID_INDEX = -1;
	private static final int DEFAULT_COLNAME_MAXLENGTH = 100;
	protected boolean hasResizeColWidth = false;

	protected static final int MIN_WIDTH = 15;
	private String type = "Table";

	private Dimension lastSizeDim = null;
	private Point lastLocDim = null;
	/**
	 * Replaced each time a filter list is built.
	 */
	private KeyListener popUpListener = null;

	/**
	 * Keyboard navigation and selection in the filter popup list
	 */
	private class KeyListener extends KeyAdapter {
		private int columnIndex = INVALID_INDEX;
		private Collection filterValues = null;
		private String colName = null;
		private DefaultFilterElement fElement = null;

		@Override
		public void keyPressed(KeyEvent e) {

			if (e.getKeyCode() == KeyEvent.VK_UP) {
				int selIndex = filterList.getSelectedIndex();
				if (selIndex == -1)
					return;
				if (selIndex == 0)
					return;
				filterList.setSelectedIndex(selIndex - 1);
				filterList.ensureIndexIsVisible(selIndex - 1);
			}

			if (e.getKeyCode() == KeyEvent.VK_DOWN) {
				int selIndex = filterList.getSelectedIndex();
				int itemCount = filterList.getModel().getSize();
				if (selIndex == -1)
					return;
				if (itemCount == selIndex)
					return;

				filterList.setSelectedIndex(selIndex + 1);
				filterList.ensureIndexIsVisible(selIndex + 1);

			}
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				if (-1 == filterList.getSelectedIndex())
					return;
				TableModel model = getModel();
				if (!(model instanceof Filterable))
					return;
				Filterable filterable = (Filterable) model;
				int selectedIndex = filterList.getSelectedIndex();
				// Index 0 is always All. Index 1 is Custom only when its text equals the
				// Custom_Filter label; for Enum columns without setCustomFilterOnEnum(true), it is
				// the first value and filters by equality.
				switch (selectedIndex) {
					case 0: // All
						allFilterAction(columnIndex, filterable, fElement);
						break;
					case 1: // custom
						if (filterList.getSelectedValue().equals(
						    res.getString("Custom_Filter"))) { //$NON-NLS-1$
							customFilterAction(columnIndex, filterValues, colName, filterable,
							    fElement);
							break;
						} else {
							equalFilterAction(columnIndex, filterList.getSelectedValue(), filterable,
							    fElement);
							break;
						}
					default:
						equalFilterAction(columnIndex, filterList.getSelectedValue(), filterable,
						    fElement);
						break;
				}

				filterPopup.setVisible(false);
				getTableHeader().repaint();
			}

			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				filterList.clearSelection();
				filterPopup.setVisible(false);

			}
		}

		KeyListener(int columnIndex, Collection filterValues, String colName,
		    DefaultFilterElement fElement) {
			this.columnIndex = columnIndex;
			this.filterValues = filterValues;
			this.colName = colName;
			this.fElement = fElement;
		}
	}

	/**
	 * Mouse handling for the filter popup list
	 */
	private class Handler implements MouseListener, MouseMotionListener, Serializable {

		private static final long serialVersionUID = 3689073143435337130L;
		private int columnIndex = INVALID_INDEX;
		private Collection filterValues = null;
		private String colName = null;
		private DefaultFilterElement fElement = null;

		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
			// The popup closes on any release, even when no entry is selected.
			filterPopup.setVisible(false);
			JList list = (JList) e.getSource();
			if (-1 == list.getSelectedIndex())
				return;
			TableModel model = getModel();
			if (!(model instanceof Filterable))
				return;
			Filterable filterable = (Filterable) model;
			int selectedIndex = list.getSelectedIndex();
			// Uses the same entry layout as the keyboard handler.
			switch (selectedIndex) {
				case 0: // All
					allFilterAction(columnIndex, filterable, fElement);
					break;
				case 1: // custom
					if (list.getSelectedValue().equals(res.getString("Custom_Filter"))) { //$NON-NLS-1$
						customFilterAction(columnIndex, filterValues, colName, filterable, fElement);
						break;
					} else {
						equalFilterAction(columnIndex, list.getSelectedValue(), filterable,
						    fElement);
						break;
					}
				default:
					equalFilterAction(columnIndex, list.getSelectedValue(), filterable, fElement);
					break;
			}
			getTableHeader().repaint();
		}

		public void mouseEntered(MouseEvent e) {

		}

		/**
		 * Leaving the list clears the selection, so a release outside it applies no filter.
		 */
		public void mouseExited(MouseEvent e) {
			JList list = (JList) e.getSource();
			list.clearSelection();
		}

		/**
		 * Hover selection: the entry under the pointer becomes selected, and a point above the
		 * first entry selects entry 0.
		 */
		public void mouseMoved(MouseEvent e) {
			JList list = (JList) e.getSource();
			Point pt = e.getPoint();
			Rectangle rect = new Rectangle();
			list.computeVisibleRect(rect);
			if (rect.contains(pt)) {
				int index = list.locationToIndex(pt);
				if (index == -1 && pt.y < 0) {
					index = 0;
				}
				if (list.getSelectedIndex() != index) {
					list.setSelectedIndex(index);
					list.ensureIndexIsVisible(index);
				}
			}
		}

		public void mouseDragged(MouseEvent e) {
		}

		Handler(int columnIndex, Collection filterValues, String colName,
		    DefaultFilterElement fElement) {
			this.columnIndex = columnIndex;
			this.filterValues = filterValues;
			this.colName = colName;
			this.fElement = fElement;
		}
	}

	/**
	 * This class used to create border
	 */
	private static class ValueListBorder implements Border {

		public Insets getBorderInsets(Component c) {
			return new Insets(0, 0, 5, 0);
		}

		public boolean isBorderOpaque() {
			return true;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

			Color c2 = g.getColor();
			g.translate(x, y);
			g.setColor(UIManager.getColor("Separator.foreground")); //$NON-NLS-1$
			g.drawLine(0, height - 1, width, height - 1);
			g.setColor(c2);
			g.translate(-x, -y);
		}
	}

	/**
	 * MultiValueSelectionMouseHandler
	 */
	private class MultiSelectMouseHandler extends MouseAdapter {
		public MultiSelectMouseHandler() {
			super();
		}

		public void mouseExited(MouseEvent e) {
			JTable table = (JTable) e.getSource();
			table.clearSelection();
		}

		public void mouseMoved(MouseEvent e) {
			JTable table = (JTable) e.getSource();
			Point pt = e.getPoint();
			Rectangle rect = new Rectangle();
			table.computeVisibleRect(rect);
			// Hover selection in the checkbox list; leaving the list clears the selection.
			if (rect.contains(pt)) {
				int row = table.rowAtPoint(pt);
				if (row == -1 && pt.y < 0) {
					row = 0;
				}
				if (table.getSelectedRow() != row) {
					table.setRowSelectionInterval(row, row);
					table.scrollRectToVisible(table.getCellRect(row, 1, true));
				}
			}
		}
	}

	/**
	 * Constructs a default <code>JTable</code> that is initialized with a default
	 * data model, a default column model, and a default selection model.
	 * @see #createDefaultDataModel
	 * @see #createDefaultColumnModel
	 * @see #createDefaultSelectionModel
	 */
	public BasicTable() {
		this(null, null, null);
	}

	/**
	 * Constructs a <code>JTable</code> that is initialized with <code>dm</code>
	 * as the data model, a default column model, and a default selection model.
	 * @param dm
	 *          the data model for the table
	 * @see #createDefaultColumnModel
	 * @see #createDefaultSelectionModel
	 */
	public BasicTable(TableModel dm) {
		this(dm, null, null);
	}

	/**
	 * Constructs a <code>JTable</code> that is initialized with <code>dm</code>
	 * as the data model, <code>cm</code> as the column model, and a default
	 * selection model.
	 * @param dm
	 *          the data model for the table
	 * @param cm
	 *          the column model for the table
	 * @see #createDefaultSelectionModel
	 */
	public BasicTable(TableModel dm, TableColumnModel cm) {
		this(dm, cm, null);

	}

	/**
	 * Constructs a <code>JTable</code> with <code>numRows</code> and
	 * <code>numColumns</code> of empty cells using <code>DefaultTableModel</code>.
	 * The columns will have names of the form "A", "B", "C", ...
	 * @param numRows
	 *          the number of rows the table holds
	 * @param numColumns
	 *          the number of columns the table holds
	 * @see javax.swing.table.DefaultTableModel
	 */
	public BasicTable(int numRows, int numColumns) {
		this(new DefaultTableModel(numRows, numColumns));
	}

	/**
	 * Constructs a <code>JTable</code> to display the values in the
	 * <code>Vector</code> of <code>Vectors</code>, <code>rowData</code>, with
	 * column names, <code>columnNames</code>. The <code>Vectors</code> contained
	 * in <code>rowData</code> should contain the values for that row. In other
	 * words, the value of the cell at row 1, column 5 can be obtained with the
	 * following code:
	 * <p>
	 * <p>
	 * <code>((Vector)rowData.elementAt(1)).elementAt(5);</code>
	 * <p>
	 * <p>
	 * @param rowData
	 *          the data for the new table
	 * @param columnNames
	 *          names of each column
	 */
	public BasicTable(Vector rowData, Vector columnNames) {
		this(new DefaultTableModel(rowData, columnNames));
	}

	/**
	 * Constructs a <code>JTable</code> to display the values in the two dimensional
	 * array, <code>rowData</code>, with column names, <code>columnNames</code>.
	 * <code>rowData</code> is an array of rows, so the value of the cell at row 1,
	 * column 5 can be obtained with the following code:
	 * <p>
	 * <p>
	 * <code> rowData[1][5]; </code>
	 * <p>
	 * <p>
	 * All rows must be of the same length as <code>columnNames</code>.
	 * <p>
	 * <p>
	 * @param rowData
	 *          the data for the new table
	 * @param columnNames
	 *          names of each column
	 */
	public BasicTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);

		// This constructor calls super directly, so it repeats the three init steps of the
		// three-model constructor; keep both in step.
		super.setName("BasicTable"); //$NON-NLS-1$
		addTableHeadListener();
		initilizeHeaderRender();
		initColHashTable();
	}
	/**
	 * Constructs a default <code>JTable</code> that is initialized with the
	 * specified data model, column model, and selection model.
	 * <p>
	 * <p>
	 * A <code>null</code> value for any of the three parameters causes the table
	 * to be initialized with the relevant default instance:
	 * <p>
	 * <p>
	 * <ul>
	 * <li>a <code>null</code> <code>dm</code> results in a default
	 * <code>DefaultTableModel</code></li>
	 * <li>a <code>null</code> <code>cm</code> results in a default
	 * <code>DefaultTableColumnModel</code></li>
	 * <li>a <code>null</code> <code>sm</code> results in a default
	 * <code>DefaultListSelectionModel</code></li>
	 * </ul>
	 * <p>
	 * @param dm
	 *          the data model for the table
	 * @param cm
	 *          the column model for the table
	 * @param sm
	 *          the row selection model for the table
	 * @see #createDefaultDataModel
	 * @see #createDefaultColumnModel
	 * @see #createDefaultSelectionModel
	 */
	public BasicTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {

		super(dm, cm, sm);
		super.setName("BasicTable"); //$NON-NLS-1$
		// The header listener and key bindings need the header that the JTable constructor
		// creates, so these calls must come after super.
		addTableHeadListener();
		// This calls the overridable getHeaderAction and getFilterAction during construction, so a
		// subclass override runs before that subclass's own fields are initialised.
		initilizeHeaderRender();
		// The maps are rebuilt here although JTable's constructor already called setModel. Java
		// runs this class's field initializers only after super returns, so colInfos, keys and
		// columns were just reset to empty tables.
		initColHashTable();
	}

	/**
	 * Override this method to add a specific <code>Action</code> to the <code>ENTER</code> key
	 *
	 * @return The <code>ENTER</code> key action
	 */
	protected Action getHeaderAction() {
		return null;
	}
	/**
	 * Override to add a specific <code>Action</code> to the <code>SPACE</code> key
	 *
	 * @return The <code>SPACE</code> key action
	 */
	protected Action getFilterAction() {
		AbstractAction a = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {

				JTableHeader header = (JTableHeader) e.getSource();
				// The key-focused column is read by reflection from the header UI's field
				// "selectedColumnIndex"; that field must exist and hold an Integer.
				int columnIndex = (Integer) ReflectionUtilities.getFieldByObject(header.getUI(), "selectedColumnIndex"); //$NON-NLS-1$
				final int totalColWidth = getTotalColWidth(columnIndex);
				final boolean isFilterable = isColumnFiltarable(columnIndex);
				if (isFilterable && isDataFilterEnabled()) {
					// The order matters: the list data is filled first, the list is then sized
					// from it, and the key listener built there is attached to the new popup.
					final boolean hasMultiValue = initFilterListKeyboard(columnIndex);
					final JScrollPane listPane = new JScrollPane(filterList);
					listPane.setBorder(null);
					setWidthHeightForFilterList(columnIndex, 15);
					filterPopup = new JPopupMenu();
					filterPopup.add(listPane);
					setFilterKeyListener();
					if (hasMultiValue) {
						filterPopup.addSeparator();
						filterPopup.add(multiValuePanel);
						filterPopup.setBackground(filterList.getBackground());
					}
					JTableHeader tableHeader = getTableHeader();
					int width = getColumnWidth(columnIndex);
					width = Math.max(width, BasicTable.MIN_WIDTH);
					filterPopup.show(tableHeader, totalColWidth - width - 1, tableHeader.getBounds().y
					    + tableHeader.getBounds().height);

					// Focus goes to the popup so that arrow, ENTER and ESCAPE reach popUpListener.
					filterPopup.requestFocus(true);

					// Preselects All for the keyboard, replacing the selection restored by
					// selectFilterList.
					filterList.setSelectedIndex(0);
					filterList.ensureIndexIsVisible(0);
				}
			}
		};
		return a;
	}

	/**
	 * This method used to add KeyListener
	 */
	private void setFilterKeyListener() {
		filterPopup.addKeyListener(popUpListener);
	}

	/**
	 * Binds the ENTER and SPACE keys of the table header to their actions
	 */
	private void initilizeHeaderRender() {

		final JTableHeader header = getTableHeader();
		getTableHeader().setFocusable(true);
		final InputMap im = header.getInputMap();
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter"); //$NON-NLS-1$
		header.getActionMap().put("enter", getHeaderAction()); //$NON-NLS-1$
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "space"); //$NON-NLS-1$
		header.getActionMap().put("space", getFilterAction()); //$NON-NLS-1$
	}

	/**
	 * Change the <code>TableModel</code> to this table.
	 *
	 * @param dataModel
	 *          The new <code>TableModel</code>
	 */
	@Override
    public void setModel(TableModel dataModel) {
		// Setting the same model instance again keeps the column information; a different model
		// resets it.
		if (this.getModel() != dataModel) {
			super.setModel(dataModel);
			initColHashTable();
		}
	}

	/**
	 * Rebuilds the column information from the current column model, keeping the
	 * state and sort settings already known.
	 */
	public void updateColInfo() {
		int colCount = this.getColumnModel().getColumnCount();
		Object key = null;
		Object value = null;
		Hashtable colInfosTemp = new Hashtable(20);
		ColumnInformation ci = null;
		Hashtable oldColumns = columns;
		keys = new Vector(20);
		columns = new Hashtable(20);

		int state = VISIBLE_SHOW;
		boolean isSorted = false;
		boolean isDescending = false;

		for (int i = 0; i < colCount; i++) {
			TableColumn col = this.getColumnModel().getColumn(i);
			setColumnIdentifier(col);
			// get the column information from the colInfos;
			if (colInfos != null) {
				ci = (ColumnInformation) colInfos.get(col.getIdentifier());
			}
			if (ci != null) {
				state = ci.getState();
				isSorted = ci.isColumnSorted();
				isDescending = ci.isDescending();

			}
			key = col.getIdentifier();
			value = col.getHeaderValue();
			ColumnInformation tempCI = new ColumnInformation(key, value.toString(), state, col
			    .getWidth(), i, isSorted, isDescending);
			colInfosTemp.put(col.getIdentifier(), tempCI);

			columns.put(col.getIdentifier(), col);
			keys.add(col.getIdentifier());
		}
		// Hidden columns are not in the column model, so they keep their information and column.
		if (colInfos != null) {
			for (Object hiddenKey : colInfos.keySet()) {
				ColumnInformation hiddenCi = (ColumnInformation) colInfos.get(hiddenKey);
				if (!colInfosTemp.containsKey(hiddenKey)
				    && (hiddenCi.getState() == VISIBLE_HIDE || hiddenCi.getState() == VISIBLE_ALWAYS_HIDE)) {
					colInfosTemp.put(hiddenKey, hiddenCi);
					columns.put(hiddenKey, oldColumns.get(hiddenKey));
					keys.add(hiddenKey);
				}
			}
		}
		// Swapped in only at the end, so lookups during the loop still read the previous map.
		colInfos = colInfosTemp;
	}
	/**
	 * Init the table's data structure while the <code>TableModel</code> changed.
	 */
	private void initColHashTable() {

		int colCount = this.getColumnModel().getColumnCount();
		Object key = null;
		Object value = null;
		colInfos = new Hashtable(20);
		keys = new Vector(20);
		columns = new Hashtable(20);

		for (int i = 0; i < colCount; i++) {
			TableColumn col = this.getColumnModel().getColumn(i);
			setColumnIdentifier(col);
			key = col.getIdentifier();
			value = col.getHeaderValue();
			ColumnInformation ci = new ColumnInformation(key, value.toString(), VISIBLE_SHOW, col
			    .getWidth(), i);
			colInfos.put(col.getIdentifier(), ci);
			columns.put(col.getIdentifier(), col);
			keys.add(col.getIdentifier());
		}
	}

	/**
	 * Sets the column's identifier to its header text, made unique against keys by appending a
	 * growing counter. A second "Name" becomes "Name1" and a third "Name12", because the digits
	 * accumulate in the buffer. An empty header becomes a single space. Callers clear keys before
	 * their loop, so uniqueness holds only within one rebuild.
	 */
	private void setColumnIdentifier(TableColumn col) {
		String identifer = col.getHeaderValue().toString();
		if (identifer.length() == 0)
			identifer = " "; //$NON-NLS-1$

		StringBuffer buf = new StringBuffer(identifer);
		int suffix = 1;
		while (keys.contains(buf.toString())) {
			buf.append(suffix);
			suffix++;
		}
		col.setIdentifier(buf.toString());
	}

	protected TableColumn getTableColumn(Object key) {
		return (TableColumn) columns.get(key);
	}

	private ColumnInformation getColumnInformation(Object identifier) {
		return (ColumnInformation) colInfos.get(identifier);
	}

	protected Hashtable getColInfos() {
		return colInfos;
	}

	public Hashtable getConfigColInfos() {
		return getColInfos();
	}

	public Vector getKeys() {
		return keys;
	}

	public Hashtable getColumns() {
		return columns;
	}

	/**
	 * Returns the name of the column appearing in the view at column position
	 * <code>index</code>.
	 *
	 * @param index
	 *          the column index in the view whose name will be returned
	 * @return the name of the column at position <code>index</code> in the view
	 *         where the first column is column 0
	 */
	public String getColumnName(int index) {
		// The name comes from colInfos by identifier, not from the model, so the identifier must
		// be known.
		Object key = this.getColumnModel().getColumn(index).getIdentifier();
		return getColumnInformation(key).getColName();
	}

	/**
	 * Applies the given column information and rebuilds the visible columns in index order.
	 *
	 * @param cinfo
	 */
	protected void updateTable(ColumnInformation[] cinfo) {

		if (cinfo == null)
			return;
		Object key = null;
		int size = cinfo.length;
		for (int i = 0; i < size; i++) {
			colInfos.put(cinfo[i].getIdentifier(), cinfo[i]);
			TableColumn tc = getTableColumn(cinfo[i].getIdentifier());

			if (cinfo[i].getColWidth() >= tc.getMinWidth()
			    && cinfo[i].getColWidth() <= tc.getMaxWidth()) {
				tc.setPreferredWidth(cinfo[i].getColWidth());
			}
			tc.setHeaderValue((cinfo[i].getColName().length() <= 0) ? " " : cinfo[i].getColName());
		}
		// Sorts the caller's array in place in ColumnInformation's natural order, and that order
		// becomes the view order.
		Arrays.sort(cinfo);
		TableColumnModel colM = this.getColumnModel();
		// Every column is removed first so the re-add loop sets the order from scratch. Hidden and
		// always-hidden columns stay out of the view but remain in colInfos and columns.
		while (0 != colM.getColumnCount()) {
			TableColumn col = colM.getColumn(0);
			colM.removeColumn(col);
		}
		for (ColumnInformation element : cinfo) {
			if (element.getState() != VISIBLE_ALWAYS_HIDE
			    && element.getState() != VISIBLE_HIDE)
				colM.addColumn(getTableColumn(element.getIdentifier()));
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Sets how the table's columns are sized when they are auto resized.
	 *
	 * The mode can be one of the three modes described below, the default is
	 * resize for header and content. If an initial resize mode has already been
	 * set, the mode is stored as the secondary mode, which is applied on a double
	 * click on the table header.
	 *
	 * <code> RESIZE_FOR_HEADER </code></p>
	 *
	 * <code> RESIZE_FOR_CONTENT</code></p>
	 *
	 * <code> RESIZE_FOR_HEADER_AND_CONTENT</code></p>
	 *
	 */
	public void setColAutoResizeMode(int mode) {
		if (mode != RESIZE_FOR_HEADER && mode != RESIZE_FOR_CONTENT
		    && mode != RESIZE_FOR_HEADER_AND_CONTENT)
			throw new IllegalArgumentException(
			    "mode only can be one of the 'RESIZE_FOR_HEADER' ,'RESIZE_FOR_CONTENT' or 'RESIZE_FOR_HEADER_AND_CONTENT'"); //$NON-NLS-1$
		else {
			// After setInitialResizeColumnMode, this only sets the mode applied from the next
			// header double click on; the active mode stays the initial one.
			if (initialResizeColumnMode != -1)
				secondaryResizeColumnMode = mode;
			else
				autoResizeColumnMode = mode;
		}
	}

	public int getColAutoResizeMode() {
		return autoResizeColumnMode;
	}
	/**
	 * We use this method to switch the column resize function.The first mode is to disable
	 * the resize,and the second will achieve our's default resize if the <code>autoResizeMode</code>
	 * is not default resize mode,and the last to enable the column to be resize.
	 * <p>For the tables,we do not have resize the table explicitly while customization.</p>
	 *
	 * @param mode
	 */
	public void setColAutoResizeSwitch(int mode) {
		// Values outside 0..2 are silently ignored.
		if (mode >= 0 && mode <= 2)
			resizeSwitch = mode;
	}
	/**
	 * Returns the column resize switch
	 *
	 * @return one of <code>COL_RESIZE_OFF</code>, <code>COL_RESIZE_ON_WHEN_TABLE_OFF</code>
	 *         or <code>COL_RESIZE_ON</code>
	 */
	public int getColAutoResizeSwitch() {
		return resizeSwitch;
	}
	/**
	 * Sets whether the table can be  customized
	 *
	 * @param b
	 *          If <code>true</code> the table can be customized,
	 *          otherwise can't be customized
	 */
	public void setCustomizable(boolean b) {
		customizable = b;
	}
	/**
	 * Returns whether the table can be customized
	 *
	 * @return <code>true</code> if the table can be customized,
	 *          otherwise can't be customized
	 */
	public boolean isCustomizable() {
		return customizable;
	}
	/**
	 * Returns the given column information followed by the information of the
	 * remaining known columns.
	 */
	private ColumnInformation[] getAllColumns(ColumnInformation[] result) {
		// The result has one slot per key: the given entries first, then the remaining keys in
		// keys order, with indices continuing after them. Identifiers in result must be distinct
		// known keys.
		ColumnInformation[] temp = new ColumnInformation[keys.size()];
		System.arraycopy(result, 0, temp, 0, result.length);
		ArrayList tempList = new ArrayList(10);
		for (ColumnInformation element : result) {
			tempList.add(element.getIdentifier());
		}
		int j = result.length;
		for (int i = 0; i < keys.size(); i++) {
			if (!tempList.contains(keys.get(i))) {
				ColumnInformation ci = getColumnInformation(keys.get(i));
				temp[j] = new ColumnInformation(keys.get(i), ci.getColName(), ci.getState(), ci
				    .getColWidth(), j);
				j++;
			}
		}
		return temp;
	}
	/**
	 * Enables the table's persistence. The first parameter is the table's name,
	 * the second one the property file name, which is placed under the directory
	 * of the default locale.
	 *
	 * @param tableName
	 * @param iniFileName
	 */
	public void setPersistenceName(String tableName, String iniFileName) {
		if ((tableName == null || tableName.trim().length() == 0)
		    || (iniFileName == null || iniFileName.trim().length() == 0))
			throw new IllegalArgumentException("tableName and fileName can not be null, " //$NON-NLS-1$
			    + "and the length of the tableName or fileName can not be zero."); //$NON-NLS-1$
		else {
			// The path is locale/<language>_<country>/<iniFileName>. For example, "t.ini" under
			// en_US gives "locale/en_US/t.ini", and a locale without a country gives
			// "locale/en_/t.ini".
			Locale loc = Locale.getDefault();
			StringBuffer buf = new StringBuffer(10);
			buf.append("locale/"); //$NON-NLS-1$
			buf.append(loc.getLanguage());
			buf.append("_"); //$NON-NLS-1$
			buf.append(loc.getCountry());
			buf.append('/');
			buf.append(iniFileName);
			iniFileName = buf.toString();
			persistenceDir = iniFileName;
			this.tableName = tableName;
			addColumnStateChangeListeners();

		}
	}

	/**
	 * Returns whether a persistence file has been set.
	 *
	 * @return
	 */
	public boolean isPersistenceEnabled() {
		return (persistenceDir != null);
	}

	public void setCustomizeDlgOwner(Component owner1) {
		// Null is rejected as well, because instanceof is false for it.
		if ((owner1 instanceof Frame) || (owner1 instanceof Dialog))
			owner = owner1;
		else
			throw new IllegalArgumentException("owner must be Frame type or" + " Dialog type."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void persistenceTable(ColumnInformation[] columnInfos) {
		// A null argument is filled with current information, and getColumnsInfo also updates the
		// stored widths and indices.
		if (columnInfos == null)
			columnInfos = getColumnsInfo();
	}

	public void setAutoPersistenceTable(boolean autoPersistenceTable) {
		this.autoPersistenceTable = autoPersistenceTable;
	}

	public boolean isAutoPersistenceTable() {
		return autoPersistenceTable;
	}

	private ColumnInformation[] getColumnsInfo() {
		// Side effect: the stored indices are renormalised and the visible columns' widths
		// refreshed. The returned order follows the Hashtable, not the view.
		updateIndex();

		TableColumnModel colsModel = this.getColumnModel();
		int colNum = colsModel.getColumnCount();

		Object key = null;
		Object value = null;
		for (int i = 0; i < colNum; i++) {
			// update the stored width of the current column
			TableColumn col = colsModel.getColumn(i);
			key = col.getIdentifier().toString();
			ColumnInformation ci = (ColumnInformation) colInfos.get(col.getIdentifier().toString());
			ci.setColWidth(col.getWidth());
		}

		ColumnInformation[] cinfo = new ColumnInformation[colInfos.size()];
		colInfos.values().toArray(cinfo);
		return cinfo;

	}

	/**
	 * Hands the sorted stored indices of the visible columns back in their current view order. A
	 * dragged column order thus becomes the stored order, while hidden columns keep their slots.
	 * Example: columns shown as B(5), A(0), C(2) get the sorted list [0, 2, 5], so B=0, A=2 and
	 * C=5.
	 */
	private void updateIndex() {
		TableColumnModel colsModel = this.getColumnModel();
		int colNum = colsModel.getColumnCount();
		int[] index = new int[colNum];
		for (int i = 0; i < colNum; i++) {
			index[i] = ((ColumnInformation) colInfos.get(colsModel.getColumn(i).getIdentifier()))
			    .getIndex();
		}
		Arrays.sort(index);
		for (int i = 0; i < colNum; i++) {
			((ColumnInformation) colInfos.get(colsModel.getColumn(i).getIdentifier())).setIndex(index[i]);
		}
	}

	private void parseAreaName(String tableName) {
		if (tableName == null)
			return;

		// Reads the three tokens from the last "(...)" group, as in "x(BT_N/BT_R/BT_T)". Without
		// "(", substring throws; with fewer than three tokens, nextToken throws.
		tableName = tableName.substring(tableName.lastIndexOf("(")); //$NON-NLS-1$
		StringTokenizer tokens = new StringTokenizer(tableName, "()/"); //$NON-NLS-1$
		// /(BT_N/BT_R/BT_T)

		bt_n = tokens.nextToken();// get BT_N
		bt_r = tokens.nextToken();// get BT_R
		bt_t = tokens.nextToken();// get BT_T
	}

	/**
	 *
	 * @param temp
	 * @return
	 */
	private String resumeAll_n_r_t(String temp) {
		// replaceAll treats the tokens as regular expressions. This undoes replaceAll_n_r_t in the
		// reverse order.
		temp = temp.replaceAll(bt_t, "\t"); //$NON-NLS-1$
		temp = temp.replaceAll(bt_r, "\r"); //$NON-NLS-1$
		temp = temp.replaceAll(bt_n, "\n"); //$NON-NLS-1$

		return temp;
	}

	/**
	 *
	 * @param cinfo
	 * @return
	 */
	private boolean isValid(ColumnInformation[] cinfo) {
		// Valid only with exactly one entry per key and no unknown identifier.
		if (cinfo == null || cinfo.length != keys.size())
			return false;
		for (int i = 0; i < cinfo.length; i++) {
			if (!keys.contains(cinfo[i].getIdentifier()))
				return false;
		}
		return true;
	}

	/**
	 *
	 * @param cinfo
	 * @param temp
	 * @return
	 */
	private String getReplacement(ColumnInformation[] cinfo, String temp) {
		// Maps a line break or tab to a token that appears in no identifier or column name.
		// Example: if a name contains "BT_N", "BT_N0" is tried next, then "BT_N01", as the digits
		// accumulate. Any other string is returned unchanged.
		if ("\n".equals(temp)) //$NON-NLS-1$
			temp = "BT_N"; //$NON-NLS-1$
		else if ("\r".equals(temp)) //$NON-NLS-1$
			temp = "BT_R"; //$NON-NLS-1$
		else if ("\t".equals(temp)) //$NON-NLS-1$
			temp = "BT_T"; //$NON-NLS-1$
		else
			return temp;

		boolean isValid = false;
		StringBuffer buf = new StringBuffer(temp);
		int subffix = 0;
		while (!isValid) {
			for (int i = 0; i < cinfo.length; i++) {
				if (cinfo[i].getIdentifier().toString().indexOf(buf.toString()) != -1
				    || cinfo[i].getColName().indexOf(buf.toString()) != -1) {
					isValid = false;
					break;
				} else
					isValid = true;
			}
			if (!isValid) {
				buf.append(subffix);
				subffix++;
			}

		}
		return buf.toString();
	}

	/**
	 *
	 * @param temp
	 * @return
	 */
	private String replaceAll_n_r_t(String temp) {
		temp = temp.replaceAll("\n", bt_n); //$NON-NLS-1$
		temp = temp.replaceAll("\r", bt_r); //$NON-NLS-1$
		temp = temp.replaceAll("\t", bt_t); //$NON-NLS-1$

		return temp;
	}

	private void addTableHeadListener() {
		getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
            public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					// Once an initial mode has been set, a double click switches to the secondary
					// mode before measuring.
					if (initialResizeColumnMode != -1) {
						autoResizeColumnMode = secondaryResizeColumnMode;
					}
					// && binds tighter than ||, so the click is ignored when the switch is OFF, or
					// when it is ON_WHEN_TABLE_OFF while JTable auto resize is active.
					if (getColAutoResizeSwitch() == COL_RESIZE_OFF
					    || getColAutoResizeSwitch() == COL_RESIZE_ON_WHEN_TABLE_OFF
					    && getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
						return;
					}
					final JTableHeader header = getTableHeader();
					final TableColumn resizingColumn = getResizingColumn(e);

					if (resizingColumn == null || !header.getResizingAllowed()
					    || !resizingColumn.getResizable())
						return;
					int width = getPerferredWidthForColumn(resizingColumn);
					resizingColumn.setPreferredWidth(width);

					// After the current event finishes, the click is replayed as a mouse move to
					// every header motion listener, so they see the pointer over the new layout.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							MouseMotionListener mml[] = header.getMouseMotionListeners();
							if (mml != null) {
								for (int listenerCount = mml.length, i = 0; i < listenerCount; i++) {
									mml[i].mouseMoved(e);
								}
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Sets the initial resize mode and resizes all columns to their preferred width.
	 *
	 * @param colAutoResizeMode
	 */

	public void setInitialResizeColumnMode(int colAutoResizeMode) {
		// Unlike setColAutoResizeMode, an unknown mode is silently ignored here. A valid mode is
		// applied to every column's preferred width at once.
		if (colAutoResizeMode == RESIZE_FOR_HEADER || colAutoResizeMode == RESIZE_FOR_CONTENT
		    || colAutoResizeMode == RESIZE_FOR_HEADER_AND_CONTENT) {
			this.autoResizeColumnMode = colAutoResizeMode;
			initialResizeColumnMode = autoResizeColumnMode;
			int colCount = this.getColumnModel().getColumnCount();
			Object key = null;
			Object value = null;

			for (int i = 0, j = colCount; i < j; i++) {
				TableColumn col = columnModel.getColumn(i);
				int width = getPerferredWidthForColumn(col);
				col.setPreferredWidth(width);
			}

		}
	}

	/**
	 * Tracks column changes and saves the column state when the table's hierarchy changes.
	 */
	private void addColumnStateChangeListeners() {

		TableColumnModelListener cml = new TableColumnModelListener() {
			public void columnAdded(TableColumnModelEvent e) {
			}

			public void columnMarginChanged(ChangeEvent changeEvent) {
				// It says "margin", but this method seems to get
				// called whenever a column is resized
				// (or when a new column is added to the view)
				stateChanged = true;
			}

			public void columnMoved(TableColumnModelEvent e) {
				// Not only being called when columns are actually moved.
				// Will also be called back when columns are removed from a particular
				// TableColumnModel!
				stateChanged = true;
			}

			public void columnRemoved(TableColumnModelEvent e) {
				// Nothing.
			}

			public void columnSelectionChanged(ListSelectionEvent e) {
				// Nothing.
			}
		};
		TableColumnModel colModel = getColumnModel();
		colModel.addColumnModelListener(cml);

		// Pending width or order changes are saved when the table's hierarchy changes, for example
		// when it is added to or removed from a window.
		addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				if (stateChanged) {
					saveStateInformation();
					stateChanged = false;
				}
			}
		});
	}

	private void saveStateInformation() {
		// Only columns not in VISIBLE_HIDE take the TableColumn's current width. The result is
		// built in keys order.
		synchronized (lock) {
			if (!isPersistenceEnabled() || !isAutoPersistenceTable())
				return;
			Object key = null;
			updateIndex();
			Hashtable colInfosTemp = getConfigColInfos();
			int number = keys.size();
			for (int i = 0; i < number; i++) {
				ColumnInformation info = (ColumnInformation) colInfosTemp.get(keys.get(i));
				TableColumn col = (TableColumn) columns.get(info.getIdentifier());
				if (info.getState() != VISIBLE_HIDE) {
					info.setColWidth(col.getWidth());
				}
			}
			ColumnInformation[] result = new ColumnInformation[keys.size()];

			for (int i = 0; i < keys.size(); i++) {
				result[i] = (ColumnInformation) colInfosTemp.get(keys.get(i));
			}
			persistenceTable(result);

		} // sync Lock
	}

	protected void columnItemAction(ColumnInformation ci) {
		// Only SHOW and HIDE toggle; the ALWAYS states stay fixed.
		if (ci.getState() == VISIBLE_SHOW || ci.getState() == VISIBLE_HIDE) {
			if (ci.getState() == VISIBLE_SHOW) {
				setColumnVisible(ci.getIdentifier(), VISIBLE_HIDE);
			} else {
				setColumnVisible(ci.getIdentifier(), VISIBLE_SHOW);
			}
			if ((isPersistenceEnabled()) && (isAutoPersistenceTable())) {
				// The save runs on a new thread and reads colInfos there.
				Thread thread = new Thread() {
					@Override
					public void run() {
						ColumnInformation[] infos = new ColumnInformation[colInfos.size()];
						colInfos.values().toArray(infos);
						persistenceTable(infos);
					}
				};
				thread.start();
			}
		}
	}

	/**
	 * Sets the visibility state of the column with the given identifier.
	 *
	 * @param identifier
	 * @param state
	 */
	public void setColumnVisible(Object identifier, int state) {
		if ((identifier == null)
		    || ((state != VISIBLE_ALWAYS_HIDE)
		        && (state != VISIBLE_ALWAYS_SHOW)
		        && (state != VISIBLE_HIDE) && (state != VISIBLE_SHOW) && (state != VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE)))
			throw new IllegalArgumentException(
			    "identifier can not be null and state must be one of " //$NON-NLS-1$
			        + "'VISIBLE_ALWAYS_HIDE','VISIBLE_ALWAYS_SHOW','VISIBLE_HIDE' or 'VISIBLE_SHOW' or 'VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE'."); //$NON-NLS-1$
		else {
			ColumnInformation ci = getColumnInformation(identifier);
			// Unknown identifiers are ignored, and setting the current state again does nothing.
			if (ci == null)
				return;
			if (ci.getState() == state)
				return;
			// Moves between SHOW and ALWAYS_SHOW, between HIDE and ALWAYS_HIDE, or between SHOW or
			// ALWAYS_SHOW and ALWAYS_SHOW_NOINDEX_CHANGE only relabel the state and leave the
			// column model as it is.
			if (!isFurtherProcessRequired(ci.getState(), state)) {
				ci.setState(state);
				return;
			} else {
				ci.setState(state);
			}
			TableColumnModel colModel = getColumnModel();
			TableColumn col = getTableColumn(identifier);

			if (state == VISIBLE_HIDE || state == VISIBLE_ALWAYS_HIDE) {
				colModel.removeColumn(col);
			} else {
				// A shown column is inserted before the first visible column with a higher stored
				// index, which keeps the view in stored index order; if no index is higher, it
				// goes last.
				int i = 0;
				int j = 0;
				int colCount = getColumnCount();
				Object key = null;
				ColumnInformation tempCi = null;
				for (i = 0; i < colCount; i++) {
					TableColumn col1 = colModel.getColumn(i);
					key = col1.getIdentifier();
					tempCi = getColumnInformation(key);
					if (tempCi.getIndex() > ci.getIndex()) {
						colModel.addColumn(col);
						j = colModel.getColumnCount() - 1;
						colModel.moveColumn(j, i);
						return;
					}
				}
				colModel.addColumn(col);
			}
		}
	}

	/**
	 * Returns false for the state pairs that keep a column on the same side of visible and hidden,
	 * so no column needs adding or removing.
	 */
	private boolean isFurtherProcessRequired(int oldState, int newState) {
		if (oldState == VISIBLE_ALWAYS_SHOW && newState == VISIBLE_SHOW) {
			return false;
		}
		if (oldState == VISIBLE_SHOW && newState == VISIBLE_ALWAYS_SHOW) {
			return false;
		}
		if (oldState == VISIBLE_HIDE && newState == VISIBLE_ALWAYS_HIDE) {
			return false;
		}
		if (oldState == VISIBLE_ALWAYS_HIDE && newState == VISIBLE_HIDE) {
			return false;
		}

		if (oldState == VISIBLE_ALWAYS_SHOW && newState == VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE) {
			return false;
		}
		if (oldState == VISIBLE_SHOW && newState == VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE) {
			return false;
		}
		if (oldState == VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE && (newState == VISIBLE_SHOW || newState == VISIBLE_ALWAYS_SHOW)) {
			return false;
		}
		return true;
	}

	/**
	 * Sets the visibility state of each of the given columns.
	 *
	 * @param idetifiers
	 * @param state
	 */
	public void setColumnVisible(Object[] idetifiers, int state) {
		if (idetifiers == null)
			throw new IllegalArgumentException("identifiers can not be null."); //$NON-NLS-1$
		else {
			for (int i = 0, len = idetifiers.length; i < len; i++) {
				setColumnVisible(idetifiers[i], state);
			}
		}
	}

	public void setColNameCustomizable(boolean colNameCustomizable1) {
		this.colNameCustomizable = colNameCustomizable1;
	}

	public void setColWidthCustomizable(boolean colWidthCustomizable1) {
		this.colWidthCustomizable = colWidthCustomizable1;
	}

	public void setColIndexCustomizable(boolean colIndexCustomizable1) {
		hasSet = true;
		this.colIndexCustomizable = colIndexCustomizable1;
	}

	public void setCustomizeDlgColNameVisible(boolean visible) {
		customizeColNameVisible = visible;
	}

	public void setCustomizeDlgColWidthVisible(boolean visible) {
		customizeColWidthVisible = visible;
	}

	public void setCustomizeDlgColIndexVisible(boolean visible) {
		customizeColIndexVisible = visible;
	}

	/**
	 *  <code>BasicTable</code> limited the length of the column's name displayed
	 * in the header to this length to make the beautiful.Longer length for the text inside of the
	 * showed string.The default length is 100.
	 *
	 * @param length
	 */
	public void setColNameMaxLength(int length) {
		colNameMaxLength = length;
	}

	/**
	 * This method will be invoked while column auto resize while the
	 * table's auto resize mode is JTable.AUTO_RESIZE_OFF
	 *
	 * @param tableColumn
	 * @return
	 */
	public int getPerferredWidthForColumn(TableColumn tableColumn) {

		int width = 0;
		switch (getColAutoResizeMode()) {
			case RESIZE_FOR_HEADER:
				width = getPreferredWidthForHeader(tableColumn);
				break;
			case RESIZE_FOR_CONTENT:
				width = getPreferredWidthForContent(tableColumn);
				break;
			// Any other mode measures both header and content.
			default:
				width = getPreferredWidthForHeaderAndContent(tableColumn);
				break;
		}

		return width;
	}
	/**
	 * Return the width should be equal to that of header plus the distance between
	 * the two boundaries being 15.
	 *
	 * @param col
	 * @return
	 */
	private int getPreferredWidthForHeader(TableColumn col) {
		int margin = 15;
		TableCellRenderer r = col.getHeaderRenderer();
		if (r == null) {
			r = getTableHeader().getDefaultRenderer();
		}
		Object value = col.getHeaderValue();
		Component comp = r.getTableCellRendererComponent(BasicTable.this, value, false, false, 0,
		    convertColumnIndexToView(col.getModelIndex()));

		// The renderer's preferred width plus 15, so a 62-pixel label gives 77.
		return comp.getPreferredSize().width + margin;

	}

	/**
	 * Return the width should be max content in the column cells plus the distance between
	 * the two boundaries being 15.
	 *
	 * @param col
	 * @return
	 */
	protected int getPreferredWidthForContent(TableColumn col) {

		int margin = 15;
		int maxWidth = 0;
		Object value = null;
		int column = col.getModelIndex();
		column = convertColumnIndexToView(column);

		TableCellRenderer render = null;
		Component comp = null;
		int rowCount = getRowCount();
		// Every row is rendered, so the cost grows with the row count; an empty table gives 15.
		for (int i = 0; i < rowCount; i++) {
			render = getCellRenderer(i, column);
			value = getValueAt(i, column);
			comp = render.getTableCellRendererComponent(BasicTable.this, value, false, false, i,
			    column);

			maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
		}

		return maxWidth + margin;
	}

	/**
	 * Return the width should be max width in the column cells and the widht of its'
	 * header plus the distance between the two boundaries being 15.
	 *
	 * @param col
	 * @return
	 */
	private int getPreferredWidthForHeaderAndContent(TableColumn col) {
		return Math.max(getPreferredWidthForHeader(col), getPreferredWidthForContent(col));
	}

	/**
	 * Return the column has been resized
	 *
	 * @param e
	 * @return
	 */
	protected TableColumn getResizingColumn(MouseEvent e) {

		if (e == null)
			throw new IllegalArgumentException("e is null."); //$NON-NLS-1$
		Point point = e.getPoint();
		int column = getTableHeader().columnAtPoint(point);
		if (column == -1)
			return null;

		JTableHeader header = getTableHeader();
		Rectangle r = header.getHeaderRect(column);

		// Only the 3 pixels at each edge of the cell count as its border; a point inside the
		// shrunk rectangle is an ordinary header click.
		r.grow(-3, 0);
		if (r.contains(point))
			return null;

		// On a border, the half of the cell that was hit decides which column is resized. Example,
		// left to right: a cell at x=100 and width 80 shrinks to x=103 and width 74, with midpoint
		// 140. A press at x=101 resizes the previous column; one at x=178 resizes this column.
		int midPoint = r.x + r.width / 2;
		int columnIndex;
		if (header.getComponentOrientation().isLeftToRight()) {
			columnIndex = (point.x < midPoint) ? column - 1 : column;
		}
		else {
			columnIndex = (point.x < midPoint) ? column : column - 1;
		}
		// The left border of the first column has no column before it.
		if (columnIndex == -1)
			return null;

		return header.getColumnModel().getColumn(columnIndex);
	}

	/**
	 * This method will be invoked while column auto resize.
	 */
	public void setTableWidthToPreferredSize() {
		// Runs only inside a JViewport, because the spare width is measured against the viewport's
		// extent.
		if (!(getParent() instanceof JViewport))
			return;
		int margin = 0;
		int colCount = getColumnModel().getColumnCount();

		if (colCount == 0)
			return;

		int viewWidth = ((JViewport) getParent()).getExtentSize().width;
		int tableWeidth = getWidth();
		int preferredTableWidth = getPreferredTableWidth();
		// A table that is already wider than both its preferred width and the view keeps its
		// current widths.
		if (tableWeidth > preferredTableWidth && tableWeidth > viewWidth) {
			return;
		}

		// Spare viewport width is spread evenly, and the remainder goes to the last column.
		// Example: view 500, preferred 430 and 4 columns give margin 17 and left 2, so 430 + 4*17
		// + 2 = 500.
		margin = (viewWidth - preferredTableWidth) / colCount;

		int left = (viewWidth - preferredTableWidth) % colCount;

		// A view narrower than the preferred width would give a negative margin. The columns then
		// keep their preferred widths and the table grows past the view, but only with
		// AUTO_RESIZE_OFF; otherwise sizing is left to JTable.
		if (preferredTableWidth > viewWidth) {
			if (getAutoResizeMode() != JTable.AUTO_RESIZE_OFF)
				return;
			margin = 0;
			left = 0;
		}
		setColWidthToPreferredSize(margin, left);

		// The table width becomes the larger of the preferred and view widths, 500 in the example
		// above. The parent is then validated so it picks up the new size.
		Dimension d = getSize();
		d.width = Math.max(preferredTableWidth, viewWidth);
		setSize(d);
		getParent().validate();

		repaint();
		getTableHeader().repaint();
	}

	/**
	 * Set the width of the column to its preferred size
	 *
	 */
	protected void setColWidthToPreferredSize(int margin, int left) {
		int width = 0;
		TableColumn col = null;
		int colCount = getColumnModel().getColumnCount();

		for (int i = 0, j = colCount; i < j; i++) {
			col = columnModel.getColumn(i);
			width = getPerferredWidthForColumn(col) + margin;
			if (i == colCount - 1)
				width += left;
			col.setWidth(width);
			col.setPreferredWidth(width);
		}
	}

	/**
	 * Return the table's preferred width
	 *
	 * @return
	 */
	private int getPreferredTableWidth() {
		int width = 0;
		TableColumn col = null;
		int colCount = getColumnModel().getColumnCount();

		for (int i = 0, j = colCount; i < j; i++) {
			col = columnModel.getColumn(i);
			width += getPerferredWidthForColumn(col);
		}

		return width;
	}

	protected int getColumnRealCount() {
		int colCount = getColumnModel().getColumnCount();
		return colCount;
	}

	public void setTableWidthAutoResizeCount(int autoResizeCount) {
		this.autoResizeCount = autoResizeCount;
	}

	private void initComponentListener() {
		if (!componentListenerAdded) {
			componentListenerAdded = true;
			final ComponentAdapter ca = new ComponentAdapter() {
				@Override
                public void componentResized(ComponentEvent e) {
					if (autoResizeCount == -1 || autoResizeCount > 0) {
						if (!hasResizeColWidth) {
							// Deferred with invokeLater so the sizing runs after the current
							// resize event.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									setTableWidthToPreferredSize();
								}
							});
						}

						// The countdown starts only once addNotify has set hasNotified.
						if (hasNotified && autoResizeCount > 0) {
							autoResizeCount--;
						}
					}
				}
			};
			getParent().addComponentListener(ca);

			// When any child is removed from the parent, both listeners detach.
			// componentListenerAdded stays true, so they are never attached again.
			ContainerAdapter containerAdapter = new ContainerAdapter() {
				@Override
                public void componentRemoved(ContainerEvent e) {
					e.getContainer().removeComponentListener(ca);
					e.getContainer().removeContainerListener(this);
				}
			};
			getParent().addContainerListener(containerAdapter);
		}
	}
	@Override
	public void addNotify() {
		super.addNotify();
		if (getParent() instanceof JViewport && !hasResizeColWidth) {
			if (autoResizeCount == -1 || autoResizeCount > 0) {
				hasNotified = true;
				// call to make table column width auto resize
				sizeColumnsToFit(-1);
			}
		}
	}

	/**
	 * Sizes all columns in the table to fit the available space
	 */
	@Override
	public void sizeColumnsToFit(int lastColumnOffset) {

		Container parent = getParent();
		// The parent resize listener is attached lazily, the first time sizing runs with a parent.
		if (parent != null)
			initComponentListener();

		if (parent instanceof JViewport) {

			int viewWidth = ((JViewport) getParent()).getExtentSize().width;

			// The first request with no resizing column (-1) and a viewport of positive width uses
			// the preferred-width sizing instead of JTable's. isInitState limits this to once per
			// structure change.
			if (lastColumnOffset == -1 && viewWidth > 0 && isInitState) {
				isInitState = false;
				setTableWidthToPreferredSize();
				if (autoResizeCount > 0)
					autoResizeCount--;
				return;
			}
		}
		super.sizeColumnsToFit(lastColumnOffset);

	}
	/**
	 * Rebuilds the column information when the table structure changes.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {

		super.tableChanged(e);

		// A HEADER_ROW event means the column structure changed. The maps are rebuilt and the
		// one-time preferred sizing is armed again.
		if (e != null && e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			initColHashTable();
			if (autoResizeCount == -1 || autoResizeCount > 0) {
				isInitState = true;
				this.sizeColumnsToFit(-1);
			}
		}

	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String tipText = null;
		if (showTipWhenOmit) {
			Point p = new Point(event.getX(), event.getY());
			int row = rowAtPoint(p);
			int col = columnAtPoint(p);
			if (col != -1 && row != -1) {
				TableCellRenderer renderer = getCellRenderer(row, col);
				Component component = renderer.getTableCellRendererComponent(BasicTable.this,
				    getValueAt(row, col), isCellSelected(row, col), false, row, col);
				if (component instanceof JLabel) {
					JLabel label = (JLabel) component;
					if (needTooltip(label, getColumnModel().getColumn(col).getWidth() - 1)) {
						tipText = label.getText();
					}
				}
			}
		}

		if (tipText == null) {
			tipText = super.getToolTipText(event);
		}
		return tipText;
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		if (null == this.getToolTipText(event))
			return null;

		Point p = new Point();
		// The tooltip shows 20 pixels right of and 10 below the pointer. With no text, null lets
		// Swing choose the location.
		p.x = event.getPoint().x + 20;
		p.y = event.getPoint().y + 10;
		return p;
	}

	/**
	 * Set <code>BasicTable</code> to show or not show tip when the width of column of
	 * the table is not enouth for displaying the full text.
	 * By default, tip is show.
	 * @param showTipWhenOmit
	 *          flag
	 */
	public void setShowTipWhenOmit(boolean showTipWhenOmit) {
		this.showTipWhenOmit = showTipWhenOmit;
	}

	/**
	 * To judge if to show tip for the column
	 * @param label
	 * @param availableWidth
	 * @return tip or not
	 */
	private boolean needTooltip(JLabel label, int availableWidth) {
		// Mirrors the label's layout to tell whether its text is cut off. Example: a column 100
		// wide gives 99, and insets of 2 and 2 leave 95. A 16-pixel icon with gap 4 leaves 75, so
		// text measuring 80 gets a tooltip.
		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();

		if ((icon == null) && (text == null)) {
			// Nothing is painted
			return false;
		}

		FontMetrics fm = label.getFontMetrics(label.getFont());
		Insets insets = label.getInsets(new Insets(0, 0, 0, 0));

		availableWidth -= (insets.left + insets.right);

		int textWidth = 0;
		boolean textIsEmpty = (text == null) || text.length() == 0;
		int gap = 0;

		/*
		 * Unless both text and icon are non-null, we effectively ignore the gap
		 * between the text and the icon.
		 */

		int lsb = 0;
		boolean leftToRight = true;
		if (!label.getComponentOrientation().isLeftToRight()) {
			leftToRight = false;
		}
		int textPosition = label.getHorizontalTextPosition();
		switch (textPosition) {
			case SwingConstants.LEADING :
				textPosition = (leftToRight) ? SwingConstants.LEFT : SwingConstants.RIGHT;
				break;
			case SwingConstants.TRAILING :
				textPosition = (leftToRight) ? SwingConstants.RIGHT : SwingConstants.LEFT;
				break;
			default :
				break;
		}

		int iconWidth = 0;

		if (icon != null) {
			iconWidth = icon.getIconWidth();
		}

		if (textIsEmpty) {
			textWidth = 0;
			text = ""; //$NON-NLS-1$
		} else {
			View v = (View) label.getClientProperty(BasicHTML.propertyKey);
			if (v != null) {
				// HTML labels are measured through their View.
				textWidth = (int) v.getPreferredSpan(View.X_AXIS);
			} else {
				textWidth = SwingUtilities.computeStringWidth(fm, text);
				lsb = getLeftSideBearing(this, fm, text.charAt(0));
				// A negative left side bearing means the glyph sticks out to the left, so its size
				// is added to the width.
				if (lsb < 0) {
					// If lsb is negative, add it to the textWidth.
					textWidth -= lsb;
				}
			}
		}

		gap = (textIsEmpty || (icon == null)) ? 0 : label.getIconTextGap();

		if (!textIsEmpty) {
			int totalWidth;
			/* To center the icon and/or text, we need to know the size of
			       * of the icon and/or text.
			       */
			if (textPosition == SwingConstants.CENTER) {
				totalWidth = availableWidth;
			} else {
				totalWidth = availableWidth - (iconWidth + gap);
			}

			if (textWidth > totalWidth) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only a leading 'W' is measured; every other first character counts as bearing 0. This uses
	 * the shared static buffer oneChar.
	 */
	static private int getLeftSideBearing(JComponent comp, FontMetrics fm, char firstChar) {
		int lsb = 0;
		// If the character is W, then check for lsb.
		if ('W' == firstChar) {
			oneChar[0] = firstChar;
			GlyphVector gv = fm.getFont().createGlyphVector(DEFAULT_FRC, oneChar);
			Rectangle visBounds = gv.getGlyphPixelBounds(0, DEFAULT_FRC, 0, 0);
			lsb = visBounds.x;
		}
		return lsb;
	}

	/**
	 * Returns the index of the first selected row, -1 if no row is selected.
	 * @return the index of the first selected row
	 */
	@Override
	public int getSelectedRow() {
		// An empty table reports no selection, even if the selection model still holds an index.
		if (getRowCount() != 0)
			return super.getSelectedRow();
		return -1;
	}

	public final boolean handleHeaderMouseClick(MouseEvent event) {
		// Non-left buttons never open the filter popup, and neither do presses on a border, which
		// start a resize instead.
		if (!SwingUtilities.isLeftMouseButton(event) || (getResizingColumn(event) != null)) {
			return false;
		}
		int columnIndex = getTableHeader().columnAtPoint(event.getPoint());
		int totalColWidth = getTotalColWidth(columnIndex);
		// The filter hot spot is the rightmost MIN_WIDTH pixels of the header cell, counted from x
		// = 0 through the widths of view columns 0..columnIndex. Example: with widths 100 and 80,
		// a click on column 1 opens the popup for 165 <= x < 180.
		boolean isWithinBound = (totalColWidth - BasicTable.MIN_WIDTH) <= event.getPoint().x
		    && event.getPoint().x < totalColWidth;
		if (isWithinBound && isDataFilterEnabled() && (isColumnFiltarable(columnIndex))) {
			boolean hasMultiValue = initFilterList(event);
			JScrollPane listPane = new JScrollPane(filterList);
			listPane.setBorder(null);
			setWidthHeightForFilterList(columnIndex, BasicTable.MIN_WIDTH);
			filterPopup = new JPopupMenu();
			filterPopup.add(listPane);
			if (hasMultiValue) {
				filterPopup.addSeparator();
				filterPopup.add(multiValuePanel);
				filterPopup.setBackground(filterList.getBackground());
			}
			JTableHeader header = getTableHeader();
			int width = getColumnWidth(columnIndex);
			width = Math.max(width, BasicTable.MIN_WIDTH);
			// The popup's left edge sits one pixel left of the column's left edge (180 - 80 - 1 =
			// 99 in the example above), just below the header.
			filterPopup.show(header, totalColWidth - width - 1, header.getBounds().y
			    + header.getBounds().height);
			return true;
		}
		return false;
	}

	/**
	 * Sizes the filter list to the column. Cells are the column width less one, narrowed by
	 * MIN_WIDTH1 more when there are more than MAXIMUM_COMBO_ITEMS entries, but never below 75
	 * pixels, and at most 8 rows show. The row height comes from cell 0, or is 1 pixel when the
	 * list is empty, so this must run after the list data is set.
	 */
	private void setWidthHeightForFilterList(int columnIndex, int MIN_WIDTH1) {
		int width = getColumnWidth(columnIndex);
		width = Math.max(width, MIN_WIDTH1);
		int height = 1;
		Rectangle bound = filterList.getCellBounds(0, 0);
		if (bound != null) {
			height = bound.height;
		}
		int listWidth = width - 1;
		if (filterList.getModel().getSize() > MAXIMUM_COMBO_ITEMS) {
			listWidth -= MIN_WIDTH1;
		}
		final byte MIN_CELL_WITDH = 75;
		filterList.setFixedCellWidth(Math.max(listWidth, MIN_CELL_WITDH));
		filterList.setFixedCellHeight(height);
		filterList.setVisibleRowCount(Math.min(MAXIMUM_COMBO_ITEMS, filterList.getModel().getSize()));
	}

	/**
	 * Prepares the header's filter list for the given view column when opened by keyboard.
	 * @param i
	 */
	private boolean initFilterListKeyboard(int i) {
		initList();
		final Vector itemsObject = new Vector(2);
		itemsObject.add(res.getString("All_Filter")); //$NON-NLS-1$
		int columnIndex = convertColumnIndexToModel(i);
		if (columnIndex < 0)
			return false;
		TableModel model =  getModel();
		// The Custom entry is left out for Enum columns unless addCustomOptEnum is set.
		if(model.getColumnClass(i) != Enum.class || addCustomOptEnum)
			itemsObject.add(res.getString("Custom_Filter")); //$NON-NLS-1$
		if (!(model instanceof Filterable))
			return false;
		final Filterable filterable = (Filterable) model;
		final DefaultFilterElement fElement = (DefaultFilterElement) filterable.getFilter();
		final Collection filterValues = filterable.getFilterColumnValues(columnIndex);

		final boolean hasMultiource =
		    (isMultiValueSelectionEnabled(i)) && (null != filterValues)
		        && !filterValues.isEmpty();

		// With multi-value selection, the column's values go to the checkbox list below the
		// separator, and the single list keeps only All and possibly Custom. Otherwise the values
		// follow those entries.
		if (hasMultiource) {
			initMultiSelectionListPanel(filterValues, columnIndex, fElement);
		} else {
			itemsObject.addAll(filterValues);
		}
		addListenerToList(itemsObject, i, columnIndex, fElement, filterValues);
		selectFilterList(columnIndex, filterable, fElement, hasMultiource);
		return hasMultiource;
	}

	private boolean initFilterList(MouseEvent event) {
		initList();
		Vector itemObjects = new Vector(2);
		itemObjects.add(res.getString("All_Filter")); //$NON-NLS-1$
		int columnIndex = getTableHeader().columnAtPoint(event.getPoint());
		int i = convertColumnIndexToModel(columnIndex);
		if (i < 0)
			return false;
		TableModel model = getModel();
		if(model.getColumnClass(columnIndex) != Enum.class || addCustomOptEnum)
			itemObjects.add(res.getString("Custom_Filter")); //$NON-NLS-1$
		if (!(model instanceof Filterable))
			return false;
		Filterable filterable = (Filterable) model;
		DefaultFilterElement fElement = (DefaultFilterElement) filterable.getFilter();

		Collection filterValues = filterable.getFilterColumnValues(i);

		boolean hasMultiSource =
		    (isMultiValueSelectionEnabled(columnIndex)) && (null != filterValues)
		        && !filterValues.isEmpty();

		if (hasMultiSource) {
			initMultiSelectionListPanel(filterValues, i, fElement);
		} else {
			itemObjects.addAll(filterValues);
		}
		addListenerToList(itemObjects, columnIndex, i, fElement, filterValues);
		selectFilterList(i, filterable, fElement, hasMultiSource);

		return hasMultiSource;
	}

	/**
	 *
	 * @param itemObjects
	 * @param columnIndex
	 * @param i
	 * @param fElement
	 * @param filterValues
	 */
	private void addListenerToList(Vector itemObjects, int columnIndex, int i,
	    DefaultFilterElement fElement, Collection filterValues) {
		filterList.setListData(itemObjects);
		String colName =
		    getTableHeader().getColumnModel().getColumn(columnIndex).getHeaderValue().toString();

		// Handler and KeyListener get the model column index i, while colName is taken from the
		// view column.
		Handler handler = new Handler(i, filterValues, colName, fElement);
		filterList.addMouseListener(handler);
		filterList.addMouseMotionListener(handler);

		popUpListener = new KeyListener(i, filterValues, colName, fElement);
	}

	/**
	 * Creates the filter list if needed and removes its previous mouse listeners.
	 */
	private void initList() {
		if (null == filterList) {
			filterList = new JList();
			filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		// filterList is reused across openings, so mouse listeners from earlier openings are
		// removed; otherwise one release would also run the handlers of previously opened columns.
		filterList.removeAll();
		Object[] mouseListeners = filterList.getMouseListeners();
		for (int j = 0, count = mouseListeners.length; j<count; j++) {
			MouseListener m = (MouseListener)mouseListeners[j];
			filterList.removeMouseListener(m);
		}
		mouseListeners = filterList.getMouseMotionListeners();
		for (int j = 0, count = mouseListeners.length; j<count; j++) {
			MouseMotionListener m = (MouseMotionListener)mouseListeners[j];
			filterList.removeMouseMotionListener(m);
			
		}
	}

	private void initMultiSelectionListPanel(Collection filterValues, int columnIndex,
	    DefaultFilterElement fElement) {
		multiValuePanel = new JPanel(new BorderLayout());
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		initMultiValueList(filterValues);
		Dimension btnSize = new Dimension(80, 21);
		final JButton okBtn = initOkButton(columnIndex, fElement, btnSize);
		JButton cancelBtn = initCancelButton(btnSize);
		btnPanel.add(okBtn);
		btnPanel.add(cancelBtn);
		// OK stays enabled only while at least one value is ticked.
		multiValueList.addStateChangedListener(new StateChangedListener() {
			public void stateChanged(int eventFlag) {
				for (int j = 0, count = multiValueList.getRowCount(); j < count; j++) {
					if (multiValueList.isRowSelected(j)) {
						okBtn.setEnabled(true);
						return;
					}
				}
				okBtn.setEnabled(false);
			}
		});

		multiValuePanel.add(btnPanel, BorderLayout.SOUTH);
		multiValuePanel.add(multiValueList, BorderLayout.NORTH);
		multiValuePanel.setBackground(filterList.getBackground());

	}

	private JButton initCancelButton(Dimension d) {
		JButton cancelButton = new JButton(res.getString("Btn_Cancel")); //$NON-NLS-1$
		cancelButton.setPreferredSize(d);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filterPopup.setVisible(false);
			}
		});
		return cancelButton;
	}

	private JButton initOkButton(final int columnIndex, final DefaultFilterElement fElement,
	    Dimension d) {
		JButton okButton = new JButton(res.getString("Btn_OK")); //$NON-NLS-1$
		okButton.setEnabled(false);
		okButton.setPreferredSize(d);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object[] selValues = multiValueList.getSelectedValues();
				multiValueFilterAction(columnIndex, selValues, (Filterable) getModel(), fElement);
				filterPopup.setVisible(false);
				getTableHeader().repaint();
			}
		});
		return okButton;
	}

	private void initMultiValueList(Collection filterValues) {
		if (null == multiValueList) {
			// The list is created once and then reused; each opening changes only its data,
			// tooltips and size.
			multiValueList = new SelectList() {
				@Override
				public Insets getInsets() {
					return new Insets(0, 0, 1, 0);
				}
			};
			multiValueList.setScrollPaneBorder(BorderFactory.createEmptyBorder());
			multiValueList.setBorder(new ValueListBorder());
			multiValueList.setIsResponse(true);
			multiValueList.setFixedCellHeight(20);
			multiValueList.setCheckBoxCellSelectionEnabled(true);
		}
		multiValueList.setData(filterValues.toArray());
		multiValueList.setToolTip(new Vector(filterValues));

		// Fits at most MAXIMUM_COMBO_ITEMS rows of 20 pixels, plus 1 for the border line: 5 values
		// give 101 and 12 values give 161. The width is fixed at 172.
		int visibleRow = Math.min(filterValues.size(), MAXIMUM_COMBO_ITEMS);
		int height = multiValueList.getFixedCellHeight() * visibleRow + 1;
		int width = 172;

		multiValueList.setPreferredSize(new Dimension(width, height));
		MultiSelectMouseHandler mouseHandler = new MultiSelectMouseHandler();
		multiValueList.addMouseMotionListener(mouseHandler);
		multiValueList.addMouseListener(mouseHandler);
	}

	/**
	 * Restores the list selection from the column's last stored choice in filterSelection. With no
	 * filter at all, All is selected.
	 */
	private void selectFilterList(int columnIndex, Filterable filterable,
	    DefaultFilterElement fElement, boolean hasMultiSource) {
		if (null == fElement) {
			filterList.setSelectedIndex(0);
			return;
		}
		List conditions = new ArrayList(8);
		fElement.getConditionsof(columnIndex, conditions);

		int selectOperation = 0;

		if ((null != filterSelection) && (filterSelection.containsKey(columnIndex))) {
			selectOperation = ((Integer) filterSelection.get(columnIndex)).intValue();
		}
		switch (selectOperation) {
			case FILTER_SELECTION_CUSTOM :
				int selectIndex = (conditions.size() <= 0) ? 0 : 1;
				filterList.setSelectedIndex(selectIndex);
				if (hasMultiSource) {
					selectMultiValueList(conditions);
				}
				break;
			case FILTER_SELECTION_EQUAL :
				if (conditions.size() > 0) {
					// The stored value is selected and scrolled into view.
					filterList.setSelectedValue(((DefaultFilterElement) conditions.get(0))
					    .getCondValue(), true);
				} else {
					filterList.setSelectedIndex(0);
				}
				break;
			case FILTER_SELECTION_MULTIPLE :
				selectMultiValueList(conditions);
				break;
			// Without a stored choice, index 1 is selected when the column has conditions, and All
			// otherwise.
			default :
				selectIndex = (conditions.size() <= 0) ? 0 : 1;
				filterList.setSelectedIndex(selectIndex);
				break;
		}

	}

	/**
	 * Only EXIST_IN conditions whose value is an Object[] tick entries in the checkbox list.
	 */
	private void selectMultiValueList(List conditions) {
		Operators.Operator op = null;
		DefaultFilterElement fe = null;
		Object condValue = null;
		for (Iterator iterator = conditions.iterator(); iterator.hasNext();) {
			fe = (DefaultFilterElement) iterator.next();
			op = fe.getCondOperator();
			if (Operators.Operator.EXIST_IN.equals(op)) {
				condValue = fe.getCondValue();
				if (condValue instanceof Object[]) {
					Object[] values = (Object[]) condValue;
					for (Object value : values) {
						multiValueList.setElementSelected(value, true);
					}
				}
			}
		}
	}

	/**
	 * @param columnIndex
	 * @return
	 */
	private int getColumnWidth(int columnIndex) {
		TableColumn col = getTableHeader().getColumnModel().getColumn(columnIndex);
		return (col != null) ? col.getWidth() : 0;
	}

	/**
	 * Returns the right edge x of the view column as the sum of widths of columns 0..columnIndex
	 * inclusive; -1 gives 0.
	 */
	private int getTotalColWidth(int columnIndex) {
		int totalWidth = 0;
		TableColumn col = null;
		for (int i = 0, j = columnIndex; i <= j; i++) {
			col = getTableHeader().getColumnModel().getColumn(i);
			totalWidth += col.getWidth();
		}
		return totalWidth;
	}

	/**
	 * This method handles the filter action defined by <code>Filterable</code>
	 */
	private void allFilterAction(int columnIndex, Filterable filterable,
	    DefaultFilterElement fElement) {
		// Drops this column's conditions and its stored choice. When no condition is left, the
		// model gets null instead of an empty group.
		if (null == fElement) {
			return;
		}
		if (null != filterSelection) {
			filterSelection.remove(columnIndex);
		}
		fElement.removeAllRecursive(columnIndex);
		if (fElement.getChildCount() == 0) {
			filterable.setFilter(null);
		} else {
			filterable.setFilter(fElement);
		}
	}
	private void customFilterAction(int columnIndex, Collection filterValues, String colName,
	    Filterable filterable, DefaultFilterElement fElement) {

	}

	private Map getColumnNameMap() {
		// Keyed by model index in a TreeMap, so entries come in model index order. Hidden and
		// non-filterable columns are left out.
		TreeMap colNames = new TreeMap();
		Object key = null;
		Object value = null;

		TableColumn col = null;
		boolean appendPostSearch = false;

		for (final Iterator iterator = getKeys().iterator(); iterator.hasNext();) {
			key = iterator.next();
			ColumnInformation ci = getColumnInformation(key);
			if (ci.getState() == VISIBLE_ALWAYS_HIDE
			    || ci.getState() == VISIBLE_HIDE)
				continue;
			col = (TableColumn) columns.get(key);
			int i = getColumnModel().getColumnIndex(key);
			if (isColumnFiltarable(i)) {
				i = convertColumnIndexToModel(i);
				colNames.put(i, col.getHeaderValue());
			}
		}
		return colNames;
	}

	private Object getViewColumnName(int columnIndex) {
		TableColumn col = null;
		// A negative index scans for a column with that model index; otherwise the column is read
		// by its position in keys.
		if (columnIndex < 0) {
			Set entry = columns.entrySet();
			for (Iterator iterator = entry.iterator(); iterator.hasNext();) {
				Map.Entry element = (Map.Entry) iterator.next();
				col = (TableColumn) element.getValue();
				if (col.getModelIndex() == columnIndex)
					break;
			}
		} else {
			col = (TableColumn) columns.get(keys.get(columnIndex));
		}
		return (col == null) ? null : col.getHeaderValue();

	}

	private void equalFilterAction(int columnIndex, Object selectedValue, Filterable filterable,
	    DefaultFilterElement fElement) {
		if (filterSelection == null) {
			filterSelection = new HashMap(8);
		}
		// Recording the choice lets the next opening preselect the same value.
		filterSelection.put(columnIndex, FILTER_SELECTION_EQUAL);
		String alias = getViewColumnName(columnIndex).toString();
		DefaultFilterElement cElement =
		    new DefaultFilterElement(columnIndex, Operators.Operator.EQUALS, selectedValue, alias);
		DefaultFilterElement gElement = fElement;
		// Without an existing filter, a new AND group becomes the root.
		if (null == fElement) {
			gElement = new DefaultFilterElement(Operators.GroupOperator.GROUP_OP_AND);
		}
		gElement.addIntersectionFilter(cElement, columnIndex);
		filterable.setFilter(gElement);

	}

	private void multiValueFilterAction(int columnIndex, Object[] selValues, Filterable filterable,
	    DefaultFilterElement fElement) {
		if (filterSelection == null) {
			filterSelection = new HashMap(8);
		}

		filterSelection.put(columnIndex, FILTER_SELECTION_MULTIPLE);
		String alias = getViewColumnName(columnIndex).toString();

		DefaultFilterElement cElement =
		    new DefaultFilterElement(columnIndex, Operators.Operator.EXIST_IN, selValues, alias);
		DefaultFilterElement gElement = fElement;
		if (null == gElement) {
			gElement = new DefaultFilterElement(Operators.GroupOperator.GROUP_OP_AND);
		}
		gElement.addIntersectionFilter(cElement, columnIndex);
		filterable.setFilter(gElement);

	}

	/**
	 * Set boolean value to enable/disable the filter of the table
	 * @param dataFilterEnabled
	 *          flag
	 */
	public final void setDataFilterEnabled(boolean dataFilterEnabled) {
		this.dataFilterEnabled = dataFilterEnabled;
		TableModel model =  getModel();
		if (!(model instanceof Filterable))
			throw new UnsupportedOperationException("Filter not supported"); //$NON-NLS-1$
		// Disabling also clears the model's filter.
		if (!this.dataFilterEnabled)
			((Filterable) model).setFilter(null);
		getTableHeader().repaint();
	}

	@Override
    public boolean isColumnFiltarable(int columnIndex) {
		TableModel model = getModel();
		if (!(model instanceof Filterable))
			return false;
		columnIndex = convertColumnIndexToModel(columnIndex);
		Filterable filterable = (Filterable) model;
		return filterable.isColumnFilterable(columnIndex);
	}

	@Override
    public final boolean isDataFilterEnabled() {
		return dataFilterEnabled;
	}

	@Override
    public final boolean isColumnFiltered(int columnIndex) {
		columnIndex = convertColumnIndexToModel(columnIndex);
		TableModel model =  getModel();
		if (!(model instanceof Filterable))
			return false;
		Filterable filterable = (Filterable) model;
		return filterable.isColumnFiltered(columnIndex);
	}

    public boolean isMultiValueSelectionEnabled(int columnIndex) {
		columnIndex = convertColumnIndexToModel(columnIndex);
		TableModel model =  getModel();
		if (!(model instanceof Filterable))
			return false;
		Filterable filterable = (Filterable) model;
		return filterable.isMultiValueSelectionEnabled(columnIndex);
	}

	@Override
    public boolean getSortable() {
		return false;
	}

	public final void setTableActionElement(TableActionElement[] elements) {
		TableModel model =  getModel();
		if (!(model instanceof Filterable))
			throw new UnsupportedOperationException("Filter not supported"); //$NON-NLS-1$
		if (null == elements) {
			return;
		}
		Filterable filterable = (Filterable) model;
		// Each FilterElement replaces the model's filter, so the last one in the array takes
		// effect.
		for (TableActionElement element : elements) {
			if (element instanceof FilterElement) {
				filterable.setFilter(getDefaultFilter((FilterElement) element));
			}
		}
	}

	private FilterElement getDefaultFilter(FilterElement filterElement) {
		TableModel model = getModel();
		if (!(model instanceof Filterable))
			return null;
		Filterable filterable = (Filterable) model;
		// A lone condition is wrapped in an AND group, so the model always gets a group at the
		// root.
		if (filterElement.isCondition()) {
			DefaultFilterElement gElement =
			    new DefaultFilterElement(Operators.GroupOperator.GROUP_OP_AND);
			gElement.add(getDefaultFilter(filterElement, filterable));
			return gElement;
		}
		return getDefaultFilter(filterElement, filterable);
	}

	private FilterElement getDefaultFilter(FilterElement filterElement, Filterable filterable) {
		FilterElement element = null;
		if (filterElement.isCondition()) {
			int columnIndex = filterElement.getColumnIndex();
			String alias = getViewColumnName(columnIndex).toString();
			element =
			    new DefaultFilterElement(columnIndex, filterElement.getCondOperator(),
			        filterElement.getCondValue(), alias);
		} else {
			element = new DefaultFilterElement(filterElement.getGroupOperator());
			int childCount = filterElement.getChildCount();
			FilterElement childElement = null;
			for (int i = 0; i < childCount; i++) {
				childElement = getDefaultFilter(filterElement.getChildAt(i), filterable);
				if (null != childElement) {
					((DefaultFilterElement) element).add(childElement);
				}
			}
			// A group whose children all came back null is dropped as well.
			element = (((DefaultFilterElement) element).getChildCount() == 0) ? null : element;
		}
		return element;
	}

	public static void cleanupWhileOSGIExit() {
		// Every later filter popup or button reads res, so call this only when no table will open
		// a filter again.
		res = null;
	}

	@Override
	public void removeColumn(TableColumn column) {
		if (null == column)
			return;
		super.removeColumn(column);
		// The maps are rebuilt from the column model after removal, so the removed column drops
		// out of keys and columns.
		updateColInfo();
	}

	public void setTableProperty(String property, String value) {

		// Only this key is read. Boolean.valueOf makes any value other than "true", in any case,
		// false.
		if ("hideOperatorPopUpOnRoot".equals(property)) //$NON-NLS-1$
			hideRootPopUpOnFilter = Boolean.valueOf(value);
	}

	public void restoreStateInformationAtClient(String tableName) {
		if (tableName == null || tableName.trim().length() == 0)
			throw new IllegalArgumentException("tableName can not be null,"
			    + " and the length of the tableName can not be zero.");

		getTableFullFileName(tableName);

	}

	private void getTableFullFileName(String tableName) {// GUIstyle/table/<tableName>
		// Stores "GUIstyle/table/<tableName>" in saveTablePath.
		StringBuffer buf = new StringBuffer(10);
		buf.append("GUIstyle/"); //$NON-NLS-1$
		buf.append("table/"); //$NON-NLS-1$
		buf.append(tableName);
		saveTablePath = buf.toString();
	}

	public void setCustomFilterOnEnum(boolean addCustomOnEnum) {
		this.addCustomOptEnum = addCustomOnEnum;
	}

	public void setSearchable(boolean b) {
		this.searchable = b;
	}

	public boolean isSearchable() {
		return this.searchable;
	}

	public void setExcludeColSearch(int[] excludeCols) {
		this.exSearchCol = excludeCols;
	}

	private static ResourceBundle res =
	XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/iview/templates/basictable/Res"); //$NON-NLS-1$

	private int resizeSwitch = COL_RESIZE_ON_WHEN_TABLE_OFF;
	private static final String COLUMN_NAME = "colName"; //$NON-NLS-1$
	private static final String COLUMN_WIDTH = "colWidth"; //$NON-NLS-1$
	private static final String COLUMN_STATE = "state";
	private static final String COLUMN_INDEX = "index";
	private static final int MAX_ITEMS_COUNT = 10;

	private boolean customizable = true;

	/**
	 * colInfos and columns are keyed by identifier and keep hidden columns too. keys holds the
	 * identifiers in column model order as of the last rebuild.
	 */
	private Hashtable colInfos = new Hashtable(20);
	private Vector keys = new Vector(20);
	private Hashtable columns = new Hashtable(20);

	private boolean colNameCustomizable = true;
	private boolean colWidthCustomizable = true;
	private boolean colIndexCustomizable = true;

	private boolean componentListenerAdded = false;

	private boolean customizeColIndexVisible = true;
	private boolean customizeColNameVisible = true;
	private boolean customizeColWidthVisible = true;

	private boolean hasSet = false;
	private boolean hasNotified = false;

	private boolean isInitState = true;
	private boolean autoPersistenceTable = true;
	private String tableName = null;
	private String persistenceDir = null;
	private int autoResizeColumnMode = RESIZE_FOR_HEADER_AND_CONTENT;
	private int secondaryResizeColumnMode = RESIZE_FOR_CONTENT;
	/**
	 * -1 means no initial mode has been set.
	 */
	private int initialResizeColumnMode = -1;
	private Component owner = null;
	/**
	 * -1 keeps automatic sizing on every parent resize, a positive value counts down the remaining
	 * automatic sizings, and 0 turns off the sizing from addNotify, structure changes and parent
	 * resizes.
	 */
	private int autoResizeCount = 0;
	private String bt_n = "BT_N"; //$NON-NLS-1$
	private String bt_r = "BT_R"; //$NON-NLS-1$
	private String bt_t = "BT_T"; //$NON-NLS-1$
	private int colNameMaxLength = DEFAULT_COLNAME_MAXLENGTH;
	private boolean showTipWhenOmit = true;
	private final Object lock = new Object();

	private static final char[] oneChar = new char[1];
	private static final FontRenderContext DEFAULT_FRC = new FontRenderContext(null, false, false);
	private boolean stateChanged = false;
	private JList filterList = null;
	private JPanel multiValuePanel = null;
	private SelectList multiValueList = null;
	private JPopupMenu filterPopup = null;

	private boolean dataFilterEnabled = false;

	private Map filterSelection = null;
	private static final int FILTER_SELECTION_CUSTOM = 1;
	private static final int FILTER_SELECTION_EQUAL = 2;
	private static final int FILTER_SELECTION_MULTIPLE = 3;

	private static final int MAXIMUM_COMBO_ITEMS = 8;

	@SuppressWarnings("unused")
    private final int BUFFER_CAPACITY = 10;

	@SuppressWarnings("unused")
    private final int ARRAYLIST_CAPACITY = 8;
	private String saveTablePath = null;

	private boolean hideRootPopUpOnFilter = false;

	private boolean addCustomOptEnum = false;
	private boolean searchable = false;

	private int[] exSearchCol;

	@SuppressWarnings("unused")
    private Point point = null;

}
