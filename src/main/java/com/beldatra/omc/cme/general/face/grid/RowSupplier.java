/*
 * One grid row, which hands out a typed cell supplier by column index.
 */
package com.beldatra.omc.cme.general.face.grid;

public interface RowSupplier {
	CellSupplier<?> getCellAt(int index);
}
