package com.beldatra.omc.cme.general.core;

/**
 * 管理对象节点操作标记。
 *
 */
public enum MoiMark {
  /**
   * 创建
   */
  CREATED,

  /**
   * 删除
   */
  DELETED,

  /**
   * 修改
   */
  MODIFIED,

  /**
   * 未改变
   */
  UNCHANGED;
}
