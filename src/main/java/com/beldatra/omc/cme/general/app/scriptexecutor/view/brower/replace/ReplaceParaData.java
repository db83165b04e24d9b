/*
 * Bundles the objects the find and replace panels share: the editor that holds pending
 * replacements, the folder of parsed script files, the locator, the tree refresher, the model
 * aspects and the splitter. The splitter's attribute converter is read once, when the object is
 * built. On each call, getSelRecord rebuilds a table record for the node last selected in the
 * tree. It scans currentTreeDef.txt, reads the node's detail.txt record when there is one, and
 * then applies every pending replacement so that the record shows replaced values.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

import static com.beldatra.omc.cme.general.agg.collect.Tuple.Pair.getFirst;
import static com.beldatra.omc.cme.general.agg.collect.Tuple.Pair.getSecond;
import static com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst.buildTableViewRecord;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Closeables;
import com.beldatra.omc.cme.general.agg.collect.Tuple.Pair;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr.MutiCsvReader;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.AttrValueConverter;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.EditorProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.TreeNodeRefresher;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.LocateScriptProcessor;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.AttributeInfoUtil;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.util.io.BufferedReaderEncoding;
import com.beldatra.omc.cme.util.io.CsvReader;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName:  ReplaceParaData   
 * @Description:替换需要的数据封装
 *
 */
public class ReplaceParaData {
	
	private final Logger LOGGER=LoggerFactory.getLogger(getClass());
	/**
	 * 替换后的内容
	 */
	private EditorProcessor editor;
	
	/**
	 * 脚本解析文件所在的文件夹
	 */
	private File srcFolder;
	
	private LocateScriptProcessor locator;
	
	private TreeNodeRefresher treeRefresher;
	
	private List<ModelAspect> modelAspects;
	
	private XmlProcessor splitter;
	
	private AttrValueConverter attrConvert;
	
	/**
	 * The splitter is dereferenced here to take its converter, so it cannot be null.
	 */
	public ReplaceParaData(EditorProcessor editor, File srcFolder, LocateScriptProcessor locator,
			TreeNodeRefresher treeRefresher, List<ModelAspect> models, XmlProcessor splitter) {
		this.editor = editor;
		this.srcFolder = srcFolder;
		this.locator = locator;
		this.treeRefresher = treeRefresher;
		this.modelAspects = models;
		this.splitter = splitter;
		this.attrConvert = splitter.getAttributeConvert();
	}

	/**
	 * @return the editor
	 */
	public EditorProcessor getEditor() {
		return editor;
	}

	/**
	 * @return the srcFolder
	 */
	public File getSrcFolder() {
		return srcFolder;
	}

	/**
	 * @return the selTreeNode
	 */
	public TreeNodeData getSelTreeNode() {
		return treeRefresher.getLastSelectNodeName();
	}
	
	/**
	 * Reads the files again on every call and returns null when nothing is selected, when the node
	 * is not among the enabled lines, or when its class is unknown.
	 */
	public TableViewRecord getSelRecord() {
		return initRecord(treeRefresher.getLastSelectNodeName());
	}

	/**
	 * @return the locator
	 */
	public LocateScriptProcessor getLocator() {
		return locator;
	}

	/**
	 * @return the models
	 */
	public List<ModelAspect> getModelAspects() {
		return modelAspects;
	}

	/**
	 * @return the attrConvert
	 */
	public AttrValueConverter getAttrConverter() {
		return attrConvert;
	}

	/**
	 * @return the splitter
	 */
	public XmlProcessor getSplitter() {
		return splitter;
	}

	/**
	 * @return the treeRefresher
	 */
	public TreeNodeRefresher getTreeRefresh() {
		return treeRefresher;
	}
	
