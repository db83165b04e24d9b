/*
 * Serves a large row set to a Swing table through a bounded cache of fixed-size pages, fetched on
 * demand from hooks that subclasses override (initDataBuff(TableActions), getPageData,
 * getFilterColValues). Sort and filter settings are kept in a TableActionsImpl, and changing them
 * calls initializeData, which asks the hook for a new row count, loads the first page and resets
 * the cache. getValueAt maps a row to its page, fetches one or two pages when the page is missing,
 * and storeRecord evicts pages in insertion order once pageCount pages are held. Cache stores and
 * resets schedule a whole-table change event on the event dispatch thread.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.templates.basictable.DefaultSortElements;
import com.beldatra.iview.templates.basictable.SortElements;
import com.beldatra.iview.templates.basictable.SortPair;
import com.beldatra.iview.templates.basictable.TableActionElement;
import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.iview.templates.basictable.TableActionsImpl;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Filterable;
import com.beldatra.iview.templates.basictable.filter.Operators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class PagedTableModel implements TableModel, Filterable {
	private PagedTable pagedTable = null;
	public static final int DEFAULT_PAGESIZE = 100;
	public static final int DEFAULT_COLUNM_COUNT = 1;
	public static final int DATA_NOT_AVAILABLE = 0;
	protected EventListenerList listenerList = new EventListenerList();

	/**
	 * Copies the column entries in order; a null vector leaves the model with no columns. Entries
	 * are later cast to ColumnInfo, so each must be one.
	 */
	public PagedTableModel(Vector columnInfos) {
		allColumnInfoList = new ArrayList(20);

		if (columnInfos != null) {
			for (int i = 0, count = columnInfos.size(); i < count; i++) {
				allColumnInfoList.add(columnInfos.get(i));
			}
		}
	}

	/**
	 * The array must be non-null, since the for-each loop dereferences it.
	 */
	public PagedTableModel(Object[] columnInfoFile) {
		allColumnInfoList = new ArrayList(20);
		for (Object element : columnInfoFile) {
			allColumnInfoList.add(element);
		}
	}

	/**
	 * displays the rowNO column
	 * 
	 * @param show
	 */
	public void setShowRowNOColumn(boolean show) {
		// showRowNo also shifts every data column by one in getValueAt, so column indices used for
		// sorting and filtering change when this is toggled.
		showRowNo = show;
		// The row number column is added once, at position 0, and removed again when hidden.
		if (show && -1 == allColumnInfoList.indexOf(rownoColoum)) {
			allColumnInfoList.add(0, rownoColoum);
		} else if (!show) {
			allColumnInfoList.remove(rownoColoum);
		}
	}

	public boolean isShowRowNOColumn() {
		return showRowNo;
	}

	/**
	 * Values below 3 are raised to 3, which keeps storeRecord's removal of the third list entry
	 * valid once the cache is full; no upper limit is applied here.
	 */
	public void setBufPageCount(int count) {
		if (count < MINIMUN_PAGE_COUNT) {
			count = MINIMUN_PAGE_COUNT;
		}
		this.pageCount = count;
	}

	public int getBufPageCount() {
		return pageCount;
	}

	public ColumnInfo getColumnInfo(int index) {
		if ((index > -1) && (index < allColumnInfoList.size())) {
			return (ColumnInfo) allColumnInfoList.get(index);
		} else {
			return null;
		}
	}

	/**
	 * Once hasInit is set and a PagedTable is attached, the table's own state wins; otherwise each
	 * ColumnInfo's visible flag is used, including the row number column when it is in the list.
	 */
	public boolean[] getColunmShowing() {
		boolean result[] = null;

		if (hasInit && pagedTable != null) {
			result = pagedTable.getShowingColumn();
		} else {
			result = new boolean[allColumnInfoList.size()];
			for (int i = 0, count = allColumnInfoList.size(); i < count; i++) {
				ColumnInfo cf = (ColumnInfo) allColumnInfoList.get(i);
				result[i] = cf.getVisible();
			}
		}

		return result;
	}

	/**
	 * Sort the informations in the table with the given column
	 * 
	 * @param column
	 *            column number to be sorted
	 * @param direction
	 *            true: ascending sort, false: descending sort
	 */
	protected void sortLog(int column, boolean direction) {
		initializeData(column, direction, true);
	}

	/**
	 * column is only read when isColumnSorted is true; setFilter passes -1 with false.
	 * requestHasSent stays false during the reload so getValueAt does not fetch pages meanwhile.
	 */
	private void initializeData(int column, boolean direction,
			boolean isColumnSorted) {
		int sortColunm = column;
		requestHasSent = false;
		if (isColumnSorted) {
			String sqlName = ((ColumnInfo) allColumnInfoList.get(sortColunm))
					.getSqlColumnName();
			rowCount = initDataBuff(sqlName, direction);
		} else {
			rowCount = initDataBuff();
		}
		// The first fetch is capped at the row count, e.g. page size 100 with 42 rows asks for 42
		// rows starting at 0.
		Vector vec = getPageData(0, (getPageSize() <= getRowCount() ? getPageSize()
				: getRowCount()));
		// The cache is emptied after the fetch and before storing, so the new first page becomes
		// the only cached page.
		pageIndexTable.clear();
		pageIndexList.clear();
		storeRecord(0, vec);
		requestHasSent = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireTableChanged();
			}
		});
	}

	/**
	 * Get rows from the data source of table
	 * 
	 * @param begin
	 *            first row number
	 * @param size
	 *            number of rows
	 */
	protected Vector getPageData(int begin, int size) {
		return new Vector(2);
	}

	/**
	 * Get rows from the data source of table for saving and printing
	 * 
	 */
	protected Vector getSaveAndPrintPageData(int begin, int size) {
		return new Vector(2);
	}

	/**
	 * Init the buff with the given sort information
	 * 
	 * @param sqlColumnName
	 *            SQL name of the sort column
	 * @param direction
	 *            true: ascending sort, false: descending sort
	 * 
	 * @return number of rows
	 */
	protected int initDataBuff(String sqlColumnName, boolean direction) {
		addSortingConfiguration(sqlColumnName, direction);
		return initDataBuff();
	}

	/**
	 * Replaces the current filter with a copy of itself and inits the buff
	 * with the current actions
	 */
	private int initDataBuff() {
		// The cast requires any stored filter to be a DefaultFilterElement. The stored element is
		// swapped for the result of its clone() before the hook runs.
		DefaultFilterElement currentFilter = (DefaultFilterElement) actions
				.getActionElement(FilterElement.class);
		if (null != currentFilter) {
			actions.putActionElement(FilterElement.class,
					(FilterElement) currentFilter.clone());
		}
		return initDataBuff(actions);
	}

	/**
	 * Do nothing, should be overridden
	 * 
	 * @param actions
	 *            sort and filter settings
	 * @return number of rows
	 */
	protected int initDataBuff(TableActions actions) {
		return DATA_NOT_AVAILABLE;
	}

	/**
	 * A null or empty name leaves the sort unchanged. Unless multiColSorting is set, existing
	 * pairs are cleared so only the newest column sorts; the pair holds the model column index, or
	 * -1 when no column has that SQL name.
	 */
	private void addSortingConfiguration(String sqlColumnName, boolean direction) {
		if ((null == sqlColumnName) || (0 == sqlColumnName.length())) {
			return;
		}
		Object obj = actions.getActionElement(SortElements.class);
		if (null == obj) {
			obj = new DefaultSortElements();
			actions.putActionElement(SortElements.class, (TableActionElement)obj);
		} else {
			if (!multiColSorting) {
				((DefaultSortElements) obj).clear();
			}
		}
		((DefaultSortElements) obj)
				.add(new SortPair(getIndexOfSQLCol(sqlColumnName), direction));
	}

	/**
	 * Returns the first column whose SQL name equals the argument; the index counts the row number
	 * column when it is shown.
	 */
	private int getIndexOfSQLCol(String sqlColName) {
		Object result = null;
		int colCount = allColumnInfoList.size();
		for (int i = 0; i < colCount; ++i) {
			String temp = ((ColumnInfo) allColumnInfoList.get(i))
					.getSqlColumnName();
			if (temp.equals(sqlColName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The stored element is replaced before the equality check, so an equal filter becomes the
	 * stored instance without a reload. A reload passes no sort column, so existing sort elements
	 * in actions are kept.
	 */
	public final void setFilter(FilterElement filter) {
		FilterElement currentFilter = (FilterElement) actions
				.getActionElement(FilterElement.class);
		if ((null == currentFilter) && (null == filter)) {
			return;
		}
		if (null == filter) {
			actions.remove(FilterElement.class);
		} else {
			actions.putActionElement(FilterElement.class, filter);
		}
		if ((null != currentFilter) && currentFilter.equals(filter)) {
			return;
		}
		initializeData(-1, false, false);
	}

	public final FilterElement getFilter() {
		DefaultFilterElement defaultFilter = (DefaultFilterElement) actions
				.getActionElement(FilterElement.class);
		// Returns the result of clone() rather than the stored element, so a caller must pass it
		// back through setFilter for a change to take effect.
		return (FilterElement) (defaultFilter == null ? null : defaultFilter
				.clone());
	}

	/**
	 * Out-of-range indices report false instead of throwing.
	 */
	public final boolean isColumnFilterable(int columnIndex) {
		if ((columnIndex >= 0)
				&& (columnIndex < allColumnInfoList.size())) {
			ColumnInfo colInfo = (ColumnInfo) allColumnInfoList
					.get(columnIndex);
			return colInfo.isFilterable();
		}
		return false;
	}

	public final boolean isMultiValueSelectionEnabled(int columnIndex) {
		// No range check here, unlike isColumnFilterable.
		ColumnInfo colInfo = (ColumnInfo) allColumnInfoList.get(columnIndex);
		return colInfo.isMultiValueSelectionEnabled();
	}

	public final boolean isColumnFiltered(int columnIndex) {
		FilterElement currentFilter = (FilterElement) actions
				.getActionElement(FilterElement.class);
		if (null == currentFilter) {
			return false;
		} else {
			return ((DefaultFilterElement) currentFilter)
					.isColumnExist(columnIndex);
		}
	}

	/**
	 * The map and each column's list are created on first use; the stored list itself is returned,
	 * so values a caller adds persist for later calls.
	 */
	public final List getAddedColumnValueList(int columnIndex) {
		if (null == addedColValuesMap) {
			addedColValuesMap = new HashMap(16);
		}
		if (!addedColValuesMap.containsKey(columnIndex)) {
			addedColValuesMap.put(columnIndex, new ArrayList(16));
		}
		return (List) addedColValuesMap.get(columnIndex);
	}

	/**
	 * Results are cached per column after the first call. Duplicates are dropped in first-seen
	 * order, e.g. [A, B, A] becomes [A, B]; a null hook result caches an empty list.
	 */
	public final List getFilterColumnValues(int columnIndex) {
		ArrayList colValues = new ArrayList(16);
		if (null == colValuesMap) {
			colValuesMap = new HashMap(16);
		}
		if (colValuesMap.containsKey(columnIndex)) {
			return (List) colValuesMap.get(columnIndex);
		}
		String sqlColName = ((ColumnInfo) allColumnInfoList.get(columnIndex))
				.getSqlColumnName();
		List filterColValues = this.getFilterColValues(sqlColName);
		if (null != filterColValues) {
			LinkedHashSet set = new LinkedHashSet(filterColValues);
			colValues.addAll(set);
		}
		colValuesMap.put(columnIndex, colValues);
		return colValues;
	}

	public List getFilterOperatorList(int columnIndex) {
		// Every operator is offered for every column.
		return Arrays.asList(Operators.Operator.values());
	}

	protected List getFilterColValues(String sqlColumnName) {
		return new ArrayList(2);
	}

	/**
	 * Unlike initializeData, the cache is cleared before fetching. The change event is queued
	 * twice over, so it runs after events already on the queue, including the one storeRecord
	 * queued.
	 */
	public void initModel(String sqlColumnName, boolean direction) {
		clearPageTable();
		rowCount = initDataBuff(sqlColumnName, direction);
		Vector vec = getPageData(0, (getPageSize() <= getRowCount() ? getPageSize()
				: getRowCount()));
		storeRecord(0, vec);
		requestHasSent = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fireTableChanged();
					}
				});
			}
		});
	}

	protected Hashtable getBufData() {
		return pageIndexTable;
	}

	/**
	 * With requestHasSent false, getValueAt fetches nothing until the next init.
	 */
	public void clearPageTable() {
		rowCount = 0;
		requestHasSent = false;
		pageIndexTable.clear();
		pageIndexList.clear();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireTableChanged();
			}
		});
	}

	public void setPagedTable(PagedTable pagedtable) {
		pagedTable = pagedtable;
	}

	protected int getPageSize() {
		return DEFAULT_PAGESIZE;
	}

	/**
	 * Integer division plus one, e.g. 250 rows at 100 per page gives 3; 200 rows also gives 3.
	 */
	protected int getMaxPage() {
		return (getRowCount() / getPageSize()) + 1;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row number column shows the zero-based row index as text.
		if (showRowNo && columnIndex == 0) {
			return Integer.toString(rowIndex);
		} else {
			// E.g. row 250 with page size 100 falls in page 2 at offset 50.
			int index = rowIndex / getPageSize();
			Vector vec = (Vector) pageIndexTable.get(index);
			// flg blocks nested fetches while one is running, since fetching and storing can call
			// back into this method.
			if (((vec == null) || (vec.size() == 0)) && !flg && requestHasSent) {

				flg = true;
				boolean indexHasData = false;
				boolean indexPlus1HasData = false;

				// storeRecord never stores empty vectors, so this mostly means the next page is
				// cached; then only this page is loaded, otherwise two pages are loaded starting
				// here.
				if (pageIndexTable.containsKey(index)
						|| pageIndexTable.containsKey(index + 1)) {
					int begin = index * getPageSize();
					int size = getPageSize();
					if (begin + size > getRowCount()) {
						size = getRowCount() - begin;
					}
					Vector data = getPageData(begin, size);
					storeRecord(index, data);
				} else {
					int begin = index * getPageSize();
					int size = getPageSize() * 2;
					// The size is trimmed to the last row, e.g. 250 rows from page 2 gives begin
					// 200 and size 50.
					if (begin + size > getRowCount()) {
						size = getRowCount() - begin;
					}
					Vector data = getPageData(begin, size);
					storeRecPageIndex(index, data);
				}

				// Re-read after storing; if the page is still missing, an empty string is
				// returned.
				vec = (Vector) pageIndexTable.get(index);
				flg = false;
			}
			int indexRow = rowIndex - index * getPageSize();
			int indexColum = columnIndex;
			if (showRowNo) {
				indexColum--;
			}
			if ((vec != null) && (vec.size() > indexRow)) {
				Object ob = ((Vector) vec.elementAt(indexRow))
						.elementAt(indexColum);
				return ob;
			}
			return "";
		}
	}

	/**
	 * Splits the given rows into chunks of page size and stores them in the
	 * data buffer, starting at the given page index.
	 */
	private void storeRecPageIndex(int pageIndex, java.util.Vector vec) {
		if ((vec == null) || (vec.size() == 0)) {
			return;
		}
		// format is the index of the next row of vec to be copied
		int indexPage = pageIndex, end = getPageSize(), quotient = vec
				.size()
				/ getPageSize(), format = 0;
		// The expression vec.size()%getPageSize() is the number of the rest
		// rows after having stored in data buffer by the length of page size
		// from the beginning
		// e.g. getPageSize():10; vec.size():34 ==> quotient:3; reminder:4

		if (1 == vec.size()) {
			// A single row is stored as the same one-row vector under this page and the next.
			for (int j = 0; j < 2; j++) {
				storeRecord(indexPage + j, vec);
			}
			return;
		}
		// Fewer rows than a page are stored as one partial page.
		if (vec.size() < getPageSize()) {
			storeRecord(indexPage, vec);
			return;
		}

		for (int i = 0; i < quotient; i++) {
			java.util.Vector dataVec = new java.util.Vector(50);
			for (; format < end; format++) {
				dataVec.add(vec.get(format));
			}
			storeRecord(indexPage, dataVec);
			end += getPageSize();
			indexPage++;
		}
		if (vec.size() > format) {
			int size = vec.size();
			java.util.Vector dataVec = new java.util.Vector(50);
			for (; format < size; format++) {
				dataVec.add(vec.get(format));
			}
			storeRecord(indexPage, dataVec);
		}
	}

	/**
	 * add the model data into buffer. When the index list is over buff size,
	 * the oldest page is removed from list and map, or the third oldest one
	 * if the oldest page is showing
	 * 
	 * @param index
	 * @param vec
	 */
	private void storeRecord(int index, java.util.Vector vec) {
		if ((vec == null) || (vec.size() == 0)) {
			return;
		}

		if ((pageIndexList.size() >= pageCount)) { // page buff is full

			Integer firstIndex = (Integer) pageIndexList.getFirst();
			if (!pageIsShowing(firstIndex.intValue())) {// the first index
				// isn't showing
				pageIndexTable.remove(pageIndexList.removeFirst());
			} else { // the first index is showing, remove the third one
				pageIndexTable.remove(pageIndexList.remove(2));
			}
		}
		Integer indexT = new Integer(index);
		pageIndexList.addLast(indexT);
		pageIndexTable.put(indexT, vec);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireTableChanged();
			}
		});

	}

	/**
	 * Requires setPagedTable first. end is inclusive, so with page size 100, row 100 counts as
	 * showing for pages 0 and 1.
	 */
	private boolean pageIsShowing(int index) {

		int begin = index * getPageSize();
		int end = begin + getPageSize();
		int currentRow = pagedTable.getCurrentRow();
		return ((begin <= currentRow) && (end >= currentRow));

	}

	@Override
	public int getColumnCount() {
		return allColumnInfoList.size();
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Reads only the cache and returns null for an uncached page; it never fetches.
	 */
	public Vector getRowdata(int rowIndex) {
		int index = rowIndex / getPageSize();
		Vector vec = (Vector) pageIndexTable.get(index);
		if ((vec == null) || (vec.size() == 0)) {
			return null;
		}
		int indexRow = rowIndex - index * getPageSize();
		Vector row = (Vector) vec.elementAt(indexRow);
		return row;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		listenerList.add(TableModelListener.class, l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		listenerList.remove(TableModelListener.class, l);
	}

	public void fireTableChanged() {
		// Column -1 is TableModelEvent.ALL_COLUMNS; with 0 rows the last row is -1.
		TableModelEvent e = new TableModelEvent(this, 0, getRowCount() - 1,
				-1);
		fireTableChanged(e);
	}

	public void fireTableChanged(TableModelEvent e) {
		Object[] listeners = listenerList.getListenerList();
		// The listener array holds class and listener pairs; walking from the end notifies the
		// last added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TableModelListener.class) {
				((TableModelListener) listeners[i + 1]).tableChanged(e);
			}
		}
	}

	@Override
	public String getColumnName(int column) {
		// get throws for an index outside the list, so the empty-name branch covers only null
		// entries.
		ColumnInfo ci = (ColumnInfo) allColumnInfoList.get(column);
		if (ci != null) {
			return ci.getColumnName();
		} else {
			return "";
		}
	}

	/** private fields of this class ***/
	private final int COLLECTION_SIZE = 16;
	public ArrayList allColumnInfoList;
	private String columnInfoFile = null;
	private boolean requestHasSent = false;
	private Hashtable pageIndexTable = new Hashtable(20);// The key is pageIndex , the value is
	// the rows of that page
	private LinkedList pageIndexList = new LinkedList();
	public static final int MAXIMUM_PAGE_COUNT = 10;
	private static final int MINIMUN_PAGE_COUNT = 3;

	/**
	 * Maximum number of cached pages; storeRecord evicts once the list reaches it.
	 */
	private int pageCount = 10;
	private int rowCount = 0;
	private static final String ROOT = "columnconfig";
	private static final String RESOURCE = "resourcebundle";
	private static final String RESOURCE_BUNDLE_NAME = "resourcebundlename";
	private static final String ALLCOLUMN = "allcolumn";
	private static final String COLUMNNAME = "columnname";
	private static final String SQLCOLUMNNAME = "sqlcolumnname";
	private static final String VISIBLE = "visible";
	private static final String SORTABLE = "sortable";
	private static final String WIDTH = "width";
	public static final int DEFAULT_COLUMN_WIDTH = 60;
	public static final int DEFAULT_COLUNM_ID = 999;// id of the row number
	// column
	private ColumnInfo rownoColoum = new ColumnInfo(DEFAULT_COLUNM_ID, "", "",
			true, false, DEFAULT_COLUMN_WIDTH);

	private boolean showRowNo = false;
	/**
	 * Chooses between the PagedTable and the ColumnInfo flags in getColunmShowing.
	 */
	boolean hasInit = false;
	private TableActionsImpl actions = new TableActionsImpl();
	private boolean multiColSorting = false;
	private Map colValuesMap = null;
	private Map addedColValuesMap = null;
	/**
	 * Re-entry guard for page fetching in getValueAt.
	 */
	private boolean flg = false;
}
