package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.collect.ImmutableList;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Utility methods for working with {@link JTable}.
 */
public final class Tables {
    /**
     * The client property JTable itself reads to end editing when focus leaves the table.
     */
    private static final String TERMINATE_EDIT_ON_FOCUS_LOST = "terminateEditOnFocusLost";

    //
    // constructors
    //

    private Tables() {
        // nothing here...
    }

    //
    // nested types
    //

    /**
     * Client property keys of a table.
     */
    public static enum ClientProperty {
        /**
         * A {@code Function<Object, Object>} that turns a cell value into the value handed out by
         * copying; see {@link Tables#getTransferring(JTable)}.
         */
        TRANSFERRING;
    }

    //
    // column width
    //

    /**
     * Sets each column's preferred width to its widest header or cell rendering plus
     * {@code margin} pixels.
     */
    public static void fitToContentWithMargin(JTable table, int margin) {
        for (int col = 0, end = table.getColumnCount(); col < end; ++col) {
            TableColumn column = table.getColumnModel().getColumn(col);

            int width = 0;
            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            if (null == headerRenderer && null != table.getTableHeader()) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            if (null != headerRenderer) {
                Component comp = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false,
                        false, -1, col);
                width = comp.getPreferredSize().width;
            }

            for (int row = 0, rowEnd = table.getRowCount(); row < rowEnd; ++row) {
                Component comp = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                width = Math.max(width, comp.getPreferredSize().width);
            }

            column.setPreferredWidth(width + margin);
        }
    }

    //
    // cell editing
    //

    /**
     * Ends the current edit: the value is committed if the editor accepts it, otherwise the edit
     * is cancelled. Does nothing when the table is not editing.
     */
    public static void terminateCellEditing(JTable table) {
        TableCellEditor editor = table.getCellEditor();
        if (null != editor && !editor.stopCellEditing()) {
            editor.cancelCellEditing();
        }
    }

    /**
     * Drops the current edit without committing it. Does nothing when the table is not editing.
     */
    public static void cancelCellEditing(JTable table) {
        TableCellEditor editor = table.getCellEditor();
        if (null != editor) {
            editor.cancelCellEditing();
        }
    }

    public static boolean isTerminateEditOnFocusLost(JTable table) {
        return Boolean.TRUE.equals(table.getClientProperty(TERMINATE_EDIT_ON_FOCUS_LOST));
    }

    public static void setTerminateEditOnFocusLost(JTable table, boolean terminate) {
        table.putClientProperty(TERMINATE_EDIT_ON_FOCUS_LOST, terminate);
    }

    /**
     * Lets the table end an edit on its own once focus moves outside it.
     */
    public static void enableTerminateEditOnFocusLost(JTable table) {
        setTerminateEditOnFocusLost(table, true);
    }

    //
    // scrolling and selection
    //

    /**
     * Scrolls vertically so the view row is shown; the horizontal position is kept.
     */
    public static void scrollRowToVisible(JTable table, int row) {
        Rectangle visible = table.getVisibleRect();
        Rectangle rect = table.getCellRect(row, 0, true);
        rect.x = visible.x;
        rect.width = visible.width;
        table.scrollRectToVisible(rect);
    }

    /**
     * Scrolls horizontally so the view column is shown; the vertical position is kept.
     */
    public static void scrollColumnToVisible(JTable table, int col) {
        Rectangle visible = table.getVisibleRect();
        Rectangle rect = table.getCellRect(0, col, true);
        rect.y = visible.y;
        rect.height = visible.height;
        table.scrollRectToVisible(rect);
    }

    /**
     * Makes the view row the only selected row and scrolls it into view.
     */
    public static void selectRowAndScrollToVisible(JTable table, int row) {
        table.getSelectionModel().setSelectionInterval(row, row);
        scrollRowToVisible(table, row);
    }

    /**
     * Selects the cell under {@code point} unless it is already selected, so an existing
     * multi-selection that contains it is kept. A point outside any cell changes nothing.
     */
    public static void ensurePointSelected(JTable table, Point point) {
        int row = table.rowAtPoint(point);
        int col = table.columnAtPoint(point);
        if (0 <= row && 0 <= col && !table.isCellSelected(row, col)) {
            table.changeSelection(row, col, false, false);
        }
    }

    //
    // values
    //

    /**
     * The value of the lead cell while it is selected, otherwise null.
     */
    public static Object getFocusedValue(JTable table) {
        int row = table.getSelectionModel().getLeadSelectionIndex();
        int col = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if (0 <= row && 0 <= col && row < table.getRowCount() && col < table.getColumnCount()
                && table.isCellSelected(row, col)) {
            return table.getValueAt(row, col);
        }

        return null;
    }

    /**
     * The value of the cell under the mouse, or null outside any cell.
     */
    public static Object getValueAt(JTable table, MouseEvent evt) {
        int row = table.rowAtPoint(evt.getPoint());
        int col = table.columnAtPoint(evt.getPoint());
        if (0 <= row && 0 <= col) {
            return table.getValueAt(row, col);
        }

        return null;
    }

    /**
     * True when the event may have changed every row: a structure change, or a change whose rows
     * run from 0 to at least the last model row (as fireTableDataChanged gives).
     */
    public static boolean isTableChangedEntirely(JTable table, TableModelEvent evt) {
        if (TableModelEvent.HEADER_ROW == evt.getFirstRow()) {
            return true;
        }

        return 0 == evt.getFirstRow() && table.getModel().getRowCount() - 1 <= evt.getLastRow()
                && TableModelEvent.ALL_COLUMNS == evt.getColumn();
    }

    //
    // transfer
    //

    /**
     * The function stored under {@link ClientProperty#TRANSFERRING}, or identity when there is
     * none.
     */
    @SuppressWarnings("unchecked")
    public static Function<Object, Object> getTransferring(JTable table) {
        Object obj = table.getClientProperty(ClientProperty.TRANSFERRING);
        if (obj instanceof Function) {
            return (Function<Object, Object>) obj;
        }

        return Functions.identity();
    }

    /**
     * Context menu actions: copy the selection through the table's transfer handler, and copy the
     * focused cell's value after {@link #getTransferring(JTable)}.
     */
    public static List<Action> defaultCopyToClipboardActions(final JTable table) {
        Action copy = new AbstractAction(Resource.getString("agg.swing.tables.action.copy")) {
            private static final long serialVersionUID = -2542371903465237014L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                TransferHandler handler = table.getTransferHandler();
                if (null != handler) {
                    handler.exportToClipboard(table, Toolkit.getDefaultToolkit().getSystemClipboard(),
                            TransferHandler.COPY);
                }
            }
        };

        Action copyCell = new AbstractAction(Resource.getString("agg.swing.tables.action.copycell")) {
            private static final long serialVersionUID = 6172648850915372204L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                Object value = getTransferring(table).apply(getFocusedValue(table));
                // A null cell is copied as an empty string.
                String text = null == value ? "" : value.toString();
                StringSelection selection = new StringSelection(text);
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
            }
        };

        return ImmutableList.of(copy, copyCell);
    }
}
