package com.beldatra.omc.cme.general.agg.manage;

/**
 * 提供数据资源重新加载接口。
 */
public interface Reloadable {

    /**
     * 调用此方法表示需要重新加载【对象】内部的资源。当重新加载失败之后应该保证【对象】是不可用状态。
     */
    void reload();

}
