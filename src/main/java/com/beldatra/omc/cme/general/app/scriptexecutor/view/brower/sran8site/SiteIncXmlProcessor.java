/*
 * Streams a site incremental XML with StAX and splits it into a working folder: treeDef.txt holds
 * one CSV line per tree node, detail.txt holds one line of attribute values per MOI, and
 * confirmInfo.txt holds high-risk confirmation rows. splitFile2Folder resets the per-run state and
 * drives readXmlInfo, which feeds start, text and end events into startElement, characters and
 * endElement. These share a stack of pending treeDef lines (top at index 0) and buffers for single
 * and list attribute values. Nodes at XML depth 1 to 3 are written as they open; deeper nodes are
 * written only when an MOI below them is backfilled or when they close carrying a detail offset.
 * After parsing, the collected confirmation rows are flushed and the writers are closed, and
 * combinateFolder2File and exportAllMois then work from the same folder and the captured XML
 * header state.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.sran8site;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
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
import com.beldatra.omc.cme.general.core.moc.Attribute;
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
import java.util.Set;

import javax.swing.JOptionPane;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.supercsv.io.CsvListWriter;
import org.supercsv.prefs.CsvPreference;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 按照编辑格式读取站点增量XML，并按照模型层次拆分到文件夹
 */
public class SiteIncXmlProcessor extends DefaultHandler implements XmlProcessor {

    private final Logger LOGGER = LoggerFactory.getLogger(getClass());
    /**
     * Output folder and source file of the current run; combinateFolder2File and exportAllMois
     * reuse them after the split has finished.
     */
    private File curFolder;
    private File curXmlFile;
    /**
     * Encoding and standalone flag come from the XML declaration; standalone stays null when the
     * declaration does not set it. Both are handed to SiteIncXmlWriter when the folder is written
     * back to XML.
     */
    private String xmlEncode;
    private Boolean standalone;
    /**
     * Namespace context of the first start element; initXmlns never replaces it once it is set in
     * a run.
     */
    private NamespaceContext nsContext;
    /**
     * loading is true from the start of a split until stopSplit runs, and exportAllMois refuses to
     * export while it is true; parsing is the event-loop guard that stopSplit clears.
     */
    private boolean loading = true;
    private boolean parsing = true;
    /**
     * Number of lines written to detail.txt so far; it is also the offset the next MOI's detail
     * line receives, and all three count getters report it.
     */
    private int detailSize = 0;//明细条数 moi数

    /**
     * Model depth: 0 for the root line, 1 after startDocument, then raised and lowered by one
     * around each element whose MOC is known to the converter and has attributes.
     */
    private int modelLevel = 0;//moc在模型里的实际层次
    private int xmlLevel = 0;//moc在xml里的层次

    /**
     * writer is the raw stream under treeDefWriter; both are opened in startDocument and closed in
     * stopSplit.
     */
    private PrintWriter writer = null;//文件输出写流 treeDef
    private CsvListWriter treeDefWriter = null;
    private MutiCsvWriter detailMoiWriter = null;
    private CsvListWriter confirmInfoWriter = null;

    /**
     * Rebuilt on every split from addtionModels; it resolves element names to MOCs and attribute
     * values to display values.
     */
    private AttrValueConverter converter;
    private List<ModelAspect> addtionModels;
    private String confirmFilePath;
    /**
     * Confirmation rows gathered across all MOIs of a run; reset to null at each split and written
     * to confirmInfo.txt only after parsing ends.
     */
    private List<List<String>> rowData;

    /** 高危命令的map*/
    private Map<String, HighRiskCommand> highRiskCommandMap;

    /**
     * 单属性的值标记
     */
    public static final String VALUE_FLAG = "attributes";
    /**
     * 列表属性指定值标记
     */
    public static final String LST_VALUE_FLAG = "element";
    /**
     *公共配置数据层级
     */
    public static final int COMMON_CONFIGDATA_LEVEL = 3;

    /**
     * The map field is still unset when this runs, so the map is loaded from the confirmation file
     * path through ReadXml and stored. With the no-argument constructor the map stays null and
     * getConfirmInfo yields no rows.
     */
    public SiteIncXmlProcessor(String confirmFilePath) {
        this.confirmFilePath = confirmFilePath;
        Map<String, HighRiskCommand> highRiskCommandMap = getHighRiskCommandMap();
        if (null == highRiskCommandMap || highRiskCommandMap.size() < 1)  {
            highRiskCommandMap = ReadXml.getConfirmInfo(this.confirmFilePath);
        }
        setHighRiskCommandMap(highRiskCommandMap);
    }

