/*
 * Turns a renderer style into a DefaultTreeCellRenderer by copying its font and its five selection
 * and non-selection colors onto the renderer once, at construction; the renderer keeps no
 * reference to the style.
 */
package com.beldatra.iview.templates.tree;

import javax.swing.tree.DefaultTreeCellRenderer;

/****************************************************************
* TemplateDefaultTreeCellRenderer - The DefaultTreeCellRenderer of a
* TreeTemplate, set up from the renderer style of its TreeStyleInformation
***************************************************************/
@SuppressWarnings("serial")
public class TemplateDefaultTreeCellRenderer
	extends DefaultTreeCellRenderer
{
	/**
	 * The style must not be null, since each getter is called on it; each getter is read twice,
	 * once to test the value and once to apply it.
	 */
	public TemplateDefaultTreeCellRenderer (TreeStyleInformation.DefaultTreeCellRendererStyle style)
	{
		// Values the style leaves null keep the look-and-feel defaults.
		if (style.getFont() != null)
		{
			setFont (style.getFont());
		}
		if (style.getTextSelectionColor() != null)
		{
			setTextSelectionColor (style.getTextSelectionColor());
		}
		if (style.getTextNonSelectionColor() != null)
		{
			setTextNonSelectionColor (style.getTextNonSelectionColor());
		}
		if (style.getBackgroundSelectionColor() != null)
		{
			setBackgroundSelectionColor (style.getBackgroundSelectionColor());
		}
		if (style.getBackgroundNonSelectionColor() != null)
		{
			setBackgroundNonSelectionColor (style.getBackgroundNonSelectionColor());
		}
		if (style.getBorderSelectionColor() != null)
		{
			setBorderSelectionColor (style.getBorderSelectionColor());
		}
	}
}
