/*
 * Shows the attributes of the selected record as a checkable table of name, old value and new
 * value, placed above a find-and-result panel. Each value change reported by the table rebuilds an
 * XmlToBeFoundData from the checked rows and passes it to the result panel, so the results follow
 * the current table state. The refresh button in the table header reloads the rows from the
 * current selection. setEdit and recycle are passed on to the result panel.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.face.IconFactory;
import com.beldatra.omc.cme.general.face.wizard.CheckedTablePane;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.util.control.CmeCharInputTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <desc> 高级分类查找替换面板 </desc>
 */
public class AdvanceReplacePanel extends JPanel implements Recyclable, XmlEditable {
    private static final long serialVersionUID = -4287478431726645657L;

    private static final ScriptMgrI18n I18N = I18nFactory.getI18n(ScriptMgrI18n.class);
    private static final String[] COLUMN_NAMES =
            new String[] { I18N.checked(), I18N.paramter(), I18N.oldValue(), I18N.newValue() };
    /**
     * These index both COLUMN_NAMES and the table model, so they must keep the order of the header
     * array.
     */
    private static final int COL_CHECKED = 0;
    private static final int COL_ATTR_NAME = 1;
    private static final int COL_OLD_VALUE = 2;
    private static final int COL_NEW_VALUE = 3;

    private ReplaceParaData replacePara;

    private CheckedTablePane checkedAttrPanel;
    private JLabel selNodeNameLabel;

    private FindActionAndResultPanel resultPanel;

    /**
     * Maps the attribute NE names kept in the name column to the display names the renderer shows;
     * each initData call rebuilds it.
     */
    private Map<String, String> attrDspMap;

    /**
     * The map is created first, and initComp runs before initGui and initData, because initData
     * fills the label, table and result panel that initComp builds.
     */
    public AdvanceReplacePanel(ReplaceParaData replacePara) {
        this.replacePara = replacePara;
        this.attrDspMap = Maps.newHashMap();

        initComp();
        initGui();
        initData();
    }

    private void initComp() {
        selNodeNameLabel = new JLabel();
        checkedAttrPanel = new CheckedTablePane(COLUMN_NAMES) {
            private static final long serialVersionUID = -5168522467983702176L;

            // Each value change the base pane reports rebuilds the replacement data at once.
            @Override
            protected void valueChanged(Object newValue, int row, int column) {
                updataResultPanel();
            }

            @Override
            protected boolean isCellEditable(int row, int column) {
                // Adds the new-value column to whatever the base pane already allows to be edited.
                return column == COL_NEW_VALUE || super.isCellEditable(row, column);
            }

            @Override
            protected JComponent createHeadComponent() {
                JComponent comp = new JLabel(I18N.matchedParameter());

                JButton refreshBtn = new JButton(IconFactory.stateDirty());
                refreshBtn.setToolTipText(I18N.refreshRefNode());
                refreshBtn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Reloads from the current selection. Because this clears the rows,
                        // earlier ticks and typed new values are lost.
                        initData();
                    }
                });

