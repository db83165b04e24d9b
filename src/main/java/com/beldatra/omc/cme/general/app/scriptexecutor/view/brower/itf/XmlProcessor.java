/*
 * Declares the operations that move an XML script between a file and the editor view. A file is
 * split into a folder and the folder is combined back through an EditorProcessor. Counters and a
 * loading flag report progress, and a split can be cancelled. Further queries cover special nodes,
 * attribute conversion, list formatting of table values and the rows of the result file.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf;

import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.AttrValueConverter;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.ScriptErrData;
import com.beldatra.omc.cme.general.core.ModelAspect;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface XmlProcessor {

    void addAddtionModel(List<ModelAspect> newMocs);

    int splitFile2Folder(File xmlFile, File folder, ModelAspect editMoc);

    void combinateFolder2File(EditorProcessor editorUI);

    void exportAllMois();

    boolean isLoading();

    int findedNodeCount();

    int loadedNodeCount();

    int detailMoiCount();

    void cancelSplit();

    boolean hasCanceled();

    boolean isSpecialNode(String mocName, String treeNodeMark);

    AttrValueConverter getAttributeConvert();

    /**
     * 将界面中数据转换为写在文件中的List字符串
     */
    String getListStringValue(List<List<Tuple.Pair<String, String>>> listData);

	/**
	 * 
	 * 获取当前选择的命令单在最终的结果文件中的状态
	 */
	ScriptErrData getErrorData(Map<String, ScriptErrData> errDataMap, TreeNodeData selNodeData);

	/**
	 * 当前结果文件中的所有行数据 <br>
	 */
	List<List<String>> getRowData();

}
