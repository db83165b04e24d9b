/*
 * Enumerates three kinds of change to an MO: created, deleted, modified.
 */
package com.beldatra.omc.cme.general.proto.local.lcsprjdata;

/**
 * 
 * MO操作类型
 *
 */
public enum MoiOpType {
	/**
	 * MO创建
	 */
	MoiOpType_Created,
	/**
	 * MO删除 
	 */
	MoiOpType_Deleted, 
	/**
	 * MO修改
	 */
	MoiOpType_Modified,
	;

}