    public SiteIncXmlProcessor() {
    }

    @Override
    public void addAddtionModel(List<ModelAspect> models) {
        addtionModels = Lists.newArrayList(models);
    }

    /**
     * 解析xml输出到文件夹
     *
     * @param xmlFile   文件
     * @param outFolder 输出文件路径
     * @param mocAspect 模型方面
     *
     * @return 总是返回0
     */
    @Override
    public int splitFile2Folder(File xmlFile, File outFolder, ModelAspect mocAspect) {
        // Reset the counters, confirmation rows, target paths and namespace context before a new
        // file is read.
        loading = true;
        detailSize = 0;
        modelLevel = 0;
        xmlLevel = 0;
        rowData = null;
        curFolder = outFolder;
        curXmlFile = xmlFile;
        nsContext = null;
        // Without additional models, the given aspect alone is used; the list is kept afterwards,
        // so later splits reuse that same aspect.
        if (addtionModels == null) {
            addtionModels = Lists.newArrayList();
            addtionModels.add(mocAspect);
        }
        converter = new AttrValueConverter(addtionModels);
        // Parsing runs only when the output folder exists or can be created; otherwise the failure
        // is just logged and 0 is still returned.
        if ((curFolder.isDirectory() && curFolder.exists()) || curFolder.mkdirs()) {
            readXmlInfo(curXmlFile);
        } else {
            LOGGER.error("mkdirs for folder failed, can not work normally folder={}", curFolder);
        }
        return 0;
    }

    /**
     * Drives the whole split: opens the file, records declaration data, writes the root line,
     * dispatches each StAX event, then flushes confirmation rows and closes the writers; any
     * exception cancels the split instead.
     */
    private void readXmlInfo(File file) {
        FileInputStream input = null;
        XMLStreamReader reader = null;
        xmlEncode = null;
        standalone = null;
        try {
            input = new FileInputStream(file);
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // External entities are not resolved, and coalescing merges adjacent text into one
            // CHARACTERS event, so a leaf value arrives as a single string.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
            reader = factory.createXMLStreamReader(input);
            xmlEncode = reader.getEncoding();
            if (reader.standaloneSet()) //may not set standalone 
            {
                standalone = reader.isStandalone();
            }
            parsing = true;

            startDocument(reader);

            // stopSplit clears parsing, so a cancelSplit call during the loop stops it at the next
            // event.
            while (reader.hasNext() && parsing) {
                int type = reader.next();
                switch (type) {
                    case XMLStreamConstants.START_ELEMENT:
                        // The namespace context is taken from the root element, before
                        // startElement runs, and is kept for the rest of the run.
                        initXmlns(reader);
                        startElement(reader);
                        break;
                    case XMLStreamConstants.CHARACTERS:
                        characters(reader);
                        break;
                }
                switch (type) {
                    case XMLStreamConstants.END_ELEMENT:
                        endElement(reader);
                        break;
                }
            }
            // Confirmation rows are written only after the whole document is read, and this must
            // come before stopSplit, which closes confirmInfoWriter.
            writeConfirmFile();
            stopSplit();
        } catch (Exception e) {
            // hasCanceled is checked before cancelSplit sets it, so only a cancel that was already
            // made before the failure is logged at debug level.
            if (hasCanceled) {
                LOGGER.debug("canceled the parse process and occurs exception");//ignore the exception
            } else {
                LOGGER.error("read document failed", e);
            }
            cancelSplit();
        } finally {
            Staxs.closeQuietly(reader);
            Closeables.closeQuietly(input);
        }
    }

    /**
     * Writes the root treeDef line: detail index -1, model level 0, the folder name as node name,
     * empty key and mark, expanded, not valid, and XML level 0. It then opens the detail and
     * confirmation outputs, and modelLevel becomes 1 for the first real element.
     */
    private void startDocument(XMLStreamReader reader) {
        //写入treeDef根节点行，并创建明细和确认信息输出文件
        try {
            // treeDef.txt uses the system default encoding, while confirmInfo.txt is written as
            // UTF-8.
            writer = new PrintWriter(new File(curFolder, "treeDef.txt"), Encodings.getSystemDefaultEncoding().toString());
            treeDefWriter = new CsvListWriter(writer, CsvPreference.EXCEL_PREFERENCE);
            List<String> firstLine = Lists.newArrayListWithCapacity(7);
            firstLine.add(String.valueOf(-1));//明细文件的索引
            firstLine.add(String.valueOf(modelLevel));//模型高度
            firstLine.add(curFolder.getName());//moc名字
            firstLine.add("");//moiKey
            firstLine.add("");//moi mark
            firstLine.add(String.valueOf(true));//树节点是否展开时标记，默认打开
            firstLine.add(String.valueOf(false));//是否有效，决定在tree和editor中根据detail显示不显示
            firstLine.add(String.valueOf(xmlLevel));//xml高度
            treeDefWriter.write(firstLine);
            detailMoiWriter = new MutiCsvWriter(new File(curFolder, "detail.txt"));
            this.confirmInfoWriter = new CsvListWriter(new PrintWriter(new File(curFolder, "confirmInfo.txt"), "UTF-8"), CsvPreference.EXCEL_PREFERENCE);
            modelLevel++;
        } catch (IOException e) {
            LOGGER.error("", e);
            Closeables.closeQuietly(writer);
            cancelSplit();
        }
    }

