package com.beldatra.omc.cme.general.agg.pattern;

/**
 * 表示该类型，可以构建某种数据结构。
 * @param <T> 构建的目标类型
 */
public interface Buildable<T> {

    /**
     * 将此【建造器】构建成相应【目标类型】实例。
     * @return 目标类型实例
     */
    T build();

}
