/*
 * Lets an implementer hand out a CmeHorizontalTable, which its Javadoc calls centered.
 */
package com.beldatra.omc.cme.general.face.table;

public interface HorizontalTableCenterable {
	/**
	 * 获取居中对齐的表格
	 * 
	 * 获取符合某一种情景需要的居中对齐列表
	 *
	 * @return 居中对齐的表格
	 */
	CmeHorizontalTable getCenteredHorizontalTable();
}
