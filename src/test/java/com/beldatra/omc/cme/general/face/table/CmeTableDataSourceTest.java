/*
 * Builds table data sources over the BTS moc of the sample model. The tests check how addData
 * fills a new record and how filterRecords narrows the records that iteration yields. The model is
 * loaded once for the class, and values are read back through getDisplayValue.
 */
package com.beldatra.omc.cme.general.face.table;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.CmeModelObjectFactory;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.core.moc.Mocs;
import com.beldatra.omc.cme.general.proto.NeModelUrl;
import com.beldatra.omc.cme.util.NameValuePair;

/**
 * Record filters of a table's data: the values new records take and the records kept.
 */
public class CmeTableDataSourceTest {

    private static Moc bts;

    @BeforeClass
    public static void loadModel() {
        // Changes the JVM-wide default locale, which stays in effect for later tests run in the
        // same JVM.
        Locale.setDefault(Locale.CHINA);
        Mocs mocs = CmeModelObjectFactory.instanceSupplier(Mocs.class,
            new File(System.getProperty("basedir", "../.."), "sample/D:/07_ioTst/warningProj/model.xml")).get();
        bts = mocs.getMoc().get(1);
    }

    /**
     * Pairs up alternating name and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException when it reads past the last name.
     */
    private static List<NameValuePair> pairs(String... nameValues) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i < nameValues.length; i += 2) {
            list.add(new NameValuePair(nameValues[i], nameValues[i + 1]));
        }
        return list;
    }

    /**
     * Iterates the source itself, so the list holds only the records the current filter keeps.
     */
    private static List<String> names(CmeTableDataSource source) {
        List<String> names = new ArrayList<String>();
        for (TableViewRecord record : source) {
            names.add(record.getDisplayValue("BTSNAME"));
        }
        return names;
    }

    @Test
    public void newRecordTakesFilterValueThenDefaultThenModelDefault() throws Exception {
        CmeTableDataSource source = new CmeFullTableDataSource(null, bts, 0);
        // The first list wins where its value is non-empty: BTSID stays 10 over 99. The empty
        // BTSNAME falls back to SITE_NEW from the second list, and BTSTYPE, in neither list, takes
        // its text from the model.
        source.addData(null, pairs("BTSID", "10", "BTSNAME", ""), pairs("BTSNAME", "SITE_NEW", "BTSID", "99"), null);
        TableViewRecord record = source.getRecord(0);
        assertEquals("10", record.getDisplayValue("BTSID"));
        assertEquals("SITE_NEW", record.getDisplayValue("BTSNAME"));
        assertEquals("Macro", record.getDisplayValue("BTSTYPE"));
    }

    @Test
    public void filterKeepsOnlyMatchingRecords() throws Exception {
        CmeTableDataSource source = new CmeFullTableDataSource(null, bts, 0);
        for (String name : new String[] {"SITE_A", "SITE_B", "SITE_C"}) {
            source.addData(null, pairs("BTSNAME", name), null, null);
        }
        // a name the records lack excludes none of them
        source.filterRecords(pairs("NOSUCHATTR", "x"));
        assertEquals(Arrays.asList("SITE_A", "SITE_B", "SITE_C"), names(source));

        // Filtering on an attribute the records have leaves only the record whose BTSNAME equals
        // SITE_B.
        source.filterRecords(pairs("BTSNAME", "SITE_B"));
        assertEquals(Arrays.asList("SITE_B"), names(source));
    }

    @Test
    public void memorySourceAddsARecord() throws Exception {
        // Unlike the full source, the memory source is built from an NeModelUrl; one added record
        // with only a name becomes the sole record iterated.
        CmeTableDataSource source = new MoiMemoryDataSource(new NeModelUrl("1", 0, "", "V1"), bts, 0, true);
        source.addData(null, pairs("BTSNAME", "SITE_NEW"), null, null);
        assertEquals(Arrays.asList("SITE_NEW"), names(source));
    }
}
