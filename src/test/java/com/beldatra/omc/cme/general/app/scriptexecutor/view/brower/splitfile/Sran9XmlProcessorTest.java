/*
 * Runs the script splitter that XmlProcessorFactory builds over a small BSC script and checks what
 * it writes into an output folder. For the first test, that means the confirm rows taken from a
 * high-risk-command file, checked both through getRowData and in confirmInfo.txt. For the second,
 * it means the last line of treeDef.txt. Each test signs the script with CrcProcessor before
 * splitting, since a negative result from splitFile2Folder is read as a failed CRC check. Each
 * test also reads the element model from the sample folder through a DefaultUniController. Class
 * setup sets the Chinese default locale and the browserForBsc system property before any processor
 * is built.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.splitfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.XmlProcessorFactory;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.unieye.back.DefaultUniController;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.google.common.base.Charsets;
import com.google.common.io.Files;

/**
 * The confirm rows the script splitter writes for the high-risk commands named in a confirm file.
 */
public class Sran9XmlProcessorTest {

    /**
     * Two high-risk commands keyed by xmlName. BTS has a must-confirm text and two parameters
     * sharing one info text. CELL has an empty must-confirm text and one parameter.
     */
    private static final String CONFIRM = "<HighRiskCommands>\n"
        + "  <HighRiskCommand xmlName=\"BTS\" mmlName=\"RMV BTS\" opType=\"delete\" mustConfirmInfo=\"删除基站会中断业务\">\n"
        + "    <ConfirmPara name=\"BTSNAME\" info=\"基站将复位\"/>\n"
        + "    <ConfirmPara name=\"BTSIP\" info=\"基站将复位\"/>\n"
        + "  </HighRiskCommand>\n"
        + "  <HighRiskCommand xmlName=\"CELL\" mmlName=\"MOD CELL\" opType=\"modify\" mustConfirmInfo=\"\">\n"
        + "    <ConfirmPara name=\"LAC\" info=\"小区将闭塞\"/>\n"
        + "  </HighRiskCommand>\n"
        + "</HighRiskCommands>\n";

    /**
     * A BSC holding one BTS, which holds a CELL and a TRX marked for deletion. The BTS carries
     * BTSNAME and BTSIP, and the CELL carries LAC, the parameters the confirm file names. The TRX
     * comes last in document order.
     */
    private static final String SCRIPT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
        + "<bulkcmconfigdata>\r\n"
        + "  <BSC id=\"BSCID=1\" modifier=\"update\">\r\n"
        + "    <attributes BSCID=\"1\" BSCNAME=\"BSC_NORTH_01\"/>\r\n"
        + "    <BTS id=\"BTSID=11\" modifier=\"update\">\r\n"
        + "      <attributes BTSID=\"11\" BTSNAME=\"SITE_HILLTOP\" BTSIP=\"10.30.11.2\" ALTITUDE=\"312\"/>\r\n"
        + "      <CELL id=\"BTSID=11,CELLID=110\" modifier=\"update\">\r\n"
        + "        <attributes BTSID=\"11\" CELLID=\"110\" LAC=\"4102\"/>\r\n"
        + "      </CELL>\r\n"
        + "      <TRX id=\"BTSID=11,TRXID=3\" modifier=\"delete\">\r\n"
        + "        <attributes BTSID=\"11\" TRXID=\"3\"/>\r\n"
        + "      </TRX>\r\n"
        + "    </BTS>\r\n"
        + "  </BSC>\r\n"
        + "</bulkcmconfigdata>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void asTheAppletRuns() {
        Locale.setDefault(Locale.CHINA);
        // Both settings are process-wide, so they stay in force for every later test run in the
        // same JVM.
        System.setProperty("browserForBsc", "true");
    }

    @Test
    public void confirmFileGivesRowsForHighRiskCommandsAndTheirParameters() throws Exception {
        File confirm = tmp.newFile("confirm.xml");
        Files.write(CONFIRM, confirm, Charsets.UTF_8);
        File script = tmp.newFile("run.xml");
        Files.write(SCRIPT, script, Charsets.UTF_8);
        // The script is signed after it is written; a later rewrite of its content would make the
        // CRC check fail.
        CrcProcessor.addCrcToXml(script);
        ModelAspect aspect = sampleModel();
        File out = tmp.newFolder("NE_default");

        // The first two arguments are passed as they stand. The confirm file's absolute path is
        // the source of the rows checked below.
        XmlProcessor processor = XmlProcessorFactory.buildXmlProcessor("", script, false, confirm.getAbsolutePath());
        assertTrue("CRC check passed", processor.splitFile2Folder(script, out, aspect) >= 0);

        // A non-empty mustConfirmInfo gives its own row, as for BTS; CELL's empty one gives none.
        // Each command then gets one row naming all its parameters in a single prompt with their
        // shared info text, so BTSNAME and BTSIP appear together.
        List<List<String>> expected = Arrays.asList(
            Arrays.asList("BTS", "删除基站会中断业务"),
            Arrays.asList("BTS", "请确认参数（BTSNAME，BTSIP），基站将复位"),
            Arrays.asList("CELL", "请确认参数（LAC），小区将闭塞"));
        assertEquals(expected, processor.getRowData());
        // confirmInfo.txt holds the same rows in the same order, one line each, as the element
        // name and the text joined by a comma.
        assertEquals(Arrays.asList("BTS,删除基站会中断业务", "BTS,请确认参数（BTSNAME，BTSIP），基站将复位",
            "CELL,请确认参数（LAC），小区将闭塞"), Files.readLines(new File(out, "confirmInfo.txt"), Charsets.UTF_8));
    }

    @Test
    public void lastElementKeepsItsDetailRow() throws Exception {
        File script = tmp.newFile("last.xml");
        Files.write(SCRIPT, script, Charsets.UTF_8);
        CrcProcessor.addCrcToXml(script);
        ModelAspect aspect = sampleModel();
        File out = tmp.newFolder("NE_default");

        // Built without a confirm file, since only the tree definition is checked here.
        XmlProcessor processor = XmlProcessorFactory.buildXmlProcessor("", script, false);
        assertTrue("CRC check passed", processor.splitFile2Folder(script, out, aspect) >= 0);

        // the TRX, last in the script, has the fourth detail row (BSC, BTS, CELL, TRX)
        List<String> rows = Files.readLines(new File(out, "treeDef.txt"), Charsets.UTF_8);
        // treeDef.txt is read line by line in file order, and the last line belongs to the last
        // element written.
        String last = rows.get(rows.size() - 1);
        // A line beginning "3," is the fourth detail row, counted from 0 over BSC, BTS, CELL and
        // TRX. The split must therefore also write the row for the element that ends the script.
        assertTrue(last, last.startsWith("3,") && last.contains("TRX"));
    }

    /** The sample's model, read as the applet reads it. */
    private ModelAspect sampleModel() throws Exception {
        File model = tmp.newFile("model.xml");
        // The model is taken from the sample tree under basedir, which defaults to ../.., and
        // copied into the temporary folder; the copy is what the controller opens.
        Files.copy(new File(System.getProperty("basedir", "../.."), "sample/D:/07_ioTst/warningProj/model.xml"), model);
        // The controller gets the copy's path and the type NE_SCRIPT, with the other arguments
        // passed as they stand; getNeModelAspect reads the model aspect through it.
        return ScriptXmlConst.getNeModelAspect(new DefaultUniController(-1, model.getAbsolutePath(),
            "NE_SCRIPT", -1, -1, -1, null, "", "", "", Arrays.asList(""), false, -1));
    }
}
