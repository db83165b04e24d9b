package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.templates.basictable.BasicTable;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <code>InmTable</code>
 * 
 * A preconfigured table with the following setup: - Column Reordering not
 * allowed - Subsequent columns are resized on a horizontal resize - The min
 * width of a column is set to 40
 */
public class InmTable extends BasicTable {

    /** Default height of a table cell */
    public static final int DEFAULT_HEIGHT = 21;

    /** Default min width of a table column */
    public static final int MIN_COLUMN_WIDTH = 40;

    /**
     * Constructor
     */
    public InmTable() {
        super();
        // Min column width is not set here: a table built without a model has no columns yet. The
        // TableModel constructor sets it after setModel.
        getTableHeader().setReorderingAllowed(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        setRowHeight(DEFAULT_HEIGHT);
    }

    /**
     * Constructor
     * 
     * @param rowData -
     *            two dimensional data array representing information of the
     *            cell inhouse
     * @param columnNames -
     *            number of elements should match number of the second dimension
     *            in the rowData array
     */
    public InmTable(Object[][] rowData, String[] columnNames) {
        super(rowData, columnNames);
        getTableHeader().setReorderingAllowed(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        setMinColumnWidth();
        setRowHeight(DEFAULT_HEIGHT);
    }

    /**
     * Constructor
     * 
     * @param paTbModel -
     *            Provides a default implementation of TableModel
     */
    public InmTable(TableModel paTbModel) {
        this();
        // setModel rebuilds the columns from the new model when auto-create is on, and the new
        // columns have the default min width. That is why setMinColumnWidth() must follow it.
        setModel(paTbModel);
        setMinColumnWidth();
    }

    /**
     * Constructor
     * 
     * @param pTbModel
     * @param pColModel
     * @param pSelModel
     */
    public InmTable(TableModel pTbModel, TableColumnModel pColModel,
            ListSelectionModel pSelModel) {
        super(pTbModel, pColModel, pSelModel);
        getTableHeader().setReorderingAllowed(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        setMinColumnWidth();
        setRowHeight(DEFAULT_HEIGHT);
    }

    /**
     * Sets the min column width using the default value
     */
    public void setMinColumnWidth() {
        setMinColumnWidth(MIN_COLUMN_WIDTH);
    }

     
    /**
     * Sets the min column width using the given value
     * 
     * @param minColumnWidth -
     *            the minimum Column width
     */
    public void setMinColumnWidth(int minColumnWidth) {
        // Affects only the columns present now. Columns added later keep their own min width.
        TableColumnModel tablemodel = getColumnModel();
        TableColumn column = null;
        for (int i = 0; i < getColumnCount(); i++) {
            column = tablemodel.getColumn(i);
            column.setMinWidth(minColumnWidth);
        }
    }

   

    /**
     * Sets the column width the table will use. The width is equal divided to
     * every column view
     * 
     * @param width
     *            -The total width the table can use
     */
    public void setHeaderWidth(int width) {
        int columnNumbers = getColumnCount();
        // In case no columns are presented
        if (columnNumbers == 0) {
            return;
        }

        // In case of width < columnNumbers the div result is 0
        int columnWidth = width / columnNumbers;

        // Integer division drops the remainder: 250 over 3 columns gives 83 each, 249 in total.
        // TableColumn raises a preferred width below the column's min width, so a share under 40
        // becomes 40 after setMinColumnWidth().
        TableColumnModel tablemodel = getColumnModel();
        TableColumn column = null;
        for (int i = 0; i < columnNumbers; i++) {
            column = tablemodel.getColumn(i);
            column.setPreferredWidth(columnWidth);

        }
    }

}
