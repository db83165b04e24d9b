package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.beldatra.iview.templates.pagedtable.PageTableScrollPane;
import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.iview.templates.pagedtable.PagedTableModel;
import com.beldatra.omc.cme.general.agg.collect.Vectors;
import com.beldatra.omc.cme.general.agg.swing.BitEntry;
import com.beldatra.omc.cme.general.agg.swing.BitTable;
import com.beldatra.omc.cme.general.agg.swing.CustomTooltip;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.agg.swing.TransferHandlers;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeBitmaps;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.BitEnumItem;
import com.beldatra.omc.cme.general.core.moc.SecurityType;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for tables whose model keeps each row's TableViewRecord in the last model column
 * (see toRowObject), plus bitmap tooltips and a masking copy handler.
 */
public final class CmeTables {

	private static final Logger LOGGER = LoggerFactory.getLogger(CmeTables.class);

	private CmeTables() {

	}

	/**
	 * Get tweaker from table context.
	 * 
	 * @param table
	 *            the owner table
	 * @return the tweaker
	 */
	public static CmeTableTweaker getTableTweaker(JTable table) {

		// Only abstract contexts carry a tweaker. Any other context, or no context, yields null.
		CmeTableContext context = getTableContext(table);
		if (context instanceof CmeTableAbstractContext) {
			return ((CmeTableAbstractContext) context).getTweaker();
		}
		return null;
	}

	/**
	 * Get table context.
	 * 
	 * @param table
	 *            the owner table
	 * @return the table context
	 */
	public static CmeTableContext getTableContext(JTable table) {

		// The table's own context is preferred. A vertical table showing a horizontal table's
		// record falls back to that horizontal table's context. The result is null when neither
		// table has one.
		Object payload = table.getClientProperty(CmeTableClientProperty.CONTEXT);
		if (null != payload) {
			return (CmeTableContext) payload;
		}

		TableModel tableModel = table.getModel();
		if (tableModel instanceof CmeVert4HoriTableModel) {
			CmeVert4HoriTableModel vert4HoriTableModel = (CmeVert4HoriTableModel) tableModel;
			CmeHorizontalTable horiTable = vert4HoriTableModel.getHorizontalTable();
			if (null != horiTable) {
				payload = horiTable.getClientProperty(CmeTableClientProperty.CONTEXT);
				if (null != payload) {
					return (CmeTableContext) payload;
				}
			}
		}

		return null;
	}

	/**
	 * Create tooltip for table cell.
	 * <ul>
	 * <li>For bitmap object, default tooltip prints out raw string, which is not recognizable,
	 * special translating is needed.</li>
	 * </ul>
	 * 
	 * @param table
	 *            the owner table
	 * @param cellObj
	 *            the cell object
	 * @return the tooltip
	 */
	public static JToolTip createTooltip(JTable table, Object cellObj) {

		// Only bitmap attributes get the bit table tooltip. Every other cell, including
		// non-AttributeInfo values, gets a plain tooltip.
		if (cellObj instanceof AttributeInfo) {
			AttributeInfo attrInfo = (AttributeInfo) cellObj;
			if (AttributeType.BITMAP.equals(attrInfo.getType())) {
				return new CustomTooltip(table, createBitTable(attrInfo));
			}
		}

		return defaultToolTip(table);
	}

	/**
	 * Create a bittable with the bitmap attribute information for displaying it in custom tooltip.
	 * 
	 * @param attrInfo
	 *            the bitmap attribute information
	 * @return the bittable, change its properties or etc. to further meet real requirement
	 */
	public static BitTable createBitTable(AttributeInfo attrInfo) {

		Attribute attr = attrInfo.getAttribute();
		List<BitEnumItem> bitEnums = attr.getBitEnumItem();
		String bitStr = attrInfo.getValue();
		// The raw bit string is translated through the attribute's bit enum items. That is why the
		// default tooltip text is not used here.
		List<BitEntry> bits = CmeBitmaps.fromBitString(bitEnums, bitStr);
		BitTable table = new BitTable(false);
		table.setBits(bits);
		table.setBackground(new Color(0xff, 0xff, 0xe1));
		table.setBorder(BorderFactory.createLineBorder(new Color(0x77, 0x77, 0x77)));
		// reduce mouse listeners to the minimal
		for (MouseListener listener : table.getMouseListeners()) {
			table.removeMouseListener(listener);
		}
		for (MouseMotionListener listener : table.getMouseMotionListeners()) {
			table.removeMouseMotionListener(listener);
		}
		for (MouseWheelListener listener : table.getMouseWheelListeners()) {
			table.removeMouseWheelListener(listener);
		}
		return table;
	}

