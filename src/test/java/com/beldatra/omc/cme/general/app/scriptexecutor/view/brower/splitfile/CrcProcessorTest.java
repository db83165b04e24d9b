/*
 * Checks the CRC trailer that CrcProcessor appends to an XML script and later verifies. A signed
 * file passes, and signing the same file twice still leaves a single trailer. A file that was
 * never signed, or whose body changed after signing, fails. Each test writes its script into a
 * JUnit temporary folder, which is removed after the test.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.splitfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

/**
 * The CRC trailer that guards a script: written on save, checked before the script opens.
 */
public class CrcProcessorTest {

    /**
     * A small script body with CRLF line ends; the BTSID value inside it is what the tamper test
     * changes.
     */
    private static final String BODY = "<bulkcmconfigdata>\r\n  <BTS id=\"BTSID=10\"/>\r\n</bulkcmconfigdata>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text, Charset charset) throws Exception {
        File file = tmp.newFile(name);
        // Guava writes the whole text in the given charset, replacing any content the file had.
        Files.write(text, file, charset);
        return file;
    }

    @Test
    public void signedScriptPassesAndResigningKeepsOneTrailer() throws Exception {
        File script = write("run.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + BODY, Charsets.UTF_8);
        CrcProcessor.addCrcToXml(script);
        assertTrue(CrcProcessor.checkCrcForXml(script));

        // a save signs the file again: the old trailer is replaced, not stacked
        CrcProcessor.addCrcToXml(script);
        assertTrue(CrcProcessor.checkCrcForXml(script));
        String text = Files.toString(script, Charsets.UTF_8);
        // Each trailer begins with "<!--CRC=0x", so equal first and last indexes mean one trailer.
        // Both would be -1 with none, but the check just above has already passed.
        assertEquals(text.indexOf("<!--CRC=0x"), text.lastIndexOf("<!--CRC=0x"));
    }

    @Test
    public void tamperedOrUnsignedScriptFails() throws Exception {
        // This script has no XML declaration and is checked before it has ever been signed.
        File script = write("run.xml", BODY, Charsets.UTF_8);
        assertFalse("no trailer", CrcProcessor.checkCrcForXml(script));

        CrcProcessor.addCrcToXml(script);
        String signed = Files.toString(script, Charsets.UTF_8);
        // Only one character of the body changes and the trailer stays, so the stored CRC no
        // longer matches the content.
        Files.write(signed.replace("BTSID=10", "BTSID=11"), script, Charsets.UTF_8);
        assertFalse("tampered body", CrcProcessor.checkCrcForXml(script));
    }
}
