/*
 * Offline operation states that a managed object instance can take.
 */
package com.beldatra.omc.cme.general.core;

/**
 * 离线操作动作
 */
public enum MoiOpState {

  NOT_YET_CREATED,

  CREATED,

  DELETED,

  MODIFIED,

  NOP
}
