/*
 * Event listener that is handed a TableRecordOpResult through fireOperationComplete when an
 * operation reports completion.
 */
package com.beldatra.omc.cme.general.face.table.inter;

import com.beldatra.omc.cme.general.proto.TableRecordOpResult;

import java.util.EventListener;

public interface OpCompleteListener extends EventListener {
	public void fireOperationComplete(TableRecordOpResult result);
}
