/*
 * Extends the cell context with a delegate TreeCellRenderer. ContextTreeCellRenderer builds one of
 * these for each painted cell, and DefaultRendering calls getRenderer on it to produce the base
 * component.
 */
package com.beldatra.omc.cme.general.agg.swing.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class DefaultTreeCellRendererContext extends
		DefaultTreeCellContext implements TreeCellRendererContext
{
	private TreeCellRenderer renderer;
	public DefaultTreeCellRendererContext(JTree tree, int row,
			Object value, boolean leaf, boolean expanded,
			boolean selected, boolean focused,
			TreeCellRenderer renderer) {
		super(tree, row, value, leaf, expanded, selected, focused);
		this.renderer = renderer;
	}
	@Override
	public TreeCellRenderer getRenderer() {
		return renderer;
	}

}
