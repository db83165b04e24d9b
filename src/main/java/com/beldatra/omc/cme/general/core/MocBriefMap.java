/*
 * Indexes the MOC briefs of a ModelAspect by name, NE name and MML name. Each key is upper-cased
 * in Locale.US and trimmed, so getMoc finds a MOC by any of the three regardless of case.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;

public class MocBriefMap {
	private ModelAspect modelAspect;
	private Map<String, MocBrief> mocMap;

	public MocBriefMap(ModelAspect modelAspect) {
		this.modelAspect = modelAspect;
		initialize();
	}

	public ModelAspect getModelAspect() {
		return this.modelAspect;
	}

	/**
	 * Returns every brief from the aspect, including ones left out of the index.
	 */
	public Iterable<MocBrief> getMocs() {
		return modelAspect.allMocBriefs();
	}

	public MocBrief getMoc(String name) {
		// The lookup key is normalized the same way as at indexing, and a null name throws.
		return mocMap.get(name.toUpperCase(Locale.US).trim());
	}

	private void initialize() {
		mocMap = Maps.newHashMap();

		for (MocBrief moc : modelAspect.allMocBriefs()) {
			// MOCs missing any of the three names are not indexed.
			if ((moc.getName() == null) || (moc.getNeName() == null) || (moc.getMmlName() == null)) {
				continue;
			}

			mocMap.put(moc.getName().toUpperCase(Locale.US).trim(), moc);
			// NE名称已被其他MOC占用时不覆盖
			if (mocMap.get(moc.getNeName().toUpperCase(Locale.US).trim()) == null) {
				mocMap.put(moc.getNeName().toUpperCase(Locale.US).trim(), moc);
			}

			mocMap.put(moc.getMmlName().toUpperCase(Locale.US).trim(), moc);
		}
	}
}
