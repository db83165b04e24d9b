package com.beldatra.iview.templates.tree;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import javax.swing.tree.TreeSelectionModel;

/****************************************************************
* TreeStyleInformation - The style a TreeTemplate applies to itself, its
* cell renderer, its cell editor and its selection model. It is stored and
* loaded as a whole by an ITreeStyleInterface; a new instance holds the
* JTree defaults.
***************************************************************/
@SuppressWarnings("serial")
public class TreeStyleInformation
	implements Serializable
{
	private boolean editable = false;

	private Color background = null;

	private boolean rootVisible = true;

	private boolean showsRootHandles = false;

	private int rowHeight = 0;

	private int visibleRowCount = 20;

	private DefaultTreeCellRendererStyle defaultTreeCellRendererStyle = new DefaultTreeCellRendererStyle();

	private DefaultTreeCellEditorStyle defaultTreeCellEditorStyle = new DefaultTreeCellEditorStyle();

	private TreeSelectionModelStyle treeSelectionModelStyle = new TreeSelectionModelStyle();

	public boolean isEditable ()
	{
		return editable;
	}

	public Color getBackground ()
	{
		return background;
	}

	public boolean isRootVisible ()
	{
		return rootVisible;
	}

	public boolean isShowsRootHandles ()
	{
		return showsRootHandles;
	}

	/** Zero or less lets the renderer decide the height of each row */
	public int getRowHeight ()
	{
		return rowHeight;
	}

	public int getVisibleRowCount ()
	{
		return visibleRowCount;
	}

	public DefaultTreeCellRendererStyle getDefaultTreeCellRendererStyle ()
	{
		return defaultTreeCellRendererStyle;
	}

	public DefaultTreeCellEditorStyle getDefaultTreeCellEditorStyle ()
	{
		return defaultTreeCellEditorStyle;
	}

	public TreeSelectionModelStyle getTreeSelectionModelStyle ()
	{
		return treeSelectionModelStyle;
	}

	/****************************************************************
	* Style of the DefaultTreeCellRenderer. A null value keeps the
	* look-and-feel default.
	***************************************************************/
	public static class DefaultTreeCellRendererStyle
		implements Serializable
	{
		private Font font = null;

		private Color textSelectionColor = null;

		private Color textNonSelectionColor = null;

		private Color backgroundSelectionColor = null;

		private Color backgroundNonSelectionColor = null;

		private Color borderSelectionColor = null;

		public Font getFont ()
		{
			return font;
		}

		public Color getTextSelectionColor ()
		{
			return textSelectionColor;
		}

		public Color getTextNonSelectionColor ()
		{
			return textNonSelectionColor;
		}

		public Color getBackgroundSelectionColor ()
		{
			return backgroundSelectionColor;
		}

		public Color getBackgroundNonSelectionColor ()
		{
			return backgroundNonSelectionColor;
		}

		public Color getBorderSelectionColor ()
		{
			return borderSelectionColor;
		}
	}

	/****************************************************************
	* Style of the DefaultTreeCellEditor. A null font is the tree font and
	* a null border color draws no border.
	***************************************************************/
	public static class DefaultTreeCellEditorStyle
		implements Serializable
	{
		private Font font = null;

		private Color borderSelectionColor = null;

		public Font getFont ()
		{
			return font;
		}

		public Color getBorderSelectionColor ()
		{
			return borderSelectionColor;
		}
	}

	/****************************************************************
	* Style of the tree selection model
	***************************************************************/
	public static class TreeSelectionModelStyle
		implements Serializable
	{
		private int selectionMode = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION;

		/** One of the TreeSelectionModel selection modes */
		public int getSelectionMode ()
		{
			return selectionMode;
		}
	}
}
