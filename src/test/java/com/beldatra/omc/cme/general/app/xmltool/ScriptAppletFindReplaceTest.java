/*
 * Tests the dialog opened by the browser's find button, going through its common and advanced tabs
 * as a user would. Each test loads the sample with AppletFixture, opens the XmlReplaceDialog with
 * a tab selected, fills text fields or the parameter table, and presses buttons found by their
 * i18n texts. Every click runs from its own thread and is joined within ten seconds, so an
 * unexpected modal dialog fails the test instead of hanging it. The two failure-report tests keep
 * the click future instead and dispose the DetailMessageDlg before joining. Replacing needs the
 * applet's "edit" button first; results are read back as strings from the result table and the
 * tree's selected row.
 */
package com.beldatra.omc.cme.general.app.xmltool;

import static com.beldatra.omc.cme.general.app.xmltool.AppletFixture.findAll;
import static com.beldatra.omc.cme.general.app.xmltool.AppletFixture.onEdt;
import static com.beldatra.omc.cme.general.app.xmltool.AppletFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.AdvanceReplacePanel;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.CommonReplacePanel;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.FindActionAndResultPanel;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplaceDialog;
import com.beldatra.omc.cme.general.face.wizard.CheckedTablePane;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.util.swing.DetailMessageDlg;

/**
 * The find button's dialog: the common tab finds a value and replaces it, the advanced tab replaces
 * checked parameters of the reference node; found rows locate their node in the tree.
 */
public class ScriptAppletFindReplaceTest {

    private AppletFixture fixture;

    private ScriptMgrI18n i18n;

    @Before
    public void setUp() throws Exception {
        fixture = new AppletFixture();
        fixture.awaitLoaded();
        // Fetched after awaitLoaded, so its texts come from the locale the applet set.
        i18n = I18nFactory.getI18n(ScriptMgrI18n.class);
    }

    @After
    public void tearDown() throws Exception {
        fixture.close();
    }

    @Test
    public void commonTabFindsAValueAndReplacesItInEditMode() throws Exception {
        CommonReplacePanel common = openDialog(CommonReplacePanel.class);
        // Find all for "GPRS" yields only BTS 10's SERVICEMODE and also selects that node in the
        // tree.
        find(common, "GPRS", "EDGE", i18n.findAll());
        assertEquals("[BTS BTSID=10 SERVICEMODE(SERVICEMODE)]", foundRows(common));
        assertEquals("BTS BTSID=10", selectedTreeNode());
        // Replace stays disabled until edit mode; the method reference is evaluated on the event
        // thread.
        assertFalse(onEdt(button(common, i18n.replace())::isEnabled));

        // After "edit" the replace button must be enabled, or click's enabled check fails.
        click(button(fixture.applet, "edit"));
        click(button(common, i18n.replace()));

        // the search sees the new value: BTS 11 had it already
        find(common, "EDGE", "", i18n.findAll());
        // Both BTSs now match: 10 because of the replace, 11 because it already held EDGE.
        assertEquals("[BTS BTSID=10 SERVICEMODE(SERVICEMODE), BTS BTSID=11 SERVICEMODE(SERVICEMODE)]",
                foundRows(common));
    }

    @Test
    public void advancedTabReplacesTheCheckedParametersOfTheReferenceNode() throws Exception {
        // The node selected before opening is the reference node whose parameters the advanced tab
        // lists.
        selectTreeNode("CELL BTSID=10,CELLID=100");
        AdvanceReplacePanel advanced = openDialog(AdvanceReplacePanel.class);
        setNewValue(advanced, "LAC", "4201");
        click(button(fixture.applet, "edit"));
        click(button(advanced, i18n.findAll()));
        // Both cells of BTS 10 are found for the checked LAC.
        assertEquals("[CELL BTSID=10,CELLID=100, CELL BTSID=10,CELLID=101]", foundRows(advanced));

        click(button(advanced, i18n.replace()));

        // Selecting the other cell and refreshing reloads the reference parameters, so the
        // old-value column shows what the replace wrote into CELL 101.
        selectTreeNode("CELL BTSID=10,CELLID=101");
        click(refreshButton(advanced));
        assertEquals("4201", oldValue(advanced, "LAC"));
    }

