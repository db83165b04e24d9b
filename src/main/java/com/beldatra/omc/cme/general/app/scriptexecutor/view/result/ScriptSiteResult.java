/*
 * Builds the same five-column error table as its parent, but streams the result XML with StAX
 * instead of binding it. Each log element whose returncode is not "0" becomes a row: description,
 * MOC, modifier, obid, then a cell of list-attribute values followed by the notes text.
 * startElement, characters and endElement share xmlStack and the per-row fields, which are reset
 * at each log start and must see events in document order.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.result;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.core.moc.Mocs;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptSiteResult extends ScriptBscSran9Result {

	private static final Logger LOGGER = LoggerFactory.getLogger(ScriptSiteResult.class);
	/**
	 * Maps a list attribute's referenced MOC name to the NE name of the MOC that owns the
	 * attribute; filled once by the constructor.
	 */
	private Map<String, String> lstMocMap = Maps.newHashMap();

	/**
	 * Open element names, innermost at index 0; characters reads indexes 0 and 1 to know the
	 * current node and its parent.
	 */
	private List<String> xmlStack = Lists.newArrayList();

	private static final String LOG = "log";
	private static final String LST_ATTR_FLAG = "attributesconfigured";
	private static final String ELEMENT = "element";
	private static final String NOTES = "notes";

	private Vector<String> lineData;
	private List<String> oneListAttrs;
	private List<String> allListAttrs;
	private String notes;

	public ScriptSiteResult(List<ModelAspect> models) {
		for (ModelAspect model : models) {
			Mocs mocs = model.getMocsSupplier().get();
			for (Moc moc : mocs.getMoc()) {
				String mocNeName = moc.getNeName();
				for (Attribute attr : moc.getAttribute()) {
					// If MOC P has a LIST attribute whose trait names MOC C, the map gets C -> P's
					// NE name; a later owner of the same C overwrites an earlier one.
					if (AttributeType.LIST.equals(attr.getTypeId())) {
						String refMocName = attr.getListTrait().getMoc();
						if (!Strings.isNullOrEmpty(refMocName)) {
							lstMocMap.put(refMocName, mocNeName);
						}
					}
				}

			}
		}
	}

	@Override
	protected Vector<Vector<String>> initTableDatas(String fileName) {
		FileInputStream fis = null;
		XMLStreamReader reader = null;
		try {
			File xmlFile = new File(fileName);
			fis = new FileInputStream(xmlFile);
			XMLInputFactory in = XMLInputFactory.newInstance();
			in.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			in.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			reader = in.createXMLStreamReader(fis);
			Vector<Vector<String>> datas = new Vector<Vector<String>>();
			while (reader.hasNext()) {
				int type = reader.next();
				switch (type) {
				case XMLStreamConstants.START_ELEMENT: {
					startElement(reader);
					break;
				}

				case XMLStreamConstants.END_ELEMENT: {
					endElement(reader, datas);
					break;
				}

				case XMLStreamConstants.CHARACTERS: {
					characters(reader);
					break;
				}
				default:
					break;
				}
			}

			return datas;
		} catch (Exception e) {
			// Any read or parse failure is logged and ends in null, so showResult falls back to
			// opening the file.
			LOGGER.error("", e);
		} finally {
			Closeables.closeQuietly(fis);
			if (reader != null) {
				try {
					reader.close();
				} catch (XMLStreamException e) {
				}
			}
		}
		return null;
	}

	private void startElement(XMLStreamReader reader) {
		QName qName = reader.getName();
		String name = qName.getLocalPart();
		xmlStack.add(0, name);

		if (LOG.equals(name)) {
			processLogNodeStart(reader);
		} else if (LST_ATTR_FLAG.equals(name)) {
			// A fresh list for each attributesconfigured block, collecting one comma-joined string
			// per element.
			allListAttrs = Lists.newArrayList();
		} else if (ELEMENT.equals(name)) {
			// Each element's name=value pairs are joined with commas when that element ends.
			if (this.oneListAttrs != null) {
				this.allListAttrs.add(Joiner.on(",").join(this.oneListAttrs));
			}
			oneListAttrs = Lists.newArrayList();
		}
	}

	private void processLogNodeStart(XMLStreamReader reader) {
		// Per-row state is reset here so values from the previous log never reach this row.
		this.lineData = new Vector<String>();
		this.oneListAttrs = null;
		this.allListAttrs = null;
		this.notes = null;

		Map<String, String> attrMap = Maps.newHashMap();

		int attrCnt = reader.getAttributeCount();
		for (int i = 0; i < attrCnt; i++) { // 属性放入Map
			String attrName = reader.getAttributeLocalName(i);
			String value = reader.getAttributeValue(i);
			attrMap.put(attrName, value);
		}
		String retCode = attrMap.get("returncode");
		// A successful entry leaves lineData empty and endElement then drops it, so only failures
		// become rows; a missing returncode is not "0" and still gives a row.
		if (Objects.equal(retCode, "0")) {
			return;
		}
		lineData.add(attrMap.get("description"));
		String mocNeName = attrMap.get("class");
		// Example: a log with class C, where the map holds C -> P, shows P and "update" instead of
		// C and its own modifier.
		if (this.lstMocMap.containsKey(mocNeName)) {
			lineData.add(this.lstMocMap.get(mocNeName));
			lineData.add("update");
		} else {
			lineData.add(mocNeName);
			lineData.add(attrMap.get("modifier"));
		}
		lineData.add(attrMap.get("obid"));
	}

	private void endElement(XMLStreamReader reader, Vector<Vector<String>> datas) {
		String name = this.xmlStack.remove(0);
		if (LOG.equals(name)) {
			if (lineData == null || lineData.isEmpty()) {
				LOGGER.error("lineData is null");
				return;
			}
			String lstSufAttrInfo = "";
			// Example: elements holding a=1,b=2 and a=3 give "(a=1,b=2;a=3)", which is put before
			// the notes text in the last cell.
			if (this.allListAttrs != null && !this.allListAttrs.isEmpty()) {
				lstSufAttrInfo = "(".concat(Joiner.on(";").join(this.allListAttrs)).concat(")");
			}
			if (this.notes != null) {
				lineData.add(lstSufAttrInfo.concat(this.notes));
			} else {
				lineData.add(lstSufAttrInfo);
			}
			datas.add(lineData);
			lineData = null;
		} else if (ELEMENT.equals(name) && this.oneListAttrs != null) {
			// Setting oneListAttrs to null stops the next element's start from adding this
			// element's values a second time.
			this.allListAttrs.add(Joiner.on(",").join(this.oneListAttrs));
			this.oneListAttrs = null;
		}
	}

	private void characters(XMLStreamReader reader) {
		// Text with fewer than two open elements has no parent to check and is ignored.
		if (this.xmlStack.size() < 2) {
			return;
		}
		String currentNodeName = this.xmlStack.get(0);
		if (NOTES.equals(currentNodeName)) {
			// Text in a notes element replaces any earlier notes of the current log.
			notes = reader.getText();
			return;
		}
		String parentNodeName = this.xmlStack.get(1);
		// List Attrs in log node.
		// Attr=attrValue in same ELEMENT node combined by ",".
		// Each ELEMENT will combined by ";".
		if (ELEMENT.equals(parentNodeName)) {
			String attrValue = reader.getText();
			this.oneListAttrs.add(currentNodeName.concat("=").concat(attrValue));
		}
	}
}
