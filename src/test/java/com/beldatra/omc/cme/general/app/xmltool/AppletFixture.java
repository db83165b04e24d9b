package com.beldatra.omc.cme.general.app.xmltool;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.BscXmlScriptNewBrowser;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.XmlTableTreeModel;
import com.google.common.io.Files;

/**
 * Starts ScriptApplet as its host does (init, then start) in a frame, on a fresh copy of the sample
 * inputs laid out under the working directory at the relative paths the applet opens.
 */
public class AppletFixture {

    static final String SAMPLE_DIR = "D:/07_ioTst/warningProj";

    final ScriptApplet applet;

    final JFrame frame;

    public AppletFixture() throws Exception {
        copySample();
        applet = onEdt(new Callable<ScriptApplet>() {
            @Override
            public ScriptApplet call() {
                ScriptApplet a = new ScriptApplet();
                a.init();
                a.start();
                return a;
            }
        });
        frame = onEdt(new Callable<JFrame>() {
            @Override
            public JFrame call() {
                JFrame f = new JFrame("ScriptApplet");
                f.add(applet);
                f.setSize(1000, 700);
                f.setVisible(true);
                return f;
            }
        });
    }

    BscXmlScriptNewBrowser browser() {
        return findAll(applet.getContentPane(), BscXmlScriptNewBrowser.class).get(0);
    }

    /** The script browser's tree, a paged table with one node a row. */
    PagedTable treeTable() {
        for (PagedTable table : findAll(browser(), PagedTable.class)) {
            if (table.getModel() instanceof XmlTableTreeModel) {
                return table;
            }
        }
        throw new AssertionError("no tree table");
    }

    /** Waits until the script has loaded and the tree shows more than its root. */
    void awaitLoaded() throws Exception {
        waitFor("the script to load", 60000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return treeTable().getRowCount() > 1;
            }
        });
    }

    /** The script, model and result of the sample, copied afresh to where the applet reads them. */
    static File copySample() throws IOException {
        File from = new File(System.getProperty("basedir", "../.."), "sample/" + SAMPLE_DIR);
        File to = new File(SAMPLE_DIR).getAbsoluteFile();
        to.mkdirs();
        for (String name : new String[] {"model.xml", "run2.xml", "result_1021.xml"}) {
            Files.copy(new File(from, name), new File(to, name));
        }
        return to;
    }

    File scriptFile() {
        return new File(SAMPLE_DIR, "run2.xml").getAbsoluteFile();
    }

    public void close() throws Exception {
        onEdt(new Callable<Void>() {
            @Override
            public Void call() {
                applet.destroy();
                frame.dispose();
                return null;
            }
        });
    }

    /** Runs the call on the event thread and waits for its result. */
    public static <T> T onEdt(final Callable<T> call) throws Exception {
        final List<T> ret = new ArrayList<T>();
        final Exception[] err = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    ret.add(call.call());
                } catch (Exception e) {
                    err[0] = e;
                }
            }
        });
        if (err[0] != null) {
            throw err[0];
        }
        return ret.get(0);
    }

    /** Polls the condition (on the event thread) until it holds, failing after the timeout. */
    static void waitFor(String what, long timeoutMillis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(100);
        }
    }

    /** Every component of the given type under the container, in depth-first order. */
    public static <T> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(Container root, Class<T> type, List<T> found) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, found);
            }
        }
    }
}
