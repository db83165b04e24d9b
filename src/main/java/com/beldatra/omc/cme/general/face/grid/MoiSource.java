/*
 * Row source for the grid: indexed access, original and current iterables, and a single call that
 * applies a filter together with an ordering.
 */
package com.beldatra.omc.cme.general.face.grid;

import com.google.common.base.Predicate;
import com.google.common.collect.Ordering;

public interface MoiSource {
	int getCount();

	Moi getMoiAt(int index);

	Iterable<Moi> origin();

	Iterable<Moi> current();

	void apply(Predicate<Moi> filter, Ordering<Moi> ordering);
}
