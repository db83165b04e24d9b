/*
 * Callback for selection changes, passing a moc string and the TableViewRecord that is concerned.
 */
package com.beldatra.omc.cme.general.face.table.inter;

import com.beldatra.omc.cme.general.core.TableViewRecord;

import java.util.EventListener;

public interface TableSelectionChangeListener extends EventListener {
	
	public void tableSelectionChanged(String moc, TableViewRecord record);
	
}
