/*
 * Splits a configuration XML file into flat text files inside a working folder, then answers the
 * editor's questions about what was found. splitFile2Folder resets the per-run state and calls
 * readXmlInfo. readXmlInfo opens the output writers in startDocument and pulls StAX events into
 * startElement, characters and endElement. Those handlers share treeStack, whose head is the
 * innermost open element, and the attrValues and list buffers. The buffers gather one object's
 * parameters until its attributes element closes, and then processOneMoi writes a detail row and a
 * tree row. After the loop, writeConfirmFile writes the gathered high-risk rows and stopSplit
 * closes every writer; combinateFolder2File and exportAllMois later work from the same folder and
 * fields.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.sran8site;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.agg.io.Encodings;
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
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.supercsv.io.CsvListWriter;
import org.supercsv.prefs.CsvPreference;

/**
 * Every treeDef.txt row has eight columns: detail offset (-1 when no detail row exists), model
 * level, element name, attribute or key text, an empty column, two booleans and a depth.
 */
public class SiteFullXmlProcessor implements XmlProcessor {
    private final Logger LOGGER = LoggerFactory.getLogger(getClass());
    private File curFolder;
    private File curXmlFile;
    private String xmlEncode;
    /**
     * Stays null when the XML declaration sets no standalone value, so the writer can tell
     * "absent" from false.
     */
    private Boolean standalone;
    /**
     * Namespace context of the first start element only, kept for rebuilding the file later.
     */
    private NamespaceContext nsContext;
    /**
     * True from construction and from each split start until stopSplit; exportAllMois refuses to
     * run while it is set.
     */
    private boolean loading = true;
    /**
     * Loop guard in readXmlInfo; stopSplit clears it, so a cancelSplit during the loop ends the
     * parse after the current event.
     */
    private boolean parsing = true;
    /**
     * Number of rows written to detail.txt; its value before each write is that row's offset, so
     * the first object gets 0 and the next 1.
     */
    private int detailSize = 0;
    /**
     * 0 only for the root line written by startDocument, which then raises it to 1 for every later
     * tree row.
     */
    private int modelLevel = 0;
    /**
     * Raised in startElement and never lowered in this class; only the root line, written before
     * any element, records it, as 0.
     */
    private int xmlLevel = 0;
    private PrintWriter writer = null;
    private CsvListWriter treeDefWriter = null;
    private MutiCsvWriter detailMoiWriter = null;
    private CsvListWriter confirmInfoWriter = null;
    private AttrValueConverter converter;
    private List<ModelAspect> addtionModels;
    private String confirmFilePath;// 存储确认信息的文件路径
    /**
     * Confirmation rows gathered across all objects of one split; reset to null at the start of
     * each split.
     */
    private List<List<String>> rowData;
    private Map<String, HighRiskCommand> highRiskCommandMap;// 存储高危命令的结构体

    /**
     * Name of the element whose children hold one object's parameters.
     */
    public static final String VALUE_FLAG = "attributes";
    /**
     * Name of the element that holds one entry of a list-valued parameter.
     */
    public static final String LST_VALUE_FLAG = "element";

    /**
     * Elements at this depth or shallower become structural tree rows; only text deeper than this
     * is treated as parameter data.
     */
    public static final int COMMON_CLASS_LEVEL = 3;

    public SiteFullXmlProcessor(String confirmFilePath) {
        this.confirmFilePath = confirmFilePath;
        // Unless getHighRiskCommandMap is overridden, the field is still null here, so the map is
        // read from the confirmation file.
        Map<String, HighRiskCommand> highRiskCommandMap = getHighRiskCommandMap();
        if (null == highRiskCommandMap || highRiskCommandMap.size() < 1) {
            // 解析确认信息文件
            highRiskCommandMap = ReadXml.getConfirmInfo(this.confirmFilePath);
        }
        setHighRiskCommandMap(highRiskCommandMap);
    }

    /**
     * Leaves the high-risk map null, so getConfirmInfo returns no rows and confirmInfo.txt stays
     * empty.
     */
    public SiteFullXmlProcessor()
    {

    }


    @Override
    public void addAddtionModel(List<ModelAspect> models) {
        // Copies the list, so later changes to the caller's list do not affect parsing.
        this.addtionModels = Lists.newArrayList(models);
    }

