/*
 * Builds one shared header panel per call. The panel holds a label with the column text and a sort
 * icon, and can also hold a filter icon at its east edge. Sorting is shown for tables implementing
 * TableColumnSortable, while the sort-enabled and filter flags come from TableProperties. Because
 * the same panel and labels serve every column, each call rebuilds the panel's contents and resets
 * the icon, text and border.
 */
package com.beldatra.iview.templates.beans;

import com.beldatra.iview.templates.basictable.filter.FilterConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class SortableTableHeaderRenderer implements TableCellRenderer {

    /**
     * The three sort icons are loaded as resources relative to this class's package.
     */
    private ImageIcon sortableIcon = new ImageIcon(getClass().getResource("sortable.gif"));

    private ImageIcon upSortedIcon = new ImageIcon(getClass().getResource("upsorted.gif"));

    private ImageIcon downSortedIcon = new ImageIcon(getClass().getResource("downsorted.gif"));

    private JLabel iconLabel = new JLabel();

    private JPanel topPanel = new JPanel(new BorderLayout());

    private JLabel filterIconLbl = new JLabel(FilterConstants.EMPTY_FILTER_ICON);

    /** Creates new SortableTableHeaderRenderer */
    public SortableTableHeaderRenderer() {
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setVerticalAlignment(SwingConstants.CENTER);
        iconLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        // add name
        iconLabel.setName("SortableTableHeaderRenderer_iconLabel");
        filterIconLbl.setBorder(FilterConstants.FILTER_ICON_BORDER);
        // add name
        filterIconLbl.setName("SortableTableHeaderRenderer_FilterIconLabel");
        Dimension dim = new Dimension((15), 10);
        filterIconLbl.setMinimumSize(dim);
        filterIconLbl.setPreferredSize(dim);
        LookAndFeel.installBorder(topPanel, "TableHeader.cellBorder");
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     *      java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable tb, Object value,
            boolean isSelected, boolean hasFocus, int rowIndex, int colIndex) {
        boolean isSortEnable = false;
        boolean isFilterEnable = false;
        boolean isColumnFiltarable = false;
        // The flags stay false for tables that are not TableProperties, which also keeps the later
        // cast to TableProperties from being reached for such tables.
        if (tb instanceof TableProperties) {
            TableProperties table = (TableProperties) tb;
            isSortEnable = table.getSortable();
            isFilterEnable = table.isDataFilterEnabled();
            isColumnFiltarable = table.isColumnFiltarable(colIndex);
        }
        // remove all components from the top panel.
        topPanel.removeAll();
        if (tb instanceof TableColumnSortable) {
            TableColumnSortable table = (TableColumnSortable) tb;
            // Check if the current column is sortable.
            if (table.isColumnSortable(colIndex) && (isSortEnable || !(tb instanceof TableProperties))) {
                iconLabel.setIcon(sortableIcon);
                int sortState = table.getColumnState(colIndex);
                // The state's sign picks the icon: -1 shows the down icon, 1 shows the up icon,
                // and 0 keeps the plain sortable icon set just above.
                if (sortState < 0) {
                    iconLabel.setIcon(downSortedIcon);
                } else if (sortState > 0) {
                    iconLabel.setIcon(upSortedIcon);
                }
            } else {
                // Set the column state as Unsortable.
                iconLabel.setIcon(null);
            }
            // Otherwise don't do anything.
        }
        // value must not be null, because its toString becomes the header text.
        iconLabel.setText(value.toString());
        topPanel.add(iconLabel, BorderLayout.CENTER);
        Border b = null;
        if (isFilterEnable && isColumnFiltarable) {
            // isFilterEnable can only be true when tb is a TableProperties, so this cast cannot
            // fail.
            boolean isFiltered = ((TableProperties) tb)
                    .isColumnFiltered(colIndex);
            filterIconLbl
                    .setIcon(isFiltered ? FilterConstants.NON_EMPTY_FILTER_ICON
                            : FilterConstants.EMPTY_FILTER_ICON);
            topPanel.add(filterIconLbl, BorderLayout.EAST);
        }
        // The focus border and the normal border are looked up from the current look and feel on
        // every call, so a look-and-feel change applies the next time the header is painted.
        if (hasFocus) {
            b = UIManager.getBorder("TableHeader.focusCellBorder");
        } else {
            b = UIManager.getBorder("TableHeader.cellBorder");
        }
        topPanel.setBorder(b);
        Insets topPanelInsets = topPanel.getInsets();
        topPanelInsets.top = 1;
        topPanelInsets.bottom = 0;
        return topPanel;
    }
}
