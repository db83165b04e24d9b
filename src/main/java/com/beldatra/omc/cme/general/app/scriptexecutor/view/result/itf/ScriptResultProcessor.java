/*
 * Shows a script result in a panel and registers processors that locate objects.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf;

import javax.swing.JPanel;

public interface ScriptResultProcessor {

	void showResult(String result);
	
	JPanel getResultPanel();

	void addLocateProcessor(LocateScriptProcessor processor);
	
}
