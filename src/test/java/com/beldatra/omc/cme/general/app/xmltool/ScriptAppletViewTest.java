/*
 * Checks the applet's viewing features through its own panels: tree contents and levels,
 * result-row navigation, the error view, the filter, collapse and expand, clean, CRC refusal and
 * destroy. Most tests start a fixture with open(); the CRC test builds the applet and frame by
 * hand so it can load a changed script. Tree rows are compared as the renderer's label texts, and
 * state that is filled in after an event is polled with AppletFixture.waitFor. tearDown closes any
 * fixture still open and restores java.io.tmpdir, which the destroy test changes.
 */
package com.beldatra.omc.cme.general.app.xmltool;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.omc.cme.general.agg.swing.FlyFilterBar;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.face.table.CmeTablePane;
import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.io.Files;

/**
 * The viewing jobs of the script applet, done through its own panels as a user does them.
 */
public class ScriptAppletViewTest {

    /**
     * The sample tree fully expanded, as rendered: the NE root, one BSC, and three BTSs, the first
     * two with their CELLs and TRXs.
     */
    private static final List<String> ALL_ROWS = Arrays.asList("NE_SCRIPT", "BSC BSCID=1", "BTS BTSID=10",
            "CELL BTSID=10,CELLID=100", "CELL BTSID=10,CELLID=101", "TRX BTSID=10,TRXID=0", "TRX BTSID=10,TRXID=1",
            "BTS BTSID=11", "CELL BTSID=11,CELLID=110", "CELL BTSID=11,CELLID=111", "TRX BTSID=11,TRXID=3",
            "BTS BTSID=12");

    /**
     * Read once when the class loads, so tearDown can put it back after the destroy test changes
     * it.
     */
    private static final String TMP_DIR = System.getProperty("java.io.tmpdir");

    private AppletFixture fixture;

    @After
    public void tearDown() throws Exception {
        // Null when the test never opened a fixture, or when the destroy test already closed it
        // and cleared the field.
        if (fixture != null) {
            fixture.close();
        }
        System.setProperty("java.io.tmpdir", TMP_DIR);
    }

    private void open() throws Exception {
        fixture = new AppletFixture();
        fixture.awaitLoaded();
    }

    @Test
    public void opensTheScriptAsATreeOfMoisByClassWithATableForEachClass() throws Exception {
        open();
        assertEquals(ALL_ROWS, rowTexts());
        // The indent of a row follows its level: the NE, then BSC, BTS and their CELLs and TRXs.
        assertEquals(Arrays.asList(0, 1, 2, 3, 3, 3, 3, 2, 3, 3, 3, 2), onEdt(() -> {
            List<Integer> levels = Lists.newArrayList();
            for (int row = 0; row < fixture.treeTable().getRowCount(); row++) {
                levels.add(node(row).getLevel());
            }
            return levels;
        }));
        // The class tables fill after loading, so they are polled; the TreeMap gives a sorted
        // string to compare, keyed by each table's MOC name.
        AppletFixture.waitFor("a table for each class", 10000, () -> {
            Map<String, Integer> counts = new TreeMap<String, Integer>();
            for (CmeTablePane pane : AppletFixture.findAll(fixture.browser(), CmeTablePane.class)) {
                counts.put(pane.getMoc().getNeName(), pane.getRecordCount());
            }
            return "{BSC=1, BTS=3, CELL=4, TRX=3}".equals(counts.toString());
        });
    }

    @Test
    public void resultRowLocatesItsMoiAndViewErrorsKeepsTheMoisWithErrors() throws Exception {
        open();
        // The check-result table is found by its component name, "bscResultDlg".
        final JTable result = onEdt(() -> AppletFixture.findAll(fixture.applet.getContentPane(), JTable.class)
                .stream().filter(t -> "bscResultDlg".equals(t.getName())).findFirst().get());
        assertEquals(8, (int) onEdt(() -> result.getRowCount()));
        // Result row 2 is an error on creating CELL BTSID=10,CELLID=101.
        assertEquals(Arrays.asList("error", "CELL", "create", "BTSID=10,CELLID=101"), onEdt(() -> Arrays.asList(
                result.getValueAt(2, 0), result.getValueAt(2, 1), result.getValueAt(2, 2), result.getValueAt(2, 3))));

        // Double-clicking the result row selects its MOI in the tree and its record in the CELL
        // table.
        doubleClick(result, 2);
        assertEquals("CELL BTSID=10,CELLID=101", onEdt(() -> node(fixture.treeTable().getSelectedRow()).toString()));
        awaitSelectedRecord("CELL", "CREATEDCELL BTSID=10,CELLID=101");

        onEdt(() -> {
            // The browser's second check box turns on the error view checked below.
            AppletFixture.findAll(fixture.browser(), JCheckBox.class).get(1).doClick();
            return null;
        });
        // Errors and warnings count, and a MOI with one keeps its subtree; its ancestors show the way.
        assertEquals(Arrays.asList("NE_SCRIPT", "BSC BSCID=1", "BTS BTSID=10", "CELL BTSID=10,CELLID=101",
                "TRX BTSID=10,TRXID=1", "BTS BTSID=11", "CELL BTSID=11,CELLID=110", "CELL BTSID=11,CELLID=111",
                "TRX BTSID=11,TRXID=3"), rowTexts());
    }

