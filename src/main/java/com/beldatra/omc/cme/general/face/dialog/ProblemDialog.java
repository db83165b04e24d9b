/*
 * Shows a list of problem entries as a read-only two-column table of name and description, and
 * lets a click on a row jump to that problem through the entry's locator. The list rowDatas and
 * the table model are filled together in the same order, so a row's model index also indexes its
 * entry. Closing hides the dialog instead of disposing it, so the same instance can be refilled
 * and shown again, as ProblemDialogs does for each owner window.
 */
package com.beldatra.omc.cme.general.face.dialog;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 可无模态展示问题条目的对话框。
 */
public class ProblemDialog extends JDialog {

    private static final long serialVersionUID = 6218175605020730358L;

    private static final String TITLE = Resource.getString("Error");

    private static final String HEAD_NAME = Resource.getString("Attribute");
    private static final String HEAD_DESCRIPTION = Resource.getString("Message");
    private static final String[] HEADS = {HEAD_NAME, HEAD_DESCRIPTION};

    private JTable table;
    private DefaultTableModel model;

    /**
     * Entries in the same order as the model rows; the click handler maps a clicked row to its
     * entry through this list, so both must be refilled together.
     */
    private List<ProblemEntry> rowDatas = Lists.newArrayList();

    public ProblemDialog(Window window) {
        super(window, TITLE);
        initComponents();
        setName("ProblemDlg");
    }

    private void initComponents() {
        model  = new DefaultTableModel(HEADS, 0) {
            @Override
            public Class<?> getColumnClass(int col) {
                return String.class;
            }
        };

        // Cells are never editable, so a click only selects a row and never starts an editor.
        table  = new JTable(model){
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        table.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent evt) {
                // rowAtPoint gives -1 for a click below the last row, which ends the handler.
                int row = table.rowAtPoint(evt.getPoint());
                if (0 > row) {
                    return;
                }
                // convertRowIndexToModel turns the view row into the model row, and that model
                // index is what indexes rowDatas.
                ProblemEntry entry = rowDatas.get(table.convertRowIndexToModel(row));
                if (null == entry) {
                    return;
                }
                ProblemLocator locator = entry.getLocator();
                if (null == locator) {
                    return;
                }
                locator.locateProblem();
            }
        });

        JButton closedBtn = new JButton(Resource.getMessage("Close_M", "O"));
        closedBtn.setName("ProblemDlg.closedBtn");
        closedBtn.setMnemonic('O');
        closedBtn.setPreferredSize(new Dimension(80, 21));
        closedBtn.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        JPanel btnPnl = new JPanel();
        btnPnl.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
        btnPnl.add(closedBtn);

        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(table), BorderLayout.CENTER);
        this.add(btnPnl, BorderLayout.SOUTH);

        // Hiding keeps the dialog displayable, so a cached instance can be shown again; disposal
        // is left to ProblemDialogs.
        this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        this.setSize(400, 300);
    }

    /**
     * 默认删除之前的条目。
     * @param problem 参数。
     */
    public void addProblemEntry(ProblemEntry problem) {
        // Replaces rather than appends: both the entry list and the model rows are cleared first,
        // leaving exactly one row.
        rowDatas.clear();
        rowDatas.add(problem);

        model.setRowCount(0);
        model.addRow(new Object[]{problem.getName(), problem.getDescription()});
    }

    /**
     * 默认删除之前的条目。
     * @param problems 参数。
     */
    public void addProblemEntries(List<ProblemEntry> problems) {
        // Any earlier entries are dropped; rows are added in list order, matching rowDatas index
        // for index.
        rowDatas.clear();
        rowDatas.addAll(problems);

        model.setRowCount(0);
        for (ProblemEntry p : problems) {
            model.addRow(new Object[]{p.getName(), p.getDescription()});
        }
    }

    public void removeProblemEntry(ProblemEntry problem) {
    }

    public void removeProblemEntry(List<ProblemEntry> problems) {
    }
}