    @Override
    public int splitFile2Folder(File xmlFile, File outFolder, ModelAspect mocAspect) {
        // Resets per-run state so one instance can split several files in turn; addtionModels is
        // kept across runs.
        loading = true;
        curFolder = outFolder;
        curXmlFile = xmlFile;
        nsContext = null;
        detailSize = 0;
        modelLevel = 0;
        xmlLevel = 0;
        rowData = null;
        // The given aspect is used only when no extra models were added before.
        if (this.addtionModels == null) {
            this.addtionModels = Lists.newArrayList();
            this.addtionModels.add(mocAspect);
        }
        this.converter = new AttrValueConverter(addtionModels);

        // && binds tighter than ||, so mkdirs is tried only when the folder is not already an
        // existing directory.
        if (curFolder.isDirectory() && curFolder.exists() || curFolder.mkdirs()) {
            readXmlInfo(curXmlFile);
        } else {
            LOGGER.error("mkdirs for folder failed, can not work normally folder={}", this.curFolder);
        }
        // Returns 0 on every path, including a failed mkdirs or parse; failures show only in the
        // log and through hasCanceled.
        return 0;
    }


    private void readXmlInfo(File file) {
        xmlEncode = null;
        standalone = null;
        FileInputStream input = null;
        XMLStreamReader reader = null;

        try {
            input = new FileInputStream(file);
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // External entities are disabled so the parse reads only this file.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            // Coalescing delivers each text run as one CHARACTERS event, so characters records a
            // value once rather than in fragments.
            factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
            reader = factory.createXMLStreamReader(input);
            this.xmlEncode = reader.getEncoding();
            if (reader.standaloneSet()) {
                this.standalone = reader.isStandalone();
            }

            // If startDocument fails, it cancels and clears this flag, so the loop is skipped and
            // writeConfirmFile finds a null writer.
            this.parsing = true;
            startDocument(reader);

            while (reader.hasNext() && this.parsing) {
                int type = reader.next();
                switch (type) {
                    case XMLStreamReader.START_ELEMENT:
                        // Called on every start element, but it stores only the first context.
                        initXmlns(reader);
                        startElement(reader);
                        break;
                    case XMLStreamReader.END_ELEMENT:
                        endElement(reader);
                        break;
                    case XMLStreamReader.CHARACTERS:
                        characters(reader);
                        break;
                    default:
                        break;
                }
            }
            // Must run before stopSplit, which closes and nulls confirmInfoWriter.
            writeConfirmFile();
            stopSplit();
        } catch (Exception e) {
            // A cancel can make the reader fail mid-stream; that case is logged at debug level
            // rather than as an error.
            if (this.hasCanceled) {
                LOGGER.debug("canceled the parse process and occurs exception");
            } else {
                LOGGER.error("read document failed", e);
            }
            cancelSplit();
        } finally {
            Staxs.closeQuietly(reader);
            Closeables.closeQuietly(input);
        }
    }

    private void startDocument(XMLStreamReader reader) {
        try {

            // treeDef.txt uses the system default encoding, while confirmInfo.txt below is always
            // UTF-8.
            this.writer = new PrintWriter(new File(this.curFolder, "treeDef.txt"), Encodings.getSystemDefaultEncoding().toString());
            this.treeDefWriter = new CsvListWriter(this.writer, CsvPreference.EXCEL_PREFERENCE);

            // Root line: offset -1, level 0, the folder name as node name, and depth 0.
            List<String> firstLine = Lists.newArrayListWithCapacity(7);
            firstLine.add(String.valueOf(-1));
            firstLine.add(String.valueOf(this.modelLevel));
            firstLine.add(this.curFolder.getName());
            firstLine.add("");
            firstLine.add("");
            firstLine.add(String.valueOf(true));
            firstLine.add(String.valueOf(false));
            firstLine.add(String.valueOf(this.xmlLevel));
            this.treeDefWriter.write(firstLine);


            this.detailMoiWriter = new MutiCsvWriter(new File(this.curFolder, "detail.txt"));
            this.confirmInfoWriter = new CsvListWriter(
                    new PrintWriter(new File(this.curFolder, "confirmInfo.txt"), "UTF-8"),
                    CsvPreference.EXCEL_PREFERENCE);
            // Every row written after the root line carries model level 1.
            modelLevel++;

        } catch (IOException e) {
            LOGGER.error("", e);
            cancelSplit();
        }
    }

