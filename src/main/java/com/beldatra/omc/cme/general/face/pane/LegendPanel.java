/*
 * Holds the shared legend constants for the MOI table: icon file names for added, modified and
 * deleted MOIs and for the error and info levels, and the background and font colours for
 * uneditable, must-give, changed and current MOIs.
 */
package com.beldatra.omc.cme.general.face.pane;

import java.awt.Color;

public class LegendPanel{
	
	/**
	 * MOI表格的新增MOI及MOI列的图标文件名
	 */
	public static final String MOITABLE_ADDMOI_GIF = "addmoi.gif";
	
	/**
	 * MOI表格的已更改MOI及MOI列的图标文件名
	 */
	public static final String MOITABLE_MODMOI_GIF = "modmoi.gif";
	
	/**
	 * MOI表格的删除MOI及MOI列的图标文件名
	 */
	public static final String MOITABLE_DELMOI_GIF = "deletemoi.gif";
	
	/**
	 * Icon file names for error-level and info-level markers.
	 */
	public static final String LEVEL_ERROR_GIF = "error.gif";
	public static final String LEVEL_INFO_GIF = "info.gif";

	/**
	 * Light grey background for MOI table cells that cannot be edited.
	 */
	public static final Color MOITABLE_UNEDITABLE_BACKCOLOR = new Color(216,216,216);

	
	/**
	 * MOI表格读后即改MOI行的背景色
	 */
	public static final Color MOITABLE_MUSTGIVE_BACKCOLOR = new Color(180,220,255);
	
	/**
	 * MOI表格已更改MOI的MOI字段的字体颜色
	 */
	public static final Color MOITABLE_CHANGEDMOI_FORECOLOR = new Color(255, 0, 0);
	
	/**
	 * MOI表格中存在MOI的MOI字段的字体颜色
	 */
	public static final Color MOITABLE_CURMOI_FORECOLOR = new Color(0, 0, 0);
}
