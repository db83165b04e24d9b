package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.proto.ListMoiContext;

/**
 * List MOI上下文提供器
 * 
 * 提供上下文或者ListMoiDataSource
 *
 */
public interface ListMoiProvider {
	
	/**
	 * Gets list MOC
	 * 
	 * 通过Associated MOC名称获取MOC对象
	 *
	 * @param name MOC name
	 * @return MOC对象
	 */
	Moc getListMoc(String name);
	
	/**
	 * Gets list moi data source
	 * 
	 * 通过List MOI上下文生成List MOI数据源
	 *
	 * @param context List MOI上下文
	 * @return ListMoiMemoryDataSource
	 */
	ListMoiMemoryDataSource getListDataSource(ListMoiContext context);
}
