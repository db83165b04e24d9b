/*
 * Builds an icon for a tree node by putting the image/tree/ folder in front of the given file name
 * and loading that path through XmlToolUtil.getConfIcon.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.util;

import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import javax.swing.Icon;

/**
 * @Description: 懒加载资源管理类
 */
public class CmeCommonLazyLoadResUtil {	
	
	/**
	 * @param fileName
	 * @return Icon
	 */
	public static Icon getIconFromTree(String fileName) {
		String file = "image/tree/"+fileName;
		return XmlToolUtil.getConfIcon(file);
	}
	
}
