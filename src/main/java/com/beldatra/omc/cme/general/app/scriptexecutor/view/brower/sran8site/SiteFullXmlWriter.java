/*
 * Rebuilds a site XML file from two CSV files in a source folder and merges in the edits held by
 * an EditorProcessor. treeDef.txt lists the element tree, one row per node with its nesting level,
 * and detail.txt holds the attribute rows that tree rows point to. writeFile first renames the
 * target aside as a backup, then streams treeDef rows in order, closes open elements whenever the
 * level stops rising, and hands each row to buildElement. Rows up to level 3 become bare elements
 * with namespace or parsed attributes; deeper rows fetch their detail line, drop deleted objects
 * with their subtrees, swap in edited records, apply replacements and write an attributes block.
 * The backup is deleted on success and restored on failure.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.sran8site;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr.MutiCsvReader;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.EditorProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplacedData;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.util.FileUtil;
import com.beldatra.omc.cme.util.io.BufferedReaderEncoding;
import com.beldatra.omc.cme.util.io.CsvReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//根据树定义文件和详细数据文件，结合编辑数据重新写出完整的xml文件
public class SiteFullXmlWriter {
	private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());

	//编辑的数据
	private EditorProcessor editor;
	/**
	 * Charset for both the OutputStreamWriter and the XML declaration; when null, writeFile falls
	 * back to UTF-8.
	 */
	private String xmlEncode;
	private Boolean standalone;
	/**
	 * Consumed by the first initXmlns call and then set to null, so namespace declarations reach
	 * only one element.
	 */
	private NamespaceContext nsContext;
	//基础模型
	private List<ModelAspect> modelAspects;
	
	//目标文件
	private File curXmlFile; 
	//文件来源
	private File curFolder;
	
	//detail文件的读取行数，防止重复解析
	private int detailReadedCnt; 
	//对于xml文件重要数据的切分处理接口
	private XmlProcessor splitter; 
	
	/**
	 * The detail counter starts at zero to match the detail reader that writeFile opens at its
	 * first line.
	 */
	public SiteFullXmlWriter(EditorProcessor editor, String xmlEncode, Boolean standalone, NamespaceContext nsContext,
			List<ModelAspect> modelAspects, File dstXmlFile, File srcFolder, XmlProcessor splitter) {
		super();
		this.editor = editor;
		this.xmlEncode = xmlEncode;
		this.standalone = standalone;
		this.nsContext = nsContext;
		this.modelAspects = modelAspects;
		this.curXmlFile = dstXmlFile; 
		this.curFolder = srcFolder;
		this.splitter = splitter;
		this.detailReadedCnt = 0;
	}
	
	public void writeFile() {
		// On a successful rename the target path no longer exists, so the output stream below
		// creates it afresh; if every rename failed, the returned file equals curXmlFile and later
		// steps leave it alone.
		File bakXmlFile = this.bakCurrentXmlFile();
		
		FileOutputStream fos = null;
		OutputStreamWriter writer = null;
		
		String encode = "UTF-8";//默认UTF-8编码
		if ( this.xmlEncode != null) {
			encode = this.xmlEncode;
		} 
		String indent = "  "; //目前是双空格缩进方式输出xml
		
		BufferedReaderEncoding treeDefFileReader = null; 
		CsvReader defReader = null;
		MutiCsvReader detailReader = null;
		
		try {
			treeDefFileReader = new BufferedReaderEncoding(new File(this.curFolder, "treeDef.txt"));
			defReader = new CsvReader(treeDefFileReader);
			detailReader = new MutiCsvReader(new File(this.curFolder, "detail.txt"));
			
			fos = new FileOutputStream(this.curXmlFile);
			writer = new OutputStreamWriter(fos, encode);
			
			//得到XMLOutputFactory的实例
			XMLOutputFactory inputFactory = XMLOutputFactory.newInstance();
			//得到XMLStreamWriter实例
			XMLStreamWriter out = inputFactory.createXMLStreamWriter(writer);
			
			//写入Xml头
			out.writeStartDocument(encode, null);
			if (standalone != null) {
			}
			
			// treeDef columns used later: 0 is the detail line offset (-1 for none), 2 the element
			// name, 3 the raw attribute string, 7 the nesting level.
			defReader.readNextByList(); //第一行为表头数据，不需要
			
			int openedElementCnt = 0; //xml当前已打开的element的个数
			List<String> line = null;
			while ((line = defReader.readNextByList()) != null) {
				int xmlLevel = Integer.parseInt(line.get(7));
				
				//当前已打开的element的个数 openedElementCnt >= xmlLevel ，一直关闭已打开的element，缩进，直到当前的节点周围节点
				while (openedElementCnt >= xmlLevel) {
					// Example: with 5 elements open and a row at level 4, levels 5 and 4 are
					// closed, leaving 3, and the new row then opens level 4 again.
					this.writeIndent(openedElementCnt, out, indent);
					out.writeEndElement();
					openedElementCnt--;
				}
				
				//当前上层是删除点的子节点，则该节点略过
				if (xmlLevel > this.curDelNodeLevel) {
					// Skipped rows never opened an element, so openedElementCnt stays correct
					// without decrementing.
					continue;
				}
				// The first row at or above the deleted node's level ends the skipped subtree, so
				// the marker goes back to "none".
				this.curDelNodeLevel = NO_DEL_NODE_LEVEL;
				
				if (this.buildElement(line, out, detailReader, indent)) {
					// Rows that return false, such as deleted objects or missing detail lines,
					// open nothing and must not count.
					openedElementCnt++;
				}
			}
			
			// Closes whatever is still open once treeDef is exhausted, so the document is well
			// formed before writeEndDocument.
			while (openedElementCnt > 0) {
				this.writeIndent(openedElementCnt, out, indent);
				out.writeEndElement();
				openedElementCnt--;
			}
			out.writeEndDocument();
			
			//写入硬盘
			out.flush();
			//关闭XMLStreamWriter
			out.close();
			
			if ( !bakXmlFile.equals(this.curXmlFile) ) { //不同的情况下才需要删除备份
				FileUtil.deleteFile(bakXmlFile); //删除自己增加的bak文件
			}
		} catch (Exception e) {
			LOGGER.error("write xml bak failed", e);
			Closeables.closeQuietly(writer);
			Closeables.closeQuietly(fos);
			// Closes the streams first so the partial output can be deleted; the backup then
			// replaces it, and if either the delete or the rename fails the error is logged.
			if (!bakXmlFile.equals(this.curXmlFile)
					&& (!this.curXmlFile.delete() || !bakXmlFile.renameTo(curXmlFile))) {
				LOGGER.error("restore bak file failed");
			}
		} finally {
			Closeables.closeQuietly(fos);
			Closeables.closeQuietly(writer);
			Closeables.closeQuietly(detailReader);
			Closeables.closeQuietly(defReader);
			Closeables.closeQuietly(treeDefFileReader);
		}
	}
	
	private static final int NO_DEL_NODE_LEVEL = Integer.MAX_VALUE;
	/**
	 * Level of the most recent deleted node; any later row with a deeper level belongs to its
	 * subtree and is skipped in writeFile. Integer.MAX_VALUE means no subtree is being skipped.
	 */
	private int curDelNodeLevel = NO_DEL_NODE_LEVEL; //删除节点的层级

	//返回是否是打开了的element
	private boolean buildElement(List<String> line, XMLStreamWriter out, MutiCsvReader detailReader, String indent) throws Exception {
		int xmlLevel = Integer.parseInt(line.get(7));
		String mocNeName = line.get(2);
		//前三层(即msgRsp下一层的type名称节点)，直接添加xml节点，并且本行树的定义没有返回，直接上下两个程序一致
		if (xmlLevel <= 3) {
			this.writeIndent(xmlLevel, out, indent);
			out.writeStartElement(mocNeName);
			
			initAttributes(out, line.get(3));
			// Leaves a newline after the start tag, so the next child or the closing tag begins on
			// its own line.
			this.writeIndent(xmlLevel, out, indent);
			return true;
		} else { //从物理定义parentId属性看，msgRsp不属于树定义第一层，而是第0层，因此xmlLevel和parentId能对应上，而属性节点是treeDef文件xmlLevel的父节点
			int detailOffset = Integer.parseInt(line.get(0));
			// An offset of -1 means the row has no detail data; it falls through to return false
			// and opens nothing.
			if (detailOffset != -1) {
				List<String> detailLine = null ;
				// Reads detail lines forward until the line at detailOffset has been read; offsets
				// must rise, since the reader cannot go back. Example: with 0 lines read and
				// offset 2, three lines are read and the count becomes 3. A later row with offset
				// 2 reads nothing, leaves detailLine null and is dropped.
				while (detailOffset >= this.detailReadedCnt ){ 
					detailLine =  detailReader.readNextByList() ;
					this.detailReadedCnt ++ ;
				} 
				if ( detailLine == null) {
					return false ;
				}
				Moc moc = ScriptXmlConst.findMocByNeName(modelAspects, mocNeName);
				if (moc == null) {
					LOGGER.error("can not find mocNeName={}",mocNeName);
					return false;
				}
				List<String> attrNames = Lists.newArrayList();//nbi中的属性名称，去掉了obj
				TableViewRecord record = ScriptXmlConst.buildTableViewRecord(attrNames, detailLine, moc);
				ScriptXmlConst.setLinkedAttribute(ScriptXmlConst.getDispString(line, splitter), record);
				//当前的节点的key值，已经在编辑历史中删除了，跳过这个节点
				if (this.isDeleteMoi(record, editor.queryDeletedMoiDatas(mocNeName))) {
					// Marks this level so the row loop skips every descendant until a row at this
					// level or above appears.
					this.curDelNodeLevel = xmlLevel;
					return false;
				}
				
				//将该record替换建编辑的成record
				record = this.getModifyMoi(record, editor.queryChangedMoiDatas(mocNeName));
				
				// Every replacement rule is applied in list order to the already edited record.
				List<XmlReplacedData> replaceDatas = editor.queryReplacedDatas();
				for (XmlReplacedData data : replaceDatas) {
					data.convertTableViewRecord(record);
				}
				
				this.writeIndent(xmlLevel, out, indent);
				out.writeStartElement(mocNeName);
				
				// The element for mocNeName stays open here; writeFile closes it when a later
				// row's level does not go deeper.
				return this.processOneRecord(attrNames, record, xmlLevel, out, indent);
			}
		}
		return false;
	}
	
	/**
	 * Writes an attributes child at xmlLevel+1 with one child per attribute at xmlLevel+2. An
	 * attribute is written only if it was edited or its name is in attrNames, the list handed to
	 * buildTableViewRecord.
	 */
	private boolean processOneRecord(List<String> attrNames, TableViewRecord record, int xmlLevel, XMLStreamWriter out, String indent) throws Exception {
		//加入xml属性列表，属性名分别是每个属性的NeName, 值是对应的属性值
		this.writeIndent(xmlLevel + 1, out, indent);
		out.writeStartElement("attributes");
		int attrLevel = xmlLevel + 2; 
		
		for (AttributeInfo attrInfo : record.attributeInfos()) {
			String attrName = attrInfo.getAttribute().getNeName();
			//如果未修改，且非脚本中的属性，不处理
			if ( !attrInfo.isModified() && !attrNames.contains(attrName)) {
				continue;
			}
			
			this.writeIndent(attrLevel, out, indent);
			out.writeStartElement(attrName);
			
			// IPv4 attributes are written with their display form; every other type uses the
			// stored value.
			String attrValue = attrInfo.getType().equals(AttributeType.IPV_4) ? attrInfo.getDispValue() : attrInfo.getValue();
			if (attrInfo.getType().equals(AttributeType.LIST)) { //因为直接会有多个换行，因此一定要每个换行前（起始element之后）和最后一个element换行
				this.buildListElements(attrValue, attrLevel + 1, out, indent);
				this.writeIndent(attrLevel, out, indent);//此时换行，才能关闭attr的element
			} else {
				out.writeCharacters(attrValue);
			}
			out.writeEndElement();
		}
		
		this.writeIndent(xmlLevel + 1, out, indent);
		out.writeEndElement();
		
		return true;
	}
	
	private void buildListElements(String lstValue,int xmlLevel,  XMLStreamWriter out, String indent) throws Exception {
		// Rows are split on newlines, and fields within a row on semicolons. The first row names
		// the fields. Example: "a;b\n1;2\n3" gives element(a=1,b=2) and element(a=3), because
		// cells beyond the header or missing at row end are skipped. An empty value yields a
		// header only and writes nothing.
		String[] allInfo = lstValue.split("\n");
		List<List<String>> allDatas = Lists.newArrayList();
		for (String info : allInfo) {
			allDatas.add(Lists.newArrayList(info.split(";")));
		}
		
		List<String> lstAttrNames = allDatas.remove(0);
		int attrCnt = lstAttrNames.size();
		
		for (List<String> oneValue : allDatas) {
			this.writeIndent(xmlLevel, out, indent);
			out.writeStartElement("element");
			
			for (int i = 0; i < attrCnt && i < oneValue.size(); i++) {
				String name = lstAttrNames.get(i);
				String value= oneValue.get(i);
				this.writeIndent(xmlLevel + 1, out, indent);
				
				out.writeStartElement(name);
				out.writeCharacters(value);
				out.writeEndElement();
			}
			this.writeIndent(xmlLevel, out, indent);
			out.writeEndElement();
		}
	}
	
	/**
	 * A record counts as deleted when any deleted record matches it by key values through
	 * equalsKeyValueAllowNull.
	 */
	private boolean isDeleteMoi(TableViewRecord record, List<TableViewRecord> delRecords) {
		for (TableViewRecord checkRecord : delRecords) { 
			if (checkRecord.equalsKeyValueAllowNull(record)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The first edited record whose key matches replaces the parsed record as a whole; with no
	 * match the parsed record is returned unchanged.
	 */
	private TableViewRecord getModifyMoi(TableViewRecord record, List<TableViewRecord> modRecords) {
		for (TableViewRecord checkRecord : modRecords) { 
			if (checkRecord.equalsKeyValueAllowNull(record)) {
				return checkRecord;
			}
		}
		return record;
	}
	
	/*********************属性列表打印的xml写操作*********************/
	private static final Map<String, String> XML_NS_DFT  =  ImmutableMap.of(
				 "", "http://www.huawei.com/specs/bsc6000_nrm_forSyn_collapse_1.0.0",
				 "spec", "http://www.huawei.com/specs/huawei_wl_bulkcm_xml_baseline_syn_1.0.0",
				 "xsi", "http://www.w3.org/2001/XMLSchema-instance");
	/**
	 * Writes xmlns, xmlns:spec and xmlns:xsi, taking each URI from nsContext and falling back to
	 * XML_NS_DFT when it is null or empty. Only the first parsed pair of attrValues is then
	 * written, with an xsi: prefix. Returns false, writing nothing, when nsContext is already
	 * gone.
	 */
	private boolean initXmlns(XMLStreamWriter out, String attrValues) throws XMLStreamException {
		if (this.nsContext == null || out == null) {
			return false;
		}
		List<String> nsPrefix = Lists.newArrayList(new String[]{"", "spec", "xsi"});
		String dftUrl = nsContext.getNamespaceURI("");
		if (Strings.isNullOrEmpty(dftUrl)) { //如果没有解析出来，则采用默认的
			dftUrl = XML_NS_DFT.get("");
		} 
		for (String prefix : nsPrefix) { 
			String attrName = "xmlns";
			if (!prefix.isEmpty()) {
				attrName = "xmlns".concat(":").concat(prefix);
			} 
			String attrValue = nsContext.getNamespaceURI(prefix);
			
			if (Strings.isNullOrEmpty(attrValue)) {
				attrValue = XML_NS_DFT.get(prefix);
			}
			
			out.writeAttribute(attrName, attrValue);
		}
		
		//xsi:schemaLocation先简单用，不用解析
		if (!Strings.isNullOrEmpty(attrValues)) {
			List<Tuple.Pair<String, String>> attrs = ScriptXmlConst.getAttrValues(Lists.newArrayList(new String[]{attrValues}));
			if (!attrs.isEmpty()) {
				Tuple.Pair<String, String> attr = attrs.get(0);
				String attrName = "xsi".concat(":").concat(Tuple.Pair.getFirst(attr));
				String attrValue = Tuple.Pair.getSecond(attr);
				out.writeAttribute(attrName, attrValue);
			}
		}
		this.nsContext = null; //避免重复写进去
		return true;
	}
	
	/**
	 * The first element written gets namespace declarations in place of its own attributes. Later
	 * elements get the pairs parsed from the "&&_"-separated string, and an empty string adds
	 * none.
	 */
	private void initAttributes(XMLStreamWriter out, String attrValues) throws XMLStreamException {
		if (this.initXmlns(out, attrValues)) { //使用nsContext
			return;
		}
		
		if (Strings.isNullOrEmpty(attrValues)) {
			return ;
		}
		
		List<Tuple.Pair<String, String>> attrs = ScriptXmlConst.getAttrValues(Lists.newArrayList(attrValues.split("&&_")));
		for (Tuple.Pair<String, String> attr : attrs) {
			String attrName = Tuple.Pair.getFirst(attr);
			String attrValue = Tuple.Pair.getSecond(attr);
			out.writeAttribute(attrName, attrValue);
		}
	}
	
	/**
	 * Starts a new line with CRLF, then adds level-1 copies of indent: level 1 gets none, level 3
	 * gets four spaces. A null indent writes only the line break.
	 */
	private void writeIndent(int level, XMLStreamWriter out, String indent) throws Exception {
		out.writeCharacters("\r\n");
		if (indent == null) {
			return ;
		}
		StringBuffer sbf = new StringBuffer();
		for (int i = 0; i < level - 1; i ++) {
			sbf.append(indent);
		}
		out.writeCharacters(sbf.toString());
		out.flush(); //someTimes,need write directly
	}
	
	private File bakCurrentXmlFile() {
		// Tries the suffixes _bak_0 to _bak_999 and keeps the first rename that succeeds, so
		// earlier backups are not overwritten.
		for (int i = 0; i < 1000; i++) {
			File bakXmlFile = new File(curXmlFile.getAbsolutePath() + "_bak_" + i);
			if (curXmlFile.renameTo(bakXmlFile)) {
				return bakXmlFile;
			}
		}
		
		//重命名失败的情况
		LOGGER.error("can not backup current xml file");
		// Returning the target itself tells writeFile there is no separate backup to delete or
		// restore.
		return curXmlFile;
	}
}
