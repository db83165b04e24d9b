/*
 * Checks that replacing one value of a SelectList fires exactly one table model event for the
 * replaced row, as seen by listeners on the model of the first JTable found inside the list.
 */
package com.beldatra.iview.templates.beans.selectlist;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.omc.cme.general.app.xmltool.AppletFixture;

/**
 * Values replaced in a check list.
 */
public class SelectListTest {

    @BeforeClass
    public static void chineseMessages() {
        // Runs once before the tests, so the list is built under the Chinese default locale.
        Locale.setDefault(Locale.CHINA);
    }

    @Test
    public void aReplacedValueIsAnnouncedToTheTable() {
        SelectList list = new SelectList(new Object[] {"a", "b"});
        List<TableModelEvent> events = new ArrayList<TableModelEvent>();
        // The listener is added after construction, so only events fired by the replacement below
        // are recorded.
        AppletFixture.findAll(list, JTable.class).get(0).getModel().addTableModelListener(events::add);
        // Replacing index 1 ("b" becomes "c") should give one event whose first row is 1.
        list.setValueAt("c", 1);
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getFirstRow());
    }
}
