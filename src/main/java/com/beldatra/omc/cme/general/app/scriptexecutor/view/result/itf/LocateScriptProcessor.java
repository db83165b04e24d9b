/*
 * Callbacks to locate an object, either by marked name, index and mark or by a table record, and
 * to receive a list of script errors.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf;

import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;

import java.util.List;

public interface LocateScriptProcessor {

	void locateTo(String markedMocName, String moiIndex, MoiMark moiMark);
	
	void locateTo(TableViewRecord record);

	void notifyAllErrors(List<ScriptErrData> errList);
	
}
