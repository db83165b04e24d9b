/*
 * Shows a PagedTableModel in a Swing table whose rows are held in buffered pages keyed by page
 * number, and keeps one sorted column with its direction. Header clicks and the header action go
 * through columnSelected to update the sort state and ask the model to re-sort, then
 * setColumnInformation copies that state into the superclass's ColumnInformation entries. Column
 * visibility is rebuilt from a boolean array taken in getKeys() order, with the model's
 * allColumnInfoList kept in step. Scrolling and current-row queries go through a
 * PageTableScrollPane, which must be given with setTableScrollPane before those methods are
 * called.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.templates.basictable.ColumnInformation;
import com.beldatra.iview.templates.beans.SortableTableHeaderRenderer;
import com.beldatra.iview.templates.beans.TableColumnSortable;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class  PagedTable extends InmTable implements TableColumnSortable {
    private static Logger logger  = LoggerFactory.getLogger(PagedTable.class);
    /**
     * Shared by every instance and set to null by cleanupWhileOSGIExit, so any use after that call
     * sees null.
     */
    public static ResourceBundle res = XmlToolUtil
            .getResourceBundleFromPropertyFile("mainfrm/iview/templates/pagedtable/Res");

    private PagedTableModel tableModel = null;

    protected PageTableScrollPane scrollPane = null;

    public static final int ASCENDING_SORT = 1;

    public static final int DESCENDING_SORT = -1;

    public static final int NONE_SORT = 0;

    /**
     * Holds one of ASCENDING_SORT, DESCENDING_SORT or NONE_SORT and applies only to the column in
     * sortedColumn.
     */
    private int sortStatus = NONE_SORT;

    /**
     * A model column index, not a view index; it starts at 0, so a first click on model column 0
     * moves NONE_SORT to ASCENDING_SORT through the same-column branch of columnSelected.
     */
    private int sortedColumn = 0;

    public static final int MAX_XLSX_REC_COUNT_PERFILE = 500000;
    
    
    public static final int MAX_REC_COUNT_PERFILE = 20000;

    private static String COLUMN_SORTED = "columnSorted";
    private static String IS_DESCENDING = "isDescending";

    private int maxRecordsCountPerFile = -1;

    private boolean sortable = true;

    /**
     * Compared for equality with the event's click count, so a value of 2 makes only double clicks
     * sort and single clicks do nothing.
     */
    private int clickCount = 1;

    private static final int ROW_NO_PREFERRED_WIDTH = 65;

    private String title = "";

    private String summary = "";

    private String userName = "";

    private PrintRequestAttributeSet printRequestAttributeSet = null;

    private boolean totleRecordsPosition = false;

    /**
     * Stays null until setPrintPreviewColumnWidths or initColWidthFromTable fills it, and is
     * cleared again by setUseActualWidthsForPrint.
     */
    private int[] printColumnWidths = null;

    private boolean useActualWidthsForPrint = false;

    private int htmlPerColWidth = 0;

    private static final String SAVE_SETTING_DESC = "savesetting";

    private static final String PARA_ISOPENFILE = "isOpenFile";

    private boolean isOpenFileEnable = false;
    public PagedTable(PagedTableModel model) {
        this(model, true);
    }

    /**
     * The model gets a back reference through setPagedTable only after setModel, and header
     * reordering is turned off before any columns are hidden or shown.
     */
    public PagedTable(PagedTableModel model, boolean hasRowHeader) {
        super(model);
        tableModel = model;

        setDoubleBuffered(true);

        setModel(model);
        tableModel.setPagedTable(this);

        getTableHeader().setReorderingAllowed(false);

        SortableTableHeaderRenderer renderer = new SortableTableHeaderRenderer();

        getTableHeader().setDefaultRenderer(renderer);
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        // A non-empty visibility array from the model is applied together with the model's stored
        // column widths, and hasInit records that this first layout was done.
        if (null != model.getColunmShowing() && model.getColunmShowing().length > 0) {
            setColumnShowingEnable(model.getColunmShowing(), true);
            tableModel.hasInit = true;
        }

        // A header click sorts only when handleHeaderMouseClick does not cancel it, the left
        // button is down, the click is not on a column's resize area, and the click count matches
        // clickCount exactly.
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                boolean isCancel = handleHeaderMouseClick(e);

                if (isCancel) {
                    return;
                }

                // only left-button clicks sort
                if (0 == (e.getModifiers() & InputEvent.BUTTON1_MASK)) {
                    return;
                }

                // Without this check, double-clicking a column edge to resize it would also change
                // the sort.
                TableColumn resizingColumn = getResizingColumn(e);
                if (resizingColumn != null) {
                    return;
                }

                if (sortable) {
                    if (e.getClickCount() == clickCount) {
                        columnSelected(getTableHeader().columnAtPoint(
                                e.getPoint()));
                        // Runs after columnSelected so that the ColumnInformation entries record
                        // the sortStatus just chosen.
                        setColumnInformation();
                    }
                }
            }
        });
    }

    /**
     * Reads the header UI's selectedColumnIndex field by reflection and casts it to Integer, so
     * the header UI in use must expose that field for the action to work.
     */
    protected Action getHeaderAction() {
        Action listener = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTableHeader h = (JTableHeader) e.getSource();
                int col = ((Integer) ReflectionUtilities.getFieldByObject(
                        h.getUI(), "selectedColumnIndex")).intValue();
                boolean isSortable = sortable;

                if (isSortable) {
                    columnSelected(col);
                    setColumnInformation();
                }
            }
        };
        return listener;
    }

    /**
     * Moves the viewport vertically to the scroll model's current value and keeps its horizontal
     * position; the event source must be a BoundedRangeModel.
     */
    public void viewChanged(ChangeEvent changeevent, JViewport viewport) {
        if (viewport == null) {
            return;
        }

        BoundedRangeModel source = (BoundedRangeModel) changeevent.getSource();

        Point point = viewport.getViewPosition();

        point.y = source.getValue();

        viewport.setViewPosition(point);
    }

    /**
     * Takes a model index and changes neither sortStatus nor the header, so callers repaint or
     * re-sort themselves.
     */
    public void setSortingColumn(int column) {
        sortedColumn = column;
    }

    @Deprecated
    public void setShowConfig(boolean showConfig) {
        setCustomizable(showConfig);
    }

    @Deprecated
    public boolean isShowConfig() {
        return isCustomizable();
    }

    /**
     * Steps back by one scroll increment and clamps at the minimum; with value 5, increment 20 and
     * minimum 0, the bar goes to 0.
     */
    public void rollUpOneRow() {
        JScrollBar scroll = getScrollPane().getInmVerticalScrollBar();

        if ((scroll.getValue()) - getScrollPane().getscrollIncrement() >= scroll
                .getMinimum()) {
            scroll.setValue(scroll.getValue()
                    - getScrollPane().getscrollIncrement());
        } else {
            scroll.setValue(scroll.getMinimum());
        }
    }

    /**
     * Unlike rollUpOneRow this does not clamp: with value 90, increment 20 and maximum 100 the bar
     * stays at 90.
     */
    public void rollDownOneRow() {
        JScrollBar scroll = getScrollPane().getInmVerticalScrollBar();


        if (scroll.getValue() + getScrollPane().getscrollIncrement() <= scroll
                .getMaximum()) {
            scroll.setValue(scroll.getValue()
                    + getScrollPane().getscrollIncrement());
        }
    }

    public void scrollToRow(int row) {
        getScrollPane().scrollToRow(row);
    }

    /**
     * Works on the model index, so hidden columns do not shift which ColumnInfo is used;
     * columnAtPoint gives -1 for a point outside all columns, and that stays negative here and is
     * rejected.
     */
    private void columnSelected(int column) {
        int colId = convertColumnIndexToModel(column);

        if (colId < 0) {
            logger
                    .trace("Error:InmPagedTable columnSelected column index < 0"
                            + String.valueOf(column));
            return;
        }

        ColumnInfo colInfo = tableModel.getColumnInfo(colId);

        if (colInfo == null) {
            logger
                    .trace("Error: InmPagedTable columnSelected(): columnInfo == null");
            return;
        }

        if (!colInfo.getSortable()) {
            return;
        }

        // Clicking the sorted column again flips ascending and descending, and NONE_SORT becomes
        // ascending; clicking any other column always starts ascending.
        if (sortedColumn == colId) {

            if (sortStatus == ASCENDING_SORT) {
                sortStatus = DESCENDING_SORT;
            } else if (sortStatus == DESCENDING_SORT) {
                sortStatus = ASCENDING_SORT;
            } else if (sortStatus == NONE_SORT) {
                sortStatus = ASCENDING_SORT;
            }
        }

        else {
            sortedColumn = colId;
            sortStatus = ASCENDING_SORT;
        }

        // With no rows the model is not asked to sort, but sortStatus has already changed, so the
        // header still shows the new direction.
        if (tableModel.getRowCount() != 0) {
            tableModel.sortLog(colId, sortStatus == ASCENDING_SORT);
        }

        getTableHeader().repaint();
    }

    /**
     * A column with no ColumnInfo in the model counts as not sortable.
     */
    public boolean isColumnSortable(int column) {
        int colId = convertColumnIndexToModel(column);
        ColumnInfo colInfo = tableModel.getColumnInfo(colId);

        if (null == colInfo) {
            logger
                    .trace("Error:InmPagedTable isColumnSortable() columnInfo = null, "
                            + "column id is: " + String.valueOf(column));
            return false;
        }

        return colInfo.getSortable();
    }

    /**
     * Measures the rendered width of this column's cell in every buffered row and keeps the
     * largest; the row-number column gets a fixed width instead of being measured.
     */
    protected int getPreferredWidthForContent(TableColumn col) {
        int maxWidth = 0;
        int column = col.getModelIndex();
        int hColumn = convertColumnIndexToView(column);

        if (tableModel.isShowRowNOColumn()) {
            if (column == 0) {
                return ROW_NO_PREFERRED_WIDTH;
            }


            column--;
        }

        Object cell = null;
        int width;
        boolean highlighted = false;
        // Holds only rows of pages now in the buffer, so rows outside the loaded pages never
        // affect the width.
        List indexs0 = getBufIndex();

        for (Iterator iter = indexs0.iterator(); iter.hasNext();) {
            int i = ((Integer) (iter.next())).intValue();
            TableCellRenderer tcr = getCellRenderer(i, hColumn);

            cell = getValueAt(i, hColumn);

            java.awt.Component c = tcr.getTableCellRendererComponent(this, cell,
                    false, highlighted, i, hColumn);

            width = c.getPreferredSize().width;
            maxWidth = Math.max(width, maxWidth);
        }

        // Adds 15 pixels of padding; with an empty buffer the result is just 15.
        return maxWidth + 15;
    }

    /**
     * The identifier must name a column in the column model, because JTable.getColumn throws
     * IllegalArgumentException for an unknown one before the null check is reached.
     */
    public void setColumnSortable(Object columnIndex, boolean sortable) {
        ColumnInfo columnInfo = getColumnInfo(columnIndex);

        if (columnInfo == null) {
            logger.debug("columnInfo is null.");
            return;
        }

        columnInfo.setSortable(sortable);
        getTableHeader().repaint();
    }

    private ColumnInfo getColumnInfo(Object identifier) {
        TableColumn col = getColumn(identifier);
        int index = col.getModelIndex();
        ColumnInfo columnInfo = tableModel
                .getColumnInfo(index);
        return columnInfo;
    }

    /**
     * A null array is ignored; each element goes through the single-column overload and its null
     * check.
     */
    public void setColumnSortable(Object[] columnIndexs, boolean sortable) {
        if (columnIndexs == null) {
            return;
        }

        int count = columnIndexs.length;

        for (int i = 0; i < count; i++) {
            setColumnSortable(columnIndexs[i], sortable);
        }
    }

    public void setSortableClickCount(int i) {
        clickCount = i;
    }

    /**
     * Repaints the header only when the flag actually changes.
     */
    public void setSortable(boolean isSortable) {
        if (sortable == isSortable) {
            return;
        }
        else {
            sortable = isSortable;
            getTableHeader().repaint();
        }
    }

    public boolean getSortable() {
        return sortable;
    }

    /**
     * Converts the view index to a model index and reports sortStatus only for sortedColumn; every
     * other column gets NONE_SORT.
     */
    public int getColumnState(int colIndex) {
        int id = convertColumnIndexToModel(colIndex);
        if (id == sortedColumn) {
            return sortStatus;
        }
        return NONE_SORT;
    }

    /**
     * Changes only the shown direction; the model is not re-sorted here.
     */
    public void setSortingStatus(int status) {
        sortStatus = status;
        getTableHeader().repaint();

    }

    /**
     * States 1 and 3 count as hidden and all others as shown, and the result is indexed in
     * getKeys() order, the same order setColumnShowingEnable reads.
     */
    public boolean[] getShowingColumn() {
        Hashtable colInfos = getColInfos();
        Vector columns = getKeys();
        boolean[] retValue = new boolean[colInfos.size()];

        int length = colInfos.size();

        for (int i = 0; i < length; i++) {
            ColumnInformation columnInformation = (ColumnInformation) colInfos
                    .get(columns.get(i));

            if (columnInformation.getState() == 1
                    || columnInformation.getState() == 3) {
                retValue[i] = false;
            }
            else {
                retValue[i] = true;
            }
        }
        return retValue;
    }

    /**
     * Joins the buffered pages into one row list by sorting the page keys first, so rows come out
     * in page order whatever the Hashtable's enumeration order.
     */
    public Vector getBufData() {
        Hashtable m = tableModel.getBufData();
        Vector data1 = new Vector(100);
        Enumeration keys = m.keys();
        Object[] keysArray = new Object[m.size()];

        int i = 0;
        while (keys.hasMoreElements()) {
            keysArray[i++] = keys.nextElement();
        }
        Arrays.sort(keysArray);
        Vector fileData = null;
        for (Object temp : keysArray) {
            fileData = (Vector) m.get(temp);
            for (int j = 0; j < fileData.size(); j++) {
                data1.add(fileData.get(j));
            }
        }

        return data1;

    }

    /**
     * Turns each buffered row into a list of strings in the current view column order; null rows
     * are skipped and null cells become empty strings.
     */
    Collection getUnitData(Vector bufData) {
        LinkedList data = new LinkedList();
        int colNum = getColumnCount();
        int rowNum = bufData.size();
        ArrayList temp = null;
        Vector tempVector = null;

        for (int i = 0; i < rowNum; i++) {
            temp = new ArrayList(colNum);
            tempVector = (Vector) bufData.get(i);
            if (null == tempVector) {
            	continue;
            }
            int colid = -1;
            Object o = null;
            for (int j = 0; j < colNum; j++) {
                colid = convertColumnIndexToModel(j);

                // When the row-number column is shown, view column 0 is left out and model indexes
                // are shifted down by one, because row vectors hold no row-number cell; for
                // example model column 3 reads vector index 2.
                if (((PagedTableModel) getModel()).isShowRowNOColumn()) {
                    if (j == 0) {
                        continue;
                    }
                    o = tempVector.get(colid - 1);
                }
                else {
                    o = tempVector.get(colid);
                }

                if (null != o) {
                    temp.add(o.toString());
                }
                else {
                	temp.add("");
                }
            }
            data.add(temp);
        }

        return data;
    }

    /**
     * Changes visibility but keeps the current column widths.
     */
    public void setColumnShowingEnable(boolean[] showingColumns) {
        setColumnShowingEnable(showingColumns, false);
    }

    /**
     * hasResizeColWidth is set even when the array is null or empty and nothing else changes.
     */
    private final void setColumnShowingEnable(boolean[] showingColumns, boolean applyColumnWidths) {

        hasResizeColWidth = true;
        if (null == showingColumns
                || (null != showingColumns && 0 == showingColumns.length)) {
            return;
        }

        TableColumnModel cm = getColumnModel();
        // The index never moves, so this removes the first column until the model is empty.
        for (int i = 0; 0 != cm.getColumnCount();) {
            TableColumn column = cm.getColumn(i);
            cm.removeColumn(column);
        }

        SortableTableHeaderRenderer renderer = new SortableTableHeaderRenderer();
        Hashtable colInfos = getColInfos();
        Vector columns = getKeys();
        Hashtable tableColumns = getColumns();
        Object obj = null;

        ColumnInfo columnInfo = null;

        // The array, getKeys() and allColumnInfoList are all read at the same index i, so they
        // must list columns in the same order.
        for (int i = 0; i < showingColumns.length; i++) {

            obj = colInfos.get(columns.get(i));

            ColumnInformation info = (ColumnInformation) obj;
            
            columnInfo = (ColumnInfo) tableModel.allColumnInfoList.get(i);
			
            // A shown column gets state 2 when it is the row-number column and 0 otherwise; a
            // hidden column gets 1, which getShowingColumn reads as hidden.
            if (showingColumns[i]) {
                if (i == 0 && tableModel.isShowRowNOColumn()) {
                    info.setState(2);
                }
                else {
                    info.setState(0);
                }
            }
            else {
                info.setState(1);
            }

            // Copies the model's stored width into both the TableColumn and its ColumnInformation
            // so they agree.
            if (applyColumnWidths) {
                ((TableColumn) tableColumns.get(columns.get(i)))
                .setPreferredWidth(columnInfo.getColumnWidth());

                info.setColWidth(columnInfo.getColumnWidth());
            }

            // Only sortable columns get the sortable header renderer here; the others keep the
            // renderer they already have.
            if (columnInfo.getSortable()) {
                ((TableColumn) tableColumns.get(columns.get(i)))
                .setHeaderRenderer(renderer);
            }
            // Shown columns are added again in key order, so the view order always follows
            // getKeys().
            if (showingColumns[i]) {
                cm.addColumn((TableColumn) tableColumns.get(columns.get(i)));
            }
            
            columnInfo.setVisible(showingColumns[i]);
        }
    }

    public void setTableScrollPane(PageTableScrollPane pagetablescrollpane) {
        scrollPane = pagetablescrollpane;
    }

    /**
     * Throws NullPointerException if setTableScrollPane has not been called yet.
     */
    public int getCurrentRow() {
        return scrollPane.getCurrentRow();

    }

    public PageTableScrollPane getScrollPane() {
        return scrollPane;
    }

    public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile1) {
        maxRecordsCountPerFile = maxRecordsCountPerFile1;
    }

    /**
     * Each buffered row's absolute index is page key times page size plus its offset; page 3 with
     * page size 50 and offset 7 gives row 157, and the list follows Hashtable order, not row
     * order.
     */
    private List getBufIndex() {
        LinkedList indexs = new LinkedList();
        Hashtable bufData = tableModel.getBufData();
        Enumeration keys = bufData.keys();
        Vector bufVector = null;
        Object key = null;
        int size = 0;

        while (keys.hasMoreElements()) {
            key = keys.nextElement();
            bufVector = (Vector) bufData.get(key);
            size = bufVector.size();

            for (int m = 0; m < size; m++) {
                Integer index = ((Integer) key).intValue()
                        * tableModel.getPageSize() + m;
                indexs.add(index);
            }
        }
        return indexs;
    }

    public void setTotleRecordsPosition(boolean next) {
        totleRecordsPosition = next;
    }

    public void setPrintPreviewColumnWidths(int[] numbers) {
        printColumnWidths = numbers;
    }

    /**
     * With actual widths turned on, the widths are read from the table again on every call,
     * overwriting any widths set before.
     */
    public int[] getPrintPreviewColumnWidths() {
        if (useActualWidthsForPrint) {
            initColWidthFromTable();
        }

        return printColumnWidths;
    }

    /**
     * Clearing the stored widths means that, with the flag off, the getter returns null until
     * widths are set again.
     */
    public void setUseActualWidthsForPrint(boolean b) {
        printColumnWidths = null;
        useActualWidthsForPrint = b;
    }

    /**
     * Records the current width of each visible column in view order; hidden columns get no entry.
     */
    public void initColWidthFromTable() {
        int colCount = getColumnCount();
        TableColumnModel colModel = getColumnModel();
        TableColumn col = null;

        printColumnWidths = new int[colCount];

        for (int i = 0; i < colCount; i++) {
            col = colModel.getColumn(i);
            printColumnWidths[i] = col.getWidth();
        }

    }

    public int getSortingColumn() {
        return sortedColumn;
    }

    public void setHtmlPerColWidth(int i) {
        htmlPerColWidth = i;
    }

    public void enableOpenFile(boolean enable) {
        isOpenFileEnable = enable;
    }

    public boolean isOpenFileEnabled() {
        return isOpenFileEnable;
    }

    /**
     * After this runs, both resource bundles are null for every table and scroll pane.
     */
    public static void cleanupWhileOSGIExit() {
        res = null;
        PageTableScrollPane.res = null;
    }

    public void setColumnFilterable(Object columnIndex,
            boolean filterable) {
        ColumnInfo columnInfo = getColumnInfo(columnIndex);
        if (columnInfo == null) {
            logger.debug("columnInfo is null.");
            return;
        }

        columnInfo.setFilterable(filterable);
        getTableHeader().repaint();
    }

    /**
     * Stops at the first identifier with no ColumnInfo, so entries after it keep their old
     * setting.
     */
    public void setMultiValueSelectionEnabled(Object[] columnIndexs,
            boolean multiValuePossible) {

        for (Object columnIndex : columnIndexs) {
            ColumnInfo columnInfo = getColumnInfo(columnIndex);
            if (columnInfo == null) {
                logger.debug("columnInfo is null.");
                return;
            }

            columnInfo.setMultiValueSelectionEnabled(multiValuePossible);
        }
    }
    
    /**
     * Finds the view column of sortedColumn; when that column is hidden the index is -1 and no
     * ColumnInformation is changed.
     */
    void setColumnInformation() {
        Hashtable colInfos = getColInfos();
        Collection colInfoList = colInfos.values();
        Iterator iter = colInfoList.iterator();

        int columnIndex = getSortingColumn();
        columnIndex = convertColumnIndexToView(columnIndex);
        if (-1 == columnIndex) {
        	return;
        }
        TableColumn column = getColumnModel().getColumn(columnIndex);
        Object colIdentifer = column.getIdentifier();

        setColumnInformation(colInfos, iter, colIdentifer);
    }

	/**
	 * Clears the sorted flag on every entry and then sets it on the one for the given identifier,
	 * so only one entry is left marked.
	 */
	private void setColumnInformation(Hashtable colInfos,
			Iterator iter, Object colIdentifer) {
		ColumnInformation info = (ColumnInformation) colInfos.get(colIdentifer);
		
		while (iter.hasNext()) {
			ColumnInformation other = (ColumnInformation) iter.next();
		    other.setColumnSorted(false);
		}
		
		info.setColumnSorted(true);
		// Any status other than ascending, NONE_SORT included, is recorded as descending.
		if (sortStatus == ASCENDING_SORT) {
			info.setDescending(false);
		} else {
			info.setDescending(true);
		}
	}
    
    protected Hashtable getColInfos() {
        return super.getColInfos();
    }

    /**
     * After the superclass applies the new column settings, the sort stored in them is applied
     * again to this table and its model.
     */
    protected void updateTable(ColumnInformation[] colInfos) {
        super.updateTable(colInfos);

        Vector columns = getKeys();
        Hashtable colInfosHash = getColInfos();
        Object obj = null;
        ColumnInformation columnInfo = null;

        boolean ascending = true;
        boolean[] flags = new boolean[columns.size()];
        PagedTableModel ptm = (PagedTableModel) getModel();
        for (int i = 0; i < flags.length; i++) {
            obj = colInfosHash.get(columns.get(i));
            columnInfo = (ColumnInformation) obj;
            
            // Names are copied into the model's list only when the key count equals the model's
            // column count, so index i points to the same column in both.
            if (columns.size() == ptm.getColumnCount()) {
            	ColumnInfo columnInfo2 = ((ColumnInfo) ptm.allColumnInfoList.get(i));
            	columnInfo2.setColumnName(columnInfo.getColName());
                ptm.allColumnInfoList.set(i, columnInfo2);
            }

            if (null != columnInfo.getIdentifier()) {
                // Every entry flagged as sorted becomes the sorting column in turn, and the model
                // is re-sorted for each.
                if (columnInfo.isColumnSorted()) {
                    Object tempID = columnInfo.getIdentifier();
                    TableColumn column = getColumn(tempID);
                    int colIndex = column.getModelIndex();

                    if (colIndex < 0) {
                        logger.trace("Error:InmPagedTable columnSelected column index < 0"
                                        + String.valueOf(colIndex));
                        return;
                    }
                    setSortingColumn(colIndex);
                    // ascending starts true and is only ever set to false, so one descending entry
                    // makes every later sort in this loop descending.
                    if (columnInfo.isDescending()) {
                        sortStatus = DESCENDING_SORT;
                        ascending = false;
                    }
                    else {
                        sortStatus = ASCENDING_SORT;
                    }

                    // As in columnSelected, an empty model is not sorted, but the sort state and
                    // header still change.
                    if (tableModel.getRowCount() != 0) {
                        tableModel.sortLog(colIndex, ascending);
                    }
                    this.revalidate();
                    getTableHeader().repaint();
                    this.repaint();
                }
            }
        }
    }
}
