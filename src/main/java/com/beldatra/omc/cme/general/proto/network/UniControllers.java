/*
 * Static factory of Guava predicates and functions that read a UniController's category or pool
 * uid. Matchers compose an equality or membership test with the matching getter, and the getters
 * are stateless enum singletons.
 */
package com.beldatra.omc.cme.general.proto.network;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.Collection;

public final class UniControllers {
	private UniControllers() {
	}

	public static Predicate<? super UniController> categoryMatcher(final ControllerCategory category) {
		return Predicates.compose(Predicates.equalTo(category), UniControllers.categoryGetter());
	}
	
	public static Predicate<? super UniController> categorysMatcher(final Collection<ControllerCategory> categorys) {
		return Predicates.compose(Predicates.in(categorys), UniControllers.categoryGetter());
	}	
	
	public static Predicate<? super UniController> poolUidMatcher(final int poolUid) {
		// poolUidMatcher(3) boxes 3 and accepts a controller whose getPoolUid returns 3; the
		// pooled flag is not consulted.
		return Predicates.compose(Predicates.equalTo(poolUid), UniControllers.poolUidGetter());
	}

	public static Function<? super UniController, ControllerCategory> categoryGetter() {
		return CategoryGetter.SINGLETON;
	}
	
	/**
	 * An enum with one constant gives a single shared, serializable instance.
	 */
	private enum CategoryGetter implements Function<UniController, ControllerCategory> {
		SINGLETON;
		@Override public ControllerCategory apply(UniController controller) {
			return controller.getCategory();
		}
	}
	
	public static Function<? super UniController, Integer> poolUidGetter() {
		return PoolUidGetter.SINGLETON;
	}
	
	private enum PoolUidGetter implements Function<UniController, Integer> {
		SINGLETON;
		@Override public Integer apply(UniController controller) {
			return controller.getPoolUid();
		}
	}

}
