/*
 * Carries one pending edit of MOC table records to saveChangeMoiData: the kind of edit, the tree
 * node and table it belongs to, and the affected records.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.data;

import com.beldatra.omc.cme.general.core.TableViewRecord;

import java.util.List;

public class MoiChangeDataDef {
    /**
     * 修改参数编辑区数据
     */
    public final static String OPTION_TYPE_MODIFY = "MODIFY";
    /**
     * 删除参数编辑区数据
     */
    public final static String OPTION_TYPE_DEL = "DEL";

    /**
     * CmeCommonLazyLoadMocTableDataSource sets this to OPTION_TYPE_MODIFY or OPTION_TYPE_DEL. It
     * sends one record per MODIFY change and may batch several records into one DEL change from
     * deleteData.
     */
    private String optionType;

    private TreeNodeDefData treeNodeDefData;//源树节点信息

    private MocTableDefData mocTableDefData;//目标MOC

    private List<TableViewRecord> tableViewRecordList;

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public TreeNodeDefData getTreeNodeDefData() {
        return treeNodeDefData;
    }

    public void setTreeNodeDefData(TreeNodeDefData treeNodeDefData) {
        this.treeNodeDefData = treeNodeDefData;
    }

    public MocTableDefData getMocTableDefData() {
        return mocTableDefData;
    }

    public void setMocTableDefData(MocTableDefData mocTableDefData) {
        this.mocTableDefData = mocTableDefData;
    }

    public List<TableViewRecord> getTableViewRecordList() {
        return tableViewRecordList;
    }

    public void setTableViewRecordList(List<TableViewRecord> tableViewRecordList) {
        this.tableViewRecordList = tableViewRecordList;
    }
}