    private void initXmlns(XMLStreamReader reader) {
        if (this.nsContext != null) {
            return;
        }

        this.nsContext = reader.getNamespaceContext();
    }


    /**
     * Parameter name/value pairs of the object being read, cleared by processOneMoi.
     */
    private List<Tuple.Pair<String, String>> attrValues = Lists.newArrayList();
    /**
     * Field pairs of the list entry currently open.
     */
    private List<Tuple.Pair<String, String>> lstAttrValue = Lists.newArrayList();
    /**
     * Completed entries of the list parameter currently open.
     */
    private List<List<Tuple.Pair<String, String>>> lstAttrValues = Lists.newArrayList();
    /**
     * Open element names, innermost at index 0, so size() is the current depth.
     */
    private List<String> treeStack = Lists.newArrayList();

    private void startElement(XMLStreamReader reader) throws IOException {
        this.xmlLevel++;


        QName qName = reader.getName();
        String prefix = qName.getPrefix();
        String name = qName.getLocalPart();
        // Prefixed names are stored as "prefix:local"; attribute names below use only the local
        // part.
        if (!Strings.isNullOrEmpty(prefix)) {
            name = prefix.concat(":").concat(name);
        }

        // Pushed before the depth test, so the root has depth 1.
        this.treeStack.add(0, name);
        // Only the first three levels produce structural rows; their XML attributes become
        // "name=value" items joined with &&_.
        if (this.treeStack.size() <= COMMON_CLASS_LEVEL) {
            int attrCnt = reader.getAttributeCount();

            List<String> nodeAttrs = Lists.newArrayList();
            for (int i = 0; i < attrCnt; i++) {
                String attrName = reader.getAttributeLocalName(i);
                String value = ScriptXmlConst.keepBlankValue(reader.getAttributeValue(i));
                nodeAttrs.add(attrName.concat("=").concat(value));
            }
            List<String> treeDefLine = Lists.newArrayList();
            treeDefLine.add(String.valueOf(-1));
            treeDefLine.add(String.valueOf(this.modelLevel));
            treeDefLine.add(name);
            treeDefLine.add(Joiner.on("&&_").join(nodeAttrs));
            treeDefLine.add("");
            treeDefLine.add(String.valueOf(true));
            treeDefLine.add(String.valueOf(false));
            treeDefLine.add(String.valueOf(this.treeStack.size()));
            this.treeDefWriter.write(treeDefLine);
        }
    }

    /**
     * Text at depths 1 to 3 is ignored, which guarantees index 1 exists below.
     */
    private void characters(XMLStreamReader reader) {
        if (this.treeStack.size() <= COMMON_CLASS_LEVEL) {
            return;
        }

        String value = reader.getText();
        String currentNodeName = this.treeStack.get(0);
        String parentNodeName = this.treeStack.get(1);
        // Text inside a parameter, such as whitespace between its entries, is also recorded here
        // under the parameter's name; processListAttribute removes such pairs.
        if (parentNodeName.equals(VALUE_FLAG)) {
            this.attrValues.add(Tuple.Pair.of(currentNodeName, value));
        } else if (parentNodeName.equals(LST_VALUE_FLAG)) {
            this.lstAttrValue.add(Tuple.Pair.of(currentNodeName, value));
        }
    }




    private void endElement(XMLStreamReader reader) throws IOException {
        // Pops the closing element, so index 0 is now its parent.
        String nodeName = this.treeStack.remove(0);

        // An entry with no field text is dropped rather than added as an empty row.
        if (nodeName.equals(LST_VALUE_FLAG)) {
            if (!this.lstAttrValue.isEmpty()) {
                this.lstAttrValues.add(this.lstAttrValue);
                this.lstAttrValue = Lists.newArrayList();
            }
            return;
        }

        // The root's end leaves the stack empty and writes nothing.
        if (this.treeStack.isEmpty()) {
            return;
        } else {
            String parentNode = this.treeStack.get(0);
            // A parameter closing; it is checked before the attributes case below.
            if (parentNode.equals(VALUE_FLAG)) {
                processListAttribute(nodeName);
            } else if (nodeName.equals(VALUE_FLAG)) {
                processOneMoi(parentNode);
            }
        }
    }

