/*
 * Checks how setColumnVisible and removeColumn change the columns a BasicTable shows, by reading
 * the column identifiers left in its column model after each sequence of calls. Each test builds a
 * fresh table, so no state passes between them.
 */
package com.beldatra.iview.templates.basictable;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.table.TableColumnModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Columns shown and hidden by their visibility state.
 */
public class BasicTableTest {

    @BeforeClass
    public static void chineseMessages() {
        Locale.setDefault(Locale.CHINA);
    }

    /**
     * Lists the identifiers in the column model's order, which is the order the table shows them
     * in.
     */
    private static List<Object> shownColumns(BasicTable table) {
        TableColumnModel columns = table.getColumnModel();
        List<Object> ids = new ArrayList<Object>();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            ids.add(columns.getColumn(i).getIdentifier());
        }
        return ids;
    }

    @Test
    public void aColumnShownWithoutIndexChangeIsNotAddedAgainWhenShown() {
        BasicTable table = new BasicTable(1, 3);
        table.setColumnVisible("B", BasicTable.VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE);
        // Showing B after the no-index-change state must leave a single B in its place, not add a
        // second one.
        table.setColumnVisible("B", BasicTable.VISIBLE_SHOW);
        assertEquals(List.of("A", "B", "C"), shownColumns(table));
    }

    @Test
    public void aHiddenColumnCanBeShownAgainAfterAnotherColumnIsRemoved() {
        BasicTable table = new BasicTable(1, 3);
        table.setColumnVisible("B", BasicTable.VISIBLE_HIDE);
        // Once C is gone, the model holds fewer columns than when B was hidden, yet B must still
        // come back after A.
        table.removeColumn(table.getColumn("C"));
        table.setColumnVisible("B", BasicTable.VISIBLE_SHOW);
        assertEquals(List.of("A", "B"), shownColumns(table));
    }
}
