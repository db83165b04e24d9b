/*
 * Contract for a named, described, indexed entry with a settable flag.
 */
package com.beldatra.omc.cme.general.agg.swing;

public interface BitEntry {
	public String getName();

	public String getDescription();

	public int getIndex();

	public boolean isSet();

	public void setSet(boolean set);
}