	/**
	 * Stops at the first enabled tree line whose node data equals the selection. Exceptions are
	 * logged and return the record built so far, or null, and the finally block closes all
	 * readers.
	 */
	private TableViewRecord initRecord(TreeNodeData selNodeDspName) {
		TableViewRecord selRecord = null;
		
		if(null == selNodeDspName) {
			return null;
		}
		
		BufferedReaderEncoding fileReader = null;
		CsvReader treeReader = null;
		MutiCsvReader detailReader = null;
		try {
			fileReader = new BufferedReaderEncoding(new File(srcFolder, "currentTreeDef.txt")); // 获取treeDef 文件句柄
			treeReader = new CsvReader(fileReader);
			
			List<String> defLine = treeReader.readNextByList(); // 跳过第一行,在文件第一行为字段名说明
			while (null != (defLine = treeReader.readNextByList())) {
				if (!Boolean.parseBoolean(defLine.get(6))) {// 忽略被注释的节点
					continue;
				}
				
				TreeNodeData tmpData = new TreeNodeData(defLine,null, splitter);
				if(!tmpData.equals(selNodeDspName)) {
					continue;
				}
				
				String mocNeName = defLine.get(2);
				Moc moc = attrConvert.getCachedMoc(mocNeName);
				if(moc == null) {
					LOGGER.debug("sel node is not moc, name={}", mocNeName);
					break;
				}
				
				int detailOffset = Integer.parseInt(defLine.get(0));
				// A column 0 value that is not negative is an offset into detail.txt, and the
				// detail reader is opened only in this case.
				if(detailOffset >= 0) {
					detailReader = new MutiCsvReader(new File(srcFolder, "detail.txt"));
					List<String> detailLine = detailReader.readLineByList(detailOffset);
					
					selRecord = buildTableViewRecord(detailLine, moc);
				}
				else{// 无详细数据时根据 MOI 键值构造记录
					String moiKeys = defLine.get(3);
					List<Pair<String, String>> attrValues = ScriptXmlConst.getAttrValues(Lists.newArrayList(moiKeys.split("&__")));
					// Key pairs go into a map keyed by name, so a repeated name keeps its last
					// value.
					Map<String, String> attrValueMap = Maps.newHashMap();
					for(Pair<String, String> pair : attrValues) {
						attrValueMap.put(getFirst(pair), getSecond(pair));
					}
										
					// The class is cloned so that its attribute list can be rebuilt without
					// changing the cached class, and the record may be deleted or modified but not
					// added.
					Moc cloneMoc = moc.cloneUnchecked();
					cloneMoc.getAttribute().clear();
					cloneMoc.setCanAdd(false);
					cloneMoc.setCanDel(true);
					cloneMoc.setCanModify(true);
					List<AttributeInfo> attrInfos = Lists.newArrayList();
					// Each attribute is cloned, made nullable with an empty default, and stays
					// modifiable only if it is not a key. Every clone joins the cloned list, but
					// only attributes found in the keys get a value in the record.
					for(Attribute attr : moc.getAttribute()) {
						Attribute attrClone = attr.cloneUnchecked();
						cloneMoc.getAttribute().add(attrClone);
						
						attrClone.setCanNull(true);
						attrClone.setDefaultValue("");
						attrClone.setCanModify(attrClone.isIsKey()? false : true);
						
						String attrValue = attrValueMap.get(attr.getNeName());
						if(attrValue == null) {
							continue;
						}
						attrInfos.add(AttributeInfoUtil.buildAttributeInfo(attrClone, attrValue));
					}
					
					// The record takes the cached class itself together with the cloned attribute
					// list.
					selRecord = new TableViewRecord(moc, moc.getName(), MoiMark.UNCHANGED, attrInfos, cloneMoc.getAttribute(), null);
				}
				ScriptXmlConst.setLinkedAttribute(tmpData.toString(), selRecord);
				
				// Applies every pending replacement in list order, so the record shows the
				// replaced values.
				for(XmlReplacedData data : editor.queryReplacedDatas()) {
					data.convertTableViewRecord(selRecord);
				}
				
				break;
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
		
		return selRecord;
	}
}
