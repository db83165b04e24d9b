/*
 * Holds one search hit: the tree line, the detail line when the node has one, and the distinct
 * matched attribute names. A name is stored as display text followed by the internal name in
 * parentheses when the class defines that attribute.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;

import java.util.List;

public class XmlFoundData {
	private List<String> treeDefLine; // 所选中的 idTree节点
	private List<String> detailLine;  // 无详细数据时 detailLine 为null
	private List<String> matchedAttrNeNames;// 匹配到数据所对应属性信息
	
	public XmlFoundData() {
		matchedAttrNeNames = Lists.newArrayList();
	}

	public List<String> getTreeDefLine() {
		return treeDefLine;
	}

	public void setTreeDefLine(List<String> treeDefLine) {
		this.treeDefLine = treeDefLine;
	}

	public List<String> getDetailLine() {
		if(detailLine == null) {
			return null;
		}
		// Returns a copy, so callers cannot change the stored line.
		return Lists.newArrayList(detailLine);
	}

	public void setDetailLine(List<String> detailLine) {
		this.detailLine = detailLine;
	}

	public List<String> getMatchedAttrNeNames() {
		return matchedAttrNeNames;
	}

	public void addMatchedAttrNeName(Moc moc, String matchedAttrNeName) {
		if(moc != null) {
			for(Attribute attr : moc.getAttribute()) {
				if(!attr.getNeName().equals(matchedAttrNeName)) {
					continue;
				}
				
				matchedAttrNeName = CmeDisplayer.displayAttribute(attr).concat("(").concat(matchedAttrNeName).concat(")");
				break;
			}
		}
		
		// Duplicates are checked after the name is decorated.
		if(!matchedAttrNeNames.contains(matchedAttrNeName)) {
			matchedAttrNeNames.add(matchedAttrNeName);
		}
	}
	
	/**
	 * Reverses that decoration: "Cell Id(cellId)" gives cellId. A name without a trailing
	 * parenthesis, or whose last "(" is its first character, is returned unchanged.
	 */
	public static String getAttributeNeName(String attrNeName) {
		int index = attrNeName.lastIndexOf("(");
		if(index > 0 && attrNeName.endsWith(")")) {
			return attrNeName.substring(index + 1, attrNeName.length() - 1);
		}
		
		return attrNeName;
	}
}
