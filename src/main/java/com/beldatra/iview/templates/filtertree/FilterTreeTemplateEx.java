/*
 * Builds detached copies of a tree of FilterTreeCell nodes that keep only the checked (state 1) or
 * only the unchecked (state 0) branches. The two copy methods recurse the same way: clone the
 * given node, then walk its children and attach a filtered copy of each child whose state matches.
 * The getAll methods are thin entry points that return null when the starting node does not hold a
 * FilterTreeCell. The source tree is only read and never changed.
 */
package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.templates.tree.ITreeStyleInterface;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class FilterTreeTemplateEx extends FilterTreeTemplate{

	public FilterTreeTemplateEx(ITreeStyleInterface style) throws Exception {
		super(style);
	}
	
	public FilterTreeTemplateEx()
	{
		super();
	}
	
	
	public static  void refreshDown(DefaultMutableTreeNode treenode,int previousState, int currentState){
		
	}
	
	public static  void refreshDown(DefaultMutableTreeNode treenode,int state){
		
	}
	
	
	
	public static  void refreshUp(DefaultMutableTreeNode treenode){
		
	}
	/**
	 * Returns null for a node whose user object is not a FilterTreeCell, otherwise the same result
	 * as checkedTreeNode.
	 */
	public static TreeNode getAllCheckedNodes(DefaultMutableTreeNode node)
	{
		if(node.getUserObject() instanceof FilterTreeCell)
			return checkedTreeNode(node);			  					  
		return null;
	}	
	/**
	 * The given node is copied whatever its own state; only its descendants are filtered. A branch
	 * stops at the first child that is not checked, so a checked grandchild under an unchecked
	 * child is dropped. Example: root(0) with A(1) and D(0), A with B(0) and C(1), gives root' ->
	 * A' -> C'. Returns null when the node does not hold a FilterTreeCell.
	 */
	public static DefaultMutableTreeNode checkedTreeNode(DefaultMutableTreeNode node)
	{
		DefaultMutableTreeNode tempTreeNode = null;
		if(node.getUserObject() instanceof FilterTreeCell)
		{
			// DefaultMutableTreeNode.clone is shallow: the copy has no parent or children and
			// shares the same user object, so changing a cell in the result changes it in the
			// source tree.
			tempTreeNode = (DefaultMutableTreeNode)node.clone();
		
			DefaultMutableTreeNode childNode = null;
			FilterTreeCell childNodeUserObject  =  null;
			Enumeration children = node.children();
			DefaultMutableTreeNode retNode  = null;
			while(children.hasMoreElements())
			{
				Object child = children.nextElement();
				// Children that are not DefaultMutableTreeNode or hold no FilterTreeCell are left
				// out of the copy, together with their subtrees.
				if(!(child instanceof DefaultMutableTreeNode))
					continue;
				childNode= (DefaultMutableTreeNode)child;
				if(!(childNode.getUserObject() instanceof FilterTreeCell))
					continue;
				childNodeUserObject = (FilterTreeCell)childNode.getUserObject();
				// only checked children (state 1) are copied
				if(childNodeUserObject.getState()!=1)
					continue;
				retNode = checkedTreeNode(childNode);
				if(retNode!=null){
					tempTreeNode.add(retNode);
				}
			}			
			return tempTreeNode;
		}
		else
		{
			return tempTreeNode;
		}		
	}	
	
	
	public static TreeNode getAllUnCheckedNodes(DefaultMutableTreeNode node)
	{
		if(node.getUserObject() instanceof FilterTreeCell)
			return unCheckedTreeNode(node);			  					  
		return null;
	}	
	
	
	/**
	 * Mirror of checkedTreeNode that keeps state 0 children instead. The starting node is copied
	 * even if it is checked, and recursion stops at the first child that is not unchecked.
	 */
	public static DefaultMutableTreeNode unCheckedTreeNode(DefaultMutableTreeNode node)
	{
		DefaultMutableTreeNode tempTreeNode = null;
		if(node.getUserObject()instanceof FilterTreeCell)
		{
			tempTreeNode = (DefaultMutableTreeNode)node.clone();
		
			DefaultMutableTreeNode childNode = null;
			
			FilterTreeCell childNodeUserObject  =  null;
			Enumeration children = node.children();
			DefaultMutableTreeNode retNode  = null;
			while(children.hasMoreElements())
			{
				Object child = children.nextElement();
				if(!(child instanceof DefaultMutableTreeNode))
					continue;
				childNode= (DefaultMutableTreeNode)child;
				if(!(childNode.getUserObject() instanceof FilterTreeCell))
					continue;
				childNodeUserObject = (FilterTreeCell)childNode.getUserObject();
				// only unchecked children (state 0) are copied
				if(childNodeUserObject.getState()!=0)
					continue;
				retNode = unCheckedTreeNode(childNode);
				if(retNode!=null){
					tempTreeNode.add(retNode);
				}
				
			}			
			return tempTreeNode;
		}
		else
		{
			return tempTreeNode;
		}		
	}	
}
