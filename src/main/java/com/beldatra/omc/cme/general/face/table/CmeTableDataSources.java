package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.proto.ModelUrl;

import java.util.Collections;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @brief 表格数据源辅助方法
 *
 */
public class CmeTableDataSources 
{
	/**
	 * 工具类，禁止实例化
	 */
	private CmeTableDataSources()
	{
	}

	/**
	 * 日志记录器。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CmeTableDataSources.class);


	/**
	 *
	 * @brief 获取某一列去重后的取值集合
	 *
	 * @param planId 当前计划主键
	 * @param modeUrl 模型地址信息
	 * @param moc 当前模型信息
	 * @param attr 待查询的属性对象
	 *
	 * @return 当前始终为空集合
	 */
	public static Set<String> distinctDataSource(int planId, ModelUrl modeUrl, Moc moc, Attribute attr)
	{
		boolean lteFamily = false;
		// Always empty, so CmeTableDataSource.distinctAttribute falls back to its local record
		// values whenever it has records.
		return Collections.emptySet();
	}

	public static boolean isUniBuiltBaseStation(String entityId)
	{
		// Always false for every entity id.
		return false;
	}

}
