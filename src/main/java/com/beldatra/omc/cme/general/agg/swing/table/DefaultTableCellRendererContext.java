/*
 * Extends the cell context with the renderer that draws the cell. The context table cell renderer
 * builds one of these each time a cell is rendered, passing its delegate here.
 */
package com.beldatra.omc.cme.general.agg.swing.table;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DefaultTableCellRendererContext extends DefaultTableCellContext
        implements TableCellRendererContext {

    private TableCellRenderer renderer;

    public DefaultTableCellRendererContext(JTable table, int row, int column,
            Object value, boolean selected, boolean focused,
            TableCellRenderer renderer) {
        super(table, row, column, value, selected, focused);
        // Rendering functions call this renderer through getRenderer to produce the cell
        // component.
        this.renderer = renderer;
    }

    @Override
    public TableCellRenderer getRenderer() {
        return renderer;
    }
}