	/**
	 * Get default tooltip.
	 * 
	 * @param table
	 *            the owner table
	 * @return the tooltip
	 */
	public static JToolTip defaultToolTip(JTable table) {

		JToolTip tooltip = new JToolTip();
		tooltip.setComponent(table);
		return tooltip;
	}

	/**
	 * Get cell object.
	 * 
	 * @param table
	 *            the owner table
	 * @param row
	 *            the table row index
	 * @param col
	 *            the table column index
	 * @return the cell object or null.
	 */
	public static AttributeInfo getCellObject(JTable table, int row, int col) {

		Object cell = table.getValueAt(row, col);
		if (cell instanceof AttributeInfo) {
			return (AttributeInfo) cell;
		}

		return null;
	}

	/**
	 * Get focused cell object, which is still selected obviously.
	 * 
	 * @param table
	 *            the owner table
	 * @return the focused cell object or null
	 */
	public static AttributeInfo getFocusedCellObject(JTable table) {

		Object cell = Tables.getFocusedValue(table);
		if (cell instanceof AttributeInfo) {
			return (AttributeInfo) cell;
		}

		return null;
	}

	/**
	 * Select row that contains the record.
	 * 
	 * @param table
	 *            the table
	 * @param rowObj
	 *            the record
	 * @return true: success, false: record not found in the table
	 */
	public static boolean selectRowObject(JTable table, TableViewRecord rowObj) {

		if (getSelectedRowObjects(table).contains(rowObj)) {
			// if already selected, keep it unchanged, quickly return
			// and more important, don't fire selection change event to
			// cause view tickling.
			return true;
		}

		int selected = -1;
		for (int index = 0, end = table.getRowCount(); index < end; ++index) {
			// Rows are matched by identity. An equal but distinct record is not found here,
			// although the contains check above uses equals.
			if (rowObj == getRowObject(table, index)) {
				selected = index;
				break;
			}
		}

		if (0 <= selected) {
			Tables.selectRowAndScrollToVisible(table, selected);
			return true;
		}

		return false;
	}

	/**
	 * Select the previous selection plus rows that contain all the records.
	 * 
	 * @param table
	 *            the table
	 * @param rowObjs
	 *            the records
	 * @return true: success, false: any record not found in the table.
	 */
	public static boolean selectRowObjects(JTable table, List<TableViewRecord> rowObjs) {

		// The caller's list is copied so that striking found records never modifies it.
		List<TableViewRecord> selecting = Lists.newArrayList(rowObjs);
		List<Integer> removing = Lists.newArrayListWithCapacity(1);
		// Selected rows whose records were requested stay selected and are struck from the working
		// copy. Every other selected row is queued for deselection. If all requested records are
		// already selected, the method returns without touching the selection.
		for (int row : table.getSelectedRows()) {
			TableViewRecord rowObj = getRowObject(table, row);
			if (selecting.contains(rowObj)) {
				selecting.remove(rowObj);
				if (selecting.isEmpty()) {
					return true;
				}
			} else {
				removing.add(row);
			}
		}

		if (selecting.isEmpty()) {
			return true;
		}

		List<Integer> adding = Lists.newArrayListWithCapacity(selecting.size());
		// Only the records still wanted are searched for, and the scan stops once all are found.
		// Records absent from the table are skipped, and the call still succeeds if at least one
		// row is added.
		for (int row = 0, end = table.getRowCount(); row < end; ++row) {
			TableViewRecord rowObj = getRowObject(table, row);
			if (selecting.contains(rowObj)) {
				adding.add(row);
				selecting.remove(rowObj);
				if (selecting.isEmpty()) {
					break;
				}
			}
		}

		// In this case the current selection, including rows queued for removal, is left as it
		// was.
		if (adding.isEmpty()) { // nothing can be selected
			return false;
		}

		Collections.sort(removing);
		for (int row : removing) {
			table.removeRowSelectionInterval(row, row);
		}

		// Example: adding [7, 2] sorts to [2, 7], and row 7, the highest index, is scrolled into
		// view below.
		Collections.sort(adding);
		for (int row : adding) {
			table.addRowSelectionInterval(row, row);
		}

		Tables.scrollRowToVisible(table, adding.get(adding.size() - 1));
		return true;
	}

	/**
	 * Get all selected row objects.
	 * 
	 * @param table
	 *            the table
	 * @return the selected row objects or empty list.
	 */
	public static List<TableViewRecord> getSelectedRowObjects(JTable table) {

		// Null entries are dropped; getRowObject returns null when a row has no record or the
		// lookup throws.
		return Lists.newArrayList(Iterables.filter(getRowObjects(table, table.getSelectedRows()),
				Predicates.not(Predicates.isNull())));
	}

