/*
 * Cell context that also exposes the renderer a function can delegate to.
 */
package com.beldatra.omc.cme.general.agg.swing.tree;

import javax.swing.tree.TreeCellRenderer;

public interface TreeCellRendererContext extends TreeCellContext
{
	TreeCellRenderer getRenderer();
}
