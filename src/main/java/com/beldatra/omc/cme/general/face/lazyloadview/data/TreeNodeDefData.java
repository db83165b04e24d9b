/*
 * Holds the raw attributes of one node in the lazy load tree: its names, root and leaf flags, node
 * type and data file path. It also holds two sets of model information, one for the node itself
 * and one for the physical network element linked to it. It is a plain bean whose getters return
 * what the setters stored, and its boolean flags start false. CmeCommonLazyLoadMocTableDataSource
 * reads modelUrl from it when building the table.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.data;

import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.proto.ModelUrl;

/**
 * 树的节点上存储自己的原始属性
 */
public class TreeNodeDefData {
	//型号服务地址
    ModelUrl modelUrl;
	//模型信息
    ModelAspect mocDefine;
	//是否是根节点
    boolean isRoot;
	//是否是叶子节点
    boolean isLeaf;
	//节点名称
    String nodeName;
	//树节点上的名称
    String disNodePlayName;
    //节点类型
    String nodeType;
    //Mo数据文件路径
    String mocFilePath;
    //节点关联的网元型号地址
    ModelUrl physicalModelUrl;
    //是否是物理节点
    boolean isPhysical;
    //节点关联网元的模型信息
    ModelAspect physicalMocDefine;

    public boolean isPhysical() {
		return isPhysical;
	}

	public void setPhysical(boolean isPhysical) {
		this.isPhysical = isPhysical;
	}

	public ModelUrl getPhysicalModelUrl() {
		return physicalModelUrl;
	}

	public void setPhysicalModelUrl(ModelUrl physicalModelUrl) {
		this.physicalModelUrl = physicalModelUrl;
	}

	public ModelAspect getPhysicalMocDefine() {
		return physicalMocDefine;
	}

	public void setPhysicalMocDefine(ModelAspect physicalMocDefine) {
		this.physicalMocDefine = physicalMocDefine;
	}

	public String getMocFilePath() {
        return mocFilePath;
    }

    public void setMocFilePath(String mocFilePath) {
        this.mocFilePath = mocFilePath;
    }

    /**
     * The display name accessors read and write the field disNodePlayName.
     */
    public String getDisPlayNodeName() {
        return disNodePlayName;
    }

    public void setDisPlayNodeName(String disPlayName) {
        this.disNodePlayName = disPlayName;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setLeaf(boolean leaf) {
        isLeaf = leaf;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * modelUrl is the URL handed to the table data source's base constructor, separate from
     * physicalModelUrl.
     */
    public ModelUrl getModelUrl() {
        return modelUrl;
    }

    public void setModelUrl(ModelUrl modelUrl) {
        this.modelUrl = modelUrl;
    }
    public ModelAspect getMocDefine() {
        return mocDefine;
    }

    public void setMocDefine(ModelAspect mocDefine) {
        this.mocDefine = mocDefine;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }
}