	/**
	 * Get only one selected row object, selected row meaning by table.
	 * 
	 * @param table
	 *            the table
	 * @return the row object or null
	 */
	public static TableViewRecord getSelectedRowObject(JTable table) {

		return getRowObject(table, table.getSelectedRow());
	}

	/**
	 * Get lead selected row object, lead selected row meaning by selection model.
	 * 
	 * @param table
	 *            the table
	 * @return the row object or null
	 */
	public static TableViewRecord getLeadSelectedRowObject(JTable table) {

		ListSelectionModel selectionModel = table.getSelectionModel();
		int leadSelectedIndex = selectionModel.getLeadSelectionIndex();
		// The lead index can be -1 or a row that is no longer selected, so it is checked before
		// use.
		if (selectionModel.isSelectedIndex(leadSelectedIndex)) {
			return getRowObject(table, leadSelectedIndex);
		}
		return null;
	}

	/**
	 * Get row objects.
	 * 
	 * @param table
	 *            the table
	 * @param rows
	 *            the rows
	 * @return the row objects or empty list
	 */
	public static List<TableViewRecord> getRowObjects(JTable table, int[] rows) {

		// Null or empty input yields the shared immutable empty list, so callers must not add to
		// it. Entries may be null.
		List<TableViewRecord> rowObjs = Collections.emptyList();
		if (null != rows && 0 < rows.length) {
			rowObjs = new ArrayList<TableViewRecord>(rows.length);
			for (int row : rows) {
				rowObjs.add(getRowObject(table, row));
			}
		}

		return rowObjs;
	}

	/**
	 * Get row object.
	 * 
	 * @param table
	 *            the table
	 * @param tableRow
	 *            the table row
	 * @return the row object or null
	 */
	public static TableViewRecord getRowObject(JTable table, int tableRow) {

		// The view index is converted first, so sorting or filtering never maps a visible row to
		// the wrong record.
		if (tableRow < 0) {
			return null;
		}
		return getRowObject(table.getModel(), table.convertRowIndexToModel(tableRow));
	}

	/**
	 * Helper method for {@code getRowObject(JTable table, int tableRow)}.
	 * <p>
	 * Here we use {@code TableModel.getValueAt(rowIndex, columnIndex)} with {@code columnIndex} set to
	 * the last column rather than {@code JTable.getValueAt(rowIndex, columnIndex)}, since there may be
	 * hidden columns.
	 * <p>
	 * Last column in table model is the row object.
	 */
	public static TableViewRecord getRowObject(TableModel model, int modelRow) {

		try {
			// The record is always the last model column. For example, a record with 5 attribute
			// infos gives 6 model columns, and the record sits at index 5. The model is read
			// directly, so hidden view columns and the table's getValueAt override are bypassed.
			Object obj = model.getValueAt(modelRow, model.getColumnCount() - 1);
			if (obj instanceof TableViewRecord) {
				return (TableViewRecord) obj;
			} else {
				// The new Throwable is logged only to capture the caller's stack. The method still
				// returns null.
				LOGGER.warn("Why the last column in table model is NOT the TableViewRecord: row=" + modelRow
						+ ",obj=" + obj, new Throwable());
			}
		} catch (Exception ex) {
			// don't swallow any exception
			LOGGER.warn("Exception occured when get TableViewRecord at the last column.", ex);
		}

		return null;
	}

	/**
	 * Convert records to row objects in table model.
	 * 
	 * @param records
	 *            the records
	 * @return the row objects
	 */
	public static Vector<Vector<Object>> toRowObjects(Iterable<TableViewRecord> records) {

		if (null == records) {
			// A null input yields an empty vector, never null.
			return Vectors.emptyVector();
		}

		Vector<Vector<Object>> rowObjs = new Vector<Vector<Object>>();
		for (TableViewRecord record : records) {
			rowObjs.add(toRowObject(record));
		}
		rowObjs.trimToSize();
		return rowObjs;
	}

	/**
	 * Convert record to row object in table model.
	 * 
	 * @param record
	 *            the record
	 * @return the row object
	 */
	public static Vector<Object> toRowObject(TableViewRecord record) {

		// The capacity is the attribute count plus 1 for the record appended last. This order must
		// match getRowObject, which reads the last column.
		Vector<Object> rowObj = new Vector<Object>(record.getAttributeInfosSize() + 1);
		Iterables.addAll(rowObj, record.attributeInfos());
		rowObj.add(record);
		return rowObj;
	}

	/**
	 * Export table contents to file; delegates with {@code absolute} set to false.
	 * 
	 * @param table
	 *            to be exported table
	 * @param parent
	 *            optional parent component
	 * @param title
	 *            dialog title
	 * @param summary
	 *            optional summary
	 * @param filePath
	 *            default file path
	 */
	public static void saveAs(JTable table, Component parent, String title, String summary, String filePath) {

		saveAs(table, parent, title, summary, filePath, false);
	}

