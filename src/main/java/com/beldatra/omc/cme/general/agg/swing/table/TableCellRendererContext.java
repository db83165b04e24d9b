/*
 * A cell's context plus the renderer used to draw it.
 */
package com.beldatra.omc.cme.general.agg.swing.table;

import javax.swing.table.TableCellRenderer;

public interface TableCellRendererContext extends TableCellContext {
    TableCellRenderer getRenderer();
}
