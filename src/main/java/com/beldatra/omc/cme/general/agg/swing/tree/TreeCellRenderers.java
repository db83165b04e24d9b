/*
 * Builds TreeCellRenderers from Functions over a renderer context. For each painted cell,
 * ContextTreeCellRenderer packs Swing's arguments and a delegate renderer into a new context and
 * passes it to the Function. The Function can call the delegate through DefaultRendering and then
 * adjust the component it gets back. IconRendering is such a Function: it forces a fixed icon onto
 * label components.
 */
package com.beldatra.omc.cme.general.agg.swing.tree;

import com.google.common.base.Function;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public final class TreeCellRenderers
{
	private TreeCellRenderers(){}
	
	private static enum DefaultRendering implements Function<TreeCellRendererContext, Component>
	{
		SINGLETON;
		
		@Override
		public Component apply(TreeCellRendererContext context)
		{
			// Puts the context back into Swing's argument order and lets the delegate build the
			// component; a DefaultTreeCellRenderer delegate returns itself, reconfigured for this
			// cell.
			Component comp = context.getRenderer().getTreeCellRendererComponent(
					context.getTree(), context.getValue(),
					context.isSelected(), context.isExpanded(), context.isLeaf(),
					context.getRow(), context.isFocused());
			return comp;
		}
	}
	
	public static Component defaultRendering(TreeCellRendererContext context)
	{
		return DefaultRendering.SINGLETON.apply(context);
	}
	
	private static class IconRendering implements Function<TreeCellRendererContext, Component>
	{
		private Icon icon;
		
		public IconRendering(Icon icon) {
			super();
			this.icon = icon;
		}

		@Override
		public Component apply(TreeCellRendererContext context)
		{
			// The icon is set after the delegate runs, so it replaces any icon the delegate chose;
			// components that are not JLabels are returned unchanged.
			Component comp = DefaultRendering.SINGLETON.apply(context);
			if (comp instanceof JLabel)
			{
				JLabel label = (JLabel) comp;
				label.setIcon(icon);
			}
			return comp;
		}
	}
	
	private static class ContextTreeCellRenderer implements TreeCellRenderer
	{
		private TreeCellRenderer delegate;
		private Function<TreeCellRendererContext, Component> contextFunc;
		
		public ContextTreeCellRenderer(TreeCellRenderer delegate,
				Function<TreeCellRendererContext, Component> contextFunc) {
			super();
			this.delegate = delegate;
			this.contextFunc = contextFunc;
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			return contextFunc.apply(new DefaultTreeCellRendererContext(
					tree, row, value, leaf, expanded,
					selected, hasFocus, delegate));
		}
	}
	
	public static TreeCellRenderer iconRenderer(Icon icon)
	{
		// DefaultTreeCellRenderer extends JLabel, so with this overload the icon is always
		// applied.
		return iconRenderer(new DefaultTreeCellRenderer(), icon);
	}
	
	public static TreeCellRenderer iconRenderer(TreeCellRenderer renderer,
			Icon icon)
	{
		return contextRenderer(renderer, new IconRendering(icon));
	}
	
	public static TreeCellRenderer contextRenderer(TreeCellRenderer delegate,
			Function<TreeCellRendererContext, Component> contextFunc)
	{
		return new ContextTreeCellRenderer(delegate, contextFunc);
	}
}
