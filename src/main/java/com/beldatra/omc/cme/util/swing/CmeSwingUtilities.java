package com.beldatra.omc.cme.util.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Swing helpers of the tables.
 */
public final class CmeSwingUtilities {

    private CmeSwingUtilities() {
    }

    /**
     * Sets the preferred width of each column to the widest of its header and cells.
     */
    public static void adjustColumnPreferredWidths(JTable table) {
        adjustColumnPreferredWidths(table, true, Integer.MAX_VALUE, 0);
    }

    /**
     * Sets the preferred width of each column to the widest of its cells, and of its header when
     * includeHeader is true, kept between minWidth and maxWidth. The column's own minimum and
     * maximum widths still apply.
     */
    public static void adjustColumnPreferredWidths(JTable table, boolean includeHeader, int maxWidth,
            int minWidth) {
        TableColumnModel columnModel = table.getColumnModel();
        for (int col = 0; col < columnModel.getColumnCount(); col++) {
            TableColumn column = columnModel.getColumn(col);
            int width = 0;
            if (includeHeader) {
                TableCellRenderer renderer = column.getHeaderRenderer();
                if (null == renderer) {
                    renderer = table.getTableHeader().getDefaultRenderer();
                }
                Component comp = renderer.getTableCellRendererComponent(table, column.getHeaderValue(),
                        false, false, -1, col);
                width = comp.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                Component comp = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                width = Math.max(width, comp.getPreferredSize().width);
            }
            width += table.getIntercellSpacing().width;
            column.setPreferredWidth(Math.max(minWidth, Math.min(maxWidth, width)));
        }
    }
}
