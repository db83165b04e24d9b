/*
 * Provides reusable Guava predicates over AWT components; isVisible returns a single shared enum
 * instance.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Predicate;

import java.awt.Component;

public final class ComponentFunctors {
	private ComponentFunctors() {
		// Prevent external instantiation.
	}

	// ////////////////////////////////////////////////////////////////////////
	// Predicate functors
	// ////////////////////////////////////////////////////////////////////////

	public static Predicate<Component> isVisible() {
		return IsVisiblePredicate.SINGLETON;
	}

	/**
	 * Enum singleton; the predicate has no state, so one instance serves every call.
	 */
	private enum IsVisiblePredicate implements Predicate<Component> {
		SINGLETON;

		@Override
		public boolean apply(Component comp) {
			return comp.isVisible();
		}
	}
}
