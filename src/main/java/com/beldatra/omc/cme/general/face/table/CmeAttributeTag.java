/*
 * Lists tags that mark how attributes are shown in multi-selection mode, including the
 * common-attribute lines and the conflict variants.
 */
package com.beldatra.omc.cme.general.face.table;

public enum CmeAttributeTag {
	
	MULTIMODE_COMMON_H,	//公用属性水平相线(整个屏共用一条线)
	MULTIMODE_COMMON_V,	//公用属性竖直相线(每个MO有自己的竖直相线)
	MULTIMODE_CONFLICT,	//当执行多选操作时,显示冲突的属性
	
	MULTIMODE_CONFLICT_DEFAULT,
	MULTIMODE_CONFLICT_ERRORS
	
}