    private void initXmlns(XMLStreamReader reader) {
        if (nsContext != null) {
            return;
        }
        nsContext = reader.getNamespaceContext();
    }

    /**
     * Single attribute values of the current MOI as name/value pairs; filled by characters and
     * processListAttribute, and cleared by processOneMoi.
     */
    private List<Tuple.Pair<String, String>> attrValues = Lists.newArrayList();//当前值属性的值 1
    /**
     * Pairs of the list item being read; when the item ends it gets a leading mark pair and moves
     * into lstAttrValues.
     */
    private List<Tuple.Pair<String, String>> lstAttrValue = Lists.newArrayList();//当前列表属性的值 2
    /**
     * Finished items of the current list attribute; processListAttribute joins them into one value
     * and then clears this list.
     */
    private List<List<Tuple.Pair<String, String>>> lstAttrValues = Lists.newArrayList();//多个列表属性的值 3
    //节点栈，List<String>为treeDef中的一行数据，Boolean为该行是否已写入treeDef文件
    private List<Tuple.Pair<List<String>, Boolean>> treeStack = Lists.newArrayList();

    /**
     * 列表属性修改标记
     */
    public static final String LST_VALUE_MODIFY = "elementModifier";

    /**
     * 列表属性新增标记
     */
    public static final String LST_VALUE_ADD = "createElement";

    /**
     * 列表属性删除标记
     */
    public static final String LST_VALUE_DEL = "deleteElement";

    /**
     * Builds the treeDef line for an opening element and pushes it onto treeStack. Elements at XML
     * depth 1 to 3 are written to treeDef.txt at once; deeper ones are held until processOneMoi or
     * endElement writes them.
     */
    private void startElement(XMLStreamReader reader) throws IOException {

        xmlLevel++;
        QName qName = reader.getName();
        String prefix = qName.getPrefix();
        String name = qName.getLocalPart();
        // Prefixed names keep their prefix, e.g. prefix p and local name X give p:X, and that full
        // name is used for the MOC lookup.
        if (!Strings.isNullOrEmpty(prefix)) {
            name = prefix.concat(":").concat((name));
        }
        
        Moc moc = converter.getCachedMoc(name);
        // Only MOCs with at least one attribute raise the model level; endElement lowers it by the
        // same test, so the level returns to its old value when the element closes.
        if (moc != null && !moc.getAttribute().isEmpty()) {
            modelLevel++;
        }
        
        int attrCnt = reader.getAttributeCount();//java stax 解析 属性的个数
        List<String> nodeAttrs = Lists.newArrayList();
        for (int i = 0; i < attrCnt; i++) {
            String attrName = reader.getAttributeLocalName(i);//各个KEY的get
            String value = reader.getAttributeValue(i);//get各个值 再转换为 需要的样式,用&&_ 关联kv
            //属性值转换为显示值
            if (moc != null) {
                String convertValue = converter.convertAttrToDspValue(name, value);
                if (!Strings.isNullOrEmpty(convertValue)) {
                    value = converter.convertAttrToDspValue(name, value);
                }
            }
            // Each attribute becomes name=value and the pairs are joined with &&_, e.g. id=5 and
            // modifier=create give id=5&&_modifier=create; getModifyFlagForDetail and
            // getMoiKeyForTreeDef later split this key again.
            nodeAttrs.add(attrName.concat("=").concat(value));
        }

        List<String> treeDefLine = Lists.newArrayList();
        treeDefLine.add(String.valueOf(-1));
        treeDefLine.add(String.valueOf(modelLevel));//模型高度
        treeDefLine.add(name);//moc名字
        treeDefLine.add(Joiner.on("&&_").join(nodeAttrs));//用于后续树节点唯一索引和显示的，关联记录MOI ID!
        // MOI_MARK eg:create delete
        treeDefLine.add(getModifyFlagForDetail(treeDefLine.get(3)));//moi modify mark
        treeDefLine.add(String.valueOf(true));//树节点是否展开时标记，默认打开
        treeDefLine.add(String.valueOf(converter.getCachedMoc(name) != null));//是否有效，决定在tree和editor中根据detail显示不显示
        // The depth is the stack size before the push plus one, so the first element under the
        // document gets 1.
        treeDefLine.add(String.valueOf(treeStack.size() + 1));//将xml真实深度作为Tree定义数据第八列，默认写到文件里
        // With stack sizes 0, 1 and 2 the new node is at depth 1 to 3 and is written now; from
        // depth 4 on, the line waits with its flag set to false.
        if (treeStack.size() < COMMON_CONFIGDATA_LEVEL) {
            treeDefWriter.write(treeDefLine);
            //当前节点已写入treeDef文件，标记为true
            treeStack.add(0, Tuple.Pair.of(treeDefLine, true));
        } else {
        	//层级大于3则treeDef文件中不拷贝以下节点，默认置为false待后续处理
            treeStack.add(0, Tuple.Pair.of(treeDefLine, false));
        }
    }

