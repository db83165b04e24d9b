package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.proto.ModelUrl;

/**
 * 表格上下文，提供表格所对应的计划、模型地址、模型信息及呈现说明。
 *
 */
public interface CmeTableContext {

	/**
	 * 得到计划主键。
	 * 
	 * @return 计划主键
	 */
	int getPlanId();

	/**
	 * 得到模型地址信息。
	 * 
	 * @return 模型地址信息
	 */
	ModelUrl getModelUrl();

	/**
	 * 得到模型信息。
	 * 
	 * @return 模型信息
	 */
	Moc getMoc();

	/**
	 * 得到用户界面表格显示时，对界面呈现方式等进行的一些说明。
	 * 
	 * @return 用户界面对表格呈现时的一些说明
	 */
	CmeTableTweaker getTweaker();

}
