/*
 * Records which attributes depend on which others. Each conditionMap key is an attribute name that
 * some condition tests, mapped to the attributes whose condition refers to it. AttributeInfoUtil
 * fills it through put, containsKey and get, then calls compositorAttr once. Until that call
 * attrNameList stays empty, so size returns 0.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.beldatra.omc.cme.general.core.moc.Attribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttributeCondition {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(AttributeCondition.class);

	private List<String> attrNameList = new ArrayList<String>();
	private Map<String, List<AttributeIndex>> conditionMap = new HashMap<String, List<AttributeIndex>>();

	AttributeCondition() {

	}

	void put(final String attrName, final List<AttributeIndex> attrIdxLst) {
		conditionMap.put(attrName, attrIdxLst);
	}

	int size() {
		return attrNameList.size();
	}

	boolean containsKey(final String attrName) {
		return conditionMap.containsKey(attrName);
	}
	
	public List<AttributeIndex> get(final String attrName) {
		return conditionMap.get(attrName);
	}

	/**
	 * 人为的定制属性顺序，复杂紧凑
	 */
	void compositorAttr(final List<Attribute> attrs) {
		attrNameList = Lists.newArrayList(conditionMap.keySet());
		// Keys are first sorted by their position in attrs; a key that names no attribute in attrs
		// makes this explicit ordering throw during the sort.
		Ordering<String> origAttrOrdering = Ordering.explicit(Lists
				.newArrayList(Iterables.transform(attrs, CmeAttributes.attributeNameGetter())));

		Collections.sort(attrNameList, origAttrOrdering);
		List<String> ordered = new ArrayList<String>();
		Set<String> visited = new HashSet<String>();
		// Example: with attrs [B, A, C], A controlling B and B controlling C, the keys sort to [B,
		// A]. Visiting B places its controller A first, giving [A, B]. Only controlling names end
		// up in the list.
		for (String name : attrNameList) {
			placeAfterControllers(name, visited, ordered);
		}
		attrNameList = ordered;

	}

	private void placeAfterControllers(final String name, final Set<String> visited,
			final List<String> ordered) {
		// The visited set stops repeats and ends recursion on cycles: if A and B control each
		// other, the second visit of A returns at once and the order becomes [B, A].
		if (!visited.add(name)) {
			return;
		}
		for (String controller : attrNameList) {
			List<AttributeIndex> controlled = conditionMap.get(controller);
			if (null != controlled) {
				for (AttributeIndex attrIndex : controlled) {
					if (attrIndex.getAttribute().getName().equals(name)) {
						placeAfterControllers(controller, visited, ordered);
					}
				}
			}
		}
		ordered.add(name);
	}

	String getAttributeNameAt(final int index) {
		return attrNameList.get(index);
	}

}
