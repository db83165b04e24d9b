/*
 * Cell context that also exposes the TreeCellEditor in use.
 */
package com.beldatra.omc.cme.general.agg.swing.tree;

import javax.swing.tree.TreeCellEditor;

public interface TreeCellEditorContext
	extends TreeCellContext
{
	TreeCellEditor getEditor();
}
