package com.beldatra.omc.cme.general.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.beldatra.omc.cme.general.core.moc.Attribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps each controlling attribute name to the attributes whose conditions test it, plus the same
 * names in dependency order.
 */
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

	/**
	 * Stays 0 until compositorAttr has run, because only that fills attrNameList.
	 */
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
		// Snapshot of the names collected so far; names put afterwards are not in the order.
		attrNameList = Lists.newArrayList(conditionMap.keySet());
		Ordering<String> origAttrOrdering = Ordering.explicit(Lists
				.newArrayList(Iterables.transform(attrs, CmeAttributes.attributeNameGetter())));

		// A controller sorts before any attribute it directly controls; otherwise names keep their
		// position in attrs. Ordering.explicit throws when a name is missing from attrs.
		Collections.sort(attrNameList,
				Ordering.compound(ImmutableList.of(new Ordering<String>() {
					public int compare(final String left, final String right) {
						List<AttributeIndex> leftControlled = conditionMap
								.get(left);
						if (null != leftControlled) {
							for (AttributeIndex attrIndex : leftControlled) {
								if (attrIndex.getAttribute().getName()
										.equals(right)) {
									return -1;
								}
							}
						}

						List<AttributeIndex> rightControlled = conditionMap
								.get(right);
						if (null != rightControlled) {
							for (AttributeIndex attrIndex : rightControlled) {
								if (attrIndex.getAttribute().getName()
										.equals(left)) {
									return 1;
								}
							}
						}

						return 0;
					}
				}, origAttrOrdering)));

	}

	String getAttributeNameAt(final int index) {
		return attrNameList.get(index);
	}

}
