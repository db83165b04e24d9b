/*
 * Declares the operations a script editing view offers: two moiDataChanged overloads taking
 * replaced data or per-node table records, queries for changed and deleted records by MOC name,
 * conversion of tree node names and attribute values, a clean step, an edit switch that receives
 * an XmlProcessor, and export or save of a modification log file.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf;

import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplacedData;
import com.beldatra.omc.cme.general.core.TableViewRecord;

import java.io.File;
import java.util.List;

/**
 * 脚本编辑界面需要实现的接口
 */
public interface EditorProcessor {

    void moiDataChanged(List<XmlReplacedData> replacedDatas);

    List<XmlReplacedData> queryReplacedDatas();

    /**
     * 将xml脚本中使用标准英文名的树节点，根据语言环境显示配置的节点名称
     */
    String convertDspTreeNodeName(String neTreeNode);

    boolean hasNodeChanged(String xmlPath, String mocNeName);

    String convertAttrValue(String neTreeNode, String mocNeName, String oriValue);

    boolean isBlankValue(String newAttrName, String newAttrValueDash);

    void moiDataChanged(String nodeDspName, List<TableViewRecord> datas);

    List<TableViewRecord> queryChangedMoiDatas(String mocName);

    List<TableViewRecord> queryDeletedMoiDatas(String mocName);

    void clean();

    void setEdit(boolean flag, XmlProcessor xmlProcessor);

    void exportModLogger(File modLoggerFile);

    boolean saveModLogger(File modLoggerFile);

}
