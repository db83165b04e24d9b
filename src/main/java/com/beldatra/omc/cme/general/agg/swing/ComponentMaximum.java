/*
 * Lets a double-click toggle a component between filling its scope and its normal layout. Each
 * split pane between the component and the scope's root pane has its divider pushed to an end,
 * which gives the whole pane to the branch that holds the component. A second double-click
 * restores the dividers. Each MaxAction keeps its own toggle flag.
 */
package com.beldatra.omc.cme.general.agg.swing;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Enable the clicked component to be maximum in a certain scope.
 */
public final class ComponentMaximum {

	public static void enableMaximum(JComponent component, JComponent scopeComponent) {
		MaxAction max = new MaxAction(component, scopeComponent);
		component.addMouseListener(max);
	}

	private static class MaxAction extends MouseAdapter {

		JComponent maxComponent;
		JComponent scopeComponent;

		private boolean maxState = false;

		public MaxAction(JComponent maxComponent, JComponent inComponent) {
			this.maxComponent = maxComponent;
			scopeComponent = inComponent;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// Only double-clicks toggle; maxState flips after each one, so clicks alternate
			// between expanding and restoring.
			if (e.getClickCount() == 2) {
				if (maxState) {
					collapesSplitPane1(maxComponent);
				} else {
					expandSplitPane(maxComponent);

				}

				maxState = !maxState;

				maxComponent.validate();
			}
		}

		private void expandSplitPane(Container c) {
			Stack<Container> stack = new Stack<Container>();
			expandSplitPane(c.getParent(), c, stack);
		}

		/**
		 * First walks up to the scope's root pane and records each split pane together with the
		 * child on the path to the component. It then pops the panes from the outermost inward and
		 * moves each divider to 1.0 or 0.0 so that the recorded child takes the whole pane.
		 */
		private void expandSplitPane(Container parent, Container c, Stack<Container> stack) {

			while (parent != scopeComponent.getRootPane()) {

				if (parent instanceof JSplitPane) {
					JSplitPane split = (JSplitPane) parent;
					stack.push(c);
					stack.push(split);
				}
				c = parent;
				parent = parent.getParent();
			}

			JSplitPane split;
			Container sub;
			while (!stack.isEmpty()) {
				split = (JSplitPane) stack.pop();
				sub = stack.pop();

				// Hands the split to SplitPanes.memoryProportionalDividerLocation before moving
				// its divider; collapse later calls restoreProportionalDividerLocation on the
				// panes along the same path.
				SplitPanes.memoryProportionalDividerLocation(split);

				if (split.getLeftComponent() == sub) {
					split.setDividerLocation(1.0);
				} else if (split.getRightComponent() == sub) {
					split.setDividerLocation(0.0);
				}

				split.validate();
			}

		}

		private void collapesSplitPane1(Container c) {
			collapesSplitPane(c);
		}

		/**
		 * Walks from the component itself up to the scope's root pane and restores every split
		 * pane it passes.
		 */
		private void collapesSplitPane(Container c) {
			while (c != scopeComponent.getRootPane()) {

				if (c instanceof JSplitPane) {
					JSplitPane split = (JSplitPane) c;
					SplitPanes.restoreProportionalDividerLocation(split);
				}
				c = c.getParent();
			}
		}
	}
}