    /**
     * Column 2 of a treeDef line holds the element name, prefix included.
     */
    private String findNodeNameFromPair(Tuple.Pair<List<String>, Boolean> pair) {
        return Tuple.Pair.getFirst(pair).get(2);//tree结构存储的 treeDef
    }

    /**
     * Text is recorded only below depth 3, where the stack holds at least four entries, so both
     * the current node and its parent exist. Text whose parent is attributes is a single attribute
     * value, text whose parent is element is one column of a list item, and any other text is
     * dropped.
     */
    private void characters(XMLStreamReader reader) {
    	if (treeStack.size() <= COMMON_CONFIGDATA_LEVEL) {
    		return;
    	}

        String value = reader.getText();

        String currentNodeName = findNodeNameFromPair(treeStack.get(0));//获取当前节点
        String parentNodeName = findNodeNameFromPair(treeStack.get(1));//获取当前节点的父节点
        // Whitespace is captured as well when the parent matches, e.g. text inside a list
        // attribute element between its element children; processListAttribute later removes such
        // pairs.
        if (parentNodeName.equals(VALUE_FLAG)) {
            //如果当前节点的父节点是attributes的时候 则将当前节点值取出来放入属性值缓存标记值中，供组合
            //MOI明细使用
            attrValues.add(Tuple.Pair.of(currentNodeName, value));
        } else if (parentNodeName.equals(LST_VALUE_FLAG)) {
            lstAttrValue.add(Tuple.Pair.of(currentNodeName, value));//当前元素项肯定是List型值对象
        }
    }

    /**
     * Pops the closing element, writes its held-back treeDef line if it carries a detail offset,
     * and restores the model level. It then routes the end of a list item, of an attribute or of
     * an attributes block.
     */
    private void endElement(XMLStreamReader reader) throws IOException {
        Tuple.Pair<List<String>, Boolean> pair = treeStack.remove(0);//移除栈元素 即为pop
        String nodeName = findNodeNameFromPair(pair);
        //判断当前节点在treeDef文件中是否写入过，如果没有写入则补充处理
        if (!Tuple.Pair.getSecond(pair)) {
            List<String> treeDefLine = Tuple.Pair.getFirst(pair);
            //根文件不需要写入treeDef文件中
            if (!String.valueOf(-1).equals(treeDefLine.get(0))) {
            	treeDefLine.set(3, getMoiKeyForTreeDef(treeDefLine.get(3)));
            	//树节点展开标记置为false
            	treeDefLine.set(5, String.valueOf(false));
                treeDefWriter.write(treeDefLine);
            }
        }
        
        Moc moc = converter.getCachedMoc(nodeName); //弹栈发现当前节点属于树节点，则重新减1为原来的值，
        if (moc != null && !moc.getAttribute().isEmpty()) {
            modelLevel--;
        }

        // End of a list item: an item with no recorded values is discarded. Otherwise its pair
        // list starts with an empty-named pair holding create, delete or an empty mark, which
        // becomes the first column of the joined table.
        if (nodeName.equals(LST_VALUE_FLAG)) {
            //写成一种标记，待最终处理  If list property and then store list value
            if (!lstAttrValue.isEmpty()) {
                //列表属性添加标记
            	String lstMoiMark = lstMoiMark(Tuple.Pair.getFirst(pair));
            	lstAttrValue.add(0, Tuple.Pair.of("", lstMoiMark));
                lstAttrValues.add(lstAttrValue);
                lstAttrValue = Lists.newArrayList();
            }
            return;
        }
        // Nothing remains to route once the root element has closed.
        if (treeStack.isEmpty()) {
            return;
        }
        String parentNode = findNodeNameFromPair(treeStack.get(0));
        // A direct child of attributes has ended, so its value is finalized. If the closing node
        // is attributes itself, the MOI it belongs to, now on top of the stack, is complete.
        if (parentNode.equals(VALUE_FLAG)) {
            processListAttribute(nodeName);
            return;
        } else if (nodeName.equals(VALUE_FLAG)) {//处理叶子 一个MOI end
            //获取该MOI下的属性值写入明细文件，并补写未写入的父节点
            processOneMoi(parentNode);
            return;
        }
    }
    
