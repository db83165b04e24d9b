/*
 * Chooses the XmlProcessor that will handle a script XML file from the browser mode reported by
 * XmlToolUtil and, in site mode, from the file's root element. In BSC mode, and when neither mode
 * applies, it builds a Sran9XmlProcessor from the secret-file flag. In site mode it streams the
 * file with StAX only as far as the first start element. A root named backupcfg then maps to
 * SiteFullXmlProcessor and one named bulkcmconfigdata to SiteIncXmlProcessor. The overload pairs
 * differ only in whether a confirm-file path is handed to the processor they build.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower;

import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.agg.xml.Staxs;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.splitfile.Sran9XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.sran8site.SiteFullXmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.sran8site.SiteIncXmlProcessor;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlProcessorFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlProcessorFactory.class);
    /**
     * Root names are compared after lower-casing with Locale.US, so backupCfg or BULKCMCONFIGDATA
     * also match.
     */
    private static final String SRAN8_XML_FULL_ROOT = "backupcfg";
    private static final String SRAN8_XML_INC_ROOT = "bulkcmconfigdata";

    /**
     * The BSC-mode check runs first, so it wins if both modes report true. xmlFile is opened only
     * in site mode, where the result is null for an unknown root or an unreadable file.
     */
    public static XmlProcessor buildXmlProcessor(String compName, File xmlFile, boolean isSecretFile, String confirmFilePath) {
        if (XmlToolUtil.isBscBrowser())
            return new Sran9XmlProcessor(isSecretFile, confirmFilePath);
        if (XmlToolUtil.isSiteBrowser()) {
            return sran8XmlProcessor(xmlFile, confirmFilePath);
        }
        return new Sran9XmlProcessor(isSecretFile, confirmFilePath);
    }

    /**
     * Makes the same choice as the overload above, but without a confirm-file path.
     */
    public static XmlProcessor buildXmlProcessor(String compName, File xmlFile, boolean isSecretFile) {
        if (XmlToolUtil.isBscBrowser())
            return new Sran9XmlProcessor(isSecretFile);
        if (XmlToolUtil.isSiteBrowser()) {
            return sran8XmlProcessor(xmlFile);
        }
        return new Sran9XmlProcessor(isSecretFile);
    }

    private static XmlProcessor sran8XmlProcessor(File file) {
        FileInputStream input = null;
        XMLStreamReader xmlStreamReader = null;
        try {
            // 建立xml文件读取流
            input = new FileInputStream(file);

            // 建立XMLStreamReader
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // Turning off DTDs and external entities keeps the parser from loading or expanding
            // entity definitions named in the file.
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            xmlStreamReader = factory
                    .createXMLStreamReader(input);

            // Only the first START_ELEMENT, the root, is examined. Earlier events such as comments
            // fall through the switch, and a root with any other name returns null at once.
            while (xmlStreamReader.hasNext()) {
                int type = xmlStreamReader.next();
                switch (type) {
                    case XMLStreamConstants.START_ELEMENT:
                        String name = xmlStreamReader.getName().getLocalPart()
                                .toLowerCase(Locale.US);
                        if (SRAN8_XML_FULL_ROOT.equals(name)) {
                            return new SiteFullXmlProcessor();
                        }
                        if (SRAN8_XML_INC_ROOT.equals(name)) {
                            return new SiteIncXmlProcessor();
                        }
                        return null;
                }
            }
        } catch (Exception e) {
            // Missing files, parse errors and other exceptions are logged and swallowed, ending in
            // the null return below.
            LOGGER.error("init startDocument failed", e);
        } finally {
            // Also runs on the early returns inside the loop, closing the reader before the stream
            // under it.
            Staxs.closeQuietly(xmlStreamReader);
            Closeables.closeQuietly(input);
        }
        return null;
    }

    /**
     * Uses the same root detection as the one-argument version; confirmFilePath is only passed on
     * to the chosen site processor.
     */
    private static XmlProcessor sran8XmlProcessor(File file,
                                                  String confirmFilePath) {
        FileInputStream input = null;
        XMLStreamReader xmlStreamReader = null;
        try {
            // 建立xml文件读取流
            input = new FileInputStream(file);

            // 建立XMLStreamReader
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            xmlStreamReader = factory
                    .createXMLStreamReader(input);

            while (xmlStreamReader.hasNext()) {
                int type = xmlStreamReader.next();
                switch (type) {
                    case XMLStreamConstants.START_ELEMENT:
                        String name = xmlStreamReader.getName().getLocalPart()
                                .toLowerCase(Locale.US);
                        if (SRAN8_XML_FULL_ROOT.equals(name)) {
                            return new SiteFullXmlProcessor(confirmFilePath);
                        }
                        if (SRAN8_XML_INC_ROOT.equals(name)) {
                            return new SiteIncXmlProcessor(confirmFilePath);
                        }
                        return null;
                }
            }
        } catch (Exception e) {
            LOGGER.error("init startDocument failed", e);
        } finally {
            Staxs.closeQuietly(xmlStreamReader);
            Closeables.closeQuietly(input);
        }
        return null;
    }
}
