package com.beldatra.iview.templates.filtertree;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * Event fired when the check state of a tree node changes.
 */
public class NodeCheckChangeEvent extends EventObject {
	/**
	 * The tree path
	 */
	protected TreePath path = null;

	/**
	 * The cell of the tree node that is checked
	 */
	protected transient FilterTreeCell cell = null;

	/**
	 * The new state of the tree node
	 */
	protected int newState = 0;

	/**
	 * The old state of the tree node
	 */
	protected int oldState = 0;

	/**
	 * Constructs a node check change event object.
	 *
	 * @param source The source object
	 * @param path The tree path
	 * @param cell The cell of the tree node that is checked
	 * @param newState The new state of the tree node
	 * @param oldState The old state of the tree node
	 */
	public NodeCheckChangeEvent(Object source, TreePath path,
			FilterTreeCell cell, int newState, int oldState) {
		// EventObject throws IllegalArgumentException for a null source.
		super(source);

		this.path = path;
		// cell is transient, so it is not serialized and a deserialized event returns null from
		// getFilterTreeCell().
		this.cell = cell;

		// The constructor takes newState before oldState; swapping the arguments reverses the
		// reported change without any error.
		this.newState = newState;
		this.oldState = oldState;
	}

	/**
	 * Gets the tree path.
	 *
	 * @return The tree path
	 */
	public TreePath getPath() {
		return path;
	}

	/**
	 * Gets the cell of the tree node that is checked.
	 *
	 * @return The cell of the tree node that is checked
	 */
	public FilterTreeCell getFilterTreeCell() {
		return cell;
	}

	/**
	 * Gets the new state of the tree node.
	 *
	 * @return The new state of the tree node
	 */
	public int getNewState() {
		return newState;
	}

	/**
	 * Gets the old state of the tree node.
	 *
	 * @return The old state of the tree node
	 */
	public int getOldState() {
		return oldState;
	}


}
