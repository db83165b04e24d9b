/*
 * Implements ListMoiProvider for lazy-loaded views: it resolves list managed object classes by
 * name and builds in-memory data sources for list tables. Everything it holds is fixed at
 * construction and passed unchanged to every data source it creates, including the cache list,
 * which the panel supplies as its own cacheListMoi.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.table;

import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataProcessService;
import com.beldatra.omc.cme.general.face.table.ListMoiMemoryDataSource;
import com.beldatra.omc.cme.general.face.table.ListMoiProvider;
import com.beldatra.omc.cme.general.proto.ListMoiContext;

import java.util.List;

public class CmeCommonLazyLoadListMoiProvider implements ListMoiProvider {

	
	private final TreeNodeDefData treeNodeDefData;
	
	MocTableDefData mocTableDefData;
	/**
	 * 查询数据及保存编辑后的数据
	 */
	ILazyLoadMocDataProcessService lLazyLoadMocDataProcessService;
	
	/**
	 * list moi缓存编辑后的数据
	 */
	List<TableViewRecord> cache;
	
	public CmeCommonLazyLoadListMoiProvider(ILazyLoadMocDataProcessService lLazyLoadMocDataProcessService
			,final TreeNodeDefData treeNodeDefData,MocTableDefData mocTableDefData,List<TableViewRecord> cache) {
		this.treeNodeDefData=treeNodeDefData;
		this.lLazyLoadMocDataProcessService=lLazyLoadMocDataProcessService;
		this.mocTableDefData=mocTableDefData;
		this.cache=cache;
	}
	
	@Override
	public Moc getListMoc(String mocName) {
		MocTableDefData tempMocTableDefData=new MocTableDefData();
		tempMocTableDefData.setMocName(mocName);
		tempMocTableDefData.setDisplayMocName(mocTableDefData.getDisplayMocName());
		
		Moc tempMoc= lLazyLoadMocDataProcessService.getMoc(treeNodeDefData, tempMocTableDefData);
		
		if (tempMoc == null) {
			tempMoc = treeNodeDefData.getMocDefine().findMocByName(
					 mocName);
		}
		if (tempMoc == null) {
			tempMoc = treeNodeDefData.getMocDefine().findMocByMmlName(
					 mocName);
		}
		if (tempMoc == null) {
			tempMoc = treeNodeDefData
					.getMocDefine().findMocByArbitraryName(mocName);
		}
		
		return tempMoc;
	}

	@Override
	public ListMoiMemoryDataSource getListDataSource(ListMoiContext listContext) {
		// Each call builds a new data source, and all of them share this provider's service,
		// definitions and cache list.
		return new CmeCommonLazyLoadListMoiDataSource(listContext,lLazyLoadMocDataProcessService,treeNodeDefData,mocTableDefData,cache);
	}

}
