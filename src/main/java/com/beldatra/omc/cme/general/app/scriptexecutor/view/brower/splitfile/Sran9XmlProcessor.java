/*
 * Splits an XML script into a folder of delimited text files and can rebuild the script from that
 * folder. splitFile2Folder checks the CRC and decrypts the file. It then counts elements in a StAX
 * pass and runs a SAX parse with this object as the handler. startDocument opens the tree, detail
 * and confirm writers. startElement turns each ordinary element into a tree row and each
 * "attributes" element into a detail row plus high-risk confirm rows. endDocument flushes the
 * pending row and the confirm rows, then closes everything. The split must run first:
 * combinateFolder2File and exportAllMois rely on the file, folder, converter and declaration info
 * it sets.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.splitfile;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.agg.xml.Staxs;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr.MutiCsvWriter;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.AttrValueConverter;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptDetailExporter;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.confrim.HighRiskCommand;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.confrim.ReadXml;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.EditorProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.ScriptErrData;
import com.beldatra.omc.cme.general.core.MocBrief;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.util.io.CsvWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Acts as its own SAX content handler, so one instance holds the parse state and should process a
 * single file at a time.
 */
public class Sran9XmlProcessor extends DefaultHandler implements XmlProcessor {
    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    private File curFolder;

    private File curXmlFile;//use a temp decrypted file to parse data
    private File encryptFile;//final encrypted file

    /**
     * Declaration encoding and standalone flag captured by initXmlPreInfo and handed to
     * BscXmlWriter when the folder is combined back into a file; standalone stays null when the
     * declaration does not set it.
     */
    private String xmlEncode;
    private Boolean standalone;

    /**
     * Number of start elements not named "attributes" found by the StAX pre-pass; findedNodeCount
     * reports it next to loadedNodeCount, which grows during the SAX parse.
     */
    private int preNodeCnt;
    /**
     * Both indexes rise once per non-"attributes" start element; nodeIndex gives splitFile2Folder
     * its return value and loadedIndex feeds loadedNodeCount.
     */
    private int nodeIndex = START_INDEX;
    private int loadedIndex = START_INDEX;//loaded nodes

    private final static int START_INDEX = 0;

    /**
     * Stays true from the start of a split until stopSplit runs; exportAllMois refuses to export
     * while it is true.
     */
    private boolean loading = true;

    /**
     * False until startDocument has opened all three writers, and set false again by stopSplit;
     * both element callbacks return at once while it is false.
     */
    private boolean parsing = true;

    /**
     * Count of detail rows written so far; each new tree row stores it as the index its own detail
     * row will get.
     */
    private int detailSize = 0;

    /**
     * Attributes of the latest non-"attributes" element joined as name=value pieces with "&&_";
     * writeDetail reads the modifier for the following detail row from it.
     */
    private String lastMoiKey = "";

    /**
     * modelLevel counts open elements whose model entry has attributes; xmlLevel counts every open
     * non-"attributes" element; both are written into each tree row.
     */
    private int modelLevel = 0;
    private int xmlLevel = 0;

    private CsvWriter treeDefWriter = null;
    private MutiCsvWriter detailMoiWriter = null;

    private CsvWriter confirmInfoWriter = null;

    private ModelAspect modelAspect;

    private AttrValueConverter converter;

    private String confirmFilePath;

    /**
     * Confirm rows gathered across the whole parse; endDocument writes them out only after the
     * last tree row.
     */
    private List<List<String>> rowData;

    /**
     * True between the start and end of the fileheader element; tree rows inside it keep the raw
     * key instead of a converted display key.
     */
    private boolean isFileHead;

    final static String FILE_HEADER="fileheader";

    final static String MODIFIER_FLAG="modifyflag";

    //set the script file is secret or not.
    // If the script file is secret no need to compute crc
    private boolean isSecretFile;

    /**
     * High-risk commands, looked up in getConfirmInfo by the upper-cased element name.
     */
    private Map<String, HighRiskCommand> highRiskCommandMap;

    public Sran9XmlProcessor(boolean isSecretFile, String confirmFilePath) {
       this.isSecretFile = isSecretFile;
       this.confirmFilePath = confirmFilePath;

       // In a newly built object the field is still null here, so the map is loaded from
       // confirmFilePath.
       Map<String, HighRiskCommand> highRiskCommandMap = getHighRiskCommandMap();
       if(null == highRiskCommandMap || highRiskCommandMap.size() < 1) {
           highRiskCommandMap = ReadXml.getConfirmInfo(this.confirmFilePath);
       }
       setHighRiskCommandMap(highRiskCommandMap);

    }


