/*
 * Implements the tree-node selection callback with an empty body, so a selection routed through
 * this listener has no effect.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.imp;

import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadTreeSelectListener;

import javax.swing.tree.TreePath;

/**
 * 
 *  树节点选择监听类，自定义
 */
public class CommonLazyLoadTreeNodeSelectLis implements ILazyLoadTreeSelectListener {

	@Override
	public void treeNodeSelectAction(TreeNodeDefData treeNodeData,
			TreePath selPath) {
		// 自定义方法
		
	}
	
	

}
