/*
 * Converts attribute values between stored and display form using the attribute definitions of a
 * moc found by NE name in the model aspects. The display direction splits a multi-attribute string
 * into name/value pairs, converts each one and joins them again with "&__"; the reverse direction
 * converts a single value. Moc lookups are cached per name, misses included. A value whose moc or
 * attribute has no definition is returned unchanged.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.AttributeInfoUtil;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;

import java.util.List;
import java.util.Map;

public class AttrValueConverter {
	private List<ModelAspect> modelAspects;
	private Map<String, Moc> cachedMoc;

	public AttrValueConverter(List<ModelAspect> modelAspects) {
		this.modelAspects = modelAspects;
		this.cachedMoc = Maps.newHashMap();
	}

	public String convertAttrToDspValue(String mocNeName, String moiValues) {
		return convertAttrsValueToDspByModelDefine(mocNeName, moiValues);
	}

	public String convertAttrFromDspValue(String mocNeName, String attrNeName, String attrValue) {
		return convertAttrValueFromDspByModelDefine(mocNeName, attrNeName, attrValue);
	}

	private String convertAttrValueFromDspByModelDefine(String mocNeName, String attrNeName,
			String attrValue) {
		Moc moc = getCachedMoc(mocNeName);
		if (moc == null) {
			return attrValue;
		}

		List<Attribute> attriDefs = moc.getAttribute();
		// Only the first definition whose NE name matches is used.
		for (Attribute attrDef : attriDefs) {
			if (attrDef.getNeName().equals(attrNeName)) {
				// The info is built with the definition's default value, then the given value is
				// set on it and getValue returns the result.
				AttributeInfo attrInfo = AttributeInfoUtil.buildAttributeInfo(attrDef,
						attrDef.getDefaultValue());
				attrInfo.setValue(attrValue);
				return attrInfo.getValue();
			}
		}
		return attrValue;
	}

	private String convertAttrsValueToDspByModelDefine(String mocNeName, String moiValues) {
		List<String> mois = Lists.newArrayList();
		List<String> attrs = ScriptXmlConst.splitAttrs(moiValues);
		List<Tuple.Pair<String, String>> attrKeyValues = ScriptXmlConst.getAttrValues(attrs);

		for (Tuple.Pair<String, String> attr : attrKeyValues) {
			String attrName = Tuple.Pair.getFirst(attr);
			String attrValue = convertAttrValueToDspByModelDefine(mocNeName, attrName,
					Tuple.Pair.getSecond(attr));
			// Each pair comes out as name=value in display form; pairs a=1 and b=2 join to
			// a=1&__b=2.
			mois.add(attrName.concat("=").concat(attrValue));
		}
		return Joiner.on("&__").join(mois);
	}

	public String convertAttrValueToDspByModelDefine(String mocNeName, String attrName,
			String moiValue) {
		Moc moc = getCachedMoc(mocNeName);
		if (moc == null) {
			return moiValue;
		}

		List<Attribute> attriDefs = moc.getAttribute();
		for (Attribute attrDef : attriDefs) {
			// Only the first matching definition converts the value, through the info built from
			// that definition and the raw value.
			if (attrDef.getNeName().equals(attrName)) {
				return AttributeInfoUtil.buildAttributeInfo(attrDef, moiValue).getDispValue();
			}
		}
		return moiValue;
	}

	public Moc getCachedMoc(String mocNeName) {
		// containsKey is used rather than a null check, so a name with no moc is stored as null
		// and not searched again.
		if (!cachedMoc.containsKey(mocNeName)) {
			Moc moc = ScriptXmlConst.findMocByNeName(modelAspects, mocNeName);
			cachedMoc.put(mocNeName, moc);
		}
		return cachedMoc.get(mocNeName);
	}
}