    /**
     * Leaves highRiskCommandMap null, so getConfirmInfo returns no confirm rows.
     */
    public Sran9XmlProcessor(boolean isSecretFile) {
        this.isSecretFile = isSecretFile;
    }

    @Override
    public void addAddtionModel(List<ModelAspect> models) {
        //NOTE:SRAN9 does not add other models
    }


    private boolean crcCheck(File xmlFile){
        // Secret files skip the CRC check and always pass.
        if (isSecretFile) {
            return true;
        } else {
            return CrcProcessor.checkCrcForXml(xmlFile);
        }

    }


    /**
     * split xmlfile to out folder path[outFolder]
     *
     * @param xmlFile   file
     * @param outFolder output folder path
     * @return -1 means crc check failed, 0 means the output folder could not be created
     */
    @Override
    public int splitFile2Folder(File xmlFile, File outFolder, ModelAspect mocAspect) {
        // loading is set before the CRC check; on failure cancelSplit clears it again through
        // stopSplit.
        loading = true;
        curFolder = outFolder;

        if (!crcCheck(xmlFile)) {
            cancelSplit();
            return -1;//check crc failed
        }

        isFileHead=false;

        curXmlFile = ScriptXmlConst.decryptXmlFile(xmlFile);
        encryptFile = xmlFile;

        if (isSecretFile) {
            CrcProcessor.addCrcToXml(curXmlFile);
        }


        modelAspect = mocAspect;
        // One converter over the single given model serves display keys here, the rebuilt file and
        // getAttributeConvert.
        converter = new AttrValueConverter(Lists.newArrayList(modelAspect));
        nodeIndex = START_INDEX;
        loadedIndex = START_INDEX;

        //add init pre information
        preNodeCnt = 0;
        if (!curFolder.isDirectory() || !curFolder.exists()) {//found the file is not a folder make a new folder
            boolean success = curFolder.mkdirs();
            if (!success) {//cannot make a directory then cannot do anything
                LOGGER.error("mkdirs for folder failed, can not work normally folder={}", curFolder);
                return 0;
            }
        }

        // The counting pass runs before parsing so the total is known while loadedNodeCount is
        // still growing.
        initXmlPreInfo(curXmlFile);
        FileInputStream fileReader = null;
        try {
            // get a factory
            XMLReader reader = XMLReaderFactory.createXMLReader();
            // no external entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            fileReader = new FileInputStream(curXmlFile);
            InputSource is = new InputSource(fileReader);
            // parse blocks while this object's callbacks fill the folder, and returns after
            // endDocument.
            reader.setContentHandler(this);
            reader.parse(is);
        } catch (Exception e) {
            LOGGER.error("", e);
            // cancelSplit closes the writers and sets hasCanceled, so later handler errors are
            // logged less loudly.
            cancelSplit();
        } finally {
            Closeables.closeQuietly(fileReader);
        }
        // Counts elements seen, including after a failed parse; for <a><attributes/><b/></a> it
        // returns 2, since "attributes" is not counted.
        return nodeIndex - START_INDEX;
    }

