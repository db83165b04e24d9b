/*
 * Lets a replace dialog pass an edit flag down to each of its panels.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

public interface XmlEditable {
	void setEdit(boolean flag);
}
