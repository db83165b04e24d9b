/*
 * Toggles check states in a filter tree whose node user objects are FilterTreeCell values with
 * state 0 (unchecked), 1 (checked) or 2 (partly checked). A toggled node pushes its new state down
 * to its editable descendants, and then the states are recomputed upward through its ancestors to
 * the root. After that the owning template fires a check-change event and is revalidated and
 * repainted. At every step, nodes that are not DefaultMutableTreeNode or that do not hold a
 * FilterTreeCell are skipped.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.iview.templates.filtertree.FilterTreeCell;
import com.beldatra.iview.templates.filtertree.FilterTreeEventHandler;
import com.beldatra.iview.templates.filtertree.FilterTreeTemplate;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmeFilterTreeEventHandler extends FilterTreeEventHandler
{
	/**
	 * The same template that is passed to the super constructor, kept here so it can fire
	 * check-change events and be revalidated and repainted.
	 */
	private FilterTreeTemplate eventHandlerOwner;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(CmeFilterTreeEventHandler.class);

	/**
	 * 构造函数
	 * @param filterTree <code>FilterTree</code> 属性过滤树
	 */
	public CmeFilterTreeEventHandler(FilterTreeTemplate filterTree)
	{
		super(filterTree);

		this.eventHandlerOwner = filterTree;
	}


	/**
	 * 更改checkTree每一个节点的选中状态
	 * 状态值: 0 未选中, 1 选中, 2 部分选中
	 */
	@Override
	public void setTreeNodetoggleSelection(TreePath[] treePathes)
	{
		// check if no path selected
		if (treePathes == null || treePathes.length == 0)
			return;

		// only the first selected path is handled
		TreePath treePath = treePathes[0];
		TreeNode treeNode = (TreeNode) treePath.getLastPathComponent();

		// check diff type of tree nodes
		if (!(treeNode instanceof DefaultMutableTreeNode))
			return;

		Object obj = ((DefaultMutableTreeNode) treeNode).getUserObject();
		if (!(obj instanceof FilterTreeCell))
			return;

		FilterTreeCell node = (FilterTreeCell)obj;
		// Read before changeState so that the event below can report both the old and the new
		// state.
		int oldState = node.getState();
		node.changeState();

		if (!treeNode.isLeaf())
			refreshDown(treeNode);

		TreeNode parentNode = treeNode.getParent();
		// A root node has a null parent, and a parent whose user object is not a FilterTreeCell
		// fails the cast. Either case throws here, is logged at debug level and leaves the
		// ancestors unrefreshed.
		try
		{
			// parents are only refreshed when the parent's filter object is not a String
			FilterTreeCell parentNodeCell = (FilterTreeCell)((DefaultMutableTreeNode) parentNode).getUserObject();
			Object filterObj = parentNodeCell.getFilterObject();
			if (!(filterObj instanceof String))
				refreshUp(parentNode);
		}
		catch(Exception e)
		{
			LOGGER.debug(e.getMessage());
		}

		// Fired after both refreshes so that listeners see the settled tree.
		this.eventHandlerOwner.fireNodeCheckChanged(treePath, node, node.getState(), oldState);
		
		this.eventHandlerOwner.validate();
		this.eventHandlerOwner.repaint();
	}

	/**
	 * 更新子孙结点
	 * @param parentNode
	 */
	private void refreshDown(TreeNode parentNode)
	{
		if (parentNode==null)
			return;

		int childCount = parentNode.getChildCount();

		// check diff type of tree nodes
		if (!(parentNode instanceof DefaultMutableTreeNode))
			return;

		Object obj = ((DefaultMutableTreeNode) parentNode).getUserObject();
		if (!(obj instanceof FilterTreeCell))
			return;

		FilterTreeCell pCell = (FilterTreeCell)obj;
		int pState = pCell.getState();
		
		// Editable children copy the parent's state and pass it further down. Non-editable
		// children are set to 0, and their own subtrees are not visited.
		for (int i = 0; i < childCount; i++)
		{
			TreeNode childNode = parentNode.getChildAt(i);

			if (!(childNode instanceof DefaultMutableTreeNode))
				continue;

			obj = ((DefaultMutableTreeNode) childNode).getUserObject();
			if (!(obj instanceof FilterTreeCell))
				continue;

			FilterTreeCell cell = (FilterTreeCell)obj;
			
			// 将不可编辑的结点反选
			if (!cell.isEditable())
			{
				cell.changeState(0);
			}
			else
			{
				cell.changeState(pState);
				if (!childNode.isLeaf())
					refreshDown(childNode);
			}
		}
	}

	/**
	 * 更新父节点
	 */
	protected void refreshUp(TreeNode childNode)
	{
		if (childNode == null)
			return;

		if (!(childNode instanceof DefaultMutableTreeNode))
			return;
		
		// 根结点
		if (((DefaultMutableTreeNode)childNode).isRoot())
		{
			refreshRoot(childNode);
			return;
		}

		Object obj = ((DefaultMutableTreeNode) childNode).getUserObject();
		if (!(obj instanceof FilterTreeCell))
			return;

		FilterTreeCell pCell = (FilterTreeCell)obj;
		
		int pCellState = pCell.getState();
		
		// Every switch branch leaves tmpState at 2 (partly checked), so only the child scan below
		// can change it, and only to 1.
		int tmpState = 2;
		
		switch (pCellState)
		{
			case 2:
			case 1:
				tmpState = 2;

				break;

			case 0:
				tmpState = 2;

				break;
		}

		// check if all childNodes nodes have the same state => selected, not selected
		boolean allSelected = true;
		TreeNode parentNode = childNode;
		int childCount = parentNode.getChildCount();
		for (int pos = 0; pos < childCount; pos++)
		{
			TreeNode child = parentNode.getChildAt(pos);
			if (!(child instanceof DefaultMutableTreeNode))
				continue;

			obj = ((DefaultMutableTreeNode) child).getUserObject();
			if (!(obj instanceof FilterTreeCell))
				continue;
			
			FilterTreeCell cell = (FilterTreeCell)obj;
			int cellState = cell.getState();
			// 只要有一个是反选或者部分选中，父结点一定是部分选中
			if ((cellState == 0)
					|| (cellState == 2))
			{
				allSelected = false;
			}
		}

		// A non-root node becomes 1 only when no child is 0 or 2, and it is never set to 0 here:
		// children 1,1 give 1, while children 1,0 or 0,0 give 2. A node with no FilterTreeCell
		// children gets 1.
		if (allSelected)
		{
			tmpState = 1;
		}

		pCell.changeState(tmpState);

		// Recurses toward the root, where refreshRoot takes over.
		TreeNode tempNode = childNode.getParent();
		if (tempNode != null)
		{
			refreshUp(tempNode);
		}
	}

	/**
	 * 更新根结点
	 * @param root
	 */
	private void refreshRoot(TreeNode root)
	{
		Object obj = ((DefaultMutableTreeNode) root).getUserObject();
		if (!(obj instanceof FilterTreeCell))
			return;

		FilterTreeCell pCell = (FilterTreeCell)obj;
		
		int tmpState = 2;
		
		int childCount = root.getChildCount();
		
		// Any child at 2 makes the root 2 at once. Otherwise all 1 gives 1, all 0 gives 0, and a
		// mix of 1 and 0 gives 2.
		boolean allSelect = true;
		boolean allUnSelect = true;
		
		for (int pos = 0; pos < childCount; pos++)
		{
			TreeNode child = root.getChildAt(pos);
			if (!(child instanceof DefaultMutableTreeNode))
				continue;

			obj = ((DefaultMutableTreeNode) child).getUserObject();
			if (!(obj instanceof FilterTreeCell))
				continue;

			FilterTreeCell cell = (FilterTreeCell)obj;
			
			int cellState = cell.getState();
			// 只要有一个是部分选中，根结点一定是部分选中
			if (cellState == 2)
			{
				allSelect = false;
				allUnSelect = false;
				break;
			}
			else if (cellState == 0)
				allSelect = false;
			else if (cellState == 1)
				allUnSelect = false;
		}

		// 根结点只有在孩子结点全选中时才全选中
		if (allSelect)
		{
			tmpState = 1;
		}
		// 根结点只有孩子结点全都反选时才全反选
		if (allUnSelect)
		{
			// Checked after allSelect, so a root with no FilterTreeCell children, where both flags
			// stay true, ends at 0.
			tmpState = 0;
		}

		pCell.changeState(tmpState);
	}
	
}
