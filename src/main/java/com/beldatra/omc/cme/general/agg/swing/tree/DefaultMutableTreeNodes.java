/*
 * Static helpers for DefaultMutableTreeNode trees: one detaches a node and prunes any ancestors
 * left childless. Two factories return Guava Functions, one inserting nodes into a fixed parent in
 * sorted order and one reading a node's user object.
 */
package com.beldatra.omc.cme.general.agg.swing.tree;

import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import javax.swing.tree.DefaultMutableTreeNode;

public final class DefaultMutableTreeNodes {
	private DefaultMutableTreeNodes(){}
	
	public static void removeFromParentAvoidEmptyPath(DefaultMutableTreeNode treeNode)
	{
		if (null == treeNode)
		{
			return;
		}
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeNode.getParent();
		
		if (null == parent)
		{
			//the tree node has already been detached
			return;
		}
		

		//detach from parent
		parent.remove(treeNode);
		
		//detach the parents until tree path not empty
		DefaultMutableTreeNode grandparent = null;
		// Example: in a chain root, A, B, C, removing C leaves B childless, so B goes, then A, and
		// the loop stops at root because it has no parent, so the root is never removed.
		while (0 == parent.getChildCount()
				&& null != (grandparent = (DefaultMutableTreeNode) parent.getParent()))
		{
			grandparent.remove(parent);
			
			//parent become grandparent, go on upward
			parent = grandparent;
		}
	}
	
	private static class ChildOrderly implements Function<DefaultMutableTreeNode, DefaultMutableTreeNode>
	{
		private DefaultMutableTreeNode parent;
		private Ordering<DefaultMutableTreeNode> ordering;
		
		public ChildOrderly(DefaultMutableTreeNode parent, Ordering<DefaultMutableTreeNode> ordering) {
			super();
			this.parent = parent;
			this.ordering = ordering;
		}

		@Override
		public DefaultMutableTreeNode apply(DefaultMutableTreeNode child) {
			
			int pos = 0;
			// The node goes before the first child it sorts strictly before, so ties land after
			// existing equal children and no match appends; e.g. children [1,3,5] with 3 inserted
			// gives position 2. The children must already follow the same ordering for the list to
			// stay sorted.
			for (pos = 0; pos < parent.getChildCount(); ++pos)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(pos);
				if (ordering.compare(child, node) < 0)
				{
					//current child should be before node
					break;
				}
			}
			
			parent.insert(child, pos);
			return parent;
		}
	}
	
	public static Function<DefaultMutableTreeNode, DefaultMutableTreeNode> childOrderly(
			DefaultMutableTreeNode parent, Ordering<DefaultMutableTreeNode> ordering)
	{
		return new ChildOrderly(parent, ordering);
	}
	
	private static enum UserObjectGetter implements Function<DefaultMutableTreeNode, Object>
	{
		SINGLETON;

		@Override
		public Object apply(DefaultMutableTreeNode treeNode) {
			return treeNode.getUserObject();
		}
	}
	
	public static Function<DefaultMutableTreeNode, Object> userObjectGetter()
	{
		return UserObjectGetter.SINGLETON;
	}
}