    @Test
    public void filterNarrowsTheTreeAnyCaseWithWildcardsAndClearingRestoresIt() throws Exception {
        open();
        // "cell*10" matches whatever the case: CELL 100, 101 and 110 contain "10" after "cell",
        // CELL 111 and all TRXs do not, and the NE, BSC and BTS rows stay as ancestors.
        setFilterText("cell*10");
        awaitRows(Arrays.asList("NE_SCRIPT", "BSC BSCID=1", "BTS BTSID=10", "CELL BTSID=10,CELLID=100",
                "CELL BTSID=10,CELLID=101", "BTS BTSID=11", "CELL BTSID=11,CELLID=110"));
        // An empty filter brings back every row.
        setFilterText("");
        awaitRows(ALL_ROWS);
    }

    @Test
    public void doubleClickCollapsesAndExpandsANodeAndSelectingShowsItsRecord() throws Exception {
        open();
        // Row 2 is BTS 10; double-clicking collapses its four children and selects it, and a
        // second double-click expands them again.
        doubleClick(fixture.treeTable(), 2);
        awaitRows(Arrays.asList("NE_SCRIPT", "BSC BSCID=1", "BTS BTSID=10", "BTS BTSID=11",
                "CELL BTSID=11,CELLID=110", "CELL BTSID=11,CELLID=111", "TRX BTSID=11,TRXID=3", "BTS BTSID=12"));
        // The record name carries its mark first, e.g. "CREATED" before "BTS BTSID=10".
        awaitSelectedRecord("BTS", "CREATEDBTS BTSID=10");
        doubleClick(fixture.treeTable(), 2);
        awaitRows(ALL_ROWS);
    }

    @Test
    public void scriptWhoseCrcTrailerDoesNotMatchIsRefused() throws Exception {
        File script = new File(AppletFixture.copySample(), "run2.xml");
        // Changing one value in the copied script leaves its CRC trailer stale.
        Files.write(Files.toString(script, Charsets.UTF_8).replace("BSC_NORTH_01", "BSC_NORTH_02"), script,
                Charsets.UTF_8);
        // init and start run on the event thread, then the applet is placed in a visible frame so
        // the message can show.
        final ScriptApplet applet = onEdt(() -> {
            ScriptApplet a = new ScriptApplet();
            a.init();
            a.start();
            return a;
        });
        final JFrame frame = onEdt(() -> {
            JFrame f = new JFrame("ScriptApplet");
            f.add(applet);
            f.setSize(1000, 700);
            f.setVisible(true);
            return f;
        });
        try {
            // A one-element array lets the polling lambda hand the found pane back out.
            final JOptionPane[] pane = new JOptionPane[1];
            AppletFixture.waitFor("the CRC message", 30000, () -> {
                for (Window w : Window.getWindows()) {
                    List<JOptionPane> panes = AppletFixture.findAll(w, JOptionPane.class);
                    if (w.isShowing() && !panes.isEmpty()) {
                        pane[0] = panes.get(0);
                        return true;
                    }
                }
                return false;
            });
            assertEquals("CRC校验失败。", onEdt(() -> pane[0].getMessage()));
            onEdt(() -> {
                // The pane's first button closes the message.
                AppletFixture.findAll(pane[0], JButton.class).get(0).doClick();
                return null;
            });
            // After the refusal the tree has no rows.
            assertEquals(0, (int) onEdt(() -> AppletFixture.findAll(applet.getContentPane(), PagedTable.class).get(0)
                    .getRowCount()));
        } finally {
            // Destroyed and disposed even if an assertion failed, so no window outlives the test.
            onEdt(() -> {
                applet.destroy();
                frame.dispose();
                return null;
            });
        }
    }

