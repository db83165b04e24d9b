package com.beldatra.omc.cme.general.face.table.editor;

import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeAttributes;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.CmeNumerics;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.MoiOpState;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.face.dialog.ProblemDefaultEntry;
import com.beldatra.omc.cme.general.face.dialog.ProblemDialogs;
import com.beldatra.omc.cme.general.face.dialog.ProblemEntry;
import com.beldatra.omc.cme.general.face.dialog.ProblemTableLocator;
import com.beldatra.omc.cme.general.face.pane.LegendPanel;
import com.beldatra.omc.cme.general.face.table.CmeHorizontalTable;
import com.beldatra.omc.cme.general.face.table.CmeHorizontalTableModel;
import com.beldatra.omc.cme.general.face.table.CmeTableClientProperty;
import com.beldatra.omc.cme.general.face.table.CmeTableContext;
import com.beldatra.omc.cme.general.face.table.CmeTables;
import com.beldatra.omc.cme.general.face.table.CmeVert4HoriTableModel;
import com.beldatra.omc.cme.general.face.table.CmeVerticalTable;
import com.beldatra.omc.cme.general.face.table.CmeVerticalTableModel;
import com.beldatra.omc.cme.general.face.table.TableI18n;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for cell editors of attribute values. Can be used repeatedly to
 * set/get the value of cells to/from any table through the component that
 * does the work.
 */
