package com.beldatra.omc.cme.general.agg.manage;

/**
 * 提供资源回收接口。
 */
public interface Recyclable {

    /**
     * 调用此方法表示通知当前【对象】可以回收资源了。回收放发式调用之后必须保证当前资源对象
     * 不在被使用，即发生{@link Recyclable#recycle()}之后，当前【对象】必须处于不可用状态。
     */
    void recycle();

}
