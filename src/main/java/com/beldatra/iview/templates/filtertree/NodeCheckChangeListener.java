package com.beldatra.iview.templates.filtertree;

import java.util.EventListener;

/**
 * Listener notified when the check state of a tree node changes.
 */
public interface NodeCheckChangeListener extends EventListener {

	/**
	 * Invoked when the check state of a tree node has changed.
	 *
	 * @param e The node check change event
	 */
	public void nodeCheckChanged(NodeCheckChangeEvent e);
}
