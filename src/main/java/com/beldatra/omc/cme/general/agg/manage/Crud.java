package com.beldatra.omc.cme.general.agg.manage;

/**
 * 标准表管理接口。用于限定资源的操作基本操作，包括，创建 / 读取 / 更新 / 删除。
 */
public enum Crud {

    /**
     * 创建操作。 
     */
    CREATE,

    /**
     * 读取操作。 
     */
    READ,

    /**
     * 更新操作。 
     */
    UPDATE,

    /**
     * 删除操作。 
     */
    DELETE
    ;

}
