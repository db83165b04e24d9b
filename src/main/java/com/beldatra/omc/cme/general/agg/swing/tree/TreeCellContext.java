package com.beldatra.omc.cme.general.agg.swing.tree;

import javax.swing.JTree;

/**
 * Read-only view of the per-cell arguments of getTreeCellRendererComponent, so callbacks take one
 * parameter.
 */
public interface TreeCellContext
{
	/**
	 * Returns JTree
	 */
	JTree getTree();
	
	/**
	 * Returns Row that is being painted
	 */
	int getRow();
	
	/**
	 * Returns value of the cell
	 */
	Object getValue();
	
	/**
	 * Returns whether the value would be displayed as a leaf
	 */
	boolean isLeaf();
	
	/**
	 * Returns whether the value is expanded
	 */
	boolean isExpanded();

	/**
	 * Returns whether the value is selected.
	 */
	boolean isSelected();

	/**
	 * Returns whether the value has the focus.
	 */
	boolean isFocused();
}
