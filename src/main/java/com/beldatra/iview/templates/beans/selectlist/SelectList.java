/*
 * A checkbox list built on a borderless two-column JTable: column 0 holds each row's Boolean check
 * state and column 1 holds the item itself. SelectListModel keeps two parallel Vectors of equal
 * length, and a state change made through setElementAt notifies every registered
 * StateChangedListener with the row index. Checking a row (model state) is separate from the
 * table's current row (JTable selection), and clicks or the space key on a row toggle its check
 * only after setIsResponse(true). An optional tooltip Vector, indexed by row, supplies text that
 * is shown only when it is wider than the data column.
 */
package com.beldatra.iview.templates.beans.selectlist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class SelectList extends JComponent {

    private JScrollPane scrollPane = new JScrollPane();

    private JTable table = new JTable();

    private SelectListModel model = new SelectListModel();

    /**
     * Gates the mouse and space-key toggling set up in init; while false, rows can only be checked
     * through the checkbox column editor or the API.
     */
    private boolean isResponse = false;

    /**
     * StateChangedListener instances, called in insertion order from the state Vector whenever a
     * row's check actually flips.
     */
    private Vector listenerVector = new Vector();

    /**
     * Tooltip texts indexed by row; rows past its end, null entries and empty strings get no
     * tooltip.
     */
    private Vector tipVector = null;

    /**
     * When true, a checkbox cell in the selected row takes the table's selection background.
     */
    private boolean checkBoxCellSelectionEnabled = false;

    private class DataColumnRenderer extends DefaultTableCellRenderer {

        public DataColumnRenderer() {
            /* empty */
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            Component c = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            // The tooltip is measured against this column's current width, so it appears or
            // disappears as the column is resized.
            if (tipVector != null && tipVector.size() > row) {
                if (tipVector.get(row) != null
                        && tipVector.get(row).toString().length() > 0) {
                    String toolTip = getToolTipData(tipVector.get(row)
                            .toString(), (JLabel) c, table.getColumnModel()
                            .getColumn(column).getWidth());
                    ((JLabel) c).setToolTipText(toolTip);
                } else {
                    ((JLabel) c).setToolTipText(null);
                }
            } else {
                ((JLabel) c).setToolTipText(null);
            }
            return c;
        }

    }

    /**
     * Edits the check column with one reused JCheckBox; its value goes back to the model as a
     * Boolean.
     */
    private class CheckEditor extends DefaultCellEditor {

        private JCheckBox editor = null;

        public CheckEditor(final JCheckBox editor) {
            super(editor);
            this.editor = editor;
        }

        public Component getTableCellEditorComponent(JTable table,
                                                              Object value, boolean isSelected, int row, int column) {
         // Non-Boolean values leave the checkbox showing whatever the previous edit left there.
         if(value instanceof Boolean) {
                editor.setSelected(((Boolean) value).booleanValue());
            }
            editor.setBackground(table.getBackground());
            editor.setForeground(table.getForeground());
            if (checkBoxCellSelectionEnabled && isSelected) {
                setForeground(table.getSelectionForeground());
                editor.setBackground(table.getSelectionBackground());
            }
            return editor;
        }

        public Object getCellEditorValue() {
           // Autoboxes to Boolean, so the model's setValueAt accepts it for the state column.
           return editor.isSelected();
        }
    }

    /**
     * Draws the state column with its own JCheckBox instead of this renderer's label. The
     * inherited label is still set up for tooltip measuring.
     */
    private class CheckRenderer extends DefaultTableCellRenderer {

        private JCheckBox renderer;
        {
            renderer = new JCheckBox((String) null, null, false);
        }

        public CheckRenderer() {
            /* empty */
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            if (value instanceof Boolean) {
                renderer.setSelected(((Boolean) value)
                        .booleanValue());
            }
            // The checkbox follows the table's enabled state, so setEnabled(false) on the list
            // greys out every checkbox too.
            renderer.setEnabled(table.isEnabled());
            renderer.setBackground(
                    table.getBackground());
            renderer.setForeground(table.getForeground());
            if (checkBoxCellSelectionEnabled && isSelected) {
                renderer.setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }
            // The inherited label renderer is set up as though for the data column (1), giving the
            // font and insets used to measure the tooltip against that column's width. The tooltip
            // is then put on the checkbox so it shows over either column.
            if (tipVector != null && tipVector.size() > row) {
                Component c = super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, 1);
                if (tipVector.get(row) != null
                        && tipVector.get(row).toString().length() > 0) {
                    String toolTip = getToolTipData(tipVector.get(row)
                            .toString(), (JLabel) c, table.getColumnModel()
                            .getColumn(1).getWidth());
                    renderer.setToolTipText(toolTip);
                } else {
                    renderer.setToolTipText(null);
                }
            } else {
                renderer.setToolTipText(null);
            }
            return renderer;
        }

    }

    /**
     * Backs the table with two parallel Vectors instead of DefaultTableModel's own row storage.
     * Every add, remove or reset changes both at the same index, so row i's check state is
     * state[i] and its item is data[i].
     */
    private class SelectListModel extends DefaultTableModel {

        static final int COLUMN_COUNT = 2;

        static final int STATE_COLUMN = 0;

        static final int DATA_COLUMN = 1;

        /**
         * Only setElementAt is overridden, so listeners hear about changes from selectAll,
         * setRowSelected and setValueAt. Rows added, removed or cleared do not notify them.
         * Entries must be Booleans because of the casts below.
         */
        private Vector state = new Vector() {

            public synchronized void setElementAt(Object obj, int index) {
                // The old value is read from Vector's protected backing array before the write, so
                // the two can be compared.
                Object oldValue = elementData[index];
                super.setElementAt(obj, index);
                // Notifies only on a real flip. Setting TRUE on a row that is already TRUE stays
                // silent.
                if (((Boolean) oldValue).booleanValue() != ((Boolean) obj)
                        .booleanValue()) {
                    int lSize = listenerVector.size();
                    if (lSize > 0) {
                        for (int i = 0; i < lSize; i++) {
                            ((StateChangedListener) listenerVector.get(i))
                                    .stateChanged(index);
                        }
                    }
                }
            }
        };

        /**
         * The row items, in display order; getRowCount is its size.
         */
        private Vector data = new Vector();

        public SelectListModel() {
            // The cast picks the array overload of the constructor. A null array yields an empty
            // model.
            this((Object[]) null);
        }

        public SelectListModel(Vector data) {
            setData(data);
        }

        public SelectListModel(Object[] data) {
            setData(data);
        }

        /** This will set the vector data to model.
         * @param data Vector data
         */
        public void setData(Vector data) {
            // A Vector is copied to an array, so later changes to the caller's Vector do not reach
            // the model.
            setData((data != null ? data.toArray() : (Object[]) null));
        }

        /** This will set the Object[] data to model.
         * @param data Object[] data
         */
        public void setData(Object[] data) {
            createDataValue(data);
        }

        private void createDataValue(Object[] data) {
            // Both Vectors are cleared, which bypasses setElementAt, so listeners are not told
            // that checked rows went away.
            state.clear();
            this.data.clear();
            if (data == null || data.length <= 0) {
               /* empty */
            } else {
                int lSize = data.length;
                for (int i = 0; i < lSize; i++) {
                    // Every new item starts unchecked. For example, ["a","b"] gives state [FALSE,
                    // FALSE] and data ["a","b"].
                    state.addElement(Boolean.FALSE);
                    this.data.addElement(data[i]);
                }
            }
            fireTableDataChanged();
        }

        /** this will set the selectAll flag to all rows in the model.
         */
        public void selectAll(boolean isSelect) {
          // Each row goes through setElementAt, so only rows whose state changes notify listeners.
          // With states [T,F,F], selectAll(true) notifies rows 1 and 2 only.
          int size = this.state.size();
            for (int i = 0; i < size; i++) {
              state.setElementAt(isSelect, i);
          }
          fireTableDataChanged();
        }

        /** Returns whether the row at the index is checked.
         * @param index row index
         */
        public boolean isRowSelected(int index) {
           // An index outside 0..rowCount-1 throws ArrayIndexOutOfBoundsException from Vector.
           return  ((Boolean)state.elementAt(index)).booleanValue();
        }

        /** Getter for property selectedValues.
         * @return Value of property selectedValues.
         */
        public Object[] getSelectedValues() {
            // Returns null for an empty list, but an empty array when items exist and none is
            // checked. Callers must handle both.
            if (data == null || data.size() == 0) {
               return null;
            }
            Vector tmpVector = new Vector();
           int size = getRowCount();
            for (int i = 0; i < size; i++) {
                if (state.elementAt(i).equals(Boolean.TRUE)) {
                    tmpVector.add(data.elementAt(i));
                }
            }
           return tmpVector.toArray();
        }

        public void setElementSelected(Object p, boolean isSelected) {
          // indexOf uses equals and finds the first match, so with duplicate items only the first
          // one's check changes. Unknown items are ignored.
          int index = data.indexOf(p);
            if (-1 != index) {
                setRowSelected(index, isSelected);
          }
        }

        public void setRowSelected(int row, boolean isSelected) {
            // A whole-table change event is fired after each single-row change, so every visible
            // row repaints.
            state.setElementAt(isSelected ? Boolean.TRUE : Boolean.FALSE, row);
            fireTableDataChanged();
        }

        public void addElement(Object o, boolean isSelected) {
            // The state entry is added before the item, keeping both Vectors the same length.
            // Adding does not notify state listeners.
            state.addElement(isSelected ? Boolean.TRUE : Boolean.FALSE);
            data.addElement(o);
            fireTableDataChanged();
        }

        public void removeElement(Object o) {
            // Removes only the first item equal to o, together with its state at the same index.
            // Unknown items are ignored.
            int index = data.indexOf(o);
            if (index < 0) {
               /* empty */
            } else {
                state.remove(index);
                data.remove(index);
                fireTableDataChanged();
            }
        }

        public boolean isCellEditable(final int x, final int y) {
            // Only the checkbox column is editable. Clicks on the data column are handled by the
            // mouse listener set up in init instead.
            return y == STATE_COLUMN;
        }

        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        public int getRowCount() {
            // The null check matters because DefaultTableModel's constructor calls getRowCount
            // before this class's field initializers have created data.
            if (data != null) {
                return data.size();
            }
            return 0;
        }

        public Object getValueAt(final int x, final int y) {
            // x is the row and y the column; any column other than 0 or 1 throws
            // IndexOutOfBoundsException.
            if (y == STATE_COLUMN) {
                return state.elementAt(x);
            } else if (y == DATA_COLUMN) {
                return data.elementAt(x);
            } else {
                throw new IndexOutOfBoundsException(
                        "The column should be 0 or 1");
            }
        }

        public void setValueAt(final Object o, final int x, final int y) {
            if (y == STATE_COLUMN) {
                if (o instanceof Boolean) {
                    // State writes go through the overridden setElementAt, so listeners are
                    // notified when the check flips.
                    state.setElementAt(o, x);
                } else {
                    throw new ClassCastException("The type is " + o.getClass()
                            + ", the required type is java.lang.Boolean");
                }
                return;
            } else if (y == DATA_COLUMN) {
                // Replacing an item fires an update only for that cell.
                data.setElementAt(o, x);
                fireTableCellUpdated(x, y);
            } else {
                throw new IndexOutOfBoundsException(
                        "The column should be 0 or 1");
            }
        }
    }

    /** Creates a SelectList that displays the elements in the specified Vector. */
    public SelectList(Vector data) {
        // The model must be installed before init, because init reads columns 0 and 1 from the
        // column model, which gets them from this model's two columns.
        this.model.setData(data);
        this.table.setModel(this.model);
        init();
    }

    /** Creates a SelectList that displays the elements in the specified array. */
    public SelectList(Object[] data) {
        this.model.setData(data);
        this.table.setModel(this.model);
        init();
    }

    /** Creates a SelectList with an empty model. */
    public SelectList() {
        this((Object[]) null);
    }

    public void setData(Vector data) {
        this.model.setData(data);
    }

    public void setData(Object[] data) {
        this.model.setData(data);
    }

    public void addElement(Object o, boolean selected) {
        this.model.addElement(o, selected);
    }

    public void removeElement(Object o) {
        this.model.removeElement(o);
    }

    /** this will return the selected row.
     */
    public int getCurrentIndex() {
       // This is the table's highlighted row, not a checked row; -1 when no row is selected.
       return this.table.getSelectedRow();
    }

    /** this will set the selected row.
     */
    public void setCurrentIndex(int index) {
        // An index outside the table's rows makes JTable throw IllegalArgumentException.
        // setRowRequestFocus ignores such indexes instead.
        this.table.setRowSelectionInterval(index, index);
    }

    /** Getter of Row count.
     */
    public int getRowCount() {
        return this.model.getRowCount();
    }

    /** This will set the Scroll Pane enabled or not.
     * @param isEnable enabled state
     */
    public void setEnabled(boolean isEnable) {
        // Disabling turns off the scroll bars and wheel scrolling, clears the current row and dims
        // the text. Checked states are kept.
        this.scrollPane.getVerticalScrollBar().setEnabled(isEnable);
        this.scrollPane.getHorizontalScrollBar().setEnabled(isEnable);
        this.scrollPane.setWheelScrollingEnabled(isEnable);
        this.table.setEnabled(isEnable);
        if (isEnable) {
            this.table.setForeground(Color.black);
        } else {
            this.table.clearSelection();
            this.table.setForeground(new Color(165, 165, 165));
        }
    }

    /** Queries the component's enable state.
     */
    public boolean isEnabled() {
       // Reports the inner table's state, which setEnabled keeps in step, rather than this
       // component's own flag.
       return this.table.isEnabled();
    }

    /** Getter of column 1.
     */
    public Object getValueAt(int index) {
        // Column 1 is the data column, so this returns the item at that row.
        return model.getValueAt(index, 1);
    }

    /** Setter of the column 1.
     */
    public void setValueAt(Object o, int index) {
        this.model.setValueAt(o, index, 1);
    }

    /** Setter for Current Row is Allowed?
     * @param isAllowed whether row selection is allowed
     */
    public void setCurrentRowAllowed(boolean isAllowed) {
        this.table.setRowSelectionAllowed(isAllowed);
        // Cell selection is always turned off, so when rows are selectable they are highlighted as
        // whole rows.
        this.table.setCellSelectionEnabled(false);
    }

    /** Returns the value for the specified index.
     */
    public boolean isRowSelected(int index) {
       return this.model.isRowSelected(index);
    }

    /** Returns an array of all the objects currently selected in this component.
     */
    public Object[] getSelectedValues() {
      return this.model.getSelectedValues();
    }

    /** When the isSelected parameter is true, selects all the objects
     * in the JList; otherwise, deselects all objects
     */
    public void selectAll(boolean isSelected) {
        this.model.selectAll(isSelected);
    }

    public void setElementSelected(Object p, boolean isSelected) {
      this.model.setElementSelected(p, isSelected);
    }

    public void setRowSelected(int row, boolean isSelected) {
        this.model.setRowSelected(row, isSelected);
    }

    /** Adds a listener to the list that's notified each time a change
     * to the selection occurs. */
    public void addListSelectionListener(ListSelectionListener listener) {
        // Listeners are attached to the inner table's selection model, so they hear about
        // current-row changes and not about checkbox changes. Use addStateChangedListener for
        // those.
        this.table.getSelectionModel().addListSelectionListener(listener);
    }

    public void addKeyListener(KeyListener listener) {
        // Key and mouse listeners go to the inner table, which is the component that receives the
        // input, so events report the table as their source.
        this.table.addKeyListener(listener);
    }

    public void addMouseListener(MouseListener listener) {
        this.table.addMouseListener(listener);
    }

    public void addMouseMotionListener(MouseMotionListener listener) {
        this.table.addMouseMotionListener(listener);
    }

    /** Removes a ListSelectionListener. */
    public void removeListSelectionListener(ListSelectionListener listener) {
        this.table.getSelectionModel().removeListSelectionListener(listener);
    }

    public void removeKeyListener(KeyListener listener) {
        this.table.removeKeyListener(listener);
    }

    public void removeMouseListener(MouseListener listener) {
        this.table.removeMouseListener(listener);
    }

    public void removeMouseMotionListener(MouseMotionListener listener) {
        this.table.removeMouseMotionListener(listener);
    }

    public void setIsResponse(boolean isRes) {
        this.isResponse = isRes;
    }

    public void addStateChangedListener(StateChangedListener l) {
        // The same listener may be added more than once and is then notified once per
        // registration.
        listenerVector.addElement(l);
    }

    public void removeStateChangedListener(StateChangedListener l) {
        if (listenerVector.contains(l)) {
            // Vector.remove drops only the first occurrence, so a listener added twice needs two
            // removals.
            listenerVector.remove(l);
        }
    }

    public void setRowRequestFocus(int index) {
        // Indexes outside 0..rowCount-1 are silently ignored.
        if (index >= this.table.getRowCount() || index < 0) {
           /* empty */
        } else {
            this.table.setRowSelectionInterval(index, index);
        }
    }

    private void init() {
        // Removing the header and grid with single row selection makes the table look and act like
        // a list.
        this.table.setTableHeader(null);
        this.table.setShowGrid(false);
        this.table.setShowHorizontalLines(false);
        this.table.setShowVerticalLines(false);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.table.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                // A left click while isResponse is true and the table enabled toggles the row only
                // when it lands on the data column. Clicks on the checkbox column are left to
                // CheckEditor, so one click is not toggled twice.
                if (isResponse) {
                    // Process the Mouse button.
                    if (SwingUtilities.isLeftMouseButton(evt)) {
                        if (!table.isEnabled()) {
                            return;
                        }
                        int selectedRow = table.rowAtPoint(evt.getPoint());
                        // process the column.
                        int selectedColumn = table.columnAtPoint(evt.getPoint());
                        if (selectedColumn == SelectListModel.DATA_COLUMN) {
                            Object obj = table.getValueAt(selectedRow,
                                    SelectListModel.STATE_COLUMN);
                            if (obj instanceof Boolean) {
                                Boolean booleanState = !((Boolean) obj)
                                        .booleanValue() ? Boolean.TRUE
                                        : Boolean.FALSE;
                                model.setRowSelected(selectedRow, booleanState
                                        .booleanValue());
                                // The clicked row also becomes the current row, so a later space
                                // key acts on it.
                                table.setRowSelectionInterval(selectedRow,
                                        selectedRow);
                            }
                        }
                    }
                }
            }
        });
        this.table.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                // Tab moves focus out of the table instead of to the next cell, and on to the
                // vertical scroll bar when it is visible. The event is consumed so JTable does not
                // also handle it.
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    table.transferFocus();
                    if (scrollPane.getVerticalScrollBar().isVisible()) {
                        scrollPane.getVerticalScrollBar().transferFocus();
                    }
                    e.consume();
                }
                if (isResponse) {
                    if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                        // Space toggles the current row's check. With no current row (-1) nothing
                        // happens.
                        int row = table.getSelectedRow();
                        if (row == -1) {
                             return;
                        }
                        Object obj = table.getValueAt(row,
                                SelectListModel.STATE_COLUMN);
                        if (obj instanceof Boolean) {
                            Boolean booleanState = !((Boolean) obj)
                                    .booleanValue() ? Boolean.TRUE
                                    : Boolean.FALSE;
                            model.setRowSelected(row, booleanState
                                    .booleanValue());
                            table.setRowSelectionInterval(row, row);
                            // The event is consumed only after a toggle, so JTable's own space
                            // handling does not also start an edit.
                            e.consume();
                        }
                    }
                }
            }
        });
        TableColumn column = null;
        int width = 0;
        column = this.table.getColumnModel().getColumn(0);
        // The checkbox column's minimum and maximum width are fixed from the row height at this
        // moment. Changing setFixedCellHeight later does not resize the column.
        width = this.table.getRowHeight() + 3;
        column.setMinWidth(width);
        column.setMaxWidth(width);
        this.table.sizeColumnsToFit(0);
        // Both column 0 objects are new instances belonging to this list, and they read
        // checkBoxCellSelectionEnabled and tipVector from it each time they draw.
        column.setCellRenderer(new CheckRenderer());
        column.setCellEditor(new CheckEditor(new JCheckBox()));
        this.table.getColumnModel().getColumn(1).setCellRenderer(
                new DataColumnRenderer());
        this.scrollPane.getViewport().add(this.table);
        this.setLayout(new BorderLayout());
        this.add(this.scrollPane, BorderLayout.CENTER);
        // setName is overridden, so this also names the table "SelectList_table" and the scroll
        // pane "SelectList_scrollPane".
        this.setName("SelectList");
    }

    /** Set the scroll pane border.
     */
    public void setScrollPaneBorder(Border b) {
        this.scrollPane.setBorder(b);
    }

    /** Clears the current row selection.
     */
    public void clearSelection() {
        this.table.clearSelection();
    }

    /** Sets the row height of the list.
     */
    public void setFixedCellHeight(int height) {
        this.table.setRowHeight(height);
    }

    /** Returns the row height of the list.
     * @return Value of property fixedCellHeight.
     */
    public int getFixedCellHeight() {
       return this.table.getRowHeight();
    }

    /** Return the cell index closest to the given
     * location in the list's coordinate system.
     * @param loc location
     * @return the row index, or -1
     */
    public int locationToIndex(Point loc) {
        return this.table.rowAtPoint(loc);
    }

    /** Sets whether a selected check box cell uses the selection colours.
     * @param newCheckBoxCellSelectionEnabled The checkBoxCellSelectionEnabled to set.
     */
    public void setCheckBoxCellSelectionEnabled(
            boolean newCheckBoxCellSelectionEnabled) {
        // Read on every paint and edit, so the change shows the next time a checkbox cell is
        // drawn.
        this.checkBoxCellSelectionEnabled = newCheckBoxCellSelectionEnabled;
    }

    public void setToolTip(Vector tipVector) {
        // The Vector is kept by reference and read on every paint, so later changes to it show on
        // the next repaint.
        this.tipVector = tipVector;
    }

    /**
     * Returns the full text only when it does not fit, and null otherwise so no tooltip shows. For
     * a 100-pixel column, text 80 wide plus 2 of insets fits and gets no tooltip, while text 120
     * wide gets the full text.
     */
    private String getToolTipData(Object text, JLabel label, int len) {
        String abstring = text.toString();
        String abbs = getAbbreviatoryString(abstring, len, label);
        if (abstring.equals(abbs)) {
            abstring = null;
        }
        return abstring;
    }

    private String getAbbreviatoryString(String string, int len, JLabel label) {
        Font f = label.getFont();
        // A small offscreen image supplies font metrics, so text can be measured without the label
        // being shown on screen.
        Graphics2D comp = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB)
                .createGraphics();
        FontMetrics fm = comp.getFontMetrics(f);
        int stringlen = fm.stringWidth(string);
        Insets ins = label.getInsets((new Insets(0, 0, 0, 0)));
        stringlen += (ins.left + ins.right);
        // Fitting needs strictly less width than the column, so text exactly as wide as the column
        // still gets a tooltip.
        if (stringlen < len) {
            return string;
        }
        return null;
    }

    public void setName(String name) {
        // Child names are derived from this one, so every setName call keeps the inner table and
        // scroll pane names in step.
        super.setName(name);
        this.table.setName(name + "_table");
        this.scrollPane.setName(name + "_scrollPane");
    }

}