	/**
	 * Export table contents to file. Currently does nothing.
	 * 
	 * @param table
	 *            to be exported table
	 * @param parent
	 *            optional parent component
	 * @param title
	 *            dialog title
	 * @param summary
	 *            optional summary
	 * @param filePath
	 *            default file path
	 * @param absolute
	 *            unused
	 */
	public static void saveAs(JTable table, Component parent, String title, String summary, String filePath,
			boolean absolute) {

	}

	public static PagedTable transferringTable(PagedTableModel model, final Function<Object, Object> transferring) {

		// Every JTable.getValueAt call goes through the transforming function, so renderers and
		// copy see the transformed value. getRowObject reads the model and still gets the raw
		// record.
		PagedTable table = new PagedTable(model) {

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				return transferring.apply(super.getValueAt(rowIndex, columnIndex));
			}
		};
		new PageTableScrollPane(table);
		return table;
	}

	/**
	 * Security transferring. We hide the value of key attributes and these attributes must be in
	 * {@link AttributeInfo}.
	 * 
	 * @return security transferring.
	 */
	public static Function<Object, Object> securityTransferring() {

		return SecurityTransferring.SINGLETON;
	}

	/**
	 * A single stateless enum instance serves every table.
	 */
	private enum SecurityTransferring implements Function<Object, Object> {

		SINGLETON;

		@Override
		public Object apply(Object obj) {

			if (obj instanceof AttributeInfo) {
				AttributeInfo attrInfo = (AttributeInfo) obj;
				Attribute attr = attrInfo.getAttribute();
				// KEY attributes always show six asterisks, whatever the value's length.
				if (SecurityType.KEY.equals(attr.getSecType())) {
					return Strings.repeat("*", 6);
				}
			}

			return obj;
		}
	}

	public static TransferHandler securityTransferHandler() {

		return new SecurityTransferHandler();
	}

	/**
	 * Copies the selected cells as tab-separated plain text and as an HTML table. Each value first
	 * goes through Tables.getTransferring(table).
	 */
	private static class SecurityTransferHandler extends TransferHandler {

		private static final long serialVersionUID = -5109586384712576271L;

		@Override
		protected Transferable createTransferable(JComponent c) {

			if (c instanceof JTable) { // only JTable is supported
				JTable table = (JTable) c;
				// With neither rows nor columns selectable there is nothing to copy.
				if (!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed()) {
					return null;
				}
				int[] rows;
				// With column-only selection every row is copied, and with row-only selection
				// every column is. When both are allowed, the copy covers the selected rows
				// crossed with the selected columns.
				if (!table.getRowSelectionAllowed()) { // support column selection ONLY
					int rowCount = table.getRowCount();
					rows = new int[rowCount];
					for (int counter = 0; counter < rowCount; counter++) {
						rows[counter] = counter;
					}
				} else {
					rows = table.getSelectedRows();
				}
				int[] cols;
				if (!table.getColumnSelectionAllowed()) { // support row selection ONLY
					int colCount = table.getColumnCount();
					cols = new int[colCount];
					for (int counter = 0; counter < colCount; counter++) {
						cols[counter] = counter;
					}
				} else {
					cols = table.getSelectedColumns();
				}
				// A null Transferable means no transfer takes place.
				if (rows == null || cols == null || rows.length == 0 || cols.length == 0) {
					return null;
				}
				StringBuffer plainBuf = new StringBuffer();
				StringBuffer htmlBuf = new StringBuffer();
				htmlBuf.append("<html>\n<body>\n<table>\n");
				Function<Object, Object> transferring = Tables.getTransferring(table);
				for (int row2 : rows) {
					htmlBuf.append("<tr>\n");
					for (int col2 : cols) {
						Object obj = transferring.apply(table.getValueAt(row2, col2));
						// Null cells are copied as empty strings.
						String val = ((obj == null) ? "" : obj.toString());
						plainBuf.append(val + "\t");
						htmlBuf.append("  <td>" + val + "</td>\n");
					}
					// we want a newline at end of each line and not a tab
					plainBuf.deleteCharAt(plainBuf.length() - 1).append("\n");
					htmlBuf.append("</tr>\n");
				}
				// remove last newline
				plainBuf.deleteCharAt(plainBuf.length() - 1);
				htmlBuf.append("</table>\n</body>\n</html>");
				return TransferHandlers.newPlainAndHtmlTransferable(plainBuf.toString(), htmlBuf.toString());
			}
			return null;
		}

		@Override
		public int getSourceActions(JComponent c) {

			// Only copy is offered, so a cut or drag never removes data from the table.
			return COPY;
		}
	}
}
