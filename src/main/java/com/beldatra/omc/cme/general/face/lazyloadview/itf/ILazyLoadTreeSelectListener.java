/*
 * Declares one callback that receives both the selected tree node definition and its Swing
 * TreePath.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.itf;

import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;

import javax.swing.tree.TreePath;

/**
 * 树选择监听类(树形视图)
 * 
 *
 */
public interface ILazyLoadTreeSelectListener {

	public void treeNodeSelectAction(TreeNodeDefData treeNodeDefData, TreePath selPath);
}
