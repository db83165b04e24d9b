/*
 * Declares two callbacks that export a modification report, one as HTML and one as Excel.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.itf;

/**
 * table数据导出监听类
 * 
 *
 */
public interface ILazyLoadExportActionListener {
	public void exportHtmlModificationReport();
	public void exportExcelModificationReport();
}