    private void processOneMoi(String parentNode) throws IOException {
        String mocName = parentNode;
        // A row counts as an object only if it has parameters and its name matches a model class;
        // otherwise it still gets a tree row, with offset -1 and an empty key.
        boolean isMoc = !this.attrValues.isEmpty();
        Moc moc = ScriptXmlConst.findMocByNeName(this.addtionModels, mocName);
        if (moc == null) {
            isMoc = false;
        }

        int curDetailOffset = -1;
        String moiKey = "";
        if (isMoc) {
            // Offset of the detail row about to be written, stored in the tree row so the two
            // files can be linked.
            curDetailOffset = this.detailSize;

            List<String> detailLine = Lists.newArrayList();
            detailLine.add(mocName);
            detailLine.add("");
            for (Tuple.Pair<String, String> pair : this.attrValues) {
                detailLine.add(Tuple.Pair.getFirst(pair).concat("=")
                        .concat(ScriptXmlConst.keepBlankValue(Tuple.Pair.getSecond(pair))));
            }

            this.detailMoiWriter.writeNext(detailLine);
            this.detailSize++;

            // 增加高危命令确认信息
            List<List<String>> rowData = getRowData();
            if (null == rowData) {
                rowData = new ArrayList<List<String>>();
            }
            List<List<String>> subRowData = this.getConfirmInfo(mocName, this.attrValues);
            if(null != subRowData && subRowData.size()>0){
                rowData.addAll(subRowData);
                setRowData(rowData);
            }

            TableViewRecord record = ScriptXmlConst.buildTableViewRecord(detailLine, moc);
            // Key values of the built record joined with &__ form the tree row's key column.
            moiKey = Joiner.on("&__").join(ScriptXmlConst.getMoiKeys(record));
        }

        List<String> treeDefLine = Lists.newArrayList();
        // Tree row columns: offset, level 1, object name, key, empty, false, the object flag, and
        // the object element's depth.
        treeDefLine.add(String.valueOf(curDetailOffset));
        treeDefLine.add(String.valueOf(this.modelLevel));
        treeDefLine.add(mocName);
        treeDefLine.add(moiKey);
        treeDefLine.add("");
        treeDefLine.add(String.valueOf(false));
        treeDefLine.add(String.valueOf(isMoc));
        treeDefLine.add(String.valueOf(this.treeStack.size()));

        this.treeDefWriter.write(treeDefLine);
        this.writer.flush();
        // Cleared for every object, matched or not, so parameters never carry into the next one.
        this.attrValues.clear();
    }

    private void processListAttribute(String nodeName) {
        // Plain parameter: text already recorded by characters wins; an empty element gets a blank
        // value so the parameter is still listed.
        if (this.lstAttrValues.isEmpty()) {
            for (Tuple.Pair<String, String> pair : this.attrValues) {
                if (nodeName.equals(Tuple.Pair.getFirst(pair))) {
                    return;
                }
            }

            this.attrValues.add(Tuple.Pair.of(nodeName, ""));
        } else {
            // Drops trailing pairs under this parameter's name, such as whitespace text recorded
            // between its entries, before storing the table value.
            while (!this.attrValues.isEmpty() && nodeName.equals(
                    Tuple.Pair.getFirst(this.attrValues.get(this.attrValues.size() - 1)))) {
                this.attrValues.remove(this.attrValues.size() - 1);
            }
            // Clearing afterwards keeps entries from leaking into the next list parameter.
            this.attrValues.add(Tuple.Pair.of(nodeName, getListStringValue(this.lstAttrValues)));
            this.lstAttrValues.clear();
        }
    }

    @Override
    public String getListStringValue(List<List<Tuple.Pair<String, String>>> lstAttrValues) {

        List<List<String>> lstValues = Lists.newArrayList();
        // Header comes from the entry with the most fields; field names found only in shorter
        // entries are dropped.
        List<String> heads = getListHeadNames(lstAttrValues);
        lstValues.add(heads);

        for (List<Tuple.Pair<String, String>> lst : lstAttrValues) {
            lstValues.add(getListValues(heads, lst));
        }
        List<String> lstLineValues = Lists.newArrayList();
        for (List<String> lst : lstValues) {
            lstLineValues.add(Joiner.on(";").join(lst));
        }
        return Joiner.on("\n").join(lstLineValues);
    }

