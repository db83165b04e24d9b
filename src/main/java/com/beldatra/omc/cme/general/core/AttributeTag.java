package com.beldatra.omc.cme.general.core;

/**
 * 所有与属性相关的标签汇总在此
 *
 */
public enum AttributeTag {

    /**
     * 管理上下文中发生改变或需要强行计算的属性(非用户输入的)
     */
    CONTEXT_VALUE;
}
