/*
 * Serves one MOC table to a lazily loaded table view by reading pages of records through an
 * ILazyLoadMocDataProcessService rather than holding them in memory. Every call to the service
 * passes the same tree node and table definition pair, which names the table being viewed. Page
 * reads lay the service's pending changed records over each fetched page. Deletes and commits wrap
 * records in MoiChangeDataDef objects and hand them to saveChangeMoiData, so later page reads show
 * those edits.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.data;

import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.MoiOpState;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataProcessService;
import com.beldatra.omc.cme.general.face.table.CmeTableDataSource;
import com.beldatra.omc.cme.general.face.table.CmeTables;
import com.beldatra.omc.cme.general.face.table.MoiActionEvent;
import com.beldatra.omc.cme.general.face.table.inter.OpCompleteListener;
import com.beldatra.omc.cme.general.proto.TableRecordOpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CmeCommonLazyLoadMocTableDataSource extends CmeTableDataSource{
    MocTableDefData mocTableDefData;
    TreeNodeDefData treeNodeDefData;
    ILazyLoadMocDataProcessService lazyLoadMocDataProcessService;

    /**
     * The super call runs before any field is set, so it reads the model URL and the MOC straight
     * from the arguments. A null treeNodeDefData therefore fails there.
     */
    public CmeCommonLazyLoadMocTableDataSource(int planId,TreeNodeDefData treeNodeDefData, MocTableDefData mocTableDefData,ILazyLoadMocDataProcessService lazyLoadMocDataProcessService) {
        super(treeNodeDefData.getModelUrl(), lazyLoadMocDataProcessService.getMoc(treeNodeDefData, mocTableDefData),planId);
        this.lazyLoadMocDataProcessService = lazyLoadMocDataProcessService;
        this.treeNodeDefData = treeNodeDefData;
        this.mocTableDefData = mocTableDefData;
    }

    /**
     * 初始化数据，不需要做任何处理
     */
    @Override
    public void initData(TableActions tableActions) {

    }

    @Override
    public int getRecordCount() {
        // The row count is the definition's stored lineCount, so no records are fetched to get it.
        // A null definition gives 0.
        if(mocTableDefData != null){
            return mocTableDefData.getLineCount();
        }else{
            return 0;
        }
    }

    @Override
    public Vector<Vector<Object>> getPageData(int begin, int size) {
        // The service takes a start and an end index rather than a size; for example, begin 20 and
        // size 10 give start 20 and end 30.
        int start = begin;// 开始索引
        int end = start + size;// 结束索引
        java.util.List<TableViewRecord> rst = this.lazyLoadMocDataProcessService.fetchTableViewRecords(treeNodeDefData, mocTableDefData, start, end);
        List<TableViewRecord> change = this.lazyLoadMocDataProcessService.getChangedMoiData(treeNodeDefData,mocTableDefData);
        // Any changed record whose key values match a fetched row replaces that row. The inner
        // loop does not stop at a match, so when several changes match, the last one in the list
        // wins.
        for (int i=0;i<rst.size();i++){
            if(change !=null && change.size()>0){
                for(TableViewRecord changeTableViewRecord : change){
                    if(rst.get(i).equalsKeyValueAllowNull(changeTableViewRecord)){
                        rst.set(i,changeTableViewRecord);
                    }
                }
            }
            //这一句一定需要写的，key值不允许修改
            for(AttributeInfo attrInfo : rst.get(i).attributeInfos()){
                if(attrInfo.isKey()){
                    attrInfo.setModifiable(false);
                }
            }
        }
        return CmeTables.toRowObjects(rst);
    }

    @Override
    public Vector<Vector<Object>> getSaveAndPrintPageData(int begin, int size) {
        return getPageData(begin,size);
    }
    
    @Override
    public TableRecordOpResult deleteData(String featureId, List<TableViewRecord> records, OpCompleteListener listener,
    		MoiActionEvent.MoiActionSupport moiActionSupport) throws Exception {
        // All given records go into a single DEL change. Each non-null record is marked DELETED
        // first, so the list passed on carries the mark.
        MoiChangeDataDef tempMoiChangeDataDef = new MoiChangeDataDef();
        tempMoiChangeDataDef.setOptionType(MoiChangeDataDef.OPTION_TYPE_DEL);
        tempMoiChangeDataDef.setTreeNodeDefData(this.treeNodeDefData);
        tempMoiChangeDataDef.setMocTableDefData(mocTableDefData);
        for(TableViewRecord temp : records){
            if(temp != null){
                temp.setMark(MoiMark.DELETED);
            }
        }
        tempMoiChangeDataDef.setTableViewRecordList(records);
        // Listeners hear of the deletion before the change is saved. The result reports success
        // unless the save throws.
        moiActionSupport.notifyMoiDeleted(records);
        this.lazyLoadMocDataProcessService.saveChangeMoiData(treeNodeDefData, mocTableDefData, tempMoiChangeDataDef);
        TableRecordOpResult result = TableRecordOpResult.dummySucceed();
        return result;
    }
	@Override
	public TableRecordOpResult commit(String featureId, List<TableViewRecord> records, OpCompleteListener listener,
			MoiActionEvent.MoiActionSupport moiActionSupport) throws Exception {
		// Each record is saved as its own one-record change: MODIFIED gives a MODIFY change, and
		// DELETED gives a DEL change preceded by a delete notice. Null records and any other state
		// are skipped.
		for(TableViewRecord tempRecord : records){
			if(tempRecord !=null){
	    		if(MoiOpState.MODIFIED.equals(tempRecord.getState())){
	    			MoiChangeDataDef tempMoiChangeDataDef = new MoiChangeDataDef();
    				tempMoiChangeDataDef.setOptionType(MoiChangeDataDef.OPTION_TYPE_MODIFY);
    				tempMoiChangeDataDef.setTreeNodeDefData(this.treeNodeDefData);
    				tempMoiChangeDataDef.setMocTableDefData(mocTableDefData);
    				List<TableViewRecord> list = new ArrayList<TableViewRecord>();
    				list.add(tempRecord);
    				tempMoiChangeDataDef.setTableViewRecordList(list);
    				this.lazyLoadMocDataProcessService.saveChangeMoiData(treeNodeDefData, mocTableDefData, tempMoiChangeDataDef);
	    		}else if(MoiOpState.DELETED.equals(tempRecord.getState())){
	    			MoiChangeDataDef tempMoiChangeDataDef = new MoiChangeDataDef();
    				tempMoiChangeDataDef.setOptionType(MoiChangeDataDef.OPTION_TYPE_DEL);
    				tempMoiChangeDataDef.setTreeNodeDefData(this.treeNodeDefData);
    				tempMoiChangeDataDef.setMocTableDefData(mocTableDefData);
    				List<TableViewRecord> list = new ArrayList<TableViewRecord>();
    				list.add(tempRecord);
    				tempMoiChangeDataDef.setTableViewRecordList(list);
    				//通知删除
    				moiActionSupport.notifyMoiDeleted(list);
    				this.lazyLoadMocDataProcessService.saveChangeMoiData(treeNodeDefData, mocTableDefData, tempMoiChangeDataDef);
	    		}
			}
		}
		
		return TableRecordOpResult.dummySucceed();
		
	}
}
