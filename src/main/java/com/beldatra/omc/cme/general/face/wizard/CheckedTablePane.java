package com.beldatra.omc.cme.general.face.wizard;

import com.beldatra.omc.cme.general.face.table.CmeTables;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.util.swing.CmeSwingUtilities;
import com.beldatra.omc.cme.util.swing.ThreeStateCheckBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckedTablePane extends JPanel
{
	private static final Logger logger = LoggerFactory.getLogger(CheckedTablePane.class);

    private static final long serialVersionUID = -7478001765073333192L;

	/**
	 * Table Model.
	 *
	 */
	protected DefaultTableModel model = null;

	/**
	 * Table.
	 *
	 */
    protected JTable table = null;

    /**
     * Table Pane.
     *
     */
    protected JScrollPane tablePane = null;

	/**
	 * Select all value check box.
	 *
	 */
    protected ThreeStateCheckBox selectAllCheckBox = null;

	/**
	 * If single selection model, only one object can be selected at a time.
	*/
	protected boolean isSingleSeletion;

	/**
	 * Flag to show whether need update the select box status or not.
	 */
	private boolean notNeedUpdateStatus = false;

	/**
	 * The row most recently checked through setValueAt.
	 */
	private int lastCheckedRow = -1;


	/**
	 * Default constructor, the default is multi selection model.
	 *
	 * @param columnName The table column name.
	 */
	public CheckedTablePane(String[] columnName)
	{
		this(columnName, false);
	}


	/**
	 * Constructor, the selection model is specified by parameter.
	 * @param columnName	The table column name.
	 * @param isSingleSeltion  Flag for whether the tabe selection
	 * model if single or not.
	 */
	public CheckedTablePane(String[] columnName, boolean isSingleSeltion)
	{
		this.isSingleSeletion = isSingleSeltion;
		try
		{
			jbInit();
			initTable(columnName);
		}
		catch (Exception ex)
		{
			// Failures are only logged at debug level, so a failed column setup leaves the pane
			// without its table.
			logger.debug(ex.getMessage(),ex);
		}
	}

	/**
	 * Clear the table's records.
	 *
	 */
	public void clearTable()
	{
		this.selectAllCheckBox.setSelected(false);

		// Each removal fires a model event, and the last one leaves the header box disabled.
		while (table.getRowCount() > 0)
		{
			model.removeRow(0);
		}
	}

	/**
	 * Get the table object.
	 *
	 * @return The table object.
	 */
	public JTable getTable()
	{
		return table;
	}

	/**
	 * Get the header component.
	 *
	 * @return The header component.
	 */
	public ThreeStateCheckBox getSelAllCheckBox()
	{
		return selectAllCheckBox;
	}

	/**
	 * Get the table model.
	 *
	 * @return The table model.
	 */
	public DefaultTableModel getTableModel()
	{
		return (DefaultTableModel)table.getModel();
	}

	/**
	 * Initialize the control.
	 */
	private void jbInit()
	{
		this.setLayout(new BorderLayout());

		selectAllCheckBox = new ThreeStateCheckBox(Resource.getString("wizard.select.all.unselect.all"));
		selectAllCheckBox.setFocusPainted(false);
		selectAllCheckBox.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		selectAllCheckBox.setPreferredSize(new Dimension(100, 13));
		selectAllCheckBox.addActionListener(new CheckActionListener());
		selectAllCheckBox.setPreferredSize(new Dimension(100,25));
		selectAllCheckBox.setName("wizard.select.all");
		selectAllCheckBox.setMnemonic(KeyEvent.VK_S);

		JComponent headPane = createHeadComponent();
		this.add(headPane, BorderLayout.NORTH);
		// If is single seletion model, then hide the header the check box.
		if (isSingleSeletion)
		{
			// The box is hidden but still kept up to date.
			selectAllCheckBox.setVisible(false);
		}
	}


	/**
	 * Create the head component.

	 * @return The head selection selectAllCheckBox.
	 */
	protected JComponent createHeadComponent()
	{
		return selectAllCheckBox;
	}

	/**
	 * Initialize the table.
	 *
	 * @param columnNames the td column names.
	 */
	private void initTable(String[] columnNames)
	{
		model = new DefaultTableModel(columnNames, 0)
		{

			private static final long serialVersionUID = 7493818889153391649L;

			@Override
			public void setValueAt(Object value, int row, int column)
			{
				// Order matters: store the value, recompute the header box, clear other rows in
				// single mode, then call the subclass hook.
				super.setValueAt(value, row, column);
				updateSelectAllCheckBox();

				// Need to cancel other cheked objects if current selection
				// model is single seletion mode.
				if (isSingleSeletion)
				{
					// This re-enters setValueAt for every row it clears, and the recursion stops
					// because cleared rows are already false.
					if (Boolean.TRUE.equals(value))
					{
						lastCheckedRow = row;
					}
					cancelOtherSelection();
				}

				valueChanged(value, row, column);
			}
		};

		table = new JTable(model)
		{
			private static final long serialVersionUID = 4118053678722759123L;

			@Override
			public JToolTip createToolTip()
			{
				return CmeTables.defaultToolTip(this);
			}

			@Override
			public String getToolTipText(MouseEvent e)
			{
				Point p = e.getPoint();
				int row = table.rowAtPoint(p);
				int col = table.columnAtPoint(p);
				if (row < 0 || col < 0)
				{
					return super.getToolTipText(e);
				}

				Object value = table.getValueAt(row, col);
				if (value == null || value.equals(""))
				{
					return super.getToolTipText();
				}
				return String.valueOf(value);
			}

			public boolean isCellEditable(int row, int col)
			{
				if (CheckedTablePane.this.isCellEditable(row, col))
				{
					return true;
				}
				return false;
			}
		};

		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (!SwingUtilities.isLeftMouseButton(e))
				{
					return;
				}

				Point p = e.getPoint();
				int row = table.rowAtPoint(p);
				int col = table.columnAtPoint(p);
				if (row < 0 || col < 0)
				{
					return;
				}

				// Bulk copy only runs when the column class reports Boolean and more than one row
				// is selected.
				if (table.getColumnClass(col).equals(Boolean.class))
				{
					if (table.getSelectedRowCount() > 1)
					{
						try
						{
						    // The flag stops each setValueAt below from recomputing the header;
						    // line 301 recomputes it once at the end.
						    notNeedUpdateStatus = true;
						    // The value of the first selected row is copied to every editable
						    // selected row.
						    Object obj = table.getValueAt(table.getSelectedRows()[0],col);
						    for(int rowIdx : table.getSelectedRows())
						    {
						        if (table.isCellEditable(rowIdx, col))
						            table.setValueAt(obj,rowIdx,col);
						    }
						}
						finally
						{
						    notNeedUpdateStatus = false;
						}
						updateSelectAllCheckBox();
					}
				}
			}

		}); // End mouse listener.

		table.setRowHeight(21);

		table.addKeyListener(new TableKeyListener());

		// With auto-resize off, columns keep their widths and the pane scrolls horizontally.
		table.setAutoResizeMode(0);
		table.getTableHeader().setReorderingAllowed(false);
		// Column 0 is kept between 30 and 100 pixels wide, so at least one column name is
		// required.
		table.getColumnModel().getColumn(0).setMinWidth(30);
		table.getColumnModel().getColumn(0).setMaxWidth(100);
		table.getColumnModel().getColumn(0).setPreferredWidth(60);

		upTableHook();

		table.setAutoResizeMode(0);
		CmeSwingUtilities.adjustColumnPreferredWidths(table);

		table.setDefaultRenderer(String.class, new DefaultTableCellRenderer());

        // Column 0 always gets the check box renderer and editor, whatever its column class.
        table.getColumnModel().getColumn(0).setCellRenderer(new BooleanRenderer());
        table.getColumnModel().getColumn(0).setCellEditor(new CheckBoxEditor());

		tablePane = new JScrollPane(table);
		this.add(tablePane, BorderLayout.CENTER);
		updateSelectAllCheckBox();
	}

	private static class CheckBoxEditor extends DefaultCellEditor
	{
        private static final long serialVersionUID = 1438567426485432821L;

        public CheckBoxEditor()
        {
            super(new JCheckBox());
            JCheckBox checkbox = (JCheckBox) getComponent();
            checkbox.setHorizontalAlignment(SwingConstants.CENTER);
        }
	}

    private static final class BooleanRenderer extends JCheckBox
        implements
            TableCellRenderer
    {
        private static final long serialVersionUID = -52014397324063111L;

        public BooleanRenderer()
        {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            if (isSelected)
            {
                this.setBackground(table.getSelectionBackground());
            }
            else
            {
                this.setForeground(table.getForeground());
                this.setBackground(table.getBackground());
            }
            // Null is drawn as unchecked.
            setSelected((value != null && ((Boolean)value).booleanValue()));
            return this;
        }
    }

	/**
	 * Repalce the default mouse click select.
	 */
	int iLastRow = -1;
	private void upTableHook()
    {
        table.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseDragged(MouseEvent e)
            {
            	// Cancel any active edit first, so the editor cannot write its old value back over
            	// the toggle made below.
            	if (table.isEditing())
            	{
            		table.getCellEditor().cancelCellEditing();
            	}

                int row = table.rowAtPoint(e.getPoint());
                // Each row is toggled once per drag: iLastRow blocks re-toggling while the pointer
                // stays on the same row, and the release handler resets it to -1 so a later drag
                // can toggle that row again.
                if (0 <= row && row != iLastRow)
                {
                    boolean isEnable = isCellEditable(row, 0);
                    boolean bValue = ((Boolean) table.getValueAt(row, 0)).booleanValue();
                    // A non-editable row gets its own value written back, so it still goes through
                    // setValueAt and the change hooks.
                    table.setValueAt(isEnable ? !bValue : bValue, row, 0);
                    iLastRow = row;
                    table.repaint(table.getCellRect(row, 0, true));
                }
            }
        });
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)
            {
                iLastRow = -1;
            }
        });
        model.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent arg0)
            {
               updateSelectAllCheckBox();
            }
        });
    }

	/**
	 * Check if the specify cell is editable.
	 *
	 * @param row The row index.
	 * @param col The column index.
	 * @return The flag for if the cell is editabled or not.
	 */
	protected boolean isCellEditable(int row, int col)
	{
		if(col == 0)
		{
			return true;
		}
		else
        {
            return false;
        }
	}

	/**
	 * Process after the value changed.
	 *
	 * @param newValue The new value.
	 * @param row The row index.
	 * @param col The column index.
	 */
	protected void valueChanged(Object newValue, int row, int col)
	{
		// Subclass should add own bussiness logic here.
	}

	/**
	 * Uninstall the component.
	 *
	 */
	public void removeAll()
	{
		table.removeAll();
		super.removeAll();

		// After this the pane cannot be reused; updateSelectAllCheckBox returns early on a null
		// table.
		model = null;
		table = null;
	}

	/**
	 * Update the seleAll selectAllCheckBox's content.
	 *
	 */
	protected void updateSelectAllCheckBox()
	{
	    if (notNeedUpdateStatus)
	        return;

		if (table == null)
		{
			return;
		}

		// An empty table leaves the header box unchecked and disabled.
		if (table.getRowCount() == 0)
		{
			selectAllCheckBox.setSelected(false);
			selectAllCheckBox.setEnabled(false);
			return;
		}

		if (!selectAllCheckBox.isEnabled())
		{
			selectAllCheckBox.setEnabled(true);
		}

		// Only editable rows count, so a table with no editable rows shows the box as checked.
		boolean isAllSelected = true;
		boolean atleastOneSelected = false;
		int rowCount = table.getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			// Column 0 of every row must hold a non-null Boolean, because the cast runs before the
			// editability check.
			boolean isSelected = ((Boolean)table.getValueAt(i, 0)).booleanValue();
			if(isCellEditable(i, 0))
			{
				if (isSelected)
				{
					atleastOneSelected = true;
				}
				else
				{
					isAllSelected = false;
				}

				// Stop early once the state is known to be mixed.
				if (atleastOneSelected && !isAllSelected)
				{
					break;
				}
			}
		}

		if (atleastOneSelected && !isAllSelected)
		{
			selectAllCheckBox.setPartiallySelected();
		}
		else
		{
			selectAllCheckBox.setSelected(isAllSelected);
		}
	}

	/**
	 * Get the selected column key re-wrap from the check box unit.
	 *
	 * @param key  The column index of selected object's key.
	 * @return The select object list.
	 */
	protected  <T> List<T> getSelectObject(int key)
	{
		List<T> objs = new ArrayList<T>();
		int rowCount = table.getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			boolean isSelected = ((Boolean)table.getValueAt(i, 0)).booleanValue();
			if (isSelected)
			{
				// key is a model column index.
				objs.add((T)table.getModel().getValueAt(i, key));
			}
		}

		return objs;
	}


	/**
	 * The inner listening class.
	 *
	 */
	private class CheckActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			notNeedUpdateStatus = true;
			int curScroll = tablePane.getVerticalScrollBar().getValue();

			boolean allSelected = selectAllCheckBox.isSelected();

			try
			{
				// Writes go straight into the data vector, bypassing the overridden setValueAt, so
				// there is no single-selection cancel and no per-row valueChanged; one
				// fireTableDataChanged refreshes everything afterwards.
				Vector dataVec = model.getDataVector();
				int cnt = dataVec.size();

				for (int i = 0; i < cnt; i++)
				{
					if (isCellEditable(i, 0))
					{
						Vector rowData = (Vector)dataVec.get(i);
						rowData.setElementAt(allSelected, 0);
					}
				}
			}
			finally
			{
				notNeedUpdateStatus = false;
			}

			// One bulk notification with row 0 and column 0 stands for all the rows changed above.
			valueChanged(allSelected, 0, 0);

			// The model listener recomputes the header box here, after the flag is cleared, so it
			// reflects the final state.
			model.fireTableDataChanged();
			// Restores the scroll position read before the refresh.
			tablePane.getVerticalScrollBar().setValue(curScroll);
		}
	}


	/**
	 * The inner class, key listener on table.
	 *
	 */
	private class TableKeyListener extends KeyAdapter
	{
		public void keyPressed(KeyEvent keyEvent)
		{
			char c = keyEvent.getKeyChar();
			// Space toggles the check box of the selected row only when the focused column is not
			// 0.
			if (c == KeyEvent.VK_SPACE)
			{
				int row = table.getSelectedRow();
				int col = table.getSelectedColumn();
				if ((0 <= row) && (row < table.getRowCount()) && (col != 0))
				{
					Object value = table.getValueAt(row, 0);
					if (value  instanceof Boolean )
					{
						boolean isEnable = isCellEditable(row, 0);
						boolean bValue = (Boolean) value;
						table.setValueAt(isEnable ? !bValue : bValue, row, 0);
					}
				}
			}
		}
	}

	/**
	 * Cancel all selection except object selected.
	 */
	protected void cancelOtherSelection()
	{
		// Keeps the row most recently checked; with no such row (-1) every checked row is
		// cleared.
		int selRow = lastCheckedRow;
		for (int i = 0; i < table.getRowCount(); i++)
		{
			boolean isSelected = ((Boolean)table.getValueAt(i, 0)).booleanValue();

			if (isSelected && i != selRow)
			{
				table.setValueAt(Boolean.FALSE, i, 0);
			}
		}
	}

	/**
	 * Return true is table has row selected.
	 *
	 * @return True if table has row selected.
	 */
	public boolean hasRowSelected()
	{
		boolean isSelected;
		int rowCount = table.getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			isSelected = ((Boolean)table.getValueAt(i, 0)).booleanValue();
			if (isSelected)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Add a row data to table by model.
	 *
	 * @param data The row data.
	 */
	public void addRow(Object[] data)
	{
		if (data == null)
		{
			return;
		}

		// Each row must hold a Boolean at index 0.
		getTableModel().addRow(data);
		updateSelectAllCheckBox();
	}

	/**
	 * Add row datas to table by model.
	 *
	 * @param datas The row datas.
	 */
	public void addRows(Object[][] datas)
	{
		if (datas == null)
		{
			return;
		}

		for (Object[] row : datas)
		{
			getTableModel().addRow(row);
		}
		updateSelectAllCheckBox();

	}

	/**
	 * Select all the objects in the table.
	 *
	 * @param allSelected True means select all, false means unselect all.
	 */
	public void selectAll(boolean allSelected)
	{
		// JTable.setValueAt does not check editability, so non-editable rows are changed too; in
		// single mode the cancel logic then keeps only the last checked row checked.
		selectAllCheckBox.setSelected(allSelected);
		for (int i = 0; i < table.getRowCount(); i++)
		{
			table.setValueAt(allSelected, i, 0);
		}
	}

	/**
	 * Set the editable status of all check box
	 *
	 * @param isEditable  Flag to show whether all check box is editable or not.
	 */
	public void setAllCheckBoxEditable(boolean isEditable)
	{
		this.selectAllCheckBox.setEnabled(isEditable);
	}

	/**
	 * Set the visible status of all check box.
	 *
	 * @param isVisible Flag to show whether all check box is visible or not.
	 */
	public void setAllCheckBoxVisible(boolean isVisible)
	{
		this.selectAllCheckBox.setVisible(isVisible);
	}


	/**
	 * Set records selection status according to neList
	 *
	 * @param neList The input NE name.
	 */
	public void setSelectionStatusByNeName(List<String> neList)
	{
		for(int i = 0; i < table.getRowCount(); i++)
		{
		 	// String.valueOf turns a null cell into the text "null" before the lookup.
		 	String ne = String.valueOf(table.getValueAt(i, getColumnNeededIndex()));
		 	table.setValueAt(neList.contains(ne), i, 0);
		}
		updateSelectAllCheckBox();
	}

	/**
	 * Set the row at rowIndex as selected row.
	 * @param rowIndex
	 */
	public void setRowSelected(int rowIndex)
	{
		if(rowIndex<0)
		{
			logger.debug("setRowSelected: rowIndex is invalid.");
			return;
		}
		// An index past the last row makes the selection call throw.
		table.setRowSelectionInterval(rowIndex, rowIndex);
		table.setValueAt(true, rowIndex, 0);
		updateSelectAllCheckBox();
		tablePane.getVerticalScrollBar().getValue();
		// locate the selected row
		int srollPaneVerticalVal = locateToSpecfiedRow(rowIndex);
		// set the vertical scroll
		tablePane.getVerticalScrollBar().setValue(srollPaneVerticalVal);
		// set the vertical scroll again
		tablePane.getVerticalScrollBar().setValue(srollPaneVerticalVal);
	}

	/**
	 * Sum of the heights of the rows above the given row.
	 *
	 * @param rowIdx The row index.
	 * @return The vertical offset of the row.
	 */
	private int locateToSpecfiedRow(int rowIdx)
	{
		// Sums the heights of the rows above the given row, e.g. row 5 with 21-pixel rows gives
		// 105.
		int location = 0;
        for(int i = 0 ; i < rowIdx ; i ++)
        {
        	location = location + table.getRowHeight(i);
        }
        return location;
	}

	/**
	 * Get the column index for the record's key.
	 *
	 * @return The column index for record's key.
	 */
	protected int getColumnNeededIndex()
	{
		return 1;
	}

	/**
	 * dis couple the motion and mouse listener of the table.
	 */
	public void disableComp()
	{
		//remove motion listener of the table
		MouseMotionListener motionMlArray[]=table.getMouseMotionListeners();
		// This also removes the listeners the table's own UI installed, so clicks no longer select
		// or edit; the key listener stays.
		for(MouseMotionListener element:motionMlArray)
			table.removeMouseMotionListener(element);

		//remove mouse listener of the table
		MouseListener mouseMlArray[]=table.getMouseListeners();
		for(MouseListener element:mouseMlArray)
			table.removeMouseListener(element);

		//disable select all check box
		selectAllCheckBox.setEnabled(false);
	}

	/**
	 * set the maximun width and preferred width for data in the Column
	 * @param maximunWidth
	 * @param minimumWidth
	 */
	public void setMaximunAndMiniMumSizeOfColumn(int maximunWidth, int minimumWidth)
	{
		CmeSwingUtilities.adjustColumnPreferredWidths(this.table, true, maximunWidth, minimumWidth);
	}
}