    @Test
    public void findShowsOneMatchAClickAndWrapsAroundAfterTheLast() throws Exception {
        CommonReplacePanel common = openDialog(CommonReplacePanel.class);
        // Find, unlike find all, shows one match at a time and locates it in the tree.
        find(common, "4101", "4201", i18n.find());
        List<String> located = new ArrayList<String>();
        located.add(selectedTreeNode());
        // Two more clicks after the first: 100 then 101, and the third match wraps back to 100.
        for (int i = 0; i < 2; i++) {
            click(button(common, i18n.find()));
            located.add(selectedTreeNode());
        }
        assertEquals("[CELL BTSID=10,CELLID=100, CELL BTSID=10,CELLID=101, CELL BTSID=10,CELLID=100]",
                located.toString());
    }

    @Test
    public void aMoiMatchingInSeveralParametersGivesARowForEach() throws Exception {
        // CELLID is matched both as a key and in the details: it still gives one row
        CommonReplacePanel common = openDialog(CommonReplacePanel.class);
        // "100" matches two different parameters of CELL 100, so it gives two rows, one for CELLID
        // and one for CI.
        find(common, "100", "", i18n.findAll());
        assertEquals("[CELL BTSID=10,CELLID=100 CELLID(CELLID), CELL BTSID=10,CELLID=100 CI(CI)]",
                foundRows(common));
    }

    @Test
    public void onlyCheckedRowsAreReplacedAndTheRestStayListed() throws Exception {
        selectTreeNode("CELL BTSID=10,CELLID=100");
        AdvanceReplacePanel advanced = openDialog(AdvanceReplacePanel.class);
        setNewValue(advanced, "LAC", "4201");
        click(button(fixture.applet, "edit"));
        click(button(advanced, i18n.findAll()));
        onEdt(() -> {
            // Column 0 is the check box; row 1 is CELL 101, so only CELL 100 stays checked.
            resultTable(advanced).setValueAt(false, 1, 0);
            return null;
        });

        click(button(advanced, i18n.replace()));
        // The replaced row leaves the list and the unchecked one stays.
        assertEquals("[CELL BTSID=10,CELLID=101]", foundRows(advanced));

        click(button(advanced, i18n.findAll()));
        // A fresh search gives the same single row, so the list kept after the replace matches the
        // model.
        assertEquals("[CELL BTSID=10,CELLID=101]", foundRows(advanced));
    }

    @Test
    public void aValueOutOfRangeIsReportedAndNotReplaced() throws Exception {
        selectTreeNode("CELL BTSID=10,CELLID=100");
        AdvanceReplacePanel advanced = openDialog(AdvanceReplacePanel.class);
        Future<?> click = replaceWithOutOfRangeLac(advanced);
        onEdt(() -> {
            // Closing the report lets the blocked replace click return, so its future can be
            // joined.
            showing(DetailMessageDlg.class).dispose();
            return null;
        });
        click.get(10, TimeUnit.SECONDS);

        click(button(advanced, i18n.findAll()));
        // Both cells are still found after the refused value, so neither was changed.
        assertEquals("[CELL BTSID=10,CELLID=100, CELL BTSID=10,CELLID=101]", foundRows(advanced));
    }