    /**
     * 列表属性添加标记
     */
    private static final String CREATE_ELEMENT = LST_VALUE_MODIFY.concat("=").concat(LST_VALUE_ADD);
    
    /**
     * 列表属性删除标记
     */
    private static final String DELETE_ELEMENT = LST_VALUE_MODIFY.concat("=").concat(LST_VALUE_DEL);

    /**
     * 根据列表项的修改标记获取列表项的create/delete标记
     *
     * @param treeDefLine treeDef中的一行数据
     *
     * @return 列表项标记，无标记时为空串
     */
    private String lstMoiMark(List<String> treeDefLine) {
    	// Scans the element node's key, e.g. elementModifier=createElement&&_x=1 gives create; the
    	// first matching entry wins.
    	String []keys = treeDefLine.get(3).split("&&_");
    	for (String key : keys) {
    		if (CREATE_ELEMENT.equals(key)) {
    			return "create";
    		} else if (DELETE_ELEMENT.equals(key)) {
    			return "delete";
    		}
    	}
        return "";
    }
    
    /**
     * Returns the text after modifier= of the first entry starting with modifier, trimmed, e.g.
     * id=3&&_modifier=delete gives delete; with no such entry the result is an empty string.
     */
    private String getModifyFlagForDetail(String moiKey) {
    	String []moiKeys = moiKey.split("&&_");
    	for(String key : moiKeys) {
    		if (key.startsWith("modifier")) {
    			return key.replaceFirst("modifier=", "").trim();
    		}
    	}
    	return "";
    }
    
    /**
     * Reduces a key to the value of its first id= entry, e.g. name=a&&_id=7 gives 7; a key without
     * id gives an empty string.
     */
    private String getMoiKeyForTreeDef(String moiKey) {
    	String []moiKeys = moiKey.split("&&_");
    	for(String key : moiKeys) {
    		if (key.startsWith("id=")) {
    			return key.replaceFirst("id=", "").trim();
    		}
    	}
    	return "";
    }
    
