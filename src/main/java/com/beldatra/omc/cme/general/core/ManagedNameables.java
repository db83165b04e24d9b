/*
 * Guava predicates and functions over ManagedNameable, one of each per name kind. Each matcher
 * composes Predicates.equalTo with the matching getter, so it tests exact, case-sensitive equality
 * of that name with the given string. A null argument matches only objects whose name is null.
 * Each getter is a single-constant enum, so every call returns the same stateless instance.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

/**
 * 用于辅助ManagedNameable接口
 */
public final class ManagedNameables {
	/**
	 * Not instantiable; the class only offers static members.
	 */
	private ManagedNameables() {
	}

	public static Predicate<? super ManagedNameable> nameMatcher(String name) {
		return Predicates.compose(Predicates.equalTo(name), nameGetter());
	}

	public static Predicate<? super ManagedNameable> neNameMatcher(String neName) {
		return Predicates.compose(Predicates.equalTo(neName), neNameGetter());
	}

	public static Predicate<? super ManagedNameable> mmlNameMatcher(String mmlName) {
		return Predicates.compose(Predicates.equalTo(mmlName), mmlNameGetter());
	}

	public static Predicate<? super ManagedNameable> dispNameMatcher(String dispName) {
		return Predicates.compose(Predicates.equalTo(dispName), dispNameGetter());
	}

	public static Function<? super ManagedNameable, String> nameGetter() {
		return NameGetter.SINGLETON;
	}

	/**
	 * A one-constant enum gives a serializable singleton with no extra code; the other three
	 * getters follow the same form.
	 */
	private static enum NameGetter implements Function<ManagedNameable, String> {
		SINGLETON;

		public String apply(ManagedNameable nameable) {
			return nameable.getName();
		}
	}

	public static Function<? super ManagedNameable, String> neNameGetter() {
		return NeNameGetter.SINGLETON;
	}

	private static enum NeNameGetter implements Function<ManagedNameable, String> {
		SINGLETON;

		public String apply(ManagedNameable nameable) {
			return nameable.getNeName();
		}
	}

	public static Function<? super ManagedNameable, String> mmlNameGetter() {
		return MmlNameGetter.SINGLETON;
	}

	private static enum MmlNameGetter implements Function<ManagedNameable, String> {
		SINGLETON;

		public String apply(ManagedNameable nameable) {
			return nameable.getMmlName();
		}
	}

	public static Function<? super ManagedNameable, String> dispNameGetter() {
		return DispNameGetter.SINGLETON;
	}

	private static enum DispNameGetter implements Function<ManagedNameable, String> {
		SINGLETON;

		public String apply(ManagedNameable nameable) {
			return nameable.getDispName();
		}
	}
}
