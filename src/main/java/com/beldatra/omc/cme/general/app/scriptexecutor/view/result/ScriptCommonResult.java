/*
 * Default result handler: showResult hands the file to FileUtil.openFile, no panel is supplied
 * (null), and any locate processor is ignored; subclasses override these to show results in a
 * table.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.result;

import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.LocateScriptProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.ScriptResultProcessor;
import com.beldatra.omc.cme.util.FileUtil;

import javax.swing.JPanel;

public class ScriptCommonResult implements ScriptResultProcessor {

	@Override
	public void showResult(String fileName) {
		FileUtil.openFile(fileName);
	}

	@Override
	public JPanel getResultPanel() {
		return null;
	}

	@Override
	public void addLocateProcessor(LocateScriptProcessor processor) {
	}

}
