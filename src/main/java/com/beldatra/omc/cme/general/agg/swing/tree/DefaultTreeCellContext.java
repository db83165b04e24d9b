/*
 * Holds the state Swing supplies for one tree cell: tree, row, value, leaf, expanded, selected and
 * focused. The values are set once in the constructor and only read afterwards, as the class has
 * no setters.
 */
package com.beldatra.omc.cme.general.agg.swing.tree;

import javax.swing.JTree;

public class DefaultTreeCellContext implements TreeCellContext
{
	private JTree tree;
	private int row;
	private Object value;
	private boolean leaf;
	private boolean expanded;
	private boolean selected;
	private boolean focused;
	/**
	 * The arguments come in a different order from getTreeCellRendererComponent, which takes value
	 * before selected and row after leaf, so callers must map them by name.
	 */
	public DefaultTreeCellContext(JTree tree, int row,
			Object value, boolean leaf, boolean expanded,
			boolean selected, boolean focused) {
		super();
		this.tree = tree;
		this.row = row;
		this.value = value;
		this.leaf = leaf;
		this.expanded = expanded;
		this.selected = selected;
		this.focused = focused;
	}
	@Override
	public JTree getTree() {
		return tree;
	}
	@Override
	public int getRow() {
		return row;
	}
	@Override
	public Object getValue() {
		return value;
	}
	@Override
	public boolean isLeaf() {
		return leaf;
	}
	@Override
	public boolean isExpanded() {
		return expanded;
	}
	@Override
	public boolean isSelected() {
		return selected;
	}
	@Override
	public boolean isFocused() {
		return focused;
	}
}
