/*
 * Reads the sample run result through DataConfig.readConfig, which fills a path pattern and parses
 * the file into Bulkcmlogfile. One log entry is checked field by field. A missing file and a
 * malformed file must each yield null rather than an exception.
 */
package com.beldatra.omc.cme.general.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.math.BigInteger;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.bscconf.Bulkcmlogfile;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.bscconf.Log;
import com.google.common.base.Charsets;
import com.google.common.io.Files;

/**
 * The run's result log, read as the result panel reads it.
 */
public class DataConfigTest {

    private static final File SAMPLE_DIR =
        new File(System.getProperty("basedir", "../.."), "sample/D:/07_ioTst/warningProj");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTheResultLogByPathPattern() {
        // The placeholders {0} and {1} take the directory and the run number in order, naming
        // result_1021.xml in the sample directory.
        Bulkcmlogfile result = DataConfig.readConfig(Bulkcmlogfile.class, "{0}/result_{1}.xml",
            SAMPLE_DIR.getPath(), "1021");

        // Log entries sit under subsession and then activity; the file holds eight, and the third
        // is an error for a cell.
        List<Log> logs = result.getSubsession().getActivity().getLog();
        assertEquals(8, logs.size());
        Log log = logs.get(2);
        assertEquals("BTSID=10,CELLID=101", log.getId());
        assertEquals("CELL", log.getClazz());
        assertEquals("error", log.getLevel());
        assertEquals(BigInteger.valueOf(2013), log.getReturncode());
        assertEquals("The cell could not be created: CI 101 with LAC 4101 is already used by another cell.",
            log.getNotes());
    }

    @Test
    public void missingOrBrokenResultGivesNull() throws Exception {
        assertNull(DataConfig.readConfig(Bulkcmlogfile.class, new File(tmp.getRoot(), "none.xml").getPath()));

        File broken = tmp.newFile("result.xml");
        // Cut off after its opening tags, so the XML is not well formed.
        Files.write("<bulkcmlogfile><subsession>", broken, Charsets.UTF_8);
        assertNull(DataConfig.readConfig(Bulkcmlogfile.class, broken.getPath()));
    }
}