public abstract class BaseCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -266991377637166748L;

	private static final Logger LOGGER = LoggerFactory.getLogger( BaseCellEditor.class );

	private static final TableI18n I18N = I18nFactory.getI18n( TableI18n.class );

	protected AttributeInfo attributeInfo; // 单位单元格属性定值
	protected JComponent cellComponent; // Component that does the work
	protected JTable table;
	protected int row;
	protected int column;

	protected boolean bComponentEditable = true;

	public BaseCellEditor() {
	}

	public abstract void setValue( AttributeInfo attrInfo );

	protected abstract String getValue();

	/**
	 * Set the {@link #cellComponent component} editable or not
	 *
	 * @param enable
	 */
	protected abstract void setComponentEditable( boolean enable );

	/**
	 * Set whether the {@link #cellComponent component} is editable
	 *
	 * @param bEditable
	 */
	public void setEditable( boolean bEditable ) {
		bComponentEditable = bEditable;
	}

	@Override
	public final AttributeInfo getCellEditorValue() {
		return attributeInfo;
	}

	/**
	 * Compares against the display value; editors whose getValue returns another form override
	 * this.
	 */
	protected boolean isValueChanged( String value ) {
		return !value.equals( attributeInfo.getDispValue() );
	}

	protected void setAttrValue( String newValue ) {
		attributeInfo.setValue( newValue );
	}

	/**
	 * Always returns true: every path ends editing, either by stop (value kept) or by cancel.
	 * Checks run in order: cleared value, unchanged value, NULL literal, confirmation, validation.
	 */
	@Override
	public boolean stopCellEditing() {
		try {
			TableViewRecord record = getCurrentRowRecord();
			Attribute attr = attributeInfo.getAttribute();
			String newValue = getValue();
			newValue = Strings.nullToEmpty( newValue );
			if ( CmeNumerics.isNumberic( attr ) ) { // 对于数值类型可能输入特殊字符
				// NFKC folds full-width and compatibility characters to plain ones before
				// trimming; for example "１２" becomes "12".
				newValue = Normalizer.normalize( newValue, Normalizer.Form.NFKC );
				newValue = newValue.trim();
			} else {
				// remove trailing white space
				newValue = newValue.replaceAll( "\\s+$", "" );
			}
			// value was cleared, then reset to default
			if ( newValue.isEmpty() && clearToReset ) {
				if ( MoiOpState.NOT_YET_CREATED.equals( record.getState() ) ) {
					// On a record not yet created, a cleared value becomes the attribute default.
					// It is written straight into attributeInfo, so editing is cancelled rather
					// than stopped and the row is repainted. On an existing record the clear is
					// simply discarded.
					newValue = CmeAttributes.defaultValue( attributeInfo );
					attributeInfo.setValue( newValue );
					super.cancelCellEditing();
					fireRowChanged();
					return true;
				} else {
					super.cancelCellEditing();
					return true;
				}
			}

			// value is not changed, just quit editing mode
			if ( !isValueChanged( newValue ) ) {
				super.stopCellEditing();
				return true;
			}
			// null or NULL not allowed
			if ( AttributeType.STRING.equals( attr.getTypeId() )
					&& ( "NULL".equals( newValue ) || "<NULL>".equals( newValue ) ) ) {
				JOptionPane.showMessageDialog( Components.windowFor( this.table ), I18N.stringNullNotAllowed() );
				super.cancelCellEditing();
				return true;
			}

			CmeTableContext tableContext = getTableContext();
			// check whether confirmation is needed for attribute change
			String confirmStr = attr.getMustBeConfirm();
			confirmStr = Strings.nullToEmpty( confirmStr ).trim();
			// an empty confirmation text means this attribute does not need confirmation
			if ( !confirmStr.isEmpty() && null != tableContext && tableContext.getTweaker().isAttrChangeConfirmed()
					&& !MoiOpState.NOT_YET_CREATED.equals( record.getState() ) // not show for some unsaved record
					&& !MoiMark.CREATED.equals( record.getMark() ) // only show for edit an existed moi
					&& !"built".equals( record.getOid() ) ) { // Builtin moi attribute confirm is not need.
				// The confirm dialog takes focus. Termination on focus loss is switched off while
				// it is shown so that focus move does not end editing, and the previous setting is
				// restored afterwards.
				boolean before = Tables.isTerminateEditOnFocusLost( table );
				Tables.setTerminateEditOnFocusLost( table, false );
				int ans = JOptionPane.showConfirmDialog( Components.windowFor( table ), confirmStr );
				Tables.setTerminateEditOnFocusLost( table, before );
				// if not agreed, reject this value
				if ( 0 != ans ) {
					super.cancelCellEditing();
					return true;
				}
			}
			// Validation reads the value held by attributeInfo, so the value must be stored before
			// it is checked. The old value is kept in the form that getValue gives: the display
			// value, or the raw value where isValueChanged compares against that.
			String oldValue = isValueChanged( attributeInfo.getDispValue() ) ? attributeInfo.getValue() : attributeInfo.getDispValue();
			setAttrValue( newValue );
			// if setting failed, notify the user here
			boolean success = bValidInputValue( newValue );
			if ( !success ) {
				List<ProblemEntry> errors = new ArrayList<ProblemEntry>();
				final String error = attributeInfo.checkValidate();
				if ( !Strings.isNullOrEmpty( error ) ) {
					errors.add( new ProblemDefaultEntry( CmeDisplayer.displayAttribute( attributeInfo.getAttribute() ), Resource.getString( error ), new ProblemTableLocator(
							table, row, column ) ) );
				}
				if ( !errors.isEmpty() ) {
					ProblemDialogs.reportTableProblemEntries( table, errors );
					// After the problem report, focus returns to the editor component.
					cellComponent.requestFocus();
				}
				// A refused value does not stay in the record.
				setAttrValue( oldValue );
				super.cancelCellEditing();
				return true;
			}
			super.stopCellEditing(); // Tell the editor to stop
			fireRowChanged();
			return true;
		} catch ( Exception ex ) {
			// Any failure cancels the edit and still returns true, so the table always leaves edit
			// mode.
			LOGGER.warn( "Exception occured when stopCellEditing@BaseCellEditor", ex );
			super.cancelCellEditing();
			return true;
		}
	}

	/**
	 * When true, clearing a cell resets or discards the value instead of storing an empty string.
	 */
	private boolean clearToReset = true;

	public boolean isClearToReset() {
		return clearToReset;
	}

	public void setClearToReset( boolean clearToReset ) {
		this.clearToReset = clearToReset;
	}

	/**
	 * How many clicks are needed to start editing
	 */
	protected int clickCountToStart = 1;

	public void setClickCountToStart( int count ) {
		clickCountToStart = count;
	}

	public int getClickCountToStart() {
		return clickCountToStart;
	}

	private boolean mouseTriggered = false;

	/**
	 * Mouse events start editing only after enough clicks; any other event
	 * starts editing at once.
	 *
	 * @param evt
	 *                an event object.
	 *
	 * @return whether editing may start
	 */
	@Override
	public final boolean isCellEditable( EventObject evt ) {
		// Remembered so getTableCellEditorComponent knows whether to defer select-all.
		mouseTriggered = evt instanceof MouseEvent;
		if ( mouseTriggered ) {
			return ( (MouseEvent) evt ).getClickCount() >= clickCountToStart;
		}
		return true;
	}

	protected void selectDefault() {
		if ( cellComponent instanceof JTextComponent ) {
			JTextComponent txtComp = (JTextComponent) cellComponent;
			txtComp.selectAll();
		}
	}

	/**
	 * Set text alignment. Has meaning only for JTextField.
	 *
	 * @param align
	 *                the horizontal alignment of the text field.
	 */
	protected void setHorizontalAlignment( int align ) {
		if ( cellComponent instanceof JTextField ) {
			JTextField txtField = (JTextField) cellComponent;
			txtField.setHorizontalAlignment( align );
		}
	}

	protected final boolean bValidInputValue( String value ) {
		// With no attributeInfo the value counts as valid; otherwise the attribute's own check
		// decides and the argument is not consulted.
		if ( attributeInfo != null ) {
			String msg = attributeInfo.checkValidate();
			return Strings.isNullOrEmpty( msg );
		}
		return true;
	}

	/**
	 * Notify table listeners that certain row of the table has been updated.
	 */
	protected void fireRowChanged() {
		// Horizontal tables get an UPDATE event for the single cell. Vertical tables are notified
		// only through a CmeVert4HoriTableModel; any other model gets no event.
		if ( table instanceof CmeHorizontalTable ) {
			CmeHorizontalTable hTable = (CmeHorizontalTable) this.table;
			CmeHorizontalTableModel model = hTable.getModel();
			model.fireTableChanged( new TableModelEvent( model, row, row, column, TableModelEvent.UPDATE ) );
		} else if ( table instanceof CmeVerticalTable ) {
			CmeVerticalTable vTable = (CmeVerticalTable) table;
			CmeVerticalTableModel model = vTable.getModel();
			if ( model instanceof CmeVert4HoriTableModel ) {
				( (CmeVert4HoriTableModel) model ).fireValueChanged( row );
			}
		}
	}

	@Override
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
		Tables.enableTerminateEditOnFocusLost( table );
		table.setSurrendersFocusOnKeystroke( true );
		cellComponent.setRequestFocusEnabled( true );
		// set field values and context values
		this.table = table;
		this.row = row;
		this.column = column;
		if ( value instanceof AttributeInfo ) {
			final AttributeInfo data = (AttributeInfo) value;
			attributeInfo = data;
			this.setValue( attributeInfo );
			// editable control
			setComponentEditable( bComponentEditable );
			// align the text (leading by default)
			setHorizontalAlignment( SwingConstants.LEADING );
			Object valueAlign = table.getClientProperty( CmeTableClientProperty.CELL_ALIGINED_BY_VALUETYPE );
			if ( Boolean.TRUE.equals( valueAlign ) ) {
				Attribute attr = attributeInfo.getAttribute();
				if ( CmeNumerics.isNumberic( attr ) ) {
					setHorizontalAlignment( SwingConstants.TRAILING );
				}
			}
			// set look'n feel
			this.cellComponent.setBorder( BorderFactory.createEmptyBorder() );
			this.cellComponent.setForeground( LegendPanel.MOITABLE_CURMOI_FORECOLOR );
			if ( !attributeInfo.getAttribute().isCanNull() ) {
				this.cellComponent.setBackground( LegendPanel.MOITABLE_MUSTGIVE_BACKCOLOR );
			} else {
				this.cellComponent.setBackground( table.getBackground() );
			}
			this.cellComponent.setFont( table.getFont() );

			Runnable defaultSelecting = new Runnable() {

				@Override
				public void run() {
					selectDefault();
				}
			};
			// When a mouse click started editing, select-all is queued to run after the current
			// event has been dispatched. A keyboard start selects at once.
			if ( mouseTriggered ) {
				SwingUtilities.invokeLater( defaultSelecting );
			} else {
				defaultSelecting.run();
			}
			return cellComponent;
		} else {
			// call the editor of current cell directly, if the value is not an instance of AttributeInfo
			return table.getCellEditor( row, column ).getTableCellEditorComponent( table, value, isSelected, row, column );
		}
	}

	public TableViewRecord getCurrentRowRecord() {
		if ( table instanceof CmeVerticalTable ) {
			CmeVerticalTable vTable = (CmeVerticalTable) table;
			CmeVerticalTableModel model = vTable.getModel();
			if ( model instanceof CmeVert4HoriTableModel ) {
				// use the selected row of the horizontal table, or the first row
				CmeHorizontalTable horTable = ( (CmeVert4HoriTableModel) model ).getHorizontalTable();
				// With no selection in the horizontal table, the first row's record is used.
				int selectedRow = 0;
				if ( horTable.getSelectedRow() != -1 ) {
					selectedRow = horTable.getSelectedRow();
				}
				return horTable.getModel().getDataSource().getRecord( selectedRow );
			}
		} else {// CmeHorizontalTable
			int colLen = table.getModel().getColumnCount();
			// Returns null when the last column does not hold a TableViewRecord, and also for
			// vertical tables without a CmeVert4HoriTableModel.
			Object obj = table.getModel().getValueAt( row, colLen - 1 ); // the record is kept in the last column
			if ( obj instanceof TableViewRecord ) {
				return (TableViewRecord) obj;
			}
		}
		return null;
	}

	public CmeTableContext getTableContext() {
		return CmeTables.getTableContext( table );
	}

}