                // Grid row 1 holds the refresh button and the reference-node label, which takes
                // the spare width; row 2 holds the heading across both columns.
                JPanel panel = new JPanel(new GridBagLayout());
                panel.add(refreshBtn,
                        new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                new Insets(6, 6, 6, 6), 0, 0));
                panel.add(selNodeNameLabel,
                        new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 6, 0, 0), 0, 0));
                panel.add(comp, new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));
                return panel;
            }
        };
        checkedAttrPanel.getTable().setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = -5058063995227050509L;

            @Override
            public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected,
                    boolean hasFocus, final int row, final int column) {
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                        column);

                // The model keeps the NE name, so updataResultPanel sends NE names. Only the
                // rendered text becomes the display name, and it falls back to the NE name when
                // the map has no entry.
                if (column == COL_ATTR_NAME) {
                    String oriValue = String.valueOf(value);
                    String dspValue = attrDspMap.get(oriValue);
                    if (dspValue == null) {
                        dspValue = oriValue;
                    }
                    label.setText(dspValue);
                }

                return label;
            }
        });

        Tables.enableTerminateEditOnFocusLost(checkedAttrPanel.getTable());
        CmeCharInputTextField editField = new CmeCharInputTextField(0, 1024, "");
        DefaultCellEditor cellEditor = new DefaultCellEditor(editField);
        // A DefaultCellEditor wrapped around a text field normally starts on a double click; here
        // a single click starts editing.
        cellEditor.setClickCountToStart(1);
        checkedAttrPanel.getTable().setDefaultEditor(String.class, cellEditor);

        // Appends one detail column with one row per found item. getRowAttrName ignores the
        // appended value, since that column holds detail text rather than a parameter name, and
        // returns the name passed in from the result panel.
        resultPanel = new FindActionAndResultPanel(replacePara) {
            private static final long serialVersionUID = 6591575797101628306L;

            @Override
            protected List<String> getAppendColumnNames() {
                return Lists.newArrayList(I18N.detail());
            }

            @Override
            protected List<List<Object>> getAppendRowData(XmlFoundData data) {
                List<Object> appendData = Lists.newArrayListWithCapacity(1);
                appendData.add(getDetailInfo(data));

                List<List<Object>> rowData = Lists.newArrayList();
                rowData.add(appendData);

                return rowData;
            }

            @Override
            protected String getRowAttrName(String firstAppend, String attrNeNameInGui) {
                return attrNeNameInGui;
            }
        };
    }

    private void initGui() {
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setDividerSize(7);
        splitPane.setDividerLocation(0.5);
        // Extra space is shared equally between the attribute table and the result panel.
        splitPane.setResizeWeight(0.5);
        splitPane.setOneTouchExpandable(true);

        splitPane.setTopComponent(checkedAttrPanel);
        splitPane.setBottomComponent(resultPanel);

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    private void initData() {
        TableViewRecord record = replacePara.getSelRecord();
        // With no selected record nothing is touched, so the table and results keep their previous
        // content; at construction this leaves the table empty and the result panel without
        // replacement data.
        if (record == null) {
            return;
        }

        // 参考节点名称
        TreeNodeData data = replacePara.getSelTreeNode();
        // The mark is prepended before conversion and its first occurrence is removed afterwards.
        // For example, MODIFIEDCELL1 is converted and the leading MODIFIED dropped, so the label
        // shows only the converted node name.
        String nodeDsp =
                replacePara.getEditor().convertDspTreeNodeName(data.getNodeNameWithMark()).replaceFirst(data.getMoiMark().name(), "");
        selNodeNameLabel.setText(I18N.refNode(nodeDsp));

        // 将树中的节点数据展示到界面上
        attrDspMap.clear();
        List<Object[]> dataVec = Lists.newArrayList();
        for (AttributeInfo attrInfo : record.attributeInfos()) {
            // 跳过LTEKEY标签的属性和不可见的属性
            if ("LTEKEY".equals(attrInfo.getAttribute().getTag()) || !attrInfo.getAttribute().isVisible()) {
                continue;
            }

            String attrNeName = attrInfo.getAttribute().getNeName();
            String attrDspName = CmeDisplayer.displayAttribute(attrInfo.getAttribute());
            attrDspMap.put(attrNeName, attrDspName);

            // Rows start unticked with the new value equal to the old one, so a row that is ticked
            // but not edited replaces a value with itself.
            String attrDspValue = attrInfo.getDispValue();
            List<Object> rowData = Lists.newArrayList();
            rowData.add(false);
            rowData.add(attrNeName);
            rowData.add(attrDspValue);
            rowData.add(attrDspValue);
            dataVec.add(rowData.toArray(new Object[rowData.size()]));
        }

        // The old rows are cleared first so that a refresh does not append to the previous list.
        checkedAttrPanel.getTableModel().setRowCount(0);
        checkedAttrPanel.addRows(dataVec.toArray(new Object[dataVec.size()][]));

        ScriptXmlConst.fitToContentWithMarginAndMaxWidth(checkedAttrPanel.getTable(), 12, 250);
        // Runs after the rows are replaced. Since every new row is unticked, the result panel
        // receives empty replacement data.
        updataResultPanel();
    }

    /**
     * Collects only ticked rows and reads name, old value and new value through the column
     * constants. When nothing is ticked, an empty but non-null XmlToBeFoundData is still sent.
     */
    private void updataResultPanel() {
        XmlToBeFoundData data = new XmlToBeFoundData();
        JTable table = checkedAttrPanel.getTable();
        int rowCount = table.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            boolean isSelected = (Boolean) table.getValueAt(i, COL_CHECKED);
            if (isSelected) {
                String attrName = String.valueOf(table.getValueAt(i, COL_ATTR_NAME));
                String oldValue = String.valueOf(table.getValueAt(i, COL_OLD_VALUE));
                String newValue = String.valueOf(table.getValueAt(i, COL_NEW_VALUE));

                data.addReplacement(attrName, oldValue, newValue);
            }
        }

        resultPanel.setReplaceData(data);
    }

    /**
     * Only the result panel receives the flag; this class leaves the attribute table's editability
     * unchanged.
     */
    @Override
    public void setEdit(boolean flag) {
        resultPanel.setEdit(flag);
    }

    @Override
    public void recycle() {
        resultPanel.recycle();
    }
}
