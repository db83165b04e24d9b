/*
 * Declares the contract a table panel offers: reading, setting and clearing row selection,
 * counting and listing records, and delete and save actions. It also covers registering selection
 * listeners, adding default values and reloading data.
 */
package com.beldatra.omc.cme.general.face.table.inter;

import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.proto.TableRecordOpResult;
import com.beldatra.omc.cme.util.NameValuePair;

import java.util.List;

public interface TablePnlInterface {
	
	public TableViewRecord[] getSelectedRecords();
	
	public int[] getSelectedRows();
	
	public void clearSelectedRows();
	
	public void setSelectedRows(int... rows);
	
	public int getRecordCount();
	
	/**
	 * Delete reports its outcome as a boolean. Save instead returns a TableRecordOpResult and may
	 * throw any Exception, so callers must handle both.
	 */
	public boolean doDeleteAction() ;
	
	public TableRecordOpResult doSaveAction() throws Exception;
	
	public void addTableSelectionListener(TableSelectionChangeListener listener);
	
	public void removeTableSelectionListener(TableSelectionChangeListener listener);
	
	public void addMocDefaultValueList(List<NameValuePair> defaultValue);
	
	public void reloadTableData();
	
	public List<TableViewRecord> getAllRecords();
	
}
