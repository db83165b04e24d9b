/*
 * Extends JTree with clipboard-style editing of DefaultMutableTreeNode trees, plus styling, event
 * wiring, search and expand/collapse helpers. A TreeStyleInformation supplied by an
 * ITreeStyleInterface drives loadTreeStyleInformation, which sets editing, look, renderer, editor
 * and selection mode. The methods that change the structure go through the tree's model cast to
 * DefaultTreeModel. Several of them pick their target from the current selection and throw
 * NullPointerException when nothing is selected. Copy and cut fill the shared treeNodeClipBoard
 * array and its tag; paste reads both and either moves cut nodes back in once or inserts deep
 * clones made through the user objects' public clone methods. Most failures are logged through the
 * class logger and rethrown unchanged.
 */
package com.beldatra.iview.templates.tree;

import com.beldatra.iview.templates.utils.GenericListener;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/****************************************************************
* TreeTemplate - Provides a reusable JTree that supports Cut,Copy, Paste, ets.
***************************************************************/
@SuppressWarnings("serial")
public class TreeTemplate 
	extends JTree 
{
	//**************************************************************************
	//                                                         
	//			CONSTRUCTORS
	//                                                         
	//**************************************************************************

	/*================================================================================
	* constructor
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* Constructor: calls the constructors of the parent components
	***************************************************************/
	public TreeTemplate ()
	{
		// Wraps an empty DefaultMutableTreeNode as root, and JTree builds a DefaultTreeModel
		// around it, which the model casts in the add, remove and paste methods need. No style is
		// loaded, so treeStyleInfo stays null and loadTreeStyleInformation throws
		// NullPointerException until setTreeStyleInformation supplies a style.
		super (new DefaultMutableTreeNode());
	}

	/*================================================================================
	* constructor
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*  - ClassNotFoundException
	*  - IOException
	*  - NullPointerException
	*================================================================================*/
	/****************************************************************
	* Constructor: calls the constructors of the parent components
	 * @throws NullPointerException 
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	***************************************************************/
	public TreeTemplate (ITreeStyleInterface manag)
					throws Exception
	{
		// This constructor relies on JTree's implicit no-argument constructor, so the tree starts
		// with the default model JTree builds rather than an empty root. Each catch below logs the
		// exception text and rethrows the same object, so callers see the original exception type.
		// A null manag fails with NullPointerException at the first call.
		try
		{
			// The style is read before manager is assigned, so manager stays null when
			// loadInformation throws; a style that loads is applied at once.
			treeStyleInfo = manag.loadInformation();
			manager = manag;

			loadTreeStyleInformation ();
		}
		catch (ClassNotFoundException cnfe)
		{
			logger.error(cnfe.toString());
			throw cnfe;
		}
		catch (IOException ioex)
		{
			logger.error(ioex.toString());
			throw ioex;
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}
		catch (SecurityException se)
		{
			logger.error(se.toString());
			throw se;
		}
		catch (Exception ex)
		{
			logger.error(ex.toString());
			throw ex;
		}
	}



	//**************************************************************************
	//                                                         
	//		PUBLICS
	//                                                         
	//**************************************************************************

	/*================================================================================
	* loadTreeStyleInformation
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	public void loadTreeStyleInformation ()
		throws NullPointerException
	{
		TreeStyleInformation.DefaultTreeCellRendererStyle defaultTreeCellRendererStyle;
		TreeStyleInformation.DefaultTreeCellEditorStyle defaultTreeCellEditorStyle;
		TreeStyleInformation.TreeSelectionModelStyle treeSelectionModelStyle;

		try
		{
			// Every setting reads treeStyleInfo, so a null style throws here before any property
			// changes. A null editor style or selection-model style fails partway, after the
			// earlier settings and the renderer are already in place.
			setEditable (treeStyleInfo.isEditable());
			// When editing is interrupted, for example by selecting another node, an editable tree
			// commits the typed value through stopCellEditing instead of discarding it; a
			// read-only tree keeps JTree's cancel behavior.
			setInvokesStopCellEditing(isEditable());
			setBackground (treeStyleInfo.getBackground());
			setRootVisible (treeStyleInfo.isRootVisible());
			setShowsRootHandles (treeStyleInfo.isShowsRootHandles());
			setRowHeight (treeStyleInfo.getRowHeight());
			setVisibleRowCount (treeStyleInfo.getVisibleRowCount());

			//----------------------------------------------------------------------------------------
			//Get the cell rednerer from the treeInfo
			//---------------------------------------------------------------------------------------- 
			defaultTreeCellRendererStyle = treeStyleInfo.getDefaultTreeCellRendererStyle();

			//----------------------------------------------------------------------------------------
			//Create a new DefaultTreeCellRenderer taking account the treeStyleInfo
			//----------------------------------------------------------------------------------------
			TemplateDefaultTreeCellRenderer tCellRenderer = new TemplateDefaultTreeCellRenderer (defaultTreeCellRendererStyle);

			//----------------------------------------------------------------------------------------
			//Set the cell redenderer for the curent tree
			//----------------------------------------------------------------------------------------
			setCellRenderer(tCellRenderer);

			//----------------------------------------------------------------------------------------
			//Get the cell editor from the treeInfo
			//---------------------------------------------------------------------------------------- 
			defaultTreeCellEditorStyle = treeStyleInfo.getDefaultTreeCellEditorStyle();

			//----------------------------------------------------------------------------------------
			//Create a new default cell editor taking account the treeInfo
			//---------------------------------------------------------------------------------------- 
			DefaultTreeCellEditor tCellEditor = new DefaultTreeCellEditor (this,(DefaultTreeCellRenderer)this.getCellRenderer());
			// The editor was built from the renderer installed just above, so setCellRenderer must
			// run first, and the cast there throws ClassCastException unless that renderer is a
			// DefaultTreeCellRenderer. The editor then takes the style's font and the color of the
			// border drawn around the field being edited.
			tCellEditor.setFont (defaultTreeCellEditorStyle.getFont());
			tCellEditor.setBorderSelectionColor (defaultTreeCellEditorStyle.getBorderSelectionColor());

			//----------------------------------------------------------------------------------------
			//Set the cell editor for the curent tree
			//----------------------------------------------------------------------------------------
			setCellEditor(tCellEditor);

			//----------------------------------------------------------------------------------------
			//Get tree selection model info from the treeInfo
			//---------------------------------------------------------------------------------------- 
			treeSelectionModelStyle = treeStyleInfo.getTreeSelectionModelStyle();

			//----------------------------------------------------------------------------------------
			//create a new DefaultSelection model
			//----------------------------------------------------------------------------------------
			DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel) this.getSelectionModel();
			// The selection model JTree already holds is reused and only its mode changes, so
			// passing it to setSelectionModel below leaves the same instance installed.
			// DefaultTreeSelectionModel treats a value other than its single, contiguous or
			// discontiguous constants as discontiguous. In single mode, cut, copy and remove act
			// on one node at a time.
			selectionModel.setSelectionMode(treeSelectionModelStyle.getSelectionMode());

			//----------------------------------------------------------------------------------------
			//Set the newSelectionModel for the tree
			//---------------------------------------------------------------------------------------- 
			setSelectionModel (selectionModel);

			// Reinstalls the look-and-feel delegate so the tree is laid out and painted again with
			// the new row height, colors, renderer and editor.
			updateUI ();
		}
		catch (NullPointerException npe)
		{
			// Only NullPointerException is logged here; other runtime failures from the style
			// getters or the renderer constructor pass through unlogged.
			logger.error(npe.toString());
			throw npe;
		}
	}
	
	/*================================================================================
	* setTreeEventHandler
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	 * Sets the TreeEventHandler associated with this tree
	 ***************************************************************/
	public void setTreeEventHandler (ITreeEventHandler treeEventHandler)
	{
		// The handler is stored first because setupCustomizableListeners reads it from this field.
		// Each call adds another set of seven listeners (selection, will-expand, key and four
		// mouse listeners) and keeps the earlier ones, so a second call delivers every event to
		// two sets.
		this.treeEventHandler = treeEventHandler;

		setupCustomizableListeners ();
	}

	/*================================================================================
	* getTreeStyleInformation
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* returns the local TreeInformation for this tree
	***************************************************************/
	public TreeStyleInformation getTreeStyleInformation ()
	{
		// Returns the stored object itself. Tree properties such as row height and background are
		// read from it only when loadTreeStyleInformation runs, so later changes to the object do
		// not reach those properties until it runs again.
		return treeStyleInfo;
	}

	/*================================================================================
	* setTreeStyleInformation
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	public void setTreeStyleInformation (TreeStyleInformation treeStyleInfo) 
		throws NullPointerException
	{
		// The field is replaced before reloading. If the new style throws while loading, the tree
		// keeps the new reference with only part of its settings applied.
		this.treeStyleInfo = treeStyleInfo;

		try
		{
			loadTreeStyleInformation ();
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}
	}

	/*================================================================================
	* addObject
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* adds an object to the currently selected node actually generates a 
	* Mutable/Mutable Node
	***************************************************************/
	public boolean addObject (Object child) 
						throws NullPointerException
	{
		// Uses allowsChildren true, so the new node can receive children later. getParentNode
		// picks the target from the selection.
		return this.addObject(child, true) ;
	}

	/*================================================================================
	* addObject
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* adds an object to the given parent node
	***************************************************************/
	public boolean addObject (DefaultMutableTreeNode parentNode, 
							Object child) 
	{
		// The parent is given directly, so no selection is needed. The new node allows children
		// and is scrolled into view.
		return this.addObject (parentNode, child, true, true) ;
	}

	/**
	 * Picks where a new node goes from the first selected path: the selected node itself when it
	 * allows children, otherwise its parent. getSelectionPath returns null with nothing selected,
	 * so the next line throws NullPointerException. A selected root that disallows children yields
	 * null, which fails later in addNode. Example: with a node created with allowsChildren false
	 * selected, the new node is appended as its last sibling.
	 */
	private DefaultMutableTreeNode getParentNode ()
		throws NullPointerException
	{
		TreePath parentPath;
		DefaultMutableTreeNode parentNode = null;

		parentPath = this.getSelectionPath();

		DefaultMutableTreeNode lastParnode = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
		
		if (lastParnode.getAllowsChildren() )
		{
			parentNode = lastParnode;
		}
		else //the current node is a leaf then take their parent
		{
			parentNode = (DefaultMutableTreeNode) lastParnode.getParent();
		}

		return parentNode;
	}

	/*================================================================================
	* addObject
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* adds an object to the currently selected node
	***************************************************************/
	public boolean addObject (Object child, 
							boolean allowsChildren) 
							throws NullPointerException
	{
		DefaultMutableTreeNode parentNode = null;
		
	    try
		{
			// When nothing is selected the exception is logged and rethrown, and the child object
			// is never wrapped in a node.
			parentNode = this.getParentNode ();
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}
	    
		return addObject(parentNode, child, allowsChildren, true);
	}

	/*================================================================================
	* addObject
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* adds an object to the given parent node generates mutable Tree Node
	***************************************************************/
	public boolean addObject (DefaultMutableTreeNode parentNode, 
							Object child, boolean allowsChildren) 
							throws NullPointerException
	{
		return this.addObject (parentNode, child, allowsChildren, true);
	}

	/*================================================================================
	* addObject
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* adds an object to the given parent node generates mutable Tree Node
	***************************************************************/
	public boolean addObject (DefaultMutableTreeNode parentNode, 
							Object child, 
							boolean allowsChildren,
							boolean enNodeVisible) 
							throws NullPointerException
	{
		// The child object becomes the user object of a fresh node. With allowsChildren false the
		// node refuses inserts, and later adds made while it is selected go to its parent instead.
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child, allowsChildren) ;

		return addNode (parentNode, childNode, enNodeVisible);
	}
	
	/*================================================================================
	* addTreeNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* inserts an existing MutableTreeNode into the current tree
	* into the current selected node
	 * @throws NullPointerException
	***************************************************************/
	public boolean addNode (DefaultMutableTreeNode treeNode) 
		throws NullPointerException
	{
		DefaultMutableTreeNode parentNode = null;

		try
		{
			// Uses the same selection rule as addObject. An existing subtree is therefore dropped
			// into the selected node, or beside a selected node that disallows children.
			parentNode = this.getParentNode ();
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}

		return addNode (parentNode, treeNode, true);
	}

	/*================================================================================
	* addTreeNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* inserts an existing MutableTreeNode into the current tree
	* at the given parent node
	 * @throws NullPointerException
	***************************************************************/
	public boolean addNode (DefaultMutableTreeNode parentNode, 
				  DefaultMutableTreeNode newNode) 
		throws NullPointerException
	{
		return addNode (parentNode, newNode, true);
	}

	/*================================================================================
	* addNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* inserts an existing MutableTreeNode into the current tree
	* at the given parent node
	 * @throws NullPointerException
	***************************************************************/
	public boolean addNode (DefaultMutableTreeNode parentNode, 
				  DefaultMutableTreeNode newNode, boolean enNodeVisible) 
				  throws NullPointerException
	{
		// The cast holds as long as no model of another type has been set on the tree with
		// setModel. Both constructors leave a DefaultTreeModel in place.
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel(); 
		boolean addResult = false ;
	
		try
		{
	 	    // Inserting at an index equal to the current child count places the node last; for
	 	    // example, a parent with 3 children receives it at index 3. A null parentNode throws
	 	    // here, and the exception is logged and rethrown.
	 	    int nChilds = parentNode.getChildCount();
	 	    
	 	    // insertNodeInto notifies the model's listeners so the view updates.
	 	    // DefaultMutableTreeNode.insert first detaches a node that already has a parent. It
	 	    // throws IllegalStateException when the parent disallows children and
	 	    // IllegalArgumentException when the new node is an ancestor of the parent; neither is
	 	    // caught here.
	 	    treeModel.insertNodeInto(newNode, parentNode, nChilds);	    
	 	 	
	 		// Make sure the user can see the lovely new node.
	 		if (enNodeVisible) 
	 		{
	 					// scrollPathToVisible also expands the collapsed ancestors of the new node
	 					// so that it is shown.
	 					scrollPathToVisible(new TreePath(newNode.getPath()));
	 		}
	 		
	 		// The method only ever reports true. Every failure leaves it through an exception, so
	 		// callers never receive false.
	 		addResult = true;
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}
		
		return addResult ;
	}

	
	/*================================================================================
	* removeCurrentNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/****************************************************************
	* Remove the currently selected node.
	 * @throws IllegalArgumentException 
	 * @throws NullPointerException 
	***************************************************************/
	public void removeCurrentNode () 
		throws NullPointerException, IllegalArgumentException
	{
		DefaultMutableTreeNode currentNode;
		TreePath[] currentSelection ;

		//Add this code to manage the multiple selection removing
		//-------------------------------------------------------------------
		currentSelection = this.getSelectionPaths();

		// getSelectionPaths returns null when nothing is selected, so the loop throws
		// NullPointerException. The array is taken before any removal, so later changes to the
		// selection do not change which nodes are visited.
		try
		{
			for (TreePath element : currentSelection)
			{
				currentNode = (DefaultMutableTreeNode) (element.getLastPathComponent());

				// Selecting the root makes the removal throw IllegalArgumentException because the
				// root has no parent. Nodes visited earlier stay removed.
				removeTreeNode (currentNode);
				updateUI ();
			}
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}
		catch (IllegalArgumentException iae)
		{
			logger.error(iae.toString());
			throw iae;
		}

	}

	/*================================================================================
	* removeTreeNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/**************************************************************** 
	 * removeTreeNode
	 * @throws IllegalArgumentException 
	 * @throws NullPointerException 
	 **************************************************************/
	public void removeTreeNode (DefaultMutableTreeNode currentNode) 
		throws NullPointerException, IllegalArgumentException 
	{
		DefaultTreeModel treeModel;
		
		try
		{
			// removeNodeFromParent detaches the node together with its whole subtree and fires the
			// removal event. The detached subtree stays intact and can be inserted again, which
			// cutTreeNode and pasteTreeNode rely on.
			treeModel = (DefaultTreeModel) getModel();

			//----------------------------------------------------------------------------------------
			//Remove the node from the current parent 
			//----------------------------------------------------------------------------------------
			treeModel.removeNodeFromParent (currentNode);
			// Forces a fresh layout after each removal; removeCurrentNode calls updateUI once more
			// for every node it removes.
			updateUI ();
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}
		catch (IllegalArgumentException iae)
		{
			// removeNodeFromParent raises this for a node without a parent, such as the root or a
			// node that has already been removed.
			logger.error(iae.toString());
			throw iae;
		}
	}

	/*================================================================================
	* copyTreeNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/**************************************************************** 
	 * copyTreeNode
	 * @throws NullPointerException 
	 **************************************************************/
	public void copyTreeNode ()
		throws NullPointerException
	{
		TreePath[] currentSelection;
		
		//Add this code to manage the multiple copy
		//---------------------------------------------------------
		currentSelection = this.getSelectionPaths();

		// With nothing selected, reading the length of the null array throws before the clipboard
		// is touched, so the previous clipboard survives.
		try
		{
			//Create a new clip board unsing the elements to copy 
			treeNodeClipBoard = new DefaultMutableTreeNode [currentSelection.length];
			
			// Only references are stored. cloneTreeNode makes the copies at paste time, so edits
			// to the originals before pasting show up in every pasted copy. A new copy replaces
			// the previous clipboard, including a cut that has not been pasted.
			for(int i=0;i< currentSelection.length; i++)
			{
				treeNodeClipBoard [i] = (DefaultMutableTreeNode) currentSelection[i].getLastPathComponent();

				// The tag is set inside the loop, so it changes only when at least one node was
				// stored.
				treeNodeClipBoardTag = CLIP_BOARD_WITH_A_COPIED_NODES;
			}
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}
	}
	

	/*================================================================================
	* cutTreeNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/**************************************************************** 
	 * cutTreeNode
	 * @throws NullPointerException 
	 **************************************************************/
	public void cutTreeNode ()
		throws NullPointerException
	{
		TreePath[] currentSelection;
		
		//Add this code to manage the multiple cut
		//---------------------------------------------------------
		currentSelection = this.getSelectionPaths();

		// Like copying, a missing selection throws before the clipboard array is replaced.
		try
		{
			//Create a new clip board unsing the elements to cut 
			treeNodeClipBoard = new DefaultMutableTreeNode [currentSelection.length];
			
			for(int i=0;i< currentSelection.length; i++)
			{
				treeNodeClipBoard [i] = (DefaultMutableTreeNode) currentSelection[i].getLastPathComponent();
				treeNodeClipBoardTag = CLIP_BOARD_WITH_A_CUT_NODES;

				// Each node is stored before it is removed, so it survives detached along with its
				// subtree. If the root is among the selection, removal throws
				// IllegalArgumentException and the cut stops there, with the earlier nodes already
				// removed.
				removeTreeNode (treeNodeClipBoard[i]);
			}
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}
		catch (IllegalArgumentException iae)
		{
			logger.error(iae.toString());
			throw iae;
		}
		

	}


	
	/*================================================================================
	* pasteTreeNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/**************************************************************** 
	 * pasteTreeNode
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 * @throws NoSuchMethodException 
	 **************************************************************/
	public void pasteTreeNode () 
		throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, NullPointerException
	{
		// Defaults to true, which moves a pending cut back into the tree rather than inserting
		// clones of it.
		this.pasteTreeNode (true);
	}

	/*================================================================================
	* pasteTreeNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/**************************************************************** 
	 * pasteTreeNode
	 * @param clone
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 * @throws NoSuchMethodException 
	 **************************************************************/
	public void pasteTreeNode (boolean clone) 
		throws NoSuchMethodException, IllegalAccessException, 
				InvocationTargetException, NullPointerException
	{
		TreePath destParentPath;

		destParentPath = this.getSelectionPath();

		try
		{
			// The destination is the first selected node itself, whether or not it allows
			// children, unlike in getParentNode; a node that refuses children makes insertNodeInto
			// throw IllegalStateException, which is not caught. With nothing selected this line
			// throws the NullPointerException logged below. Pasted nodes are not scrolled into
			// view.
			DefaultMutableTreeNode destParentNode = (DefaultMutableTreeNode) destParentPath.getLastPathComponent();

			pasteTreeNode (destParentNode, clone, false);
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}
	}

	/*================================================================================
	* pasteTreeNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/**************************************************************** 
	 * pasteTreeNode
	 * @param enClone
	 * @param currentNode
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 * @throws NoSuchMethodException 
	 **************************************************************/
	public void pasteTreeNode (DefaultMutableTreeNode currentNode,
							   boolean enClone,
							   boolean enNodeVisible) 
		throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
	{
		DefaultTreeModel treeModel ;

		// The call returns silently when there is no clipboard, when a cut has already been pasted
		// and the tag reset to empty, or when currentNode is null.
		try
		{
			//----------------------------------------------------------------------------------------
			//paste a list of elements coming from copy/cut
			//---------------------------------------------------------------------------------------- 
			if ((treeNodeClipBoard != null) && (treeNodeClipBoardTag != CLIP_BOARD_EMPTY) && (currentNode != null))
			{
			// The base index is read once, so clipboard entries keep their order after the
			// existing children; for example, a parent with 3 children receiving 2 nodes gets them
			// at indexes 3 and 4.
			int n = currentNode.getChildCount();
			
			treeModel = (DefaultTreeModel) getModel();
			
			// With a cut and enClone true, the detached original nodes are inserted, which moves
			// them, and the tag is cleared so they cannot be inserted again. Otherwise (copied
			// nodes, or a cut pasted with enClone false), fresh deep clones are inserted and the
			// tag is left as it was, so the same clipboard can be pasted repeatedly.
			if ((treeNodeClipBoardTag == CLIP_BOARD_WITH_A_CUT_NODES) && (enClone))
			{
			    for (int i=0;i < treeNodeClipBoard.length; i++)
			    {
					treeModel.insertNodeInto(treeNodeClipBoard[i],currentNode, n+i);
					
					//Make sure the user can see the lovely new node.
					if (enNodeVisible)
					{
						scrollPathToVisible(new TreePath(treeNodeClipBoard[i].getPath()));
					}
			    }

			    //Initialize the cutTag for the coming ops.
				//--------------------------------------------
				treeNodeClipBoardTag = CLIP_BOARD_EMPTY;
			    }
			else
			{
			    for (int i=0;i < treeNodeClipBoard.length;i++)
			    {
					//----------------------------------------------------------------------------------------
					//clone a node before paste to the current selected Node
					//---------------------------------------------------------------------------------------- 
					DefaultMutableTreeNode nNode0 = cloneTreeNode (treeNodeClipBoard[i]);
				
					// Each clone is a new subtree that is built before it is inserted, so pasting
					// a copy into its own source node or into one of that node's descendants
					// creates no cycle.
					treeModel.insertNodeInto(nNode0,currentNode, n+i);
					
					//Make sure the user can see the lovely new node.
					if (enNodeVisible)
					{
						scrollPathToVisible(new TreePath(nNode0.getPath()));
					}
			    }
			}

			}
		}
		catch (NoSuchMethodException nsme)
		{
			// These reflection failures come from cloneObject. Clones inserted before the failing
			// entry stay in the tree.
			logger.error(nsme.toString());
			throw nsme;
		}
		catch (IllegalAccessException iae)
		{
			logger.error(iae.toString());
			throw iae;
		}
		catch (InvocationTargetException ite)
		{
			logger.error(ite.toString());
			throw ite;
		}
	}

	
	
	
	//****************************************************************************
	//
	//	PRIVATES
	//
	//****************************************************************************

	/*================================================================================
	* cloneTreeNode
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/**************************************************************** 
	 * cloneTreeNode
	 * @param node
	 * @return
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 * @throws NoSuchMethodException 
	 **************************************************************/
	private DefaultMutableTreeNode cloneTreeNode (DefaultMutableTreeNode node)
		throws NoSuchMethodException, IllegalAccessException, 
				InvocationTargetException, NullPointerException
	{
		// DefaultMutableTreeNode.clone is shallow: the copy has no parent and no children, keeps
		// allowsChildren and shares the same user object. That is why the user object and the
		// children are copied separately below.
		DefaultMutableTreeNode nodeClone = null;
		
		//----------------------------------------------------------------------------------------
		//node Clones itself
		//---------------------------------------------------------------------------------------- 
		nodeClone = (DefaultMutableTreeNode) node.clone ();

		Object userObject = null;
		
		try
		{
			//----------------------------------------------------------------------------------------
			//Clone the userObject (not so easy)
			//---------------------------------------------------------------------------------------- 
			userObject = cloneObject (node.getUserObject());
			// The shared user object is replaced by its clone, so changes to a pasted node's
			// object do not reach the source node's object.
			nodeClone.setUserObject(userObject);
		}
		catch (NullPointerException npe)
		{
			logger.error(npe.toString());
			throw npe;
		}
		catch (NoSuchMethodException nsme)
		{
			logger.error(nsme.toString());
			throw nsme;
		}
		catch (IllegalAccessException iae)
		{
			logger.error(iae.toString());
			throw iae;
		}
		catch (InvocationTargetException ite)
		{
			logger.error(ite.toString());
			throw ite;
		}

		//----------------------------------------------------------------------------------------
		//Clone recursively the tree
		//---------------------------------------------------------------------------------------- 
		Enumeration children = node.children ();
		// Children are cloned depth-first in their original order and appended with add, so the
		// clone has the same shape. Example: A with children B and C, where B holds D, yields A'
		// holding B' (which holds D') followed by C'. The recursion is as deep as the subtree.
		while (children.hasMoreElements ())
		{
			// The cast requires every node in the copied subtree to be a DefaultMutableTreeNode.
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) children.nextElement ();

			nodeClone.add (cloneTreeNode (childNode));
		}

		return nodeClone;
	}	

	/*================================================================================
	* cloneObject
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/**************************************************************** 
	 * cloneObject
	 * @param obj
	 * @return
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 * @throws NoSuchMethodException 
	 **************************************************************/
	private Object cloneObject (Object obj) 
		throws NoSuchMethodException, IllegalAccessException, 
				InvocationTargetException, NullPointerException
	{
		Method thisMeth = null;
		// The empty Class array is both the parameter list for the lookup and, in invoke, an empty
		// argument list, so clone is called with no arguments.
		Class [] classParam = new Class[0];

		// A null or String user object is immutable and is shared as it is.
		if ((obj == null) || (obj instanceof String))
		{
			return obj;
		}

		try 
		{
			// getMethod finds only public methods. A user object whose class keeps Object's
			// protected clone fails with NoSuchMethodException, and its node cannot be
			// copy-pasted.
			thisMeth = obj.getClass().getMethod("clone", classParam);
		} 
		catch (NoSuchMethodException e) 
		{
			logger.error(e.toString());
			thisMeth = null;	
			throw e;
		}
		
		try 
		{
			// The result is whatever the object's clone returns, so that class decides how deep
			// the copy goes. An exception thrown inside clone, such as CloneNotSupportedException,
			// arrives wrapped in InvocationTargetException. A public clone declared in a class
			// that is not accessible from here raises IllegalAccessException.
			return thisMeth.invoke(obj, classParam);
		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();	
			throw e;
		}
	}


	
	/*================================================================================
	* setupCustomizableListeners
	*---------------------------------------------------------------------------------
	* cod_error_operation:
	*================================================================================*/
	/*************************************************************** 
	 *	Setup of the available listeners in this tree
	 **************************************************************/
	private void setupCustomizableListeners ()
	{
		//---------------------------------------------------------------
		// TreeSelectionListener
		//---------------------------------------------------------------
		TreeSelectionListener tsl = 
			(TreeSelectionListener)com.beldatra.iview.templates.utils.GenericListener.create(
			TreeSelectionListener.class,
			"valueChanged",
			this.treeEventHandler,
			"treeSelectionAction");
		
		//----------------------------------------------------------------
		// Adds the listener
		//----------------------------------------------------------------
		this.addTreeSelectionListener(tsl);

		//---------------------------------------------------------------
		// TreeWillExpandListener
		//---------------------------------------------------------------
		TreeWillExpandListener twe = 
			(TreeWillExpandListener)com.beldatra.iview.templates.utils.GenericListener.create(
			TreeWillExpandListener.class,
			"treeWillExpand",
			this.treeEventHandler,
			"treeWillExpandAction");
		
		//----------------------------------------------------------------
		// Adds the listener
		//----------------------------------------------------------------
		this.addTreeWillExpandListener(twe);

		//---------------------------------------------------------------
		// KeyListener
		//---------------------------------------------------------------
		KeyListener kl = 
			(KeyListener)com.beldatra.iview.templates.utils.GenericListener.create(
			KeyListener.class,
			"keyPressed",
			this.treeEventHandler,
			"keyAction");
		
		//----------------------------------------------------------------
		// Adds the listener
		//----------------------------------------------------------------
		this.addKeyListener(kl);
		

		//---------------------------------------------------------------
		// MouseListener (mouseEntered)
		//---------------------------------------------------------------
		MouseListener mouseEnteredListener = 
			(MouseListener)com.beldatra.iview.templates.utils.GenericListener.create (
			MouseListener.class,
			"mouseEntered",
			this.treeEventHandler,
			"mouseEnteredAction");
		
		//----------------------------------------------------------------
		// Adds the listener
		//----------------------------------------------------------------
		this.addMouseListener(mouseEnteredListener);
	

		//---------------------------------------------------------------
		// MouseListener (mousePressed)
		//---------------------------------------------------------------
		MouseListener mousePressedListener = 
			(MouseListener)com.beldatra.iview.templates.utils.GenericListener.create (
			MouseListener.class,
			"mousePressed",
			this.treeEventHandler,
			"mousePressedAction");
		
		//----------------------------------------------------------------
		// Adds the listener
		//----------------------------------------------------------------
		this.addMouseListener(mousePressedListener);
	


		//---------------------------------------------------------------
		// MouseListener (mouseClicked)
		//---------------------------------------------------------------
		MouseListener mouseClickedListener = 
			(MouseListener)com.beldatra.iview.templates.utils.GenericListener.create (
			MouseListener.class,
			"mouseClicked",
			this.treeEventHandler,
			"mouseClickedAction");
		
		//----------------------------------------------------------------
		// Adds the listener
		//----------------------------------------------------------------
		this.addMouseListener(mouseClickedListener);
	

		//---------------------------------------------------------------
		// MouseListener (mouseReleased)
		//---------------------------------------------------------------
		MouseListener mouseReleasedListener = 
			(MouseListener)com.beldatra.iview.templates.utils.GenericListener.create (
			MouseListener.class,
			"mouseReleased",
			this.treeEventHandler,
			"mouseReleasedAction");
		
		//----------------------------------------------------------------
		// Adds the listener
		//----------------------------------------------------------------
		this.addMouseListener(mouseReleasedListener);
	

	}

	
	//Method used to search on this tree a given element
	public TreePath searchTreeNode (Object nodeToFind,
									boolean enSelect,
									ISearchHelper searchHelper)
	{
		TreePath searchResult = null;
		DefaultMutableTreeNode tNode = null;
		
		// With a selection, each selected node is searched in selection order through
		// searchHelper, and the first non-null path wins. With no selection the search starts at
		// the model root.
		TreePath[] tPaths = this.getSelectionPaths();

		if (tPaths != null) //perform the seach only in the selected nodes
		{
			for (int i = 0; i < tPaths.length; i++)
			{
				DefaultMutableTreeNode tParentNode = (DefaultMutableTreeNode) tPaths[i].getLastPathComponent();

				if (tParentNode != null)
				{
					DefaultMutableTreeNode tChildNode;

					// isLeaf is true for any node without children, so a selected empty node that
					// allows children is also replaced by its parent, and the search then covers
					// its siblings too.
					if (tParentNode.isLeaf())
					{
						// A childless root selected while visible has no parent, so null is passed
						// to searchHelper.
						tChildNode = (DefaultMutableTreeNode) tParentNode.getParent();
					}
					else //the CurrentNode is not a leaf then search below
					{
						tChildNode = tParentNode;
					}

					searchResult = searchHelper.searchNode (tChildNode,
															nodeToFind);

					if (searchResult != null)
					{
						break; //stops the search
					}
				}
			}
		}
		else //ok search in the global tree
		{
			//----------------------------------------------------------------------------
			//Get the current creation model
			//----------------------------------------------------------------------------
			tNode = (DefaultMutableTreeNode) this.getModel().getRoot();

			// The root is cast to DefaultMutableTreeNode, so a model whose root is another node
			// type throws ClassCastException here.
			searchResult = searchHelper.searchNode (tNode,
													nodeToFind);
		}

		//----------------------------------------------------------------------------
		//Select the found object and scroll to it
		//----------------------------------------------------------------------------
		if ((searchResult != null) && (enSelect))
		{
			// Selecting the result replaces the whole selection, so the next call searches from
			// the found node, or from its parent when it is a leaf, instead of the whole tree.
			this.setSelectionPath(searchResult);

			this.scrollPathToVisible(searchResult);
		}

		return searchResult;
	}

	public void expandAllNodes ()
	{
		// getRowCount is read again on every pass, so rows revealed by expanding row i are visited
		// later in the same loop. Example: a visible root over two collapsed nodes that each hold
		// one leaf starts with 3 rows and ends with 5 as both nodes open.
		for (int i=0; i < getRowCount(); i++)
		{
			expandRow(i);
		}
	}

	
	/**
	 * getRowCount is read once at the start. With the root visible, row 0 is the root, and
	 * collapsing it last leaves only the root row showing.
	 */
	public void collapseAllNodes ()
	{
		// Rows are collapsed from the last one upward, so descendants are collapsed before their
		// ancestors and collapsing a row never shifts the rows still to be visited.
		for (int i=getRowCount() - 1; i >= 0; i--)
		{
			collapseRow(i);
		}
	}

	//****************************************************************************
	//
	//	ATTRIBUTES
	//
	//****************************************************************************
	private static Logger logger = LoggerFactory.getLogger (TreeTemplate.class);

	//----------------------------------------------------------------------------
	//Handles the Tree events
	//----------------------------------------------------------------------------
	protected ITreeEventHandler treeEventHandler = null;

	//----------------------------------------------------------------------------
	//Store TreeStyle Information
	//----------------------------------------------------------------------------
	protected TreeStyleInformation treeStyleInfo = null;

	/**
	 * Attribute to hold a reference for Tree Style Manager
	 */	
	protected ITreeStyleInterface manager = null;
	
	//----------------------------------------------------------------------------
	//Stores a clip board list for this tree
	//----------------------------------------------------------------------------
	protected DefaultMutableTreeNode [] treeNodeClipBoard = null;
	
	//----------------------------------------------------------------------------
	//a tag for a cut/copy tree node
	//----------------------------------------------------------------------------
	protected int treeNodeClipBoardTag = 0;
	
	
	//----------------------------------------------------------------------------
	//Contants 
	//----------------------------------------------------------------------------
	protected static final int CLIP_BOARD_EMPTY = 0;
	/**
	 * A cut is moved back by the first paste with enClone true, which resets the tag to
	 * CLIP_BOARD_EMPTY. That constant is 0, matching the field's initial value.
	 */
	protected static final int CLIP_BOARD_WITH_A_CUT_NODES = 1;
	/**
	 * Copied nodes are cloned on every paste and keep this tag until the next copy or cut.
	 */
	protected static final int CLIP_BOARD_WITH_A_COPIED_NODES = 2;
}
