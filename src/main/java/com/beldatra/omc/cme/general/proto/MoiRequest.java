/*
 * Holds a request to list instances of one MOC, made up of the target MOC, attributes, plan id, NE
 * version, NE ids, an optional filter and the markful flag. The constructor copies both lists and
 * replaces a null list with an empty one.
 */
package com.beldatra.omc.cme.general.proto;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.core.CmeAttributes;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;

import java.util.Collections;
import java.util.List;

/**
 * it is the request when list instances of moc.
 * 
 */
public class MoiRequest {

	/**
	 * ne version.
	 */
	private String neVersion;

	/**
	 * moc to list.
	 */
	private Moc moc;

	/**
	 * attributes to get.
	 */
	private List<Attribute> attributes;

	/**
	 * plan id.
	 */
	private int planId;

	/**
	 * ne id that this request associate with.
	 */
	private List<Integer> neIds;

	/**
	 * extra filter.
	 */
	private String filter;

	/**
	 * if use markful.
	 */
	private boolean markful;

	/**
	 * The argument order differs from the field order, so callers must pass planId before
	 * neVersion.
	 */
	public MoiRequest(Moc moc, List<Attribute> attributes, int planId, String neVersion,
			List<Integer> neIds, String filter, boolean markful) {
		this.moc = moc;
		// Copies the attributes so later changes to the caller's list do not reach this request;
		// null becomes an immutable empty list.
		this.attributes = Collections.emptyList();
		if (null != attributes) {
			this.attributes = Lists.newArrayList(attributes);
		}
		this.planId = planId;
		this.neVersion = neVersion;
		// neIds is treated the same way: it is copied, and null becomes an empty list rather than
		// staying null.
		this.neIds = Collections.emptyList();
		if (null != neIds) {
			this.neIds = Lists.newArrayList(neIds);
		}
		this.filter = filter;
		this.markful = markful;
	}

	public String getNeVersion() {
		return this.neVersion;
	}

	public Moc getMoc() {
		return this.moc;
	}

	public List<Attribute> getAttributes() {
		return this.attributes;
	}

	public int getPlanId() {
		return this.planId;
	}

	public List<Integer> getNeIds() {
		return this.neIds;
	}

	public String getFilter() {
		return this.filter;
	}

	public boolean isMarkful() {
		return this.markful;
	}

	/**
	 * moc must be non-null because its name is printed; attributes appear by name only.
	 */
	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("neVersion", neVersion).add("moc", moc.getName())
				.add("attributes", Iterables.toString(CmeAttributes.mapAttributeNames(attributes)))
				.add("planId", planId).add("neIds", neIds).add("filter", filter)
				.add("isMarkful", markful).toString();
	}
}
