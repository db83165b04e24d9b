/*
 * Reads nodes out of a Swing TreeModel into lists: the direct children of one node, or the leaves
 * under a node found by depth-first recursion, optionally filtered by a predicate. Nodes are cast
 * unchecked to the caller's T.
 */
package com.beldatra.omc.cme.general.agg.swing.tree;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Lists;

import java.util.List;

import javax.swing.tree.TreeModel;

public final class TreeModels
{
	private TreeModels(){}

	public static <T> List<T> getChildren(TreeModel treeModel, T parent)
	{
		final int childCnt = treeModel.getChildCount(parent);
		List<T> children = Lists.newArrayListWithCapacity(childCnt);
		for (int index = 0; index < childCnt; ++index)
		{
			children.add((T) treeModel.getChild(parent, index));
		}
		
		return children;
	}
	
	public static <T> List<T> getAllLeafs(TreeModel treeModel)
	{
		return getLeafsUnder(treeModel, (T) treeModel.getRoot());
	}
	
	public static <T> List<T> getLeafsUnder(TreeModel treeModel, T parent)
	{
		List<T> leafs = Lists.newArrayList();
		fillWithLeafsUnder(leafs, treeModel, parent);
		
		return leafs;
	}
	
	public static <T> void fillWithLeafsUnder(List<T> rst, TreeModel treeModel, T parent)
	{
		fillWithLeafsUnder(rst, treeModel, parent, Predicates.alwaysTrue());
	}
	
	public static <T> void fillWithLeafsUnder(List<T> rst, TreeModel treeModel,
			T parent, Predicate<T> matching)
	{
		// A node that is itself a leaf is its own result. The predicate filters leaves only, while
		// inner nodes are always descended, children left to right, and a leaf already in rst by
		// equals is not added again.
		if (treeModel.isLeaf(parent))
		{
			if (matching.apply(parent)
					&& !rst.contains(parent))
			{
				rst.add(parent);
			}
			return;
		}
		
		final int end = treeModel.getChildCount(parent);
		for (int index = 0; index < end; ++index)
		{
			fillWithLeafsUnder(rst, treeModel, (T) treeModel.getChild(parent, index), matching);
		}
	}
}
