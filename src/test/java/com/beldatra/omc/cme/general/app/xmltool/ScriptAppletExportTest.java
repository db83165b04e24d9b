/*
 * Drives the applet's root popup menu in JUnit and checks what it writes to disk. Each test loads
 * the sample through AppletFixture, right-clicks the first tree row and clicks a menu item from
 * its own thread, because the item's action blocks in a modal file chooser. Calls must come in
 * this order: clickRootPopupItem returns once a chooser is showing, approveChooser or a cancel
 * answers it, closeResultDialog waits for and disposes the ExportFileResultDlg, and only then is
 * the click future joined. The output is read back: the log export as text and the workbooks
 * through POI as sheet-to-rows maps.
 */
package com.beldatra.omc.cme.general.app.xmltool;

import static com.beldatra.omc.cme.general.app.xmltool.AppletFixture.findAll;
import static com.beldatra.omc.cme.general.app.xmltool.AppletFixture.onEdt;
import static com.beldatra.omc.cme.general.app.xmltool.AppletFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.XmlEditorProcessor;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.util.swing.ExportFileResultDlg;
import com.google.common.base.Charsets;
import com.google.common.io.Files;

/**
 * The root node's popup: the modification log export and "Save as..." (all MOIs to a workbook).
 */
public class ScriptAppletExportTest {

    // Resource reads its bundle by the locale the applet sets, so texts are looked up after it starts
    private static final String EXPORT_LOG = "srciptexecute.ScriptBrowserPanel.editor.export";

    /**
     * Like EXPORT_LOG this is a Resource key; the popup item is matched by its looked-up text, not
     * by the key itself.
     */
    private static final String SAVE_AS = "SaveAs...";

    /**
     * Holds every export target; the cancel test relies on it still being empty afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AppletFixture fixture;

    /**
     * The script's path plus MOD_LOG_SUFFIX; deleted in tearDown so a log written by one test
     * never reaches the next.
     */
    private File modLog;

    @Before
    public void setUp() throws Exception {
        fixture = new AppletFixture();
        fixture.awaitLoaded();
        modLog = new File(fixture.scriptFile().getPath() + XmlEditorProcessor.MOD_LOG_SUFFIX);
    }

    @After
    public void tearDown() throws Exception {
        fixture.close();
        // File.delete just returns false when no log was written, so tests that never create one
        // still tear down without error.
        modLog.delete();
    }

    @Test
    public void rootPopupExportsTheModificationLog() throws Exception {
        // the log an earlier save left beside the script
        Files.write("user,time,ok,MOC=BTS;BTSID=10;SERVICEMODE=EDGE\n", modLog, Charsets.UTF_8);
        File dst = new File(tmp.getRoot(), "run2_log.txt");

        // The future is joined last: joining before the chooser and result dialog are answered
        // would wait for the full ten seconds and then fail.
        Future<?> click = clickRootPopupItem(EXPORT_LOG);
        approveChooser(dst);
        closeResultDialog();
        // A failure in the item's action comes back here wrapped in an ExecutionException; a click
        // that never returns gives a TimeoutException.
        click.get(10, TimeUnit.SECONDS);

        // Whole contents are compared, so the export must copy the log unchanged, trailing newline
        // included.
        assertEquals(Files.toString(modLog, Charsets.UTF_8), Files.toString(dst, Charsets.UTF_8));
    }

    @Test
    public void saveAsXlsWritesEveryMoiToASheetPerClass() throws Exception {
        File dst = new File(tmp.getRoot(), "all.xls");
        saveAs(dst);
        assertSampleCells(dst);
    }

    @Test
    public void saveAsXlsxWritesTheSameCellsAndLeavesNoTempFiles() throws Exception {
        File dst = new File(tmp.getRoot(), "all.xlsx");
        // Snapshot before and after the save: any file the .xlsx writer leaves in POI's folder
        // makes the sets differ; with no folder both sides are empty.
        Set<String> before = poiTempFiles();
        saveAs(dst);
        assertEquals(before, poiTempFiles());
        assertSampleCells(dst);
    }

    private void saveAs(File dst) throws Exception {
        Future<?> click = clickRootPopupItem(SAVE_AS);
        approveChooser(dst);
        closeResultDialog();
        click.get(10, TimeUnit.SECONDS);
    }

