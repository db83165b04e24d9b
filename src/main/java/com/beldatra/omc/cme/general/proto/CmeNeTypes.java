/*
 * Provides lookups between CmeNeType ids, names and constants. A HashBiMap filled from
 * CmeNeType.values() in a static block serves id and name lookups, while findById and findByName
 * scan the enum directly using Guava predicates. The Function and Predicate factories return
 * shared singleton enum instances.
 */
package com.beldatra.omc.cme.general.proto;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Iterables;

import java.util.Arrays;
import java.util.Set;

/**
 * 产品类型辅助类
 *
 */
public final class CmeNeTypes {
	private CmeNeTypes() {
	}

	public static Function<Integer, String> id2Name() {
		return Id2Name.SINGLETON;
	}

	/**
	 * An enum with one constant gives a serializable singleton. Applying it to a null Integer
	 * throws when the value is unboxed.
	 */
	private static enum Id2Name implements Function<Integer, String> {
		SINGLETON;

		@Override
		public String apply(Integer id) {
			return CmeNeTypes.getNameById(id);
		}
	}

	public static Function<String, Integer> name2Id() {
		return Name2Id.SINGLETON;
	}

	private static enum Name2Id implements Function<String, Integer> {
		SINGLETON;

		@Override
		public Integer apply(String name) {
			return CmeNeTypes.getIdByName(name);
		}
	}

	/**
	 * This is the map's key-set view, not a copy, so removing an element from it removes that
	 * mapping.
	 */
	public static Set<Integer> allIds() {
		return idNameMap.keySet();
	}

	public static boolean isIdExisted(int id) {
		return idNameMap.containsKey(id);
	}

	public static String getNameById(int id) {
		return idNameMap.get(id);
	}

	/**
	 * An unknown or null name returns -1 instead of null. Through name2Id, that value is boxed as
	 * the Integer -1.
	 */
	public static int getIdByName(String name) {
		Integer id = idNameMap.inverse().get(name);
		if (null == id) {
			return -1;
		}
		return id;
	}

	// MAP between CmeNeType::id and CmeNeType::name
	private static BiMap<Integer, String> idNameMap = HashBiMap.create();
	static {
		// HashBiMap.put throws IllegalArgumentException if two constants share a name, so a
		// duplicate name makes class initialization fail.
		for (CmeNeType neType : CmeNeType.values()) {
			idNameMap.put(neType.getId(), neType.getName());
		}
	}

	public static CmeNeType findById(int id) {
		// Does a linear scan over every constant and returns null when no id matches.
		return Iterables.find(Arrays.asList(CmeNeType.values()), CmeNeTypes.idMatcher(id), null);
	}

	public static CmeNeType findByName(String name) {
		return Iterables.find(Arrays.asList(CmeNeType.values()), CmeNeTypes.nameMatcher(name), null);
	}

	public static Predicate<CmeNeType> idMatcher(int id) {
		// The int id is boxed once; each test compares it with the boxed result of idGetter using
		// equals.
		return Predicates.compose(Predicates.equalTo(id), CmeNeTypes.idGetter());
	}

	public static Predicate<CmeNeType> nameMatcher(String name) {
		return Predicates.compose(Predicates.equalTo(name), CmeNeTypes.nameGetter());
	}

	public static Function<CmeNeType, Integer> idGetter() {
		return IdGetter.SINGLETON;
	}

	private static enum IdGetter implements Function<CmeNeType, Integer> {
		SINGLETON;

		@Override
		public Integer apply(CmeNeType neType) {
			return neType.getId();
		}
	}

	public static Function<CmeNeType, String> nameGetter() {
		return NameGetter.SINGLETON;
	}

	private static enum NameGetter implements Function<CmeNeType, String> {
		SINGLETON;

		@Override
		public String apply(CmeNeType neType) {
			return neType.getName();
		}
	}
}
