/*
 * Searches the parsed script files in the source folder for tree nodes whose attribute values
 * match a set of name/value patterns, either all at once or one hit per call. Each enabled line of
 * currentTreeDef.txt is checked against its MOI key values and against its detail.txt record,
 * after the editor's pending replacements for that node have been applied to the values. findAll
 * opens and closes its own readers. findNext keeps the tree and detail readers in fields so that
 * each call resumes after the last hit and wraps to the top once, and recycle releases those
 * readers.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

import static com.beldatra.omc.cme.general.agg.collect.Tuple.Pair.getFirst;
import static com.beldatra.omc.cme.general.agg.collect.Tuple.Pair.getSecond;
import static com.beldatra.omc.cme.general.agg.collect.Tuple.Pair.of;
import static com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst.buildTableViewRecord;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.io.Closeables;
import com.beldatra.omc.cme.general.agg.collect.Tuple.Pair;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr.MutiCsvReader;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.AttrValueConverter;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.EditorProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.util.io.BufferedReaderEncoding;
import com.beldatra.omc.cme.util.io.CsvReader;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindReplaceProcessor implements Recyclable {
	private final Logger LOGGER = LoggerFactory.getLogger(getClass());
	private File folder; // 脚本文件夹
	private AttrValueConverter attrConverter;
	private EditorProcessor editor;
	private XmlProcessor splitter;

	/**
	 * Both readers are null until the first findNext and after each recycle; reinitReader reopens
	 * them only when either one is null.
	 */
	private MutiCsvReader detailReader; // 详细数据文件读取器
	private CsvReader treeReader; // 当前打开脚本的模型树详细文件
	
	public FindReplaceProcessor(ReplaceParaData replacePara) {
		folder = replacePara.getSrcFolder();
		attrConverter = replacePara.getAttrConverter();
		editor = replacePara.getEditor();
		splitter = replacePara.getSplitter();
	}
	
	/**
	 * Scans every enabled line from the top with local readers that shadow the fields, so it
	 * neither uses nor moves the findNext position. Any exception is logged, and the hits
	 * collected before it are returned.
	 */
	public List<XmlFoundData> findAll(Set<Pair<String, String>> matchedAttrs) {
		List<XmlFoundData> findedMois = Lists.newArrayList();
		
		BufferedReaderEncoding fileReader = null;
		CsvReader treeReader = null;
		MutiCsvReader detailReader = null;
		
		try {
			// 获取treeDef 文件句柄
			fileReader = new BufferedReaderEncoding(new File(folder, "currentTreeDef.txt"));
			treeReader = new CsvReader(fileReader);
			detailReader = new MutiCsvReader(new File(folder, "detail.txt"));
			
			List<String> defLine = treeReader.readNextByList();// 跳过第一行,在文件第一行为字段名说明
			while (null != (defLine = treeReader.readNextByList())) {
				// Column 6 is the enabled flag; any text other than true, ignoring case, counts as
				// a commented-out node.
				if (!Boolean.parseBoolean(defLine.get(6))) {// 忽略被注释的节点
					continue;
				}
				
				XmlFoundData foundData = new XmlFoundData();
				if(moiMatchedProcess(defLine, matchedAttrs, detailReader, foundData)) {
					findedMois.add(foundData);
				}
			}
		}
		catch(Exception e) {
			LOGGER.error("", e);
		}
		finally{
			Closeables.closeQuietly(detailReader);
			Closeables.closeQuietly(treeReader);
			Closeables.closeQuietly(fileReader);
		}
		
		return findedMois;
	}
	
	/**
	 * Both checks run without short-circuit, so foundData collects matched names from the keys and
	 * from the detail record alike; the node is a hit when either check passes.
	 */
	private boolean moiMatchedProcess(List<String> defLine, Set<Pair<String, String>> matchedAttrs, 
			MutiCsvReader detailReader,	XmlFoundData foundData) throws Exception {
		foundData.setTreeDefLine(defLine);
		
		TreeNodeData nodeData = new TreeNodeData(defLine, null, splitter);
		List<XmlReplacedData> datas = getSameOriDspNodeData(nodeData);
		
		boolean hasMatched = false;
		
		// Tree lines are read by position: column 3 holds the MOI keys, column 2 the class name,
		// and column 0 the detail offset, which is negative when there is no detail record.
		String moiKeys = defLine.get(3);
		String mocNeName = defLine.get(2);
		if(isMoiKeysMatched(moiKeys, matchedAttrs, datas, foundData, attrConverter.getCachedMoc(mocNeName))) {
			hasMatched = true;
		}
		
		int detailOffset = Integer.parseInt(defLine.get(0));
		if(isDetailMatched(detailOffset, matchedAttrs, detailReader, datas, foundData)) {
			hasMatched = true;
		}
		
		return hasMatched;
	}
	
	private List<XmlReplacedData> getSameOriDspNodeData(TreeNodeData nodeData) {
		String nodeNameWithMark = nodeData.getNodeNameWithMark();
		
		List<XmlReplacedData> replacedDatas = Lists.newArrayList();
		for(XmlReplacedData data : editor.queryReplacedDatas()) {
			if(nodeNameWithMark.equals(data.getOriNodeNameWithMark())) {
				replacedDatas.add(data);
			}
		}
		
		return replacedDatas;
	}
	
	/**
	 * Splits the keys on &__ into name/value pairs and passes each value through every replacement
	 * in list order, each one taking the previous one's output. The class may be null here, and
	 * then names are stored without display text.
	 */
	private boolean isMoiKeysMatched(String moiKeys, Set<Pair<String, String>> matchedPatterns,
			List<XmlReplacedData> replacedDatas, XmlFoundData foundData, Moc moc) {
		List<Pair<String, String>> attrInfos = Lists.newArrayList();
		List<Pair<String, String>> moiKeyArr = ScriptXmlConst.getAttrValues(Lists.newArrayList(moiKeys.split("&__")));
		for(Pair<String, String> attr : moiKeyArr) {
			String attrNeName = getFirst(attr);
			String attrValue = getSecond(attr);
			
			for(XmlReplacedData data : replacedDatas) {
				attrValue = data.convertDspAttrValue(attrNeName, attrValue);
			}
			attrInfos.add(of(attrNeName, attrValue));
		}
		
		return attributesMatched(matchedPatterns, attrInfos, foundData, moc);
	}
	
	/**
	 * A negative offset means there is no detail record to match. An unknown class fails the check
	 * instead of throwing. The detail line is stored before matching, but it reaches the caller
	 * only if the node is a hit.
	 */
	private boolean isDetailMatched(int detailOffset, Set<Pair<String, String>> matchedPatterns, 
			MutiCsvReader detailReader, List<XmlReplacedData> replacedDatas,
			XmlFoundData foundData) throws Exception {
		if(detailOffset < 0) {
			return false;
		}
		
		List<String> detailLine = detailReader.readLineByList(detailOffset);
		String mocNeName = detailLine.get(0);
		Moc moc = attrConverter.getCachedMoc(mocNeName);
		if(moc == null) {
			LOGGER.error("can not find moc by name = {}", mocNeName);
			return false;
		}
		
		foundData.setDetailLine(Lists.newArrayList(detailLine));
		
		TableViewRecord record = buildTableViewRecord(detailLine, moc);
		List<Pair<String, String>> attrInfos = Lists.newArrayList();
		for(AttributeInfo attrInfo : record.attributeInfos()) {
			String attrNeName = attrInfo.getAttribute().getNeName();
			String value = attrInfo.getDispValue();
			
			for(XmlReplacedData data : replacedDatas) {
				value = data.convertDspAttrValue(attrNeName, value);
			}
			
			attrInfos.add(of(attrNeName, value));
		}
		
		return attributesMatched(matchedPatterns, attrInfos, foundData, record.getMoc());
	}
	
	/**
	 * Every pattern must be met. A pattern is met by any attribute with an equal value whose name
	 * is the same, or by any attribute at all when the pattern name is null or empty. Every
	 * attribute that meets it is recorded, so the pattern ("", 5) over [(a, 5), (b, 5)] adds both
	 * a and b. An empty pattern set returns true, and names recorded before a failing pattern stay
	 * in foundData.
	 */
	private boolean attributesMatched(Set<Pair<String, String>> matchedPatterns, 
			List<Pair<String, String>> attrInfos, XmlFoundData foundData, Moc moc) {
		for(Pair<String, String> pattern : matchedPatterns) {
			boolean hasMatched = false;
			String patternAttrName = getFirst(pattern);
			String patternAttrValue = getSecond(pattern);
			
			for(Pair<String, String> key : attrInfos) {
				String attrName = getFirst(key);
				String attrValue = getSecond(key);
				
				if(!(attrName.equals(patternAttrName) || Strings.isNullOrEmpty(patternAttrName))
				|| !patternAttrValue.equals(attrValue)) {
					continue;
				}
				
				hasMatched = true;
				foundData.addMatchedAttrNeName(moc, attrName);
			}
			
			if(!hasMatched) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * While both readers are open, returns false and keeps the position. Otherwise it closes what
	 * is left, reopens both files, skips the header line and returns true, so the next scan starts
	 * from the top.
	 */
	private boolean reinitReader() throws Exception { // reinit 成功返回 true
		if(detailReader != null && treeReader != null) {
			return false;
		}
		
		recycle();
		
		BufferedReaderEncoding fileReader = new BufferedReaderEncoding(new File(folder, "currentTreeDef.txt")); // 获取treeDef 文件句柄
		treeReader = new CsvReader(fileReader);
		treeReader.readNextByList();// 跳过第一行,在文件第一行为字段名说明
		detailReader = new MutiCsvReader(new File(folder, "detail.txt"));
		
		return true;
	}
	
	/**
	 * If nothing is found and the scan did not start at the top, findOneMoi has already recycled
	 * the readers, so a second full pass from the top finds hits before the old position. A scan
	 * that started fresh and found nothing returns null without repeating. Errors are logged and
	 * return null.
	 */
	public XmlFoundData findNext(Set<Pair<String, String>> matchedAttrs) {
		try {
			boolean hasInit = reinitReader();
			
			XmlFoundData findedMoi = findOneMoi(matchedAttrs);
			if(findedMoi != null) {
				return findedMoi;
			}
			
			if(!hasInit) { // 轮询一遍
				reinitReader();
				findedMoi = findOneMoi(matchedAttrs);
			}
					
			return findedMoi;
		}
		catch (Exception e) {
			LOGGER.error("", e);
			return null;
		}
	}
	
	/**
	 * Returns the first hit after the current tree position and leaves the readers open so that
	 * the next call resumes after it. At the end of the file, or when there is no tree reader, it
	 * recycles both readers and returns null.
	 */
	private XmlFoundData findOneMoi(Set<Pair<String, String>> matchedPatterns) throws Exception {
		if(null != treeReader) {
			List<String> defLine = null;
			while (null != (defLine = treeReader.readNextByList())) {
				if (!Boolean.parseBoolean(defLine.get(6))) {// 忽略被注释的节点
					continue;
				}
				
				XmlFoundData foundData = new XmlFoundData();
				if(detailReader != null && moiMatchedProcess(defLine, matchedPatterns, detailReader, foundData)) {
					return foundData;
				}
			}
		}
		
		recycle();
		
		return null;
	}
	
	/**
	 * Setting the fields to null makes the next findNext reopen the files and start from the top.
	 */
	@Override
	public void recycle() {
		Closeables.closeQuietly(detailReader);
		Closeables.closeQuietly(treeReader);
		detailReader = null;
		treeReader = null;
	}
}