    @Test
    public void escapeClosesTheFailureReport() throws Exception {
        selectTreeNode("CELL BTSID=10,CELLID=100");
        AdvanceReplacePanel advanced = openDialog(AdvanceReplacePanel.class);
        Future<?> click = replaceWithOutOfRangeLac(advanced);
        final DetailMessageDlg report = showing(DetailMessageDlg.class);
        try {
            // The Escape key is sent only after the report has become the active window, where a
            // user's key press would go.
            waitFor("the active report", 10000,
                    () -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() == report);
            onEdt(() -> {
                report.dispatchEvent(new KeyEvent(report, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
                return null;
            });
            waitFor("the report to close", 5000, () -> !report.isShowing());
        } finally {
            onEdt(() -> {
                report.dispose();
                return null;
            });
            click.get(10, TimeUnit.SECONDS);
        }
    }

    /**
     * Replaces LAC with a value out of its range in edit mode and waits for the failure report. The
     * report is modal, so the click runs from another thread; the returned future ends with it.
     */
    private Future<?> replaceWithOutOfRangeLac(AdvanceReplacePanel advanced) throws Exception {
        // 99999 is the value the tests take to be outside LAC's range.
        setNewValue(advanced, "LAC", "99999");
        click(button(fixture.applet, "edit"));
        click(button(advanced, i18n.findAll()));

        // clickLater instead of click: the report is modal, so joining now would block until the
        // timeout.
        Future<?> click = clickLater(button(advanced, i18n.replace()));
        waitFor("the failure report", 10000, () -> showing(DetailMessageDlg.class) != null);
        return click;
    }

    /** Clicks the find button and returns the given tab of the dialog, selected. */
    private <T extends Container> T openDialog(final Class<T> tab) throws Exception {
        final JButton findBtn = onEdt(() -> {
            for (JButton b : findAll(fixture.browser(), JButton.class)) {
                // The find button has no text; it is recognised by a tooltip equal to the dialog's
                // title.
                if (i18n.findDlgTitle().equals(b.getToolTipText())) {
                    return b;
                }
            }
            throw new AssertionError("no find button");
        });
        // The button can still be disabled right after loading, and click rejects disabled
        // buttons.
        waitFor("the find button", 10000, () -> findBtn.isEnabled());
        // Joined like every click, so opening the dialog must not block the call on the event
        // thread.
        click(findBtn);
        return onEdt(() -> {
            XmlReplaceDialog dialog = showing(XmlReplaceDialog.class);
            T panel = findAll(dialog, tab).get(0);
            ((JTabbedPane) panel.getParent()).setSelectedComponent(panel);
            return panel;
        });
    }

    /** Types the find and replace texts in the common tab and clicks the given button. */
    private void find(final CommonReplacePanel common, final String what, final String with, String btn)
            throws Exception {
        onEdt(() -> {
            // The first field found is the find text and the second the replace text, as findAll
            // returns them.
            List<JTextField> fields = findAll(common, JTextField.class);
            fields.get(0).setText(what);
            fields.get(1).setText(with);
            return null;
        });
        click(button(common, btn));
    }

    /** Checks the parameter in the advanced tab and gives it a new value. */
    private void setNewValue(final AdvanceReplacePanel advanced, final String attr, final String value)
            throws Exception {
        onEdt(() -> {
            JTable params = paramTable(advanced);
            int row = rowOf(params, attr);
            // Parameter table columns: 0 check box, 1 name, 2 old value, 3 new value.
            params.setValueAt(true, row, 0);
            params.setValueAt(value, row, 3);
            return null;
        });
    }

    private String oldValue(final AdvanceReplacePanel advanced, final String attr) throws Exception {
        return onEdt(() -> {
            JTable params = paramTable(advanced);
            return String.valueOf(params.getValueAt(rowOf(params, attr), 2));
        });
    }

    private static int rowOf(JTable params, String attr) {
        for (int row = 0; row < params.getRowCount(); row++) {
            // The first row whose name column equals the parameter wins; no match is an
            // AssertionError.
            if (attr.equals(params.getValueAt(row, 1))) {
                return row;
            }
        }
        throw new AssertionError("no parameter " + attr);
    }

    /** The result rows as "MOC MOI" plus, in the common tab, the matched parameter. */
    private String foundRows(final Container tab) throws Exception {
        return onEdt(() -> {
            JTable table = resultTable(tab);
            List<String> rows = new ArrayList<String>();
            for (int row = 0; row < table.getRowCount(); row++) {
                // Columns 2 and 3 hold MOC and MOI, e.g. "BTS BTSID=10"; the common tab adds
                // column 4, the matched parameter, giving "BTS BTSID=10 SERVICEMODE(SERVICEMODE)".
                String text = table.getValueAt(row, 2) + " " + table.getValueAt(row, 3);
                rows.add(tab instanceof CommonReplacePanel ? text + " " + table.getValueAt(row, 4) : text);
            }
            return rows.toString();
        });
    }

    private static JTable resultTable(Container tab) {
        // The result table is the CheckedTablePane inside the FindActionAndResultPanel.
        return findAll(findAll(tab, FindActionAndResultPanel.class).get(0), CheckedTablePane.class).get(0).getTable();
    }

    private static JTable paramTable(AdvanceReplacePanel advanced) {
        Container results = findAll(advanced, FindActionAndResultPanel.class).get(0);
        for (CheckedTablePane pane : findAll(advanced, CheckedTablePane.class)) {
            // The advanced tab has a second CheckedTablePane outside the results panel; that one
            // is the parameter table.
            if (!SwingUtilities.isDescendingFrom(pane, results)) {
                return pane.getTable();
            }
        }
        throw new AssertionError("no parameter table");
    }

    private JButton refreshButton(AdvanceReplacePanel advanced) throws Exception {
        return onEdt(() -> {
            for (JButton b : findAll(advanced, JButton.class)) {
                if (i18n.refreshRefNode().equals(b.getToolTipText())) {
                    return b;
                }
            }
            throw new AssertionError("no refresh button");
        });
    }

    private void selectTreeNode(final String name) throws Exception {
        onEdt(() -> {
            PagedTable tree = fixture.treeTable();
            for (int row = 0; row < tree.getRowCount(); row++) {
                // Tree rows are matched by the string form of their first-column value, e.g. "CELL
                // BTSID=10,CELLID=101".
                if (name.equals(String.valueOf(tree.getValueAt(row, 0)))) {
                    tree.setRowSelectionInterval(row, row);
                    return null;
                }
            }
            throw new AssertionError("no tree node " + name);
        });
    }

    private String selectedTreeNode() throws Exception {
        return onEdt(() -> {
            PagedTable tree = fixture.treeTable();
            return String.valueOf(tree.getValueAt(tree.getSelectedRow(), 0));
        });
    }

    private static JButton button(final Container root, final String text) throws Exception {
        return onEdt(() -> {
            for (JButton b : findAll(root, JButton.class)) {
                // Matched on the button's own text; the first match in findAll order is returned.
                if (text.equals(b.getText())) {
                    return b;
                }
            }
            throw new AssertionError("no button " + text);
        });
    }

    /** A click that opens a modal dialog unasked fails here instead of hanging the test. */
    private static void click(JButton button) throws Exception {
        // A disabled button would let doClick do nothing at all, so it fails here with the
        // button's text as the message.
        assertTrue(button.getText() + " is disabled", onEdt(button::isEnabled));
        // Joining with a limit turns a click blocked by a modal dialog into a TimeoutException.
        clickLater(button).get(10, TimeUnit.SECONDS);
    }

    /** Clicks on the event thread from another thread; the future rethrows what the click threw. */
    private static Future<?> clickLater(final JButton button) {
        // onEdt runs the click on the event thread while this worker waits, so a blocking click
        // holds the worker, not the test thread.
        return Executors.newSingleThreadExecutor().submit(() -> onEdt(() -> {
            button.doClick();
            return null;
        }));
    }

    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            // Only top-level windows of the type that are showing are returned; hidden or disposed
            // ones are skipped.
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }
}
