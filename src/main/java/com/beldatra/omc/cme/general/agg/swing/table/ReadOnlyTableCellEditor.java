package com.beldatra.omc.cme.general.agg.swing.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A {@link DefaultCellEditor} implementation with following behaviour:
 * 
 * <ul>
 * <li>The text field is not editable.
 * <li>Single click will start editing.
 * <li>The text of the cell is selected when editing starts.
 * </ul>
 */
public class ReadOnlyTableCellEditor extends DefaultCellEditor {
    private static final long serialVersionUID = 7443192418376435757L;

    public ReadOnlyTableCellEditor() {
        super(new JTextField());
        // DefaultCellEditor needs two clicks for a text field by default; one click starts editing
        // here.
        setClickCountToStart(1);
    }

    private boolean mouseTriggered = false;

    /**
     * Overrides to remember whether editing was triggered by a mouse event.
     */
    @Override
    public boolean isCellEditable(EventObject evt) {
        // JTable calls this with the triggering event before asking for the editor component, so
        // the flag describes the current edit start; key events and a null event count as not
        // mouse.
        mouseTriggered = evt instanceof MouseEvent;
        return super.isCellEditable(evt);
    }

    /**
     * Overrides to select all text of the read-only text field. For mouse
     * triggered editing the selection is deferred with
     * {@link SwingUtilities#invokeLater(Runnable)}.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        JTextField textField = (JTextField) super.getTableCellEditorComponent(
                table, value, isSelected, row, column);
        textField.requestFocus();
        textField.setEditable(false);
        Runnable defaultSelecting = new Runnable() {
            @Override
            public void run() {
                textField.selectAll();
            }
        };
        if (mouseTriggered) {
            // The mouse click that started editing can still move the caret in the text field and
            // clear a selection made now, so selectAll runs later.
            SwingUtilities.invokeLater(defaultSelecting);
        } else {
            defaultSelecting.run();
        }
        return textField;
    }

}
