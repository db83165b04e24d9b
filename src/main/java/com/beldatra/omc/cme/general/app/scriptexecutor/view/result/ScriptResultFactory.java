/*
 * Picks the result view for the network elements a script ran on. With no elements it uses the
 * plain file opener. The site browser gets a ScriptSiteResult built from each element's model
 * aspect, and the BSC browser and every other case get ScriptBscSran9Result.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.result;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.ScriptResultProcessor;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.proto.network.UniNetworkElement;

import java.util.List;

public class ScriptResultFactory {

	public static ScriptResultProcessor getProcessor(List<UniNetworkElement> nes) {
		ScriptResultProcessor defaultProcessor = new ScriptCommonResult();
		if (nes == null || nes.isEmpty()) {
			return defaultProcessor;
		}
		if (XmlToolUtil.isBscBrowser()) {
			return new ScriptBscSran9Result();
		} else if (XmlToolUtil.isSiteBrowser()) {
			// One aspect per element, in list order; the site result reads list attributes from
			// all of them.
			List<ModelAspect> mocAspects = Lists.newArrayList();
			for (UniNetworkElement subNe : nes) {
				ModelAspect mocAspect = ScriptXmlConst.getNeModelAspect(subNe);
				mocAspects.add(mocAspect);
				
			}
			return new ScriptSiteResult(mocAspects);
		}
		return new ScriptBscSran9Result();
	}

}
