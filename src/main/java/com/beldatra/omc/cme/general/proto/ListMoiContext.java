/*
 * Holds the parameters of one list-MOI request: plan, NE, parent MOC and attribute, model URL,
 * target MOC, attributes, markful flag and app id. All of these are fixed in the constructor and
 * are only read afterwards.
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
 * it is the request context for "ListMoiRequest"
 * 
 */
public class ListMoiContext {
	/**
	 * plan id.
	 */
	private int planId;

	/**
	 * cme internal id of ne.
	 */
	private int neUid;

	/**
	 * moc of parent to the listmoi moc.
	 */
	private Moc homeMoc;

	/**
	 * attribute of parent to the listmoi moc.
	 */
	private Attribute homeAttribute;

	/**
	 * model url of the ne.
	 */
	private NeModelUrl modelUrl;

	/**
	 * list moc.
	 */
	private Moc moc;

	/**
	 * attributes.
	 */
	private List<Attribute> attributes;

	/**
	 * if use markful.
	 */
	private boolean markful;

	/**
	 * This is passed through unchanged and has no documented format.
	 */
	private String appId;

	public ListMoiContext(int planId, int neUid, Moc homeMoc,
			Attribute homeAttribute, NeModelUrl modelUrl, Moc moc,
			List<Attribute> attributes, boolean markful, String appId) {
		this.planId = planId;
		this.neUid = neUid;

		this.homeMoc = homeMoc;
		this.homeAttribute = homeAttribute;
		this.modelUrl = modelUrl;
		this.moc = moc;
		// A null attributes argument gives an empty immutable list. Otherwise the list is copied
		// into a new ArrayList, so later changes to the caller's list are not seen here.
		this.attributes = Collections.emptyList();
		if (null != attributes) {
			this.attributes = Lists.newArrayList(attributes);
		}

		this.markful = markful;
		this.appId = appId;
	}

	public int getPlanId() {
		return this.planId;
	}

	public int getNeUid() {
		return this.neUid;
	}

	public Moc getHomeMoc() {
		return homeMoc;
	}

	public Attribute getHomeAttribute() {
		return homeAttribute;
	}

	public NeModelUrl getModelUrl() {
		return modelUrl;
	}

	public Moc getMoc() {
		return this.moc;
	}

	/**
	 * Returns the internal list itself. When attributes were supplied it is a mutable ArrayList,
	 * so changes made through it affect this context.
	 */
	public List<Attribute> getAttributes() {
		return this.attributes;
	}

	public boolean isMarkful() {
		return this.markful;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * homeMoc, homeAttribute and moc must be non-null here, because their getName() is called. The
	 * attributes are shown by name only.
	 */
	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("planId", planId)
				.add("neUid", neUid).add("homeMoc", homeMoc.getName())
				.add("homeAttribute", homeAttribute.getName())
				.add("modelUrl", modelUrl).add("moc", moc.getName())
				.add("attributes", Iterables.toString(CmeAttributes.mapAttributeNames(attributes)))
				.add("isMarkful", markful).add("appId", appId).toString();
	}
}
