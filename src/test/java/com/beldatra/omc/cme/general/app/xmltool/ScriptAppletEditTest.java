/*
 * Drives the whole ScriptApplet through AppletFixture to test editing, deleting, undoing and
 * saving script records. Each test starts a new applet on a fresh copy of the sample and waits for
 * the tree and the per-class CmeHorizontalTables. It then acts through buttons, cell editors and
 * popup menus. Finally it checks tree rows, their text colours, table values and the saved file.
 * Component work goes through onEdt so it runs on the event thread, while actions that may open a
 * modal dialog are queued with invokeLater and the dialog is then picked up with await. Tables are
 * found by MOC name, rows by a key attribute's display value, and columns by attribute name.
 */
package com.beldatra.omc.cme.general.app.xmltool;

import static com.beldatra.omc.cme.general.app.xmltool.AppletFixture.findAll;
import static com.beldatra.omc.cme.general.app.xmltool.AppletFixture.onEdt;
import static com.beldatra.omc.cme.general.app.xmltool.AppletFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.beldatra.iview.templates.textfield.MACAddressTextField;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.SelectUndoAttrDlg;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.AttributeInfoUtil;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.table.CmeHorizontalTable;
import com.beldatra.omc.cme.general.face.table.CmeTablePane;
import com.beldatra.omc.cme.general.face.table.CmeTables;
import com.beldatra.omc.cme.general.face.table.editor.CmeIpTextField;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.i18n.Resource;

/**
 * Editing, undoing and saving the script through the applet: the edit button, the per-class
 * tables on the right, the tree's node menu and the save button.
 */
public class ScriptAppletEditTest {

