/*
 * Edits an ATM address attribute as hexadecimal text in a table cell, with the text always
 * starting with an "H'" prefix. setValue must run before getValue, because it calls init, which
 * picks the length bounds and the value functions from the attribute type before the display value
 * is loaded. HexDocument keeps the prefix in place and refuses non-hex or over-long input.
 * getValue turns a field holding only the prefix into an empty value, which the base editor
 * handles as a cleared value.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Strings;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.BasicStringInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.BoundType;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AtmAddressCellEditor extends BaseCellEditor {

	private static final long serialVersionUID = 3343720849546573078L;
	private static final Logger LOGGER = LoggerFactory.getLogger( AtmAddressCellEditor.class );
	private CharInputTextField custom = new CharInputTextField();
	/**
	 * Set by init on each setValue, and null until the first call.
	 */
	private Function<String, String> valueGetter;
	private Function<String, String> valueSetter;

	public AtmAddressCellEditor( Attribute attr ) {

		custom.setDocument( new HexDocument( 0xFFFF ) );
		cellComponent = custom;
	}

	@Override
	protected String getValue() {
		String value = custom.getText().trim();
		value = valueGetter.apply( value );
		return value;
	}

	@Override
	protected void setComponentEditable( boolean enable ) {
		custom.setEditable( enable );
	}

	@Override
	public void setValue( AttributeInfo attrInfo ) {
		init( attrInfo );
		String value = Strings.nullToEmpty( attrInfo.getDispValue() ).trim();
		value = valueSetter.apply( value );
		custom.setText( value );
	}

	private void init( AttributeInfo attrInfo ) {
		int minLength = 0;
		int maxLength = 0xFFFF;
		if ( AttributeType.ATM.equals( attrInfo.getType() ) ) {
			if ( attrInfo instanceof BasicStringInfo ) {
				BasicStringInfo stringInfo = (BasicStringInfo) attrInfo;
				BoundType lenTrait = stringInfo.getRange();
				if ( null != lenTrait ) {
					minLength = (int) lenTrait.getMin();
					maxLength = (int) lenTrait.getMax();
				} else {
					// An ATM string with no range is fixed at 42 characters, and HexDocument's
					// limit counts the whole text, prefix included.
					minLength = 42;
					maxLength = 42;
				}
			}
			valueGetter = AtmValueGetter.SINGLETON;
			valueSetter = Functions.identity();
		} else {
			valueGetter = Functions.identity();
			valueSetter = Functions.identity();
		}
		((HexDocument) custom.getDocument()).setLenUpper( maxLength );
		custom.setLengthRange( minLength, maxLength );
	}

	private static enum AtmValueGetter implements Function<String, String> {
		SINGLETON;

		@Override
		public String apply( String value ) {
			// A refused first keystroke still leaves the prefix: typing "g" into an empty field
			// shows "H'", which this returns as "".
			if ( "H'".equals( value ) ) {
				return "";
			}
			return value;
		}

	}

	private static class HexDocument extends PlainDocument {

		private static final long serialVersionUID = -4813246220973997874L;
		private int lenUpper;

		public HexDocument( int lenUpper ) {
			this.lenUpper = lenUpper;
		}

		public synchronized void setLenUpper( int lenUpper ) {
			this.lenUpper = lenUpper;
		}

		@Override
		public void remove( int offset, int len ) throws BadLocationException {
			try {
				// Deleting either prefix character removes both, because offset 1 is moved back to
				// 0 and a one-character delete at 0 grows to two. Failures are logged and dropped.
				if ( 1 == offset ) {
					offset = 0;
					len = len + 1;
				} else if ( 0 == offset && 1 == len ) {
					len = len + 1;
				}
				super.remove( offset, len );
			} catch ( Exception ex ) {
				LOGGER.debug( ex.getMessage(), ex );
			}
		}

		@Override
		public synchronized void insertString( int offset, String adding, AttributeSet attrs )
				throws BadLocationException {
			try {
				int origLen = getLength();
				if ( lenUpper <= origLen ) {
					return;
				}
				adding = adding.trim();
				// Strips each H or h and a following apostrophe, so pasted text that already has
				// "H'" does not repeat the prefix.
				adding = adding.replaceAll( "[Hh]'?", "" );
				String origText = getText( 0, origLen );
				// The prefix is written before the checks below, so it stays even when the added
				// text is then refused; an insert at 0 or 1 lands just after it.
				if ( !origText.startsWith( "H'" ) ) {
					super.insertString( 0, "H'", attrs );
					offset = offset + 2;
					origLen = origLen + 2;
				} else if ( 0 == offset ) {
					offset = offset + 2;
				} else if ( 1 == offset ) {
					offset = offset + 1;
				}
				if ( adding.isEmpty() ) {
					return;
				}
				// With a limit of 42, "H'" plus 38 digits has length 40, so adding 3 more digits
				// makes 43 and the whole insert is refused.
				int totalLen = origLen + adding.length();
				if ( lenUpper < totalLen ) {
					return;
				}
				if ( !adding.matches( "^(H')?[0-9A-Fa-f]*$" ) ) {
					return;
				}
				super.insertString( offset, adding, attrs );
			} catch ( Exception ex ) {
				LOGGER.debug( "Exception occured when prepare to insert", ex );
			}
		}

	}
}
