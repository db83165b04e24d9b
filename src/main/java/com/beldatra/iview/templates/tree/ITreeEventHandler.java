package com.beldatra.iview.templates.tree;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;

/****************************************************************
* ITreeEventHandler - Handles the events of a TreeTemplate. The tree binds
* each method to the listener method of the same event by name.
***************************************************************/
public interface ITreeEventHandler
{
	/** Called from TreeSelectionListener.valueChanged */
	public void treeSelectionAction (TreeSelectionEvent e);

	/** Called from TreeWillExpandListener.treeWillExpand */
	public void treeWillExpandAction (TreeExpansionEvent event);

	/** Called from KeyListener.keyPressed */
	public void keyAction (KeyEvent keyEvent);

	/** Called from MouseListener.mouseEntered */
	public void mouseEnteredAction (MouseEvent e);

	/** Called from MouseListener.mousePressed */
	public void mousePressedAction (MouseEvent e);

	/** Called from MouseListener.mouseClicked */
	public void mouseClickedAction (MouseEvent e);

	/** Called from MouseListener.mouseReleased */
	public void mouseReleasedAction (MouseEvent e);
}