    /**
     * A new fixture per test, which copies the sample files afresh, so edits and saves in one test
     * never reach the next.
     */
    private AppletFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new AppletFixture();
        fixture.awaitLoaded();
        // A loaded tree is not enough: the tables are waited for separately, for up to 30 seconds.
        waitFor("the tables", 30000, () -> !findAll(fixture.browser(), CmeHorizontalTable.class).isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        // Any dialog still open, for example after a failed assertion, is disposed on the event
        // thread before the applet is destroyed.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog) {
                SwingUtilities.invokeAndWait(w::dispose);
            }
        }
        fixture.close();
    }

    // ---- job 5: edit ----

    @Test(timeout = 120000)
    public void editedAndDeletedMoisShowInTheTreeAndInViewModified() throws Exception {
        // Clicks the button whose text is "edit" before any change is made; the later editing
        // tests do the same.
        click("edit");
        edit("CELL", "CELLID", "100", "CELLNAME", "RIVERSIDE_X");
        deleteRow("TRX", "TRXID", "1");

        assertEquals("RIVERSIDE_X", onEdt(() -> value("CELL", "CELLID", "100", "CELLNAME")));
        // A modified node is drawn red and a deleted one gray, while an untouched sibling is not
        // drawn red.
        assertEquals(Color.RED, nodeColor("CELL BTSID=10,CELLID=100"));
        assertEquals(Color.GRAY, nodeColor("TRX BTSID=10,TRXID=1"));
        assertNotEquals(Color.RED, nodeColor("CELL BTSID=10,CELLID=101"));

        onEdt(() -> {
            // The view-modified check box is found by its localised text and toggled, which
            // narrows the tree to the expected rows.
            findByText(fixture.browser(), JCheckBox.class, Resource.getString("scriptexecute.TaskBrowserPanel.viewMod")).doClick();
            return null;
        });
        // the changed nodes and the path down to them
        assertEquals(List.of("NE_default", "BSC BSCID=1", "BTS BTSID=10", "CELL BTSID=10,CELLID=100",
                "TRX BTSID=10,TRXID=1"), treeRows());

        // the editors of an IPv6 address, a MAC address and a multi-enum, each with its own component
        // (after the view above, which would show the whole subtree of a changed BSC 1 or BTS 10)
        edit("BSC", "BSCID", "1", "OMUIPV6", c -> ((CmeIpTextField) c).setText("2001:0db8:0:0:0:0:0:0016"));
        edit("BSC", "BSCID", "1", "OMUMAC", c -> ((MACAddressTextField) c).setMACAddress("00e0-fc12-3a4c"));
        edit("BTS", "BTSID", "10", "SERVICEMODE", c -> ((JComboBox<?>) c).setSelectedIndex(2));
        // The editors normalise their input: the IPv6 address is shown compressed with leading
        // zeros dropped, the MAC is upper-cased, and index 2 of the service-mode list is EDGE.
        assertEquals("2001:db8::16", onEdt(() -> value("BSC", "BSCID", "1", "OMUIPV6")));
        assertEquals("00E0-FC12-3A4C", onEdt(() -> value("BSC", "BSCID", "1", "OMUMAC")));
        assertEquals("EDGE", onEdt(() -> value("BTS", "BTSID", "10", "SERVICEMODE")));
    }

    // ---- job 6: undo ----

    @Test(timeout = 120000)
    public void undoModificationsChosenInTheNodeMenu() throws Exception {
        click("edit");
        edit("BTS", "BTSID", "10", "BTSNAME", "SITE_X");
        edit("BTS", "BTSID", "10", "ALTITUDE", "100");

        // Opens the BTS node's menu and chooses undo modification. Its dialog lists the modified
        // attributes with a check box in column 0 and a text naming the attribute in column 1.
        nodeMenu("BTS BTSID=10", i18n().undoMod());
        // choose clicks the item later, so the dialog is polled for rather than expected at once.
        final SelectUndoAttrDlg dlg = await(SelectUndoAttrDlg.class);
        onEdt(() -> {
            JTable rows = findAll(dlg, JTable.class).get(0);
            for (int i = 0; i < rows.getRowCount(); i++) {
                // keep the altitude, undo the name
                rows.setValueAt(!String.valueOf(rows.getValueAt(i, 1)).contains("ALTITUDE"), i, 0);
            }
            // A true check box marks a row for undo, so every row except ALTITUDE is set to be
            // undone before OK is clicked.
            findByText(dlg, AbstractButton.class, Resource.getString("OK")).doClick();
            return null;
        });

        // The tables are rebuilt after the undo, so the name is polled through valueIfShown until
        // it is back to the sample's SITE_RIVERSIDE.
        waitFor("the undo", 10000, () -> "SITE_RIVERSIDE".equals(valueIfShown("BTS", "BTSID", "10", "BTSNAME")));
        assertEquals("100", onEdt(() -> value("BTS", "BTSID", "10", "ALTITUDE")));
        // The node stays red because the altitude change remains.
        assertEquals(Color.RED, nodeColor("BTS BTSID=10"));
    }

    // ---- job 9: save ----

    @Test(timeout = 120000)
    public void saveWritesTheEditWithAFreshCrcAndReloads() throws Exception {
        click("edit");
        edit("BTS", "BTSID", "10", "BTSNAME", "SITE_SAVED");
        // Saving rewrites the script and reloads it, so the test waits first for the tree and then
        // for the table to show the saved name.
        click("save");

        fixture.awaitLoaded();
        waitFor("the reloaded table", 30000, () -> "SITE_SAVED".equals(valueIfShown("BTS", "BTSID", "10", "BTSNAME")));
        String xml = new String(Files.readAllBytes(fixture.scriptFile().toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("BTSNAME=\"SITE_SAVED\""));
        // The written file must carry a CRC that CrcProcessor accepts. After the reload the node
        // is no longer drawn red.
        assertTrue(checkCrc(fixture.scriptFile()));
        assertNotEquals(Color.RED, nodeColor("BTS BTSID=10"));
    }

    @Test(timeout = 120000)
    public void enterAfterAnEditKeepsTheEditedMoiSelectedInTheTree() throws Exception {
        click("edit");
        onEdt(() -> {
            CmeHorizontalTable t = table("BTS");
            // BTS 10 is the last row, so Enter moves a table's selection round to the first row
            int row = row(t, "BTSID", "10");
            t.setRowSelectionInterval(row, row);
            assertTrue(t.editCellAt(row, column(t, "BTSNAME")));
            ((JTextComponent) t.getEditorComponent()).setText("SITE_X");
            // what Enter does: end the edit (the tables are rebuilt), then move to the next row
            Object enter = t.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
            t.getActionMap().get(enter).actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, null));
            return null;
        });
        // After the rebuild and the move, the tree's selected row must still be BTS 10 and not the
        // row the table wrapped round to.
        assertEquals("BTS BTSID=10", onEdt(() -> rows().get(fixture.treeTable().getSelectedRow())));
    }

    // ---- rules the jobs rest on ----

    @Test(timeout = 120000)
    public void attributeChecksRefuseValuesOutsideTheModel() throws Exception {
        // check returns the attribute's error text, or "" when the value passes. ALTITUDE accepts
        // -500 but refuses 9001 and a hex form with non-hex digits, LONGITUDE refuses 180.5, and
        // MCC refuses a letter.
        assertEquals("InvalidValueRange", check("BTS", "ALTITUDE", "9001"));
        assertEquals("", check("BTS", "ALTITUDE", "-500"));
        assertEquals("InvalidValueRange", check("BTS", "ALTITUDE", "H'ZZ"));
        assertEquals("InvalidValueRange", check("BTS", "LONGITUDE", "180.5"));
        // The char array of 65 zero characters becomes 65 'A's, one too many for BSCNAME; FTPPWD
        // refuses the three-character "abc".
        assertEquals("InvalidValueLenght", check("BSC", "BSCNAME", new String(new char[65]).replace('\0', 'A')));
        assertEquals("InvalidValueLenght", check("BSC", "FTPPWD", "abc"));
        assertEquals("Three decimal digits", check("CELL", "MCC", "46A"));
    }

    @Test(timeout = 120000)
    public void aRefusedCellValueIsReported() throws Exception {
        click("edit");
        // Queued with invokeLater instead of onEdt, since stopping the edit opens a problems
        // dialog that could hold up invokeAndWait until it closes.
        SwingUtilities.invokeLater(() -> {
            CmeHorizontalTable t = table("BSC");
            t.setRowSelectionInterval(0, 0);
            t.editCellAt(0, column(t, "FTPPWD"));
            ((JTextComponent) t.getEditorComponent()).setText("abc");
            t.getCellEditor().stopCellEditing();
        });
        JDialog problems = await(JDialog.class);
        // Closing the dialog lets the queued edit finish; the stored FTPPWD must then still hold
        // the sample's Bk2024ftp.
        onEdt(() -> {
            problems.dispose();
            return null;
        });
        // the refused value is not kept
        assertEquals("Bk2024ftp", onEdt(() -> attrInfo(CmeTables.getRowObject(table("BSC"), 0), "FTPPWD").getValue()));
    }

    @Test(timeout = 120000)
    public void ctrlLOpensTheLocateColumnDialog() throws Exception {
        // Ctrl+L is looked up in the key bindings of the CmeTablePane around the BTS table and its
        // action is run directly, again queued because the dialog may block the caller.
        SwingUtilities.invokeLater(() -> {
            JComponent pane = (JComponent) SwingUtilities.getAncestorOfClass(CmeTablePane.class, table("BTS"));
            pane.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK)).actionPerformed(null);
        });
        // Any showing dialog counts as the locate dialog; the test passes once one appears.
        JDialog locate = await(JDialog.class);
        onEdt(() -> {
            locate.dispose();
            return null;
        });
    }

    @Test(timeout = 120000)
    public void theNodeMenuOffersOnlyWhatCanBeUndoneAndUndoAllRestoresTheNode() throws Exception {
        click("edit");
        // With no change made, all three undo items (undo all, undo delete, undo modify) are
        // disabled for CELL 101.
        nodeMenu("CELL BTSID=10,CELLID=101", null);
        assertEquals(List.of(false, false, false), undoItemsEnabled());

        deleteRow("CELL", "CELLID", "101");
        edit("CELL", "CELLID", "100", "CELLNAME", "RIVERSIDE_X");
        nodeMenu("CELL BTSID=10,CELLID=101", null);
        // CELL 101 was deleted while only CELL 100 was modified, so its menu enables undo all and
        // undo delete but not undo modify.
        assertEquals(List.of(true, true, false), undoItemsEnabled());

        // The menu is still open from the call above; the wait ends once CELL 101 is no longer
        // drawn gray.
        choose(i18n().undoAll());
        waitFor("the undo", 10000, () -> !Color.GRAY.equals(colorOf("CELL BTSID=10,CELLID=101")));
        // the other node keeps its change
        assertEquals(Color.RED, nodeColor("CELL BTSID=10,CELLID=100"));
    }

    @Test(timeout = 120000)
    public void saveWithoutEditsLeavesTheFileAsItWas() throws Exception {
        // The bytes are compared whole, so the saved file must come out byte for byte the same,
        // trailer and line ends included.
        byte[] before = Files.readAllBytes(fixture.scriptFile().toPath());
        click("edit");
        click("save");
        fixture.awaitLoaded();
        assertArrayEquals(before, Files.readAllBytes(fixture.scriptFile().toPath()));
    }

    @Test(timeout = 120000)
    public void aDeletedMoiIsSavedWithoutItsChildren() throws Exception {
        click("edit");
        // Deleting BTS 11 must also drop its children: no BTSID=11 text may remain anywhere, while
        // BTS 12 is still written.
        deleteRow("BTS", "BTSID", "11");
        click("save");
        fixture.awaitLoaded();

        String xml = new String(Files.readAllBytes(fixture.scriptFile().toPath()), StandardCharsets.UTF_8);
        assertFalse(xml, xml.contains("BTSID=11"));
        assertTrue(xml, xml.contains("id=\"BTSID=12\""));
        assertTrue(checkCrc(fixture.scriptFile()));
        waitFor("the reloaded tree", 10000, () -> rows().size() == 8);
    }

    // ---- helpers ----

    /** Asked only once the applet has set its locale, which picks the bundle. */
    private static ScriptMgrI18n i18n() {
        return I18nFactory.getI18n(ScriptMgrI18n.class);
    }

    private void click(String text) throws Exception {
        onEdt(() -> {
            // Searches the applet's whole content pane and clicks the first button with that exact
            // text.
            findByText(fixture.applet.getContentPane(), AbstractButton.class, text).doClick();
            return null;
        });
    }

    private void edit(String moc, String keyAttr, String key, String attr, String value) throws Exception {
        // Plain values go through the cell's text editor.
        edit(moc, keyAttr, key, attr, c -> ((JTextComponent) c).setText(value));
    }

    /** Selects the row, gives the cell's own editor component the input and ends the edit, as Enter does. */
    private void edit(String moc, String keyAttr, String key, String attr, Consumer<Component> input) throws Exception {
        onEdt(() -> {
            CmeHorizontalTable t = table(moc);
            int row = row(t, keyAttr, key);
            t.setRowSelectionInterval(row, row);
            // editCellAt must succeed, so a cell that cannot be edited fails here rather than in a
            // later check.
            assertTrue(t.editCellAt(row, column(t, attr)));
            input.accept(t.getEditorComponent());
            t.getCellEditor().stopCellEditing();
            return null;
        });
    }

    /** Deletes the row through the table's popup menu and answers yes to the question. */
    private void deleteRow(String moc, String keyAttr, String key) throws Exception {
        onEdt(() -> {
            CmeHorizontalTable t = table(moc);
            // Right-clicks column 0 of the row to open the table's popup menu.
            rightClick(t, t.getCellRect(row(t, keyAttr, key), 0, true));
            return null;
        });
        choose(Resource.getString("ModificationReport.delrecord"));
        final JDialog question = await(JDialog.class);
        onEdt(() -> {
            // Setting the option pane's value answers the question as the Yes button would and
            // closes its dialog.
            findAll(question, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION);
            return null;
        });
        // Waits until the question has closed, so the caller's next check runs after the answer.
        waitFor("the question to close", 10000, () -> !question.isShowing());
    }

    /** Opens the tree node's popup menu and, if an item is named, chooses it (later, as it may block). */
    private void nodeMenu(String node, String item) throws Exception {
        onEdt(() -> {
            JTable tree = fixture.treeTable();
            // The node's row is its index in the tree's column-0 texts.
            rightClick(tree, tree.getCellRect(rows().indexOf(node), 0, true));
            return null;
        });
        if (item != null) {
            choose(item);
        }
    }

    /** Closes the open menu and clicks the item later, since its action may open a modal dialog. */
    private static void choose(String text) throws Exception {
        final JMenuItem item = onEdt(() -> {
            JMenuItem found = menuItem(text);
            // menuItem only returns showing items, so the item is found while the menu is open and
            // its popup is hidden afterwards.
            found.getParent().setVisible(false);
            return found;
        });
        // doClick is queued, so this returns before any modal dialog the action opens; callers
        // pick the dialog up with await.
        SwingUtilities.invokeLater(item::doClick);
    }

    private List<Boolean> undoItemsEnabled() throws Exception {
        // Order is undo all, undo delete, undo modify; the items must be showing, so the node menu
        // has to be open.
        return onEdt(() -> List.of(menuItem(i18n().undoAll()).isEnabled(), menuItem(i18n().undoDel()).isEnabled(),
                menuItem(i18n().undoMod()).isEnabled()));
    }

    private static void rightClick(JComponent c, Rectangle r) {
        // A right-button MOUSE_CLICKED event is sent straight to the component, a few pixels into
        // the cell and halfway down it. popupTrigger is false, so the component must open its menu
        // on the click itself.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON3));
    }

    private static JMenuItem menuItem(String text) {
        // Every window is searched, since a popup may sit in a window of its own; items that are
        // not showing are skipped.
        for (Window w : Window.getWindows()) {
            for (JMenuItem item : findAll(w, JMenuItem.class)) {
                if (item.isShowing() && text.equals(item.getText())) {
                    return item;
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static <T extends Window> T await(Class<T> type) throws Exception {
        final List<T> found = new ArrayList<T>();
        // Polls every 100 ms for up to 10 seconds for the first showing window of the type; found
        // is filled on the event thread and read once the wait ends.
        waitFor("a " + type.getSimpleName(), 10000, () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.add(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static <T extends AbstractButton> T findByText(Container root, Class<T> type, String text) {
        for (T c : findAll(root, type)) {
            if (text.equals(c.getText())) {
                return c;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    private CmeHorizontalTable table(String moc) {
        for (CmeHorizontalTable t : findAll(fixture.browser(), CmeHorizontalTable.class)) {
            // Tables are told apart by their MOC's NE name, such as BTS or CELL, and the first
            // match is used.
            if (t.getMoc().getNeName().equals(moc)) {
                return t;
            }
        }
        throw new AssertionError("no table " + moc);
    }

    private static int row(CmeHorizontalTable t, String keyAttr, String key) {
        for (int row = 0; row < t.getRowCount(); row++) {
            // Compares the display value, not the stored one, so keys are given as the table shows
            // them.
            if (key.equals(attrInfo(CmeTables.getRowObject(t, row), keyAttr).getDispValue())) {
                return row;
            }
        }
        throw new AssertionError("no row " + keyAttr + "=" + key);
    }

    private static int column(CmeHorizontalTable t, String attr) {
        for (int col = 0; col < t.getColumnCount(); col++) {
            // Each view column is matched through the table's attribute for that column.
            if (t.getAttribute(col).getNeName().equals(attr)) {
                return col;
            }
        }
        throw new AssertionError("no column " + attr);
    }

    private static AttributeInfo attrInfo(TableViewRecord record, String attr) {
        for (AttributeInfo info : record.attributeInfos()) {
            if (info.getAttribute().getNeName().equals(attr)) {
                return info;
            }
        }
        throw new AssertionError("no attribute " + attr);
    }

    private String value(String moc, String keyAttr, String key, String attr) {
        CmeHorizontalTable t = table(moc);
        return attrInfo(CmeTables.getRowObject(t, row(t, keyAttr, key)), attr).getDispValue();
    }

    /** The value, or null while the tables are still being built. */
    private String valueIfShown(String moc, String keyAttr, String key, String attr) {
        try {
            return value(moc, keyAttr, key, attr);
        } catch (AssertionError | RuntimeException e) {
            return null;
        }
    }

    /** The attribute's own check of the value, "" when it passes. */
    private String check(String moc, String attr, String value) throws Exception {
        return onEdt(() -> {
            // The check runs on a new AttributeInfo with an empty initial value, so no table row
            // is touched.
            Moc m = table(moc).getMoc();
            for (Attribute a : m.getAttribute()) {
                if (a.getNeName().equals(attr)) {
                    // as the cell editors do: set the value, then check it
                    AttributeInfo info = AttributeInfoUtil.buildAttributeInfo(a, "");
                    info.setValue(value);
                    // checkValidate returns null when the value passes.
                    String error = info.checkValidate();
                    return error == null ? "" : error;
                }
            }
            throw new AssertionError("no attribute " + attr);
        });
    }

    private List<String> treeRows() throws Exception {
        return onEdt(this::rows);
    }

    /**
     * Reads column 0 of every row as text, giving the shown tree nodes from top to bottom.
     */
    private List<String> rows() {
        JTable tree = fixture.treeTable();
        List<String> rows = new ArrayList<String>();
        for (int row = 0; row < tree.getRowCount(); row++) {
            rows.add(String.valueOf(tree.getValueAt(row, 0)));
        }
        return rows;
    }

    private Color nodeColor(String node) throws Exception {
        return onEdt(() -> colorOf(node));
    }

    /** The colour the tree draws the node's text in (unselected). */
    private Color colorOf(String node) {
        JTable tree = fixture.treeTable();
        int row = rows().indexOf(node);
        Object value = tree.getValueAt(row, 0);
        // Renders the cell unselected and without focus, so the colour is the node's own and not
        // the selection colour.
        return tree.getCellRenderer(row, 0).getTableCellRendererComponent(tree, value, false, false, row, 0).getForeground();
    }

    private static boolean checkCrc(File xml) throws Exception {
        // CrcProcessor is reached by reflection with setAccessible, so the call does not depend on
        // the method being visible from this package.
        Method check = Class.forName("com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.splitfile.CrcProcessor")
                .getDeclaredMethod("checkCrcForXml", File.class);
        check.setAccessible(true);
        return (Boolean) check.invoke(null, xml);
    }
}