    @Test
    public void cleanEmptiesTheTreeTheTablesAndTheResult() throws Exception {
        open();
        onEdt(() -> {
            button("clean").doClick();
            return null;
        });
        assertEquals(0, (int) onEdt(() -> fixture.treeTable().getRowCount()));
        // No JTable in the content pane may keep a row after clean.
        assertEquals(0L, (long) onEdt(() -> AppletFixture.findAll(fixture.applet.getContentPane(), JTable.class)
                .stream().filter(t -> t.getRowCount() > 0).count()));
    }

    @Test
    public void destroyRecyclesThePanelsAndDeletesTheWorkFolder() throws Exception {
        // The browser makes its work folder in a folder of this test's own, so its deletion can be seen.
        final File tmpDir = new File("tmp-" + System.nanoTime()).getAbsoluteFile();
        tmpDir.mkdirs();
        // Set before open so the browser makes its work folder under tmpDir; tearDown restores the
        // original.
        System.setProperty("java.io.tmpdir", tmpDir.getPath());
        open();
        // Exactly one entry: the browser's work folder.
        assertEquals(1, tmpDir.list().length);
        fixture.close();
        // After close no CmeTablePane is left and the tree is empty, so the sum must be 0.
        assertEquals(0, (int) onEdt(() -> AppletFixture.findAll(fixture.applet.getContentPane(), CmeTablePane.class)
                .size() + fixture.treeTable().getRowCount()));
        // Cleared so tearDown does not close the fixture a second time.
        fixture = null;
        // Deletion is polled because it can finish after close returns.
        AppletFixture.waitFor("the work folder to be deleted", 10000, () -> tmpDir.list().length == 0);
        tmpDir.delete();
    }

    private AbstractButton button(String text) {
        // The first button in the content pane whose text equals the given text is returned.
        for (AbstractButton b : AppletFixture.findAll(fixture.applet.getContentPane(), AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private TreeNodeData node(int row) {
        // The tree's first column holds TreeNodeData values, which give the levels and toString
        // used above.
        return (TreeNodeData) fixture.treeTable().getValueAt(row, 0);
    }

    private List<String> rowTexts() throws Exception {
        return onEdt(this::shownRows);
    }

    /** The tree's rows as the user reads them (on the event thread). */
    private List<String> shownRows() {
        PagedTable tree = fixture.treeTable();
        List<String> texts = Lists.newArrayList();
        for (int row = 0; row < tree.getRowCount(); row++) {
            // prepareRenderer configures the renderer for the row, so its label text is exactly
            // what the user sees in that row.
            texts.add(((JLabel) tree.prepareRenderer(tree.getCellRenderer(row, 0), row, 0)).getText());
        }
        return texts;
    }

    private void awaitRows(final List<String> rows) throws Exception {
        AppletFixture.waitFor("rows " + rows, 10000, () -> rows.equals(shownRows()));
    }

    private void awaitSelectedRecord(final String moc, final String nodeName) throws Exception {
        AppletFixture.waitFor(nodeName + " selected on the right", 10000, () -> {
            for (CmeTablePane pane : AppletFixture.findAll(fixture.browser(), CmeTablePane.class)) {
                if (pane.getMoc().getNeName().equals(moc)) {
                    for (TableViewRecord record : pane.getSelectedRecords()) {
                        // Matched against the record's name with its mark, e.g. "CREATEDCELL
                        // BTSID=10,CELLID=101".
                        if (ScriptXmlConst.getRecordNodeNameWithMark(record).equals(nodeName)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });
    }

    private void setFilterText(final String text) throws Exception {
        onEdt(() -> {
            FlyFilterBar bar = AppletFixture.findAll(fixture.browser(), FlyFilterBar.class).get(0);
            AppletFixture.findAll(bar, JTextField.class).get(0).setText(text);
            return null;
        });
    }

    /** Presses, releases and clicks twice on the row, as a mouse does. */
    private static void doubleClick(final JTable table, final int row) throws Exception {
        onEdt(() -> {
            Rectangle cell = table.getCellRect(row, 0, true);
            // Events go to the centre of the row's first cell.
            int x = cell.x + cell.width / 2;
            int y = cell.y + cell.height / 2;
            long when = System.currentTimeMillis();
            for (int count = 1; count <= 2; count++) {
                // Each round sends press, release and click; the first round has click count 1 and
                // the second 2, which the table reads as a double-click.
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                    // The release carries no button mask because the button is already up; the
                    // press and click carry button 1.
                    table.dispatchEvent(new MouseEvent(table, id, when, id == MouseEvent.MOUSE_RELEASED ? 0
                            : MouseEvent.BUTTON1_DOWN_MASK, x, y, count, false, MouseEvent.BUTTON1));
                }
            }
            return null;
        });
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        // Delegates so calls in this file can use onEdt unqualified.
        return AppletFixture.onEdt(call);
    }
}
