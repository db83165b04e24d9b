/*
 * Declares one callback that receives the tree node definition selected in the tree view.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.itf;

import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;

/**
 * 树选择监听类（树视图）
 * 
 *
 */
public interface ILazyLoadMocViewTreeSelectListener {
	public void selectMocViewTreeData(TreeNodeDefData treeNodeDefData);
}
