/*
 * Declares a keyed lookup and registration of table panels, with put taking a string key.
 */
package com.beldatra.omc.cme.general.face.table.inter;

public interface MultiTableOptInterface {
	
	public TablePnlInterface get(Object key);
	
	public TablePnlInterface put(String assoMoc,TablePnlInterface pnl);
	
}
