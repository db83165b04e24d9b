/*
 * Declares one callback that locates an item by its moc name.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.itf;

public interface ILazyLoadMocViewTreeSelectLocationLis {

	public void locationToMoc(String mocName);
}
