package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.confrim;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the confirm file, which names the high-risk commands of the scripts and what the user
 * must confirm for each. Its form:
 *
 * <pre>
 * &lt;HighRiskCommands&gt;
 *   &lt;HighRiskCommand xmlName="XML COMMAND" mmlName="MML COMMAND" opType="..."
 *       mustConfirmInfo="text shown for the command itself"&gt;
 *     &lt;ConfirmPara name="PARAMETER" info="text shown when the command sets PARAMETER"/&gt;
 *     ...
 *   &lt;/HighRiskCommand&gt;
 *   ...
 * &lt;/HighRiskCommands&gt;
 * </pre>
 *
 * An absent attribute reads as "", and an empty mustConfirmInfo or info shows no text. The
 * command names are written in upper case: the XML processors compare the upper-cased element
 * name with xmlName to choose which name to show.
 */
public final class ReadXml {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReadXml.class);

    private ReadXml() {
    }

    /**
     * Returns the commands of the confirm file, each under both its xmlName and its mmlName,
     * looked up ignoring case. A file that cannot be read is logged and gives an empty map.
     */
    public static Map<String, HighRiskCommand> getConfirmInfo(String confirmFilePath) {
        Map<String, HighRiskCommand> commands = new TreeMap<String, HighRiskCommand>(String.CASE_INSENSITIVE_ORDER);
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(confirmFilePath));
            NodeList cmdElems = doc.getElementsByTagName("HighRiskCommand");
            for (int i = 0; i < cmdElems.getLength(); i++) {
                Element cmdElem = (Element) cmdElems.item(i);
                HighRiskCommand command = new HighRiskCommand();
                command.setXmlCommandName(cmdElem.getAttribute("xmlName"));
                command.setMmlCommandName(cmdElem.getAttribute("mmlName"));
                command.setOpType(cmdElem.getAttribute("opType"));
                command.setMustConfirmInfo(cmdElem.getAttribute("mustConfirmInfo"));
                NodeList paraElems = cmdElem.getElementsByTagName("ConfirmPara");
                for (int j = 0; j < paraElems.getLength(); j++) {
                    Element paraElem = (Element) paraElems.item(j);
                    command.getConfirmParaMap().put(paraElem.getAttribute("name"), paraElem.getAttribute("info"));
                }
                if (!command.getXmlCommandName().isEmpty()) {
                    commands.put(command.getXmlCommandName(), command);
                }
                if (!command.getMmlCommandName().isEmpty()) {
                    commands.put(command.getMmlCommandName(), command);
                }
            }
        } catch (Exception e) {
            LOGGER.error("FAILED to read the confirm file " + confirmFilePath, e);
        }
        return commands;
    }
}
