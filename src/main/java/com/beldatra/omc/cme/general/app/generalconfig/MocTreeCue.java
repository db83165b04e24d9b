/*
 * Interface describing a NE (name, UID, type ID, short and match versions), its physical NE
 * counterpart and MOC category, plus a match test against another cue.
 */
package com.beldatra.omc.cme.general.app.generalconfig;

/**
 * MOC树显示分类提示信息接口
 */
public interface MocTreeCue {

	String getNeUid();

	String getNeName();

	int getNeTypeId();

	String getNeShortVersion();

	String getNeMatchVersion();

	String getMocCategory();

	boolean isController();

	boolean isMatched(MocTreeCue pScriptMocCue);

	String getPhysicalNeUid();

	int getPhysicalNeTypeId();

	String getPhysicalNeMatchVersion();
}
