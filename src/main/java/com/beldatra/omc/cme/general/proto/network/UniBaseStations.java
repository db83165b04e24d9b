/*
 * Static factory of Guava predicates and functions over UniBaseStation, for filtering and mapping
 * station collections. Each matcher composes an equality or membership test with a getter, so it
 * reads one attribute and compares it. Getters are stateless enum singletons, and the uid, name
 * and id getters reuse the ones in UniNetworkElements.
 */
package com.beldatra.omc.cme.general.proto.network;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.Collection;

public final class UniBaseStations {
	/**
	 * Private, so the class holds only static helpers and cannot be instantiated from outside.
	 */
	private UniBaseStations() {
	}

	public static Predicate<? super UniBaseStation> controllerUidMatcher(final int controllerUid) {
		// Both sides box to Integer and equalTo compares with equals, so controllerUidMatcher(5)
		// accepts a station whose getControllerUid returns 5.
		return Predicates.compose(Predicates.equalTo(controllerUid), UniBaseStations.controllerUidGetter());
	}
	
	public static Predicate<? super UniBaseStation> categoryMatcher(final BaseStationCategory category) {
		return Predicates.compose(Predicates.equalTo(category), UniBaseStations.categoryGetter());
	}
	
	public static Predicate<? super UniBaseStation> categorysMatcher(final Collection<BaseStationCategory> categorys) {
		// Accepts a station when the given collection's contains reports its category present; an
		// empty collection accepts none.
		return Predicates.compose(Predicates.in(categorys), UniBaseStations.categoryGetter());
	}	

	public static Function<? super UniBaseStation, Integer> uidGetter() {
		// A function over any UniNetworkElement fits this return type because UniBaseStation
		// extends that interface.
		return UniNetworkElements.uidGetter();
	}

	public static Function<? super UniBaseStation, String> nameGetter() {
		return UniNetworkElements.nameGetter();
	}

	public static Function<? super UniBaseStation, Integer> idGetter() {
		return UniNetworkElements.idGetter();
	}
	
	public static Function<? super UniBaseStation, String> typeTextGetter() {
		return TypeTextGetter.SINGLETON;
	}
	
	private enum TypeTextGetter implements Function<UniBaseStation, String> {
		SINGLETON;
		@Override public String apply(UniBaseStation baseStation) {
			return baseStation.getTypeText();
		}
	}
	
	public static Function<? super UniBaseStation, BaseStationCategory> categoryGetter() {
		return CategoryGetter.SINGLETON;
	}
	
	private enum CategoryGetter implements Function<UniBaseStation, BaseStationCategory> {
		SINGLETON;
		@Override public BaseStationCategory apply(UniBaseStation baseStation) {
			return baseStation.getCategory();
		}
	}
	
	public static Function<? super UniBaseStation, Integer> controllerUidGetter() {
		return ControllerUidGetter.SINGLETON;
	}
	
	private enum ControllerUidGetter implements Function<UniBaseStation, Integer> {
		SINGLETON;
		@Override public Integer apply(UniBaseStation baseStation) {
			return baseStation.getControllerUid();
		}
	}

}