    private void initXmlPreInfo(File file) {
        xmlEncode = null;
        standalone = null;
        FileInputStream input = null;
        XMLStreamReader xmlStreamReader = null;
        try {
            input = new FileInputStream(file);
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // External entities are turned off here as in the SAX reader.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xmlStreamReader = factory.createXMLStreamReader(input);
            xmlEncode = xmlStreamReader.getEncoding();
            if (xmlStreamReader.standaloneSet()) {
                standalone = xmlStreamReader.isStandalone();
            }
            while (xmlStreamReader.hasNext()) {
                int type = xmlStreamReader.next();
                switch (type) {
                    case XMLStreamConstants.START_ELEMENT:
                        String qName = xmlStreamReader.getName().getLocalPart();
                        // Uses the same rule as startElement, so after a full parse preNodeCnt and
                        // loadedIndex normally match.
                        if (!"attributes".equals(qName)) {
                            preNodeCnt++;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Errors are only logged; the count keeps whatever was reached.
            LOGGER.error("init startDocument failed", e);
        } finally {
            Staxs.closeQuietly(xmlStreamReader);
            Closeables.closeQuietly(input);
        }

    }

    @SuppressWarnings("javadoc")
    @Override
    public void startDocument() throws SAXException {
        // Stays false if any writer fails to open, which makes the element callbacks skip all
        // work.
        parsing = false;
        try {
            //1 init tree def
            treeDefWriter = new CsvWriter(CsvWriter.buildWriter(new File(curFolder, "treeDef.txt").getAbsolutePath()));
            // Root row of treeDef: detail index -1 (no detail), current model level, folder name,
            // empty key and flag, hasSub true, isMoc false, xml level.
            List<String> firstLine = Lists.newArrayListWithCapacity(7);
            firstLine.add(String.valueOf(-1));
            firstLine.add(String.valueOf(modelLevel));
            firstLine.add(curFolder.getName());
            firstLine.add("");
            firstLine.add("");
            firstLine.add(String.valueOf(Boolean.TRUE));
            firstLine.add(String.valueOf(Boolean.FALSE));
            firstLine.add(String.valueOf(xmlLevel));
            treeDefWriter.writeNext(firstLine);

            //2 init detail writer
            detailMoiWriter = new MutiCsvWriter(new File(curFolder, "detail.txt"));

            //3 init confirmInfo Writer
            confirmInfoWriter = new CsvWriter(CsvWriter.buildWriter(new File(curFolder, "confirmInfo.txt").getAbsolutePath(),"UTF-8"));
            parsing = true;
        } catch (IOException e) {
            if (!hasCanceled) { //if user press stop button on editor panel
                LOGGER.error("", e);
            }
            // Closes whichever writers did open and marks the split as cancelled.
            cancelSplit();
        }
    }


    @Override
    public void endDocument() throws SAXException {
        try {
            // The last pending row never gets a following element, so its detail index is checked
            // here and its hasSub stays false. If no element was seen, lastLine is null and the
            // exception is caught below.
            if (Integer.valueOf(lastLine.get(0)) == detailSize) { //detail index
                lastLine.set(0, String.valueOf(-1));
            }
            writeLastLine();

            // Confirm rows go to confirmInfo.txt only once the whole document is read.
            if (null != rowData && rowData.size() > 0) {
                for (int i = 0;i<rowData.size();i++){
                    confirmInfoWriter.writeNext(rowData.get(i));
                }
            }

        } catch (Exception e) {
            if (!hasCanceled) {//ignore error when press cancel button on editor panel
                LOGGER.error("", e);
            }
        }
        // Runs even after an error, so the writers are always closed and loading ends.
        stopSplit();

    }



    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void cancelSplit() {
        stopSplit();
        hasCanceled = true;
    }

    /**
     * Set only by cancelSplit; used to lower the logging of errors raised by writers closed under
     * a running parse.
     */
    private boolean hasCanceled = false;

    /**
     * Tree rows are held back one element, so a row's hasSub and detail index can be fixed once
     * the next element, or the end of the document, is known.
     */
    private List<String> lastLine;//detailIndex,level,nodeName,dspKey,modifyFlag,hasSub,isMoc,xmlLevel,cmeModifyFlag

    @Override
    public boolean hasCanceled() {
        return hasCanceled;
    }

    /**
     * Clearing parsing stops further callbacks from writing, and nulling the writers lets a new
     * startDocument open fresh ones.
     */
    private void stopSplit() {
        parsing = false;
        loading = false;
        Closeables.closeQuietly(treeDefWriter);
        Closeables.closeQuietly(detailMoiWriter);
        Closeables.closeQuietly(confirmInfoWriter);
        treeDefWriter = null;
        detailMoiWriter = null;
        confirmInfoWriter = null;
    }


    @Override
    public int findedNodeCount() {
        return preNodeCnt;
    }

    @Override
    public int loadedNodeCount() {
        return loadedIndex - START_INDEX;
    }

    @Override
    public int detailMoiCount() {
        return detailSize;
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Skips all work when the writers are not open or the split was stopped.
        if (!parsing) {
            return;
        }
        if (FILE_HEADER.equals(qName)) {
            isFileHead=true;
        }
        try {
            // An "attributes" element carries the values of the element that encloses it and
            // becomes a detail row; any other element becomes a tree row.
            if ("attributes".equals(qName)) {
                writeDetail(attributes);

            } else {
                xmlLevel++;
                loadedIndex++;
                nodeIndex++;
                // Levels are raised before writeTreeDef, so a row records a depth that includes
                // itself; a top-level model element gets modelLevel 1.
                MocBrief moc = modelAspect.findMocBriefByNeName(qName);
                boolean isMoc = moc != null && !moc.getAttributes().isEmpty();
                if (isMoc) {
                    modelLevel++;
                }
                writeTreeDef(qName, attributes);
            }
        } catch (Exception e) {
            // Errors are swallowed so one bad element does not stop the parse.
            if (hasCanceled) {
                LOGGER.debug("canceled the parse process and occurs exception");
            } else {
                LOGGER.error("can not flush data", e);
            }
        }
    }

    /**
     * get Modify Flag.
     * @param moiKey
     * @return
     */
    private String getModifyFlagForDetail(String moiKey){
        // Returns the value of the first "&&_" piece starting with "modifier"; for
        // "NODE_ID=18&&_modifier=ADD" that is "ADD", and "" when no such piece exists.
        String[] moiKeys = moiKey.split("&&_");
        for (String key : moiKeys) {
            if (key.startsWith("modifier")) {
                return key.replaceFirst("modifier=","").trim();
            }
        }
        return "";
    }
    /**
     * Same lookup for the modifyflag piece; "NODE_ID=18&&_modifyflag=1" gives "1".
     */
    private String getCmeModifyFlagFroDetail(String moiKey){
        String[] moiKeys = moiKey.split("&&_");
        for (String key : moiKeys) {
            if (key.startsWith("modifyflag")) {
                return key.replaceFirst("modifyflag=","").trim();
            }
        }
        return "";
    }


    /**
     * Needs a pending tree row in lastLine, which is the enclosing element. Row layout is element
     * name, modifier, then name=value per attribute. detailSize rises after the pending row stored
     * its old value, so the first element row (index 0) matches detail row 0.
     */
    public void writeDetail(Attributes attributes) throws IOException {
        int len = attributes.getLength();
        // A new list is stored back only when this element produced confirm rows.
        List<List<String>> rowData = getRowData();
        if (null == rowData) {
            rowData = new ArrayList<List<String>>();
        }
        List<List<String>> subRowData = getConfirmInfo(attributes);
        if (null != subRowData && subRowData.size() > 0) {
            rowData.addAll(subRowData);
            setRowData(rowData);
        }
        List<String> details = Lists.newArrayListWithCapacity(len + 2);//NodeName,ModifyFlag, attributes
        details.add(lastLine.get(2));//NodeName
        details.add(getModifyFlagForDetail(lastMoiKey));//modifier flag
        for (int i = 0; i < len; i++) {
            String name = attributes.getQName(i);//NODE_ID
            String value = ScriptXmlConst.keepBlankValue(attributes.getValue(i));//detail value
            // Blank values are wrapped in double quotes, so a single space is written as a quote,
            // a space and a quote.
            if (value.trim().isEmpty()) {
                value = "\"".concat(value).concat("\"");
            }
            details.add(name + "=" + value);
        }
        detailSize++;
        detailMoiWriter.writeNext(details);
    }

    /**
     * get high Risk Command confirm info
     *
     * @param attributes
     * @return
     */
    public List<List<String>> getConfirmInfo(Attributes attributes) {
        // Builds rows for the pending element: one row with the must-confirm text when it is not
        // "", and one row per distinct parameter message. For confirmParaMap {A->m, B->m} and
        // attributes A and B, the row text is confirmHead + brackets1 + "A" + comma + "B" +
        // brackets2 + comma + "m".
        List<List<String>> confirmInfoDataList = new ArrayList() ;
        Map<String, HighRiskCommand> highRiskCommandMap = getHighRiskCommandMap();
        if (highRiskCommandMap != null) {
            HighRiskCommand highRiskCommand = highRiskCommandMap.get(lastLine.get(2).toUpperCase());
            if (highRiskCommand != null) {
                String xmlCommandName = highRiskCommand.getXmlCommandName();
                String mmlCommandName = highRiskCommand.getMmlCommandName();
                Map<String, String> confirmParaMap = highRiskCommand.getConfirmParaMap();
                String mustConfirmInfo = highRiskCommand.getMustConfirmInfo();
                List<String> confirmInfoArr = null;
                String conmand = "";
                // The element name picks the label: the XML command name when it matches,
                // otherwise the MML name.
                if (lastLine.get(2).toUpperCase().equals(xmlCommandName)) {
                    conmand = xmlCommandName;
                } else {
                    conmand = mmlCommandName;
                }
                if (!"".equals(mustConfirmInfo)) {
                    confirmInfoArr = new ArrayList();
                    confirmInfoArr.add(conmand);
                    confirmInfoArr.add(mustConfirmInfo);
                    confirmInfoDataList.add(confirmInfoArr);
                }

                Map<String,List<String>> confirmParaTipMap = new HashMap<String,List<String>>();
                if (null != confirmParaMap && confirmParaMap.size() > 0) {
                    int len = attributes.getLength();
                    List<String> paraList = null;
                    String confirmParaInfo = "";
                    for (int i = 0; i < len; i++) {
                        // Attributes with no message or an empty one add nothing.
                        confirmParaInfo = confirmParaMap.get(attributes.getQName(i));
                        if (null != confirmParaInfo && !"".equals(confirmParaInfo)) {
                            paraList = confirmParaTipMap.get(confirmParaInfo);
                            if (null == paraList) {
                                paraList = new ArrayList<String>();
                            }
                            paraList.add(attributes.getQName(i));
                            confirmParaTipMap.put(confirmParaInfo, paraList);
                        }
                    }

                }
                String brackets1 = Resource.getString("brackets1");
                String brackets2 = Resource.getString("brackets2");
                String comma = Resource.getString("comma");
                String confirmHead = Resource.getString("confirmHead");
                // Keys come from a HashMap, so the order of rows across messages is not fixed.
                for (String confirmParaMsg:confirmParaTipMap.keySet()){
                    List<String> paraList = confirmParaTipMap.get(confirmParaMsg);
                    StringBuffer confirmMsg= new StringBuffer();
                    for (String para:paraList) {
                        if(confirmMsg.length()<=0){
                            confirmMsg.append(brackets1).append(para);
                        }else{
                            confirmMsg.append(comma).append(para);
                        }
                    }
                    if (confirmMsg.length()>0){
                        confirmInfoArr = new ArrayList();
                        confirmMsg = confirmMsg.append(brackets2).append(comma).append(confirmParaMsg)    ;
                        confirmInfoArr.add(conmand);
                        confirmInfoArr.add(confirmHead+confirmMsg.toString());
                        confirmInfoDataList.add(confirmInfoArr);
                    }
                }
            }
        }
        return confirmInfoDataList;
    }


    /**
     * Builds the row for this element, then flushes the previous pending row once its hasSub and
     * detail index are final.
     */
    public void writeTreeDef(String qName, Attributes attributes) throws IOException {
        MocBrief moc = modelAspect.findMocBriefByNeName(qName);
        boolean isMoc = moc != null && !moc.getAttributes().isEmpty();
        int len = attributes.getLength();
        List<String> moiKeys = Lists.newArrayListWithCapacity(len);
        for (int i = 0; i < len; i++) {
            String name = attributes.getQName(i);//NODE_ID
            String value = attributes.getValue(i);//18
            moiKeys.add(name.concat("=").concat(value));
        }
        // For NODE_ID=18 and modifier=ADD this gives "NODE_ID=18&&_modifier=ADD".
        lastMoiKey = Joiner.on("&&_").join(moiKeys);    //NODE_ID=18
        // Outside fileheader, the modifier part is cut off and the id suffix split before
        // conversion to a display value.
        String moiDspKey = isFileHead?lastMoiKey : converter.convertAttrToDspValue(qName, ScriptXmlConst.splitIdSuffix(splitModifier(lastMoiKey)));
        List<String> line = Lists.newArrayListWithCapacity(7);
        // Equals the index the next detail row will get; it is reset to -1 later if no detail row
        // follows.
        line.add(String.valueOf(detailSize));   //NODE_INDEX
        line.add(String.valueOf(modelLevel));   //NODE_LEVEL
        line.add(qName);    //NODE_NAME
        line.add(moiDspKey);    // NODE_DSP_KEY
        line.add(getModifyFlagForDetail(lastMoiKey));        //NODE_MODIFY_FLAG
        line.add(String.valueOf(Boolean.FALSE));    //HAS_SUB
        line.add(String.valueOf(isMoc));    //IS_MODEL：true/false
        line.add(String.valueOf(xmlLevel));//CONTAINER DEPTH FOR GROUP
        line.add(getCmeModifyFlagFroDetail(lastMoiKey));            //change exact mml flag

        if (lastLine != null) {
            // If the previous row sits at a shallower depth, this element is nested in it:
            // previous level 2 and current 3 give true, siblings at 2 give false.
            boolean lastHasSub = Integer.valueOf(lastLine.get(7)) < xmlLevel; //has sub_node
            lastLine.set(5, String.valueOf(lastHasSub));
            // No detail row was written since the previous row was built, so its index is replaced
            // by -1. For example, index 5 with detailSize still 5 becomes -1.
            if (Integer.valueOf(lastLine.get(0)) == detailSize) { //detail index
                lastLine.set(0, String.valueOf(-1));
            }
            writeLastLine();
        }
        lastLine = line;
    }

    /**
     * Cuts at the first "modifier", then at "modifyflag", and drops "&&_":
     * "NODE_ID=18&&_modifier=ADD" becomes "NODE_ID=18", while "A=1&&_B=2&&_modifier=X" becomes
     * "A=1B=2". An index of 0 or 1 leaves the key unchanged.
     */
    private String splitModifier(String moiKey) {
        int index = moiKey.indexOf("modifier");
        if (index > 1) {
            moiKey = moiKey.substring(0, index).replace("&&_", "");
        }
        index = moiKey.indexOf("modifyflag");
        if (index > 1) {
            moiKey = moiKey.substring(0, index).replace("&&_", "");
        }
        return moiKey;
    }

    /**
     * write cached data to file
     *
     * @throws IOException
     */
    private void writeLastLine() throws IOException {
        // Writes whatever row is pending; callers set its final hasSub and index first.
        treeDefWriter.writeNext(lastLine);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (!parsing) {
            return;
        }
        // Leaving fileheader turns raw keys off for the rows that follow.
        if (isFileHead && FILE_HEADER.equals(qName)) {
            isFileHead=false;
        }
        // "attributes" elements changed no levels on start, so nothing is undone.
        if ("attributes".equals(qName)) {
            return;
        }
        // Mirrors the increments in startElement so the levels stay matched to the open elements.
        xmlLevel--;
        MocBrief moc = modelAspect.findMocBriefByNeName(qName);
        boolean isMoc = moc != null && !moc.getAttributes().isEmpty();
        if (isMoc) {
            modelLevel--;
        }
    }

    @Override
    public boolean isSpecialNode(String mocNeName, String recordMocNeName) {
        return false;
    }

    @Override
    public void combinateFolder2File(EditorProcessor editor) {
        // Rebuilds the XML from the folder with the declaration info captured during the split;
        // curXmlFile, curFolder and converter must already be set by splitFile2Folder.
        BscXmlWriter writer = new BscXmlWriter(editor, xmlEncode, standalone, curXmlFile, curFolder, converter);
        writer.writeFile();
        if (!curXmlFile.equals(encryptFile)) {//parsed from a decrypted copy, so encrypt it back to the original file
            ScriptXmlConst.encryptScript(curXmlFile, encryptFile);
        } else {
            // With no separate copy, the CRC is added directly to the parsed file.
            CrcProcessor.addCrcToXml(curXmlFile);
        }
    }

    @Override
    public AttrValueConverter getAttributeConvert() {
        return converter;
    }


    @Override
    public void exportAllMois() {
        // Export waits until the split finishes, since the detail file is still being written.
        if (isLoading()) {
            JOptionPane.showMessageDialog(null, Resource.getString("srciptexecute.ScriptBrowserPanel.editor.parseFileWait"));
            return;
        }
        ScriptDetailExporter export = new ScriptDetailExporter(Lists.newArrayList(modelAspect), curFolder);
        export.writeFile();
    }

    @Override
    public String getListStringValue(List<List<Tuple.Pair<String, String>>> lstAttrValues) {
        return "";
    }

    @Override
    public ScriptErrData getErrorData(Map<String, ScriptErrData> errInfos, TreeNodeData data) {
        // Looks up by the marked node name, then by the plain name, then by the plain name
        // prefixed with the UNCHANGED mark; returns null when none match.
        ScriptErrData errData = errInfos.get(data.getNodeNameWithMark());
        if (errData !=null){
            return errData;
        }

        String dataOriName = data.toString();
        errData = errInfos.get(dataOriName);
        if (errData !=null){
            return errData;
        }
        errData = errInfos.get(MoiMark.UNCHANGED.name().concat(dataOriName));
        return errData;

    }

    public Map<String, HighRiskCommand> getHighRiskCommandMap() {
        return highRiskCommandMap;
    }

    public void setHighRiskCommandMap(Map<String, HighRiskCommand> highRiskCommandMap) {
        this.highRiskCommandMap = highRiskCommandMap;
    }

    @Override
    public List<List<String>> getRowData() {
        return rowData;
    }

    public void setRowData(List<List<String>> rowData) {
        this.rowData = rowData;
    }
}
