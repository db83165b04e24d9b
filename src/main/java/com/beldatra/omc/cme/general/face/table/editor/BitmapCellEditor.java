/*
 * Edits a bitmap attribute through a BitCombo popup of bit entries. setValue decodes the raw bit
 * code into entries and turns off the table's terminateEditOnFocusLost, so moving focus into the
 * popup does not end the edit. Confirming commits through the base stopCellEditing, while
 * cancelling restores the flag and cancels.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.beldatra.omc.cme.general.agg.swing.BitCombo;
import com.beldatra.omc.cme.general.agg.swing.BitEntry;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.BitmapInfo;
import com.beldatra.omc.cme.general.core.CmeBitmaps;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.BitEnumItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.SwingUtilities;

public class BitmapCellEditor extends BaseCellEditor {

	private static final long serialVersionUID = 2738804946753682721L;

	private BitCombo custom = new BitCombo( CmeBitmaps.bitsTo010String() );

	public BitmapCellEditor( Attribute attr ) {
		custom.addBitSetConfirmListener( new PropertyChangeListener() {
			@Override
			public void propertyChange( PropertyChangeEvent evt ) {
				stopCellEditing();
			}
		} );
		custom.addBitSetCancelListener( new PropertyChangeListener() {
			@Override
			public void propertyChange( PropertyChangeEvent evt ) {
				BitmapCellEditor.this.table.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
				cancelCellEditing();
			}
		} );
		cellComponent = custom;
	}

	@Override
	public void setValue( AttributeInfo attrInfo ) {
		table.putClientProperty( "terminateEditOnFocusLost", Boolean.FALSE );
		Attribute attr = attrInfo.getAttribute();
		final List<BitEnumItem> bitEnums = attr.getBitEnumItem();
		String bitStr = attrInfo.getValue();
		List<BitEntry> bits = CmeBitmaps.fromBitCode( bitEnums, bitStr );
		custom.setBits( bits );
		// Deferred to run after the current event, once getTableCellEditorComponent has returned
		// the component.
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				custom.ready();
			}
		} );
	}

	@Override
	protected String getValue() {
		// Restores focus-loss termination before the bits are encoded back into a bit code.
		table.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		return CmeBitmaps.toBitCode( custom.getBits() );
	}

	@Override
	protected void setAttrValue( String newValue ) {
		( (BitmapInfo) attributeInfo ).setValueByBitCode( newValue );
	}

	/**
	 * Compares with the raw value, since getValue returns a bit code, not display text; the base
	 * stopCellEditing then also keeps the raw value to restore after a refused entry.
	 */
	@Override
	protected boolean isValueChanged( String value ) {
		return !value.equals( attributeInfo.getValue() );
	}

	@Override
	protected void setComponentEditable( boolean editable ) {
		custom.setEnabled( editable );
	}
}