    /** A title row and a header row, then one row a MOI of the sample: its mark and display values. */
    private static void assertSampleCells(File workbook) throws Exception {
        // The TreeMap sorts sheet names, so the key check below does not depend on the workbook's
        // sheet order.
        Map<String, List<String>> sheets = sheets(workbook);
        assertEquals("[BSC, BTS, CELL, TRX]", sheets.keySet().toString());
        assertEquals(List.of("BSC(BSC)", "BTS(BTS)", "CELL(CELL)", "TRX(TRX)"),
                List.of(sheets.get("BSC").get(0), sheets.get("BTS").get(0), sheets.get("CELL").get(0), sheets.get("TRX").get(0)));
        // Title row plus header row plus one row per MOI: BSC has 1 MOI giving 3, BTS 3 giving 5,
        // CELL 4 giving 6 and TRX 3 giving 5.
        assertEquals(List.of(3, 5, 6, 5),
                List.of(sheets.get("BSC").size(), sheets.get("BTS").size(), sheets.get("CELL").size(), sheets.get("TRX").size()));
        // Row 2 is the first MOI: its mark, then its values; a trailing "|" means the last cell
        // holds an empty string.
        assertEquals("MODIFIED|1|BSC_NORTH_01|10.20.1.15|2001:db8:10:20::15|00e0-fc12-3a4b||1101|02:30:00|******|"
                + "H'4700918100000000000000000000000000000001|", sheets.get("BSC").get(2));
        assertEquals("CREATED|10|SITE_RIVERSIDE|Macro|10.30.10.2|GPRS|116.3975|39.9087|45|10-21-2024|Unblocked|",
                sheets.get("BTS").get(2));
        // A deleted TRX keeps only its mark and keys; the remaining cells are present but empty.
        assertEquals(List.of("CREATED|10|0|62|0|3|Unblocked|", "CREATED|10|1|75|2|-2|Unblocked|", "DELETED|11|3|||||"),
                sheets.get("TRX").subList(2, 5));
    }

    /** What the streaming .xlsx workbook keeps in POI's temp folder. */
    private static Set<String> poiTempFiles() {
        String[] names = new File(System.getProperty("java.io.tmpdir"), "poifiles").list();
        // list gives null when POI never made the folder, which counts as no temp files.
        return names == null ? Set.of() : new TreeSet<String>(Arrays.asList(names));
    }

    @Test
    public void cancellingTheSaveAsChooserWritesNothing() throws Exception {
        Future<?> click = clickRootPopupItem(SAVE_AS);
        onEdt(() -> {
            // Cancelling goes through the chooser's own method on the event thread, as the Cancel
            // button would.
            chooser().cancelSelection();
            return null;
        });
        click.get(10, TimeUnit.SECONDS);
        assertNull(findShowing(ExportFileResultDlg.class));
        // Nothing may be written: no result dialog and no file in the temporary folder.
        assertEquals(0, tmp.getRoot().list().length);
    }

    /**
     * Right-clicks the tree's first row and clicks the popup's item. The click blocks in the modal
     * chooser, so it runs from another thread; its future rethrows what the item's action threw.
     */
    private Future<?> clickRootPopupItem(String key) throws Exception {
        final String text = Resource.getString(key);
        final JMenuItem item = onEdt(() -> {
            PagedTable tree = fixture.treeTable();
            Rectangle cell = tree.getCellRect(0, 0, true);
            // A button-3 click with popupTrigger true, five pixels inside cell (0,0), is what the
            // tree's mouse handling needs to show its popup.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
            // The popup that just opened is the first element of the menu selection path.
            JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            // Clearing the path hides the popup; the found item can still be clicked
            // programmatically.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (JMenuItem each : findAll(popup, JMenuItem.class)) {
                if (text.equals(each.getText())) {
                    return each;
                }
            }
            throw new AssertionError("no popup item " + text);
        });
        // The task waits in onEdt until doClick returns, which only happens after the chooser and
        // the result dialog are gone.
        Future<?> click = Executors.newSingleThreadExecutor().submit(() -> onEdt(() -> {
            item.doClick();
            return null;
        }));
        waitFor("the file chooser", 10000, () -> chooser() != null);
        return click;
    }

    private void approveChooser(final File dst) throws Exception {
        onEdt(() -> {
            JFileChooser chooser = chooser();
            // The chooser hands this file back to the action as if the user had typed it; the file
            // need not exist yet.
            chooser.setSelectedFile(dst);
            chooser.approveSelection();
            return null;
        });
    }

    private void closeResultDialog() throws Exception {
        // The result dialog appears only after the write finishes, so it is polled for up to ten
        // seconds.
        waitFor("the export result", 10000, () -> findShowing(ExportFileResultDlg.class) != null);
        onEdt(() -> {
            findShowing(ExportFileResultDlg.class).dispose();
            return null;
        });
    }

    private static JFileChooser chooser() {
        // Window.getWindows also lists hidden and disposed windows, so only showing ones are
        // searched; the first chooser found is returned.
        for (Window w : Window.getWindows()) {
            List<JFileChooser> found = w.isShowing() ? findAll(w, JFileChooser.class) : null;
            if (found != null && !found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    private static <T extends Component> T findShowing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            // Only top-level windows of the type match; a component of that type inside another
            // window is not found.
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** Sheet name to its rows, each row's cells joined by "|", as the workbook reads back. */
    private static Map<String, List<String>> sheets(File file) throws Exception {
        Map<String, List<String>> sheets = new TreeMap<String, List<String>>();
        try (Workbook workbook = WorkbookFactory.create(file)) {
            for (Sheet sheet : workbook) {
                List<String> rows = new ArrayList<String>();
                for (Row row : sheet) {
                    List<String> cells = new ArrayList<String>();
                    for (Cell cell : row) {
                        // getStringCellValue throws on a numeric cell, so this also requires every
                        // written cell to be text.
                        cells.add(cell.getStringCellValue());
                    }
                    // POI's row iterator skips cells that were never created, so the empty parts
                    // of a joined row are cells that hold empty strings.
                    rows.add(String.join("|", cells));
                }
                sheets.put(sheet.getSheetName(), rows);
            }
        }
        return sheets;
    }
}
