package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.List;

/**
 * 
 * Provider card layout functionality support.
 * <br><br>
 * Provides:<br>
 * (1) visibleCardComponent.<br>
 * 
 */

public final class CardLayouts {
	private CardLayouts() {
	}
	
	/**
	 * Get the visible card component in a container designated with <code>CardLayout</code>.
	 * 
	 * @param container
	 * @return
	 */
	public static Component visibleCardComponent(Container container) {
		// Throws IllegalArgumentException for containers laid out by anything other than
		// CardLayout.
		Preconditions.checkArgument(container.getLayout() instanceof CardLayout,
				"Can NOT apply functions in the CardLayouts to a container without CardLayout.");
		 List<Component> visibleComps = Containers.visibleComponents(container);
		 // Returns null when no card is visible; otherwise returns the first visible component.
		 return Iterables.get(visibleComps, 0, null);
	}
	
}
