/*
 * Declares a custom tree-view provider: a flag for showing the moc view, the tree node
 * definitions, the root node and the cell renderer.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.itf;

import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * 树形数据处理类，自定义
 * 
 *
 */
public interface ILazyLoadTreeDataProcessService {
	public boolean isShowMocView();

	public List<TreeNodeDefData> getTreeData();

	public DefaultMutableTreeNode getRootNode();

	public TreeCellRenderer getTreeCellRenderer();

}