    /**
     * Called when an attributes block closes; parentNode is the enclosing MOC element, whose line
     * is on top of the stack. With buffered values it writes one detail line, records its offset
     * and gathers confirmation rows, then backfills held ancestor lines so they precede this MOI's
     * line.
     */
    private void processOneMoi(String parentNode) throws IOException {
        String mocName = parentNode;//当前 MOC
        boolean hasMoiData = !attrValues.isEmpty();
        int curDetailOffset = -1;
        List<String> curTreeDefLine = Tuple.Pair.getFirst(treeStack.get(0));//当前节点 的treeDef
        if (hasMoiData) {
            // The offset is the detail line count before this line, so the first MOI with data
            // gets 0, the next 1, and so on.
            curDetailOffset = detailSize;
            List<String> detailLine = Lists.newArrayList();
            detailLine.add(mocName);//明细的moc名字
            detailLine.add(getModifyFlagForDetail(curTreeDefLine.get(3)));//moi modify mark
            for (Tuple.Pair<String, String> pair : attrValues) {//moi的具体属性值
                // The detail line is the MOC name, the modify mark, then name=value pairs passed
                // through keepBlankValue, e.g. [X, create, a=1, b=2].
                detailLine.add(Tuple.Pair.getFirst(pair).concat("=").concat(ScriptXmlConst.keepBlankValue(Tuple.Pair.getSecond(pair))));
            }
            detailMoiWriter.writeNext(detailLine);//记录一个Moi的所有属性组成一行 写入 detail 文件
            detailSize++;
            // rowData starts as null in each run, so the first MOI that yields confirmation rows
            // creates and stores the list.
            List<List<String>> rowData = getRowData();
            if (null ==rowData)  {
                rowData = new ArrayList<>();
            }
            List<List<String>> subRowData = getConfirmInfo(mocName, attrValues);
            if (null != subRowData && subRowData.size() > 0) {
                rowData.addAll(subRowData);
                setRowData(rowData);
            }
        }
        int treeDefMoiIndex = COMMON_CONFIGDATA_LEVEL;
        int treeLevel = treeStack.size();
        // Stack index i sits at depth treeLevel - i, so the loop runs from depth 3 toward the MOC,
        // outermost first. For example, with the MOC at depth 6 it visits depths 3, 4 and 5. Only
        // lines still flagged false are written, with the key reduced to the id, and they are
        // marked true so endElement does not write them again.
        for (int i = (treeLevel - COMMON_CONFIGDATA_LEVEL); i > 0; i--) {
            Tuple.Pair<List<String>, Boolean> nodeInfos = treeStack.get(i);
            if (!Tuple.Pair.getSecond(nodeInfos)) {//treeDef文件中未写入过，则补充写入
            	 List<String> treeDefLine = Tuple.Pair.getFirst(nodeInfos);
                 treeDefLine.set(3, getMoiKeyForTreeDef(treeDefLine.get(3)));
                 treeStack.set( i , Tuple.Pair.of(treeDefLine, true));
                 treeDefWriter.write(treeDefLine);
            }
        }
        // The MOC line gets the offset, or -1 when there was no data; endElement writes it when
        // the element closes, unless it is still -1.
        curTreeDefLine.set(0, String.valueOf(curDetailOffset));//明细的起始下标
        //当前节点待结束时再写入treeDef文件，这里置为false
        treeStack.set(0, Tuple.Pair.of(curTreeDefLine, false));
        attrValues.clear();//must clear due the listAttribute will operate the attrValues
    }

    /**
     * Finalizes one attribute when its element under attributes closes. Without list items, an
     * attribute that got no text is added with an empty value, so empty elements still appear, and
     * one already recorded is left as it is. With list items, all pairs under this name are
     * replaced by the joined table.
     */
    private void processListAttribute(String nodeName) {
        if (lstAttrValues.isEmpty()) {//没有列表项时按单一属性处理
            for (Tuple.Pair<String, String> pair : attrValues) {//moi的具体属性值
                if (nodeName.equals(Tuple.Pair.getFirst(pair))) {
                    return;//no need handle
                }
            }
            attrValues.add(Tuple.Pair.of(nodeName, ""));
            return;
        }
        // Walking backwards keeps the indices valid while removing entries; this drops text read
        // between the element children, which characters stored under the attribute's own name.
        for (int i = attrValues.size() - 1; i >= 0; i--) {
            if (nodeName.equals(Tuple.Pair.getFirst(attrValues.get(i)))) {
                attrValues.remove(i);
            }
        }
        attrValues.add(Tuple.Pair.of(nodeName, getListStringValue(lstAttrValues)));//二维结构为值 转一维
        lstAttrValues.clear();//must clear in here
    }

    @Override
    public String getListStringValue(List<List<Tuple.Pair<String, String>>> lstAttrValues) {
        //第一行为表头，其后每个列表项一行，列之间用;分隔，行之间用换行分隔

        List<List<String>> lstValues = Lists.newArrayList();
        List<String> heads = getListHeadNames(lstAttrValues);//取列数最多的列表项作为表头
        lstValues.add(heads);//第一行值
        for (List<Tuple.Pair<String, String>> lst : lstAttrValues) {
            lstValues.add(getListValues(heads, lst));//按表头顺序取列表项的值
        }
        List<String> lstLineValues = Lists.newArrayList();

        for (List<String> lst : lstValues) {
            lstLineValues.add(Joiner.on(";").join(lst));//一个值一行
        }
        return Joiner.on("\n").join(lstLineValues);
    }

    /**
     * 先找最大表头
     *
     * @param allLst 所有列表项
     *
     * @return 列数最多的列表项的列名
     */
    private List<String> getListHeadNames(List<List<Tuple.Pair<String, String>>> allLst) {
        // Only the item with the most pairs defines the columns, and the first one wins on a tie;
        // names that appear only in shorter items are not in the header, so their values are
        // dropped.
        List<String> ret = Lists.newArrayList();
        for (List<Tuple.Pair<String, String>> lst : allLst) {
            List<String> tmp = Lists.newArrayList();
            for (Tuple.Pair<String, String> pair : lst) {
                tmp.add(Tuple.Pair.getFirst(pair));
            }
            if (tmp.size() > ret.size()) {
                ret = tmp;
            }
        }
        return ret;
    }

