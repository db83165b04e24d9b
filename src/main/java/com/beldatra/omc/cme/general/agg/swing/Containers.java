/*
 * Lists a container's direct children that are currently visible, using the
 * ComponentFunctors.isVisible predicate.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

public final class Containers {
	private Containers() {
		// Prevent external instantiation.
	}

	/**
	 * Returns a new list in the container's child order; hidden children are dropped.
	 */
	public static List<Component> visibleComponents(Container container) {
		return Lists.newArrayList(Iterables.filter(Arrays.asList(container.getComponents()),
				ComponentFunctors.isVisible()));
	}
}