    private List<String> getListHeadNames(List<List<Tuple.Pair<String, String>>> allLst) {
        List<String> ret = Lists.newArrayList();
        for (List<Tuple.Pair<String, String>> lst : allLst) {
            List<String> tmp = Lists.newArrayList();
            for (Tuple.Pair<String, String> pair : lst) {
                tmp.add(Tuple.Pair.getFirst(pair));
            }
            // Strict > keeps the earliest entry on ties.
            if (tmp.size() > ret.size()) {
                ret = tmp;
            }
        }
        return ret;
    }

    private List<String> getListValues(List<String> lstHeads, List<Tuple.Pair<String, String>> lst) {
        // A field repeated in one entry keeps its last value; a header field missing from the
        // entry becomes an empty cell.
        Map<String, String> values = Maps.newHashMap();
        List<String> ret = Lists.newArrayList();

        for (Tuple.Pair<String, String> pair : lst) {
            values.put(Tuple.Pair.getFirst(pair), Tuple.Pair.getSecond(pair));
        }
        for (String head : lstHeads) {
            ret.add(Strings.nullToEmpty(values.get(head)));
        }

        return ret;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    /**
     * All three counters return detailSize.
     */
    @Override
    public int findedNodeCount() {
        return this.detailSize;
    }

    @Override
    public int loadedNodeCount() {
        return this.detailSize;
    }

    @Override
    public int detailMoiCount() {
        return this.detailSize;
    }

    private void stopSplit() {
        LOGGER.debug("stop split");
        this.parsing = false;
        this.loading = false;
        if (this.writer != null) {
            this.writer.flush();
        }
        if (this.treeDefWriter != null) {
            try {
                // Close errors are ignored here; the quiet closes below cover the underlying
                // writer and the other files.
                this.treeDefWriter.close();
            } catch (IOException e) {
            }
        }
        Closeables.closeQuietly(writer);
        Closeables.closeQuietly(detailMoiWriter);
        Closeables.closeQuietly(confirmInfoWriter);

        this.treeDefWriter = null;
        this.detailMoiWriter = null;
        this.confirmInfoWriter = null;
    }

    @Override
    public void cancelSplit() {
        stopSplit();
        // Set after stopping, so isLoading is already false when hasCanceled turns true.
        this.hasCanceled = true;
    }

    private boolean hasCanceled = false;
    @Override
    public boolean hasCanceled() {
        return this.hasCanceled;
    }

    @Override
    public boolean isSpecialNode(String mocNeName, String recordMocNeName) {
        // This processor never treats any node as special.
        return false;
    }

    @Override
    public void combinateFolder2File(EditorProcessor editor) {
        // Relies on the encoding, standalone flag, namespace context and folder recorded by the
        // last split.
        SiteFullXmlWriter writer = new SiteFullXmlWriter(editor,
                xmlEncode, standalone, nsContext, addtionModels, curXmlFile, curFolder, this);
        writer.writeFile();
    }

    @Override
    public void exportAllMois() {
        // Exporting needs a finished split, because it reads the files in curFolder.
        if (isLoading()) {
            JOptionPane.showMessageDialog(null,
                    Resource.getString("srciptexecute.ScriptBrowserPanel.editor.parseFileWait"));
            return;
        }
        ScriptDetailExporter export = new ScriptDetailExporter(addtionModels, this.curFolder);
        export.writeFile();
    }

    @Override
    public AttrValueConverter getAttributeConvert() {
        return converter;
    }

    @Override
    public ScriptErrData getErrorData(Map<String, ScriptErrData> errInfos, TreeNodeData data) {
        // Errors are looked up by the node name with its mark.
        return errInfos.get(data.getNodeNameWithMark());
    }

    /**
     * Returns confirmation rows for one object: a fixed row when the command has must-confirm
     * text, and one row for each distinct tip text that its present parameters map to. Only
     * parameter names are matched; values are not consulted.
     */
    private List<List<String>> getConfirmInfo(String name, List<Tuple.Pair<String, String>> attrValues){
        List<List<String>> confirmInfoDataList = new ArrayList<List<String>>();
        //取出高危命令
        Map<String, HighRiskCommand> highRiskCommandMap = getHighRiskCommandMap();
        if(highRiskCommandMap != null){
            HighRiskCommand highRiskCommand = highRiskCommandMap.get(name);
            if(highRiskCommand != null){
                String xmlCommandName = highRiskCommand.getXmlCommandName();
                String mmlCommandName = highRiskCommand.getMmlCommandName();
                Map<String, String> confirmParaMap = highRiskCommand.getConfirmParaMap();
                String mustConfirmInfo = highRiskCommand.getMustConfirmInfo();

                List<String> confirmInfoArr = null;
                String conmand;
                // The XML command name is used as the label only when the upper-cased object name
                // equals it; otherwise the MML name is used.
                if(name.toUpperCase().equals(xmlCommandName)){
                    conmand = xmlCommandName;
                }else{
                    conmand = mmlCommandName;
                }
                if(!"".equals(mustConfirmInfo)){
                    confirmInfoArr = new ArrayList<String>();
                    confirmInfoArr.add(conmand);
                    confirmInfoArr.add(mustConfirmInfo);
                    confirmInfoDataList.add(confirmInfoArr);
                }


                // Parameters sharing a tip are grouped, so params A and B with tip T give one row:
                // confirmHead + brackets1 + A + comma + B + brackets2 + comma + T.
                Map<String, List<String>> confirmParaTipMap = new HashMap<String, List<String>>();  //key:提示信息,value:对应参数名
                //处理用户根据参数给出的提示信息，例如：PROTOCOLTYPE 1 ->确认操作
                if(null != confirmParaMap && confirmParaMap.size()>0){
                    List<String> paraList = null;
                    String confirmParaInfo = "";
                    // Parameter order within a group follows attrValues; parameters with a null or
                    // empty tip are skipped.
                    for(Tuple.Pair<String, String> pair : attrValues){
                        confirmParaInfo = confirmParaMap.get(Tuple.Pair.getFirst(pair));
                        if(null != confirmParaInfo && !"".equals(confirmParaInfo)){
                            paraList = confirmParaTipMap.get(confirmParaInfo);
                            if(null == paraList){
                                paraList = new ArrayList<String>();
                            }
                            paraList.add(Tuple.Pair.getFirst(pair));
                            confirmParaTipMap.put(confirmParaInfo, paraList);
                        }
                    }
                }


                //处理提示信息如：[PROTOCOLTYPE,SEA,BITRATE=2] ->确认操作
                String brackets1 = Resource.getString("brackets1");
                String brackets2 = Resource.getString("brackets2");
                String comma = Resource.getString("comma");
                String confirmHead = Resource.getString("confirmHead");
                // HashMap iteration, so the order of tip rows is unspecified.
                for(String confirmParaMsg : confirmParaTipMap.keySet()){
                    List<String> paraList = confirmParaTipMap.get(confirmParaMsg);
                    StringBuffer confirmMsg = new StringBuffer();
                    for(String para : paraList){
                        if(confirmMsg.length() <= 0){
                            confirmMsg.append(brackets1).append(para);
                        }else{
                            confirmMsg.append(comma).append(para);
                        }
                    }
                    // Each group holds at least one parameter, so this test always passes.
                    if(confirmMsg.length() > 0){
                        confirmInfoArr = new ArrayList<String>();
                        confirmMsg = confirmMsg.append(brackets2).append(comma).append(confirmParaMsg);
                        confirmInfoArr.add(conmand);
                        confirmInfoArr.add(confirmHead + confirmMsg.toString());
                        confirmInfoDataList.add(confirmInfoArr);
                    }
                }
            }
        }

        return confirmInfoDataList;
    }
    /**
     * A row that fails to write is logged and skipped; the remaining rows are still tried.
     */
    private void writeConfirmFile(){
        if(null != rowData && rowData.size() > 0){
            for(int i=0;i<rowData.size();i++){
                try {
                    if(confirmInfoWriter != null){
                        confirmInfoWriter.write(rowData.get(i));
                    }
                } catch (IOException e) {
                    LOGGER.debug("canceled the parse process and occurs exception");
                }
            }
        }
    }
    /**
     * @return the highRiskCommandMap
     */
    public Map<String, HighRiskCommand> getHighRiskCommandMap() {
        return highRiskCommandMap;
    }
    /**
     * @param highRiskCommandMap the highRiskCommandMap to set
     */
    public void setHighRiskCommandMap(Map<String, HighRiskCommand> highRiskCommandMap) {
        this.highRiskCommandMap = highRiskCommandMap;
    }


    @Override
    public List<List<String>> getRowData() {
        return rowData;
    }
    /**
     * @param rowData the rowData to set
     */

    public void setRowData(List<List<String>> rowData) {
        this.rowData = rowData;
    }


}