    private List<String> getListValues(List<String> lstHeads, List<Tuple.Pair<String, String>> lst) {
        // The name-to-value map lets values land in header order; if a name repeats within an
        // item, the later value wins.
        Map<String, String> values = Maps.newHashMap();
        List<String> ret = Lists.newArrayList();
        for (Tuple.Pair<String, String> pair : lst) {
            values.put(Tuple.Pair.getFirst(pair), Tuple.Pair.getSecond(pair));
        }
        for (String head : lstHeads) {
            //处理空白行的问题
            ret.add(Strings.nullToEmpty(values.get(head)));
        }
        return ret;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * All three count getters return the detail line count, so the found, loaded and detail counts
     * always match.
     */
    @Override
    public int findedNodeCount() {
        return detailSize;
    }

    @Override
    public int loadedNodeCount() {
        return detailSize;
    }

    @Override
    public int detailMoiCount() {
        return detailSize;
    }

    /**
     * Ends a split: clears parsing and loading, flushes and closes the three outputs, and sets
     * them to null so writeConfirmFile skips a closed writer. It runs from cancelSplit as well as
     * at the normal end of readXmlInfo.
     */
    private void stopSplit() {
        LOGGER.debug("stop split");
        parsing = false;
        loading = false;
        if (writer != null) {
            writer.flush();
        }
        if (treeDefWriter != null) {
            try {
				treeDefWriter.close();
			} catch (IOException e) {
			}
        }
        Closeables.closeQuietly(writer);
        Closeables.closeQuietly(detailMoiWriter);
        Closeables.closeQuietly(confirmInfoWriter);
        treeDefWriter = null;
        detailMoiWriter = null;
        confirmInfoWriter = null;
    }

    @Override
    public void cancelSplit() {
        stopSplit();
        hasCanceled = true;
    }

    private boolean hasCanceled = false;

    @Override
    public boolean hasCanceled() {
        return hasCanceled;
    }

    /**
     * MOC names that count as special whenever both compared names match, without consulting the
     * model.
     */
    private static final Set<String> SRAN8_INC_SPECIAL_MOCS = Sets.newHashSet(new String[]{"NE", "NODE", "GBTSFUNCTION", "NODEBFUNCTION", "eNodeBFunction"});

    @Override
    public boolean isSpecialNode(String mocNeName, String recordMocNeName) {
        // A node is special only when both names match and it is either listed in the set or a
        // known MOC with no key attribute, including one with no attributes at all; an unknown MOC
        // is never special.
        if (!mocNeName.equals(recordMocNeName)) {
            return false;
        }
        if (SRAN8_INC_SPECIAL_MOCS.contains(mocNeName)) {
            return true;
        }

        Moc moc = converter.getCachedMoc(mocNeName);
        if (moc == null) {
            return false;   //模型中不存在该MOC，不当成特殊目录
        }
        for (Attribute attr : moc.getAttribute()) {
            if (attr.isIsKey()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void combinateFolder2File(EditorProcessor editor) {
        // Rebuilds an XML file from the folder using the encoding, standalone flag, namespace
        // context, converter and paths captured by the last split.
        SiteIncXmlWriter writer = new SiteIncXmlWriter(editor, xmlEncode, standalone, nsContext, curXmlFile, curFolder, converter, this);
        writer.writeFile();
    }

    @Override
    public void exportAllMois() {
        // Export is refused with a message while a split is still loading; loading becomes false
        // in stopSplit.
        if (isLoading()) {
            JOptionPane.showMessageDialog(null, Resource.getString("srciptexecute.ScriptBrowserPanel.editor.parseFileWait"));
            return;
        }
        ScriptDetailExporter export = new ScriptDetailExporter(addtionModels, curFolder);
        export.writeFile();
    }

    @Override
    public AttrValueConverter getAttributeConvert() {
        return converter;
    }

    @Override
    public ScriptErrData getErrorData(Map<String, ScriptErrData> errInfos, TreeNodeData data) {
        // Error entries are keyed by the node name with its mark, so the lookup uses the same
        // form.
        return errInfos.get(data.getNodeNameWithMark());
    }
    
    /**
     * Builds confirmation rows of the form [command, text] for one MOI from the high-risk entry
     * for its MOC name; with no map or no entry the list is empty.
     */
    public List<List<String>> getConfirmInfo(String name, List<Tuple.Pair<String, String>> attrValues) {
         List<List<String>> confirmInfoDataList = new ArrayList<>();
         Map<String, HighRiskCommand> highRiskCommandMap = getHighRiskCommandMap();
         if (null != highRiskCommandMap) {
             HighRiskCommand highRiskCommand = highRiskCommandMap.get(name);
             if (null != highRiskCommand) {
                 String xmlCommandName = highRiskCommand.getXmlCommandName();
                 String mmlCommandName = highRiskCommand.getMmlCommandName();
                 Map<String, String> confirmParaMap = highRiskCommand.getConfirmParaMap();
                 String mustConfirmInfo = highRiskCommand.getMustConfirmInfo();
                 List<String> confirmInfoArr = null;
                 String conmand;
                 // The XML command name is used when the upper-cased MOC name equals it; otherwise
                 // the MML name is used.
                 if (name.toUpperCase().equals(xmlCommandName)) {
                     conmand = xmlCommandName;
                 } else {
                     conmand = mmlCommandName;
                 }
                 // A non-empty mandatory text gets its own row, placed before the parameter rows.
                 if (!"".equals(mustConfirmInfo)) {
                     confirmInfoArr = new ArrayList<>();
                     confirmInfoArr.add(conmand);
                     confirmInfoArr.add(mustConfirmInfo);
                     confirmInfoDataList.add(confirmInfoArr);
                 }
                 Map<String, List<String>> confirmParaTipMap = new HashMap<>();
                 // Attribute names are grouped by the tip text configured for them, so several
                 // attributes sharing one tip produce one row; attributes with no tip or an empty
                 // tip are skipped.
                 if (null != confirmParaMap && confirmParaMap.size() > 0) {
                     List<String> paraList = null;
                     String confirmParaInfo = "";
                     for (Tuple.Pair<String, String> pair : attrValues) {//moi的具体属性值
                         confirmParaInfo = confirmParaMap.get(Tuple.Pair.getFirst(pair));
                         if (null != confirmParaInfo && !"".equals(confirmParaInfo)) {
                             paraList = confirmParaTipMap.get(confirmParaInfo);
                             if (null == paraList) {
                                 paraList = new ArrayList<>();
                             }     
                         paraList.add(Tuple.Pair.getFirst(pair));
                         confirmParaTipMap.put(confirmParaInfo, paraList);
                         }
                     }
                 }
                 String brackets1 = Resource.getString("brackets1");
                 String brackets2 = Resource.getString("brackets2");
                 String comma = Resource.getString("comma");
                 String confirmHead = Resource.getString("confirmHead");
                 // One row per tip, in HashMap order: confirmHead, brackets1, the names separated
                 // by comma, brackets2, comma, then the tip. For example, attributes a and b
                 // sharing tip T give confirmHead, brackets1, a, comma, b, brackets2, comma, T.
                 for (String confirmParaMsg : confirmParaTipMap.keySet()) {
                     List<String> paraList = confirmParaTipMap.get(confirmParaMsg);
                     StringBuffer confirmMsg = new StringBuffer();
                     for (String para : paraList) {
                         if (confirmMsg.length() <= 0) {
                             confirmMsg.append(brackets1).append(para);
                         } else {
                             confirmMsg.append(comma).append(para);
                         }
                     }
                     if (confirmMsg.length()>0) {
                         confirmInfoArr = new ArrayList<>();
                         confirmMsg	= confirmMsg.append(brackets2).append(comma).append(confirmParaMsg);
                         confirmInfoArr.add(conmand);
                         confirmInfoArr.add(confirmHead+confirmMsg.toString());
                         confirmInfoDataList.add(confirmInfoArr);
                     }
                 }
             }
         }
         return confirmInfoDataList;
    }

    private void writeConfirmFile() {
        // Writes all rows collected during the run in order; a failed row is logged at debug level
        // and the remaining rows are still tried, and nothing is written once the writer has been
        // closed.
        if (null != rowData && rowData.size() > 0) {
            for(int i = 0; i < rowData.size();i++)  {
                try {
                    if (confirmInfoWriter != null) {
                        confirmInfoWriter.write(rowData.get(i));
                    }
                } catch (IOException e) {
                    LOGGER.debug("canceled the parse process and occurs exception");//ignore the exception
                }
            }
        }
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
    /**
     * processOneMoi stores its growing row list here, and writeConfirmFile reads this field at the
     * end of the split.
     */
    public void setRowData(List<List<String>> rowData) {
        this.rowData = rowData;
    }

}
