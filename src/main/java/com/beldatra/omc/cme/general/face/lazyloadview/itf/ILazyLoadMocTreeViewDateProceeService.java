/*
 * Declares one method that builds the root node of a Swing tree for a given tree node definition.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.itf;

import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * tree view数据处理类
 * 
 *
 */
public interface ILazyLoadMocTreeViewDateProceeService {
	public DefaultMutableTreeNode getRootNode(
			TreeNodeDefData treeNodeDefData);
}
