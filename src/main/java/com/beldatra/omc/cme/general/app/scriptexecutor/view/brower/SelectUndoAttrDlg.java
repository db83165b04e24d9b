/*
 * A dialog that lists attribute replacements as checkable rows, each showing the attribute name,
 * its value before modification and its new value, with every row checked at first. The
 * constructor builds the components, fills the rows and wires the buttons, then sizes, centers and
 * shows the dialog. OK gathers the data behind each checked row into selDatas and closes the
 * dialog. Cancel closes it without filling anything. Callers read getSelDatas after the dialog
 * closes to learn which replacements were chosen.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplacedData;
import com.beldatra.omc.cme.general.face.wizard.CheckedTablePane;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.util.swing.CmeDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

public class SelectUndoAttrDlg extends CmeDialog {

    private static final long serialVersionUID = -5585767833960207186L;

    private static final ScriptMgrI18n I18N = I18nFactory.getI18n(ScriptMgrI18n.class);

    /**
     * The column order here fixes the cell layout. Only indices 0 and 1 have named constants; the
     * old and new value columns are filled as COL_CHECKED + 2 and COL_CHECKED + 3.
     */
    private static final String[] COLUMN_NAMES = {I18N.checked(), I18N.paramter(), I18N.beforeModValue(),
        I18N.newValue()};
    private static final int COL_CHECKED = 0;
    private static final int COL_ATTR_NAME = 1;

    private JButton okBtn;
    private JButton cancelBtn;
    private CheckedTablePane checkedAttrPanel;

    /**
     * Keyed by display name. Two entries with the same display name keep only the later one; OK
     * resolves rows through modelRowDatas instead.
     */
    private Map<String, XmlReplacedData> attrNameMap = Maps.newHashMap();

    /**
     * Data for each table model row, in the order the rows were added.
     */
    private List<XmlReplacedData> modelRowDatas = Lists.newArrayList();

    /**
     * Only the OK handler fills this list, so it stays empty after Cancel.
     */
    private List<XmlReplacedData> selDatas = Lists.newArrayList();

    /**
     * The order of these calls matters: initComp creates checkedAttrPanel and the buttons, which
     * initData and initListener then use.
     */
    public SelectUndoAttrDlg(Window window, List<XmlReplacedData> datas) {
        super(window, I18N.undoSelectParam(), true);
        initComp();
        initData(datas);
        initListener();

        Dimension size = new Dimension(400, 300);
        this.setSize(size);

        Components.centerToScreen(this);
        this.setVisible(true);
    }

    private void initComp() {
        checkedAttrPanel = new CheckedTablePane(COLUMN_NAMES) {
            private static final long serialVersionUID = -1226465522403848130L;

            @Override
            protected void valueChanged(Object newValue, int row, int col) {
                // Any cell edit re-evaluates OK's enabled state from the pane's hasRowSelected
                // result, so unchecking the last row disables OK.
                okBtn.setEnabled(checkedAttrPanel.hasRowSelected());
            }
        };

        // button panel
        okBtn = new JButton(Resource.getString("OK"));
        okBtn.setPreferredSize(new Dimension(100, 21));
        cancelBtn = new JButton(Resource.getString("Cancel"));
        cancelBtn.setPreferredSize(new Dimension(100, 21));
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        btnPanel.add(okBtn);
        btnPanel.add(cancelBtn);

        this.setLayout(new BorderLayout());
        this.add(checkedAttrPanel, BorderLayout.CENTER);
        this.add(btnPanel, BorderLayout.SOUTH);
    }

    private void initData(List<XmlReplacedData> datas) {
        List<Object[]> rowDatas = Lists.newArrayList();
        for (XmlReplacedData data : datas) {
            String attrDsp = data.getAttrNeName(true);
            Object[] row = new Object[COLUMN_NAMES.length];
            // Every row starts checked, so pressing OK straight away returns all of the given
            // data.
            row[COL_CHECKED] = true;
            row[COL_ATTR_NAME] = attrDsp;
            row[COL_CHECKED + 2] = data.getAttrOldDspValue();
            row[COL_CHECKED + 3] = data.getAttrNewDspValue();
            rowDatas.add(row);

            attrNameMap.put(attrDsp, data);
            // The list index equals the table model row, because the rows are passed to addRows in
            // this same order. For example, the third item of datas becomes model row 2.
            modelRowDatas.add(data);
        }

        checkedAttrPanel.addRows(rowDatas.toArray(new Object[rowDatas.size()][]));

        // fit the column width to content
        ScriptXmlConst.fitToContentWithMarginAndMaxWidth(checkedAttrPanel.getTable(), 12, 300);
    }

    private void initListener() {
        cancelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The list is cleared first so that a repeated OK press does not add the same data
                // twice.
                selDatas.clear();

                JTable table = checkedAttrPanel.getTable();
                // i counts view rows. If the table is sorted, convertRowIndexToModel maps each one
                // back to the model row that indexes modelRowDatas.
                int rowCount = table.getRowCount();
                for (int i = 0; i < rowCount; i++) {
                    boolean isSelected = (Boolean) table.getValueAt(i, COL_CHECKED);

                    if (isSelected) {
                        // Each row maps to its own data by model index, so equal display names stay distinct.
                        selDatas.add(modelRowDatas.get(table.convertRowIndexToModel(i)));
                    }
                }

                dispose();
            }
        });
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<XmlReplacedData> getSelDatas() {
        return selDatas;
    }

}
