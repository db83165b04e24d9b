package com.beldatra.iview.templates.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/****************************************************************
* ISearchHelper - Finds an element in a tree for TreeTemplate.searchTreeNode
***************************************************************/
public interface ISearchHelper
{
	/****************************************************************
	* Searches the subtree below the given node
	* @param startNode the node the search starts from
	* @param nodeToFind the element to find
	* @return the path of the found node, or null when none matches
	***************************************************************/
	public TreePath searchNode (DefaultMutableTreeNode startNode, Object nodeToFind);
}
