/*
 * Extends the cell context with the TreeCellEditor involved, so one object carries both the cell's
 * state and the editor handling it.
 */
package com.beldatra.omc.cme.general.agg.swing.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

public class DefaultTreeCellEditorContext extends
	DefaultTreeCellContext implements TreeCellEditorContext
{
	private TreeCellEditor editor;
	public DefaultTreeCellEditorContext(JTree tree, int row,
			Object value, boolean leaf, boolean expanded,
			boolean selected, boolean focused,
			TreeCellEditor editor) {
		super(tree, row, value, leaf, expanded, selected, focused);
		this.editor = editor;
	}
	@Override
	public TreeCellEditor getEditor() {
		return editor;
	}

}
