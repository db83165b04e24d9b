/*
 * Holds one script error's marked name, index and level, and turns the level into an icon
 * decorator.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf;

import com.google.common.base.Function;
import com.beldatra.omc.cme.general.face.IconFactory;

import javax.swing.Icon;

public class ScriptErrData {

	private static final String WARNING_FLAG = "information";

	private String markedMocName;
	private String moiIndex;
	private String level;

	public ScriptErrData(String markedMocName, String moiIndex, String level) {
		this.markedMocName = markedMocName;
		this.moiIndex = moiIndex;
		this.level = level;
	}

	public String getMarkedMocName() {
		return markedMocName;
	}

	public String getMoiIndex() {
		return moiIndex;
	}

	/**
	 * True only when level equals the constant exactly, case-sensitive, so "INFORMATION" or a null
	 * level gives false.
	 */
	public boolean isInfomation() {
		return WARNING_FLAG.equals(level) ? true : false;
	}

	/**
	 * Info decorator for information entries, error decorator for every other level, including
	 * null.
	 */
	public Function<Icon, Icon> getLevelIcon() {
		return isInfomation() ? IconFactory.infoDateDecorator() : IconFactory.errorDateDecorator();
	}

}
