/*
 * Static helpers for a script XML browser view. They turn parsed tree-definition and detail text
 * lines into key=value pairs, display strings and TableViewRecord rows built against a Moc. They
 * also map modifier words to MoiMark values, load network-element models, show save dialogs and
 * cap table column widths. Blank values survive the text format by being wrapped in quotes on
 * write (keepBlankValue) and unwrapped on read (getBlankValue, called by getAttrValues).
 * findMocByNeName and buildTableViewRecord change a Moc's attributes in place, so every record
 * built from the same Moc sees those changes.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Files;
import com.google.common.io.InputSupplier;
import com.beldatra.omc.cme.general.agg.collect.Tuple.Pair;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.AttributeInfoUtil;
import com.beldatra.omc.cme.general.core.DefaultModelAspect;
import com.beldatra.omc.cme.general.core.DefaultModelContext;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.CmeAttribute;
import com.beldatra.omc.cme.general.core.moc.EnumItem;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.core.moc.ObjectFactory;
import com.beldatra.omc.cme.general.extra.NeTypeUtilities;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.general.proto.network.UniNetworkElement;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptXmlConst {

	private static final Logger LOGGER = LoggerFactory.getLogger(ScriptXmlConst.class);
	
	/*expect tree define colums*/
	public static final int MAX_STRING_LEN = 1024;
	public static final int	OFFSET_INVALID = -1;
	
	/**
	 * Column indexes into one parsed tree-definition line held as a List<String>: getDispString
	 * reads columns 2 and 3, and buildTableViewRecord removes column 0 before reading the rest.
	 */
	public static final int	TREE_DEF_COL_MOI_OFFSET = 0;
	public static final int	TREE_DEF_COL_MODEL_LEVEL = 1;
	public static final int	TREE_DEF_COL_MOCNAME = 2;
	public static final int	TREE_DEF_COL_MOI_KEY = 3;
	public static final int	TREE_DEF_COL_MOI_MODIFIED_FLAG = 4;
	public static final int	TREE_DEF_COL_HAS_SUB = 5;
	public static final int	TREE_DEF_COL_ISMOC = 6;	
	public static final int	TREE_DEF_COL_XML_LEVEL = 7;
	public static final int	TREE_DEF_COL_CME_MODIFIED_FLAG = 8;
	
	/*tree define file name*/
	public static final String TREE_DEF_FILE_NAME = "treeDef.txt";
	public static final String Confirm_INFO_FILE_NAME = "confirmInfo.txt";
	public static final String MOI_DETAIL = "detail.txt";	
	public static final String CUR_TREE_FILE = "currentTreeDef.txt";
	public static final String MOC_MODIFIER = "modifier";
	public static final String VALUE_FLAG = "attributes";
	public static final String CHAR_FORMAT = "UTF-8";	
		
	public static final int INDENT_PIXEL = 12;
	
	/*moi splite*/
	public static final String MOC_ID = "id";
	public static final String MOC_ID_EQUAL = "id=";		
	public static final String ATTR_SPLIT = "&&_";
	/**
	 * Separates the name=value pairs inside the moi key column; getDispString splits on it.
	 */
	public static final String ID_SPLIT = "&__";
	
	/**
	 * value must not be null; for example "  " becomes "\"  \"", while "abc" is returned
	 * unchanged.
	 */
	public static String keepBlankValue(String value)
	{
		/*wrap a blank value in quotes so that it is kept*/
		if (value.trim().isEmpty()) {
			return "\"".concat(value).concat("\"");
		}
		
		return value;
	}
	
	public static String getBlankValue(String value)
	{
		// The length check stops a lone quote character from counting as both the opening and the
		// closing quote.
		if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
				String tmp = value.substring(1, value.length() - 1);
				// Quotes are removed only when the content inside them is blank, so "\"  \"" gives
				// "  " but "\"a\"" keeps its quotes.
				if (tmp.trim().isEmpty()) {
					return tmp;
				}
		}
	
		return value;
	}
	
	public static String splitIdSuffix(String moiKey) {
		
		// The prefix test uses the trimmed key, and replaceFirst removes the first "id=", so "
		// id=5 " gives "5".
		if (moiKey.trim().startsWith(MOC_ID_EQUAL)) {
			return moiKey.replaceFirst(MOC_ID_EQUAL, "").trim();
		} else {
			return moiKey;
		}
	}
	
	
	/**
	 * Special nodes are shown by Moc name alone. Otherwise the key column is split into pairs,
	 * empty values are dropped and surrounding quotes are stripped. For example, Moc "Cell" with
	 * key "id=1&__name=\"a\"" gives "Cell id=1,name=a".
	 */
	public static String getDispString(List<String> line, XmlProcessor splitter)
	{		
		String mocNeName = line.get(TREE_DEF_COL_MOCNAME);	
		if ((splitter != null) && splitter.isSpecialNode(mocNeName, mocNeName)) {
			return mocNeName;
		}
		
		String moiKey = line.get(TREE_DEF_COL_MOI_KEY);
	    	
		List<String> moiKeys = Lists.newArrayList();
		List<Pair<String,String>> keys = getAttrValues(Lists.newArrayList(moiKey.split(ID_SPLIT)));
		for (Pair<String,String> key : keys) {
				String name = Pair.getFirst(key);
				String value = Pair.getSecond(key);
				if (value.isEmpty()) {
					continue;
				}
				
				if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
					moiKeys.add(name.concat("=").concat(value.substring(1, value.length() - 1)));
				} else {
					moiKeys.add(name.concat("=").concat(value));	
				}
				
			}
			
				// When no key pairs remain, trim removes the trailing space, leaving just the Moc
				// name.
				String dispStr = mocNeName.concat(" ").concat(Joiner.on(",").join(moiKeys)).trim();		
			return dispStr;/*result string include "," or " " or blank string*/
	}
	
	/**
	 * Splits on commas but rejoins pieces while a value that opens with a quote has not yet
	 * closed, so quoted values may hold commas. For example, a=1,b="x,y",c=2 gives a=1, b="x,y"
	 * and c=2. A piece without "=" is carried into the next piece, and a piece still open at the
	 * end is not returned.
	 */
	public static List<String> splitAttrs(String attrs)
	{
		String[] dftAttrs = attrs.split(",");
		List<String> attrLst = Lists.newArrayList();
		String curAttr = null;
		for (String attr : dftAttrs) {
			if (curAttr != null) {
				curAttr = curAttr.concat(",").concat(attr);
			} else {
				curAttr = attr;
			}
			int index = curAttr.indexOf("=");
			if (index >= 0) {
				String value = curAttr.substring(index + 1);
				if (!value.startsWith("\"")) {
					attrLst.add(curAttr);
					curAttr = null;
				} else if (value.length() > 1 && value.endsWith("\"")) {
					attrLst.add(curAttr);
					curAttr = null;
				}
			} 
		}			 
		return attrLst;
	}
	
	/**
	 * The marks must be equal, and the record's hidden display name must equal the mark name
	 * followed by the node's toString, the same form that setLinkedAttribute stores.
	 */
	public static boolean isKeyMatched(TreeNodeData data, TableViewRecord record) {
		
		MoiMark mark = data.getMoiMark();
		if (!mark.equals(record.getMark()))
		{
			
			return false;
		}
		
		return getRecordNodeNameWithMark(record).equals(mark.name().concat(data.toString()));
	}
	
	/**
	 * Returns the display value of the hidden recordDspNodeName attribute, or "" when the record
	 * has none.
	 */
	public static String getRecordNodeNameWithMark(TableViewRecord record) {
		
		for (AttributeInfo attrInfo : record.attributeInfos()) {
			Attribute attr = attrInfo.getAttribute();
			if (!attr.isVisible() && attr.getNeName().equals("recordDspNodeName")) {
				return attrInfo.getDispValue();	
			}							
		}
		return "";
	}
	
	/**
	 * Builds name=value strings for the record's key attributes, skipping empty display values.
	 */
	public static List<String> getMoiKeys(TableViewRecord record) {
		List<AttributeInfo> keys = record.getKeyList();
		List<String> keyAttrs = Lists.newArrayList();
		for (AttributeInfo key : keys) {
			String dspValue;
			// A modified key is shown with its initial value, so the result names the object as it
			// was loaded. A clone is changed so the record's own attribute keeps its current
			// value.
			if (!key.isModified())
			{
				dspValue = key.getDispValue();
			} else {
				try {
					AttributeInfo keyTmp = key.clone();
					keyTmp.setValue(key.getInitValue());
					dspValue = keyTmp.getDispValue();
				} catch (CloneNotSupportedException e) {
					LOGGER.error("", e);
					dspValue = key.getDispValue();
				}
			}
			
			
			if (!Strings.isNullOrEmpty(dspValue)) {
				keyAttrs.add(key.getAttribute().getNeName().concat("=").concat(dspValue));
			}
		}
		
		return keyAttrs;
	}
	
	/**
	 * Each non-empty entry is split at its first "=" and the value is passed through
	 * getBlankValue.
	 */
	public static List<Pair<String, String>> getAttrValues(List<String> oneLine) {
		
		List<Pair<String, String>> ret = Lists.newArrayList();
		
		for (String attr : oneLine) {
			if (Strings.isNullOrEmpty(attr)) {
				continue;
			}
			
			int index = attr.indexOf("=");
			// An entry with no "=", or one starting with "=", stops the whole loop, so only the
			// pairs found before it are returned. For example, ["a=1","","=x","b=2"] gives only
			// (a,1).
			if (0 >= index) {
				LOGGER.error("wrong detail data = {}", oneLine);
				break;
			}
			
			String attrName = attr.substring(0, index);
			String attrValue = getBlankValue(attr.substring(index + 1));
			ret.add(Pair.of(attrName, attrValue));
		}
		
		return ret;
	}
	
	public static MoiMark getMoiMarkFromDetailMoiKey(String modifier) {
		
		return getMoiMark(modifier);
	}
	
		
	/**
	 * Matching is exact and case-sensitive; any other word maps to UNCHANGED in getMoiMark.
	 */
	private static final Map<String, MoiMark> MARK_MAP = ImmutableMap.of(
		"create", MoiMark.CREATED,
		"update", MoiMark.MODIFIED,
		"delete", MoiMark.DELETED);
	
	private static MoiMark getMoiMark(String op) {
			
		MoiMark ret = MARK_MAP.get(op);
		if (ret == null) {
			return MoiMark.UNCHANGED;
		}
		return ret;
	}

	public static final String RECORD_DSP_NODE_NAME = "recordDspNodeName";	
	
	/*xml txt file*/
	public static File selectDstTxtFile(String moduleName, String defaultNameSuffix) {
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				Resource.getString("Text_Files_txt_"), "txt");
		return selectDstFile(moduleName, defaultNameSuffix, new FileNameExtensionFilter[] { filter });
	}
	
	/*excel file*/
	public static File selectDstExcelFile(String moduleName, String defaultNameSuffix) {
		FileNameExtensionFilter XLS_FILECHOOSERFILTER = new FileNameExtensionFilter(
				Resource.getString("xlsdescrption"), "xls");
		FileNameExtensionFilter XLSX_FILECHOOSERFILTER = new FileNameExtensionFilter(
				Resource.getString("xlsxdescrption"), "xlsx");
		// The xlsx filter is added first.
		FileNameExtensionFilter[] filters = new FileNameExtensionFilter[] { XLSX_FILECHOOSERFILTER,
				XLS_FILECHOOSERFILTER };
		return selectDstFile(moduleName, defaultNameSuffix, filters);
	}

	/**
	 * Replaces each character of invalidStr in the suggested name with '_', then shows a
	 * parentless save dialog. It returns null unless the user approves.
	 */
	private static File selectDstFile(String moduleName, String namePreSuffix, FileNameExtensionFilter[] fiters) {
		String invalidStr = "*\"?|<>$[]";
		for (int i = 0; i < invalidStr.length(); i++) {
			namePreSuffix = namePreSuffix.replace(invalidStr.charAt(i), '_');
		}

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		for (FileFilter fiter : fiters) {
			fileChooser.addChoosableFileFilter(fiter);
		}

		fileChooser.setSelectedFile(new File(namePreSuffix));
		int result = fileChooser.showSaveDialog(null);
		if (result != JFileChooser.APPROVE_OPTION) {
			return null;
		}

		File selFile = fileChooser.getSelectedFile();

		/*the "All Files" filter carries no extension to append*/
		if (!(fileChooser.getFileFilter() instanceof FileNameExtensionFilter)) {
			return selFile;
		}
		FileNameExtensionFilter filter = (FileNameExtensionFilter) fileChooser.getFileFilter();
		String[] suffixs = filter.getExtensions();
		// Appends the chosen filter's extension when the path does not already end with it; for
		// example, "report" saved with the xlsx filter becomes "report.xlsx".
		for (String suffix : suffixs) {
			if (!selFile.getAbsolutePath().endsWith(suffix)) {
				selFile = new File(selFile.getAbsolutePath().concat(".").concat(suffix));
				break;
			}
		}

		return selFile;
	}
	
	public static TableViewRecord buildTableViewRecord(
			List<String> oneLine, Moc moc) {
		// The attribute-name list this overload creates is discarded.
		return buildTableViewRecord(new ArrayList<String>(), oneLine, moc);
	}

	public static TableViewRecord buildTableViewRecord(List<String> attrNames,
			List<String> oneLine, Moc moc) {
		
		// oneLine is changed in place and needs at least two entries. After the offset and the
		// modifier are removed, only name=value pairs remain.
		oneLine.remove(TREE_DEF_COL_MOI_OFFSET);
		
		/*after the first remove the modifier is at the head*/
		String moiKey = oneLine.remove(0);
		MoiMark moiMark = getMoiMarkFromDetailMoiKey(moiKey);
		
		Map<String, String> attrValueMap = Maps.newHashMap();
		List<Pair<String, String>> attrValues = getAttrValues(oneLine);
		for (Pair<String, String> pair : attrValues) {
			String attrName = Pair.getFirst(pair);
			attrValueMap.put(attrName, Pair.getSecond(pair));
			// attrNames gathers each new name once, in first-seen order, across calls that share
			// the list.
			if (!attrNames.contains(attrName)) {
				attrNames.add(attrName);
			}
		}

		List<AttributeInfo> attrInfos = Lists.newArrayList();
		for (Attribute attr : moc.getAttribute()) {
			
			boolean canNull = attr.isCanNull();
			// The Moc attribute itself is changed: a required attribute is tagged not-null before
			// canNull is forced to true. The table then accepts blanks while hasNotNullFlag still
			// shows which attributes were required.
			if (!canNull) {
				SpecialAttributeForXml.addNotNullFlag(attr);
			}
			attr.setCanNull(true);
			attr.setDefaultValue("");
			
			String attrValue = attrValueMap.get(attr.getNeName());
			
			// True only when the pair was present with an empty value, as with "name=" or
			// "name=\"\"". An absent attribute also gets "" as its value but is not flagged blank.
			boolean isBlankValue = "".equals(attrValue);
			
			if (attrValue == null) {
				attrValue = "";
			}
			AttributeInfo attrInfo = AttributeInfoUtil.buildAttributeInfo(attr, attrValue);
			SpecialAttributeForXml.setAttrBlankValue(attrInfo, isBlankValue);
			attrInfo.setModifiable(attr.isCanModify());
			attrInfos.add(attrInfo);
		}
		// The record is given the Moc's own attribute list, including any changes made above.
		TableViewRecord moiRec = new TableViewRecord(moc,
				moc.getName(),
				moiMark,
				attrInfos,
				moc.getAttribute(),
				null);


		return moiRec;

	}
	
	public static void setLinkedAttribute(String linkedInfo, TableViewRecord record) {

		for (AttributeInfo attrInfo : record.attributeInfos()) {
			// Only the first matching hidden attribute is set, and nothing happens when there is
			// none. The initial and current values are set to the same string.
			if (!attrInfo.getAttribute().isVisible() && attrInfo.getAttribute().getNeName().equals(RECORD_DSP_NODE_NAME)) {
				String info = record.getMark().name().concat(linkedInfo);
				attrInfo.setInitValue(info);
				attrInfo.setValue(info);
				return;
			}
		}
	}
	
	/**
	 * A single shared item with an empty name, placed first in each enum list so a blank choice
	 * exists. The contains check stops it from being inserted twice when the same Moc is looked up
	 * again.
	 */
	private static final EnumItem BLANK_ENUM = buildBlankEnum();
	
	private static EnumItem buildBlankEnum() {
		
		EnumItem item = new ObjectFactory().createEnumItem();
		item.setName("");
		item.setDescription("");
		item.setValue(Long.MAX_VALUE);		
		return item;
	}
	
	public static Moc findMocByNeName(List<ModelAspect> models, String mocNeName) {
		
		// The first model holding a Moc with this name wins, and that Moc is changed in place;
		// null is returned when no model has one.
		for (ModelAspect model : models) {
			Moc moc = model.findMocByNeName(mocNeName);
			if (moc != null) {
				boolean hasDspNodeName = false;
				for (Attribute attr : moc.getAttribute()) {
					if (!attr.isVisible() && attr.getNeName().equals(RECORD_DSP_NODE_NAME)) {
						hasDspNodeName = true;
					}
					if (attr.getTypeId().equals(AttributeType.ENUM)) {
						List<EnumItem> items = attr.getEnumItem();
						if (!items.contains(BLANK_ENUM)) {
							items.add(0, BLANK_ENUM);
						}
					}
				}

				if (hasDspNodeName) {
					return moc;
				}
				
				//add attribute neName display on table
				CmeAttribute attr = new CmeAttribute();
				attr.setName(RECORD_DSP_NODE_NAME);
				attr.setNeName(RECORD_DSP_NODE_NAME);
				attr.setMmlName(RECORD_DSP_NODE_NAME);
				attr.setDispName(RECORD_DSP_NODE_NAME);
				attr.setDefaultValue("");
				attr.setTypeId(AttributeType.STRING);
				attr.setVisible(false);
				attr.setCanNull(true);
				attr.setIsKey(false);
				attr.setTag(RECORD_DSP_NODE_NAME);

				moc.getAttribute().add(attr);
				return moc;
			}
		}
		return null;
	}	
	
	public static boolean isBscTypeName(String neTypeName) {
		
		// Null gives false, and the prefix test is case-sensitive.
		return neTypeName != null && neTypeName.startsWith("BSC");
	}	
	
	public static final String XML_BROWSER_NE_MODEL = "/XmlBrowserNeModel.xml";
	
	public static final String XML_BROWSER_NE_MODEL_ZIP = "/XMLBrowserNeModel.zip";
	
	public static ModelAspect getNeModelAspect(final UniNetworkElement ne) {
		
		String matchVersion = ne.getVersion();
		DefaultModelContext context;
		// GO types get a GSM-only context, UO types a UMTS-only one, and all others the combined
		// gu context.
		if (NeTypeUtilities.isGOType(ne.getType())) {
			context = DefaultModelContext.of(matchVersion).gsmOnly();
		} else if (NeTypeUtilities.isUOType(ne.getType())) {
			context = DefaultModelContext.of(matchVersion).umtsOnly();
		} else {
		      context = DefaultModelContext.of(matchVersion).gu();
		}

		return new DefaultModelAspect(context) {
			@Override
			protected InputSupplier<? extends InputStream> getModelInputSupplier() {
				try {
		    		// The element's Fdn is used as the path of its model file; a missing file or
		    		// any exception gives null.
		    		final File modelFile = new File(ne.getFdn());

			    	if (!modelFile.exists()) {
			    		return null;
			    	}

			    	return Files.newInputStreamSupplier(
			    			new File(modelFile.getAbsolutePath()));
		    	} catch (Exception e1) {
		    		LOGGER.error("xml model file not exist", e1);
		    		return null;
		    	}
			}

			@Override
			protected File getModelPrefetchFile() {
                final File modelFile = new File(ne.getFdn());
                // When the model file exists, the prefetch file sits beside it with a suffix
                // appended, so "ne.xml" gives "ne.xmlmodel4Xmlbrowser.pf". Otherwise it goes under
                // the temp directory, named by locale, match version and model flag.
                if (modelFile.exists()) {

                    final File modelParent = modelFile.getParentFile();

                    return new File(modelParent, modelFile.getName() + "model4Xmlbrowser.pf");
                }

                final File baseDir = new File(System.getProperty("java.io.tmpdir"), "component/prefetch");
                final File file = new File(baseDir, String.format("%s-%s-%s-xmlbrowser.pf", 
                        Locale.getDefault(), 
                        getContext().getMatchVersion(),
                        getContext().getModelFlag()));
                return file;
			}
		};
	}
	
	public static File decryptXmlFile(File encryptFile) {
		/*no decryption is applied; the file is returned as is*/
		return encryptFile;
	}
	
	public static void encryptScript(File xmlFile, File encryptFile) {
	}

	public static void fitToContentWithMarginAndMaxWidth(JTable table, int magin, int maxWidth) {
		
		Tables.fitToContentWithMargin(table, magin);
		
		// Columns are first fitted to their content plus the margin, then capped at maxWidth; a
		// maxWidth of zero or less leaves them uncapped.
		if (maxWidth > 0) {
			TableColumnModel colModel = table.getColumnModel();
			for (Enumeration<?> columns = colModel.getColumns(); columns.hasMoreElements();) {
	             TableColumn column = (TableColumn) columns.nextElement();
	             if (column.getPreferredWidth() > maxWidth) {
	           	  column.setPreferredWidth(maxWidth);
	             }
			}		
		}
	}	
	
}
