/*
 * Offers a plain find and replace: a find field and a replace field above a result panel. Any text
 * change in either field builds replacement data from the two texts with an empty attribute name,
 * or null when the find text is empty, and hands it to the result panel. setEdit and recycle are
 * forwarded to that panel.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.util.control.CmeCharInputTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <desc> 通用查找替换面板 </desc>
 */
public class CommonReplacePanel extends JPanel implements Recyclable, XmlEditable {
    private static final long serialVersionUID = -249950928399775397L;

    private static final ScriptMgrI18n I18N = I18nFactory.getI18n(ScriptMgrI18n.class);

    private ReplaceParaData replacePara;

    private CmeCharInputTextField findField;
    private CmeCharInputTextField replaceField;

    private FindActionAndResultPanel resultPanel;

    /**
     * initComp must run first because initGui lays out, and initListener listens to, the fields it
     * creates. No update runs here, so the result panel holds no data until the first edit.
     */
    public CommonReplacePanel(ReplaceParaData replacePara) {
        this.replacePara = replacePara;
        initComp();
        initGui();
        initListener();
    }

    private void initComp() {

        findField = new CmeCharInputTextField(0, 1024, "");
        replaceField = new CmeCharInputTextField(0, 1024, "");

        resultPanel = new FindActionAndResultPanel(replacePara) {
            private static final long serialVersionUID = -3534425714078815618L;

            // Appends a parameter column and a detail column. getAppendRowData gives one row per
            // matched attribute NE name, each repeating the same detail text: an item matching two
            // attributes gives two rows, and one with no matched names gives none.
            @Override
            protected List<String> getAppendColumnNames() {
                return Lists.newArrayList(I18N.paramter(), I18N.detail());
            }

            @Override
            protected List<List<Object>> getAppendRowData(XmlFoundData data) {
                String detailInfo = getDetailInfo(data);
                List<String> attrNeNames = data.getMatchedAttrNeNames();
                List<List<Object>> rowDatas = Lists.newArrayListWithCapacity(attrNeNames.size());

                for (String attrName : attrNeNames) {
                    List<Object> appendData = Lists.newArrayList();
                    appendData.add(attrName);
                    appendData.add(detailInfo);
                    rowDatas.add(appendData);
                }

                return rowDatas;
            }

            @Override
            protected String getRowAttrName(String firstAppend, String attrNeNameInGui) {
                // The first appended value is the parameter column, so the attribute NE name is
                // derived from it rather than from the name the result panel passes in.
                return XmlFoundData.getAttributeNeName(firstAppend);
            }
        };
    }

    private void initGui() {
        JLabel findLabel = new JLabel(I18N.findContent());
        JLabel replaceLabel = new JLabel(I18N.replaceTo());

        JPanel topPanel = new JPanel(new GridBagLayout());

        topPanel.add(findLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(3, 3, 3, 3), 0, 0));
        topPanel.add(replaceLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

        topPanel.add(findField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        topPanel.add(replaceField,
                new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(3, 3, 3, 3), 0, 0));

        setLayout(new BorderLayout());
        add(topPanel, BorderLayout.NORTH);
        add(resultPanel, BorderLayout.CENTER);
    }

    private void initListener() {
        // All three document events call the same update, so every insert, removal or attribute
        // change in either field rebuilds the data.
        DocumentListener lis = new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                updataResultPanel();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                updataResultPanel();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updataResultPanel();
            }
        };
        findField.getDocument().addDocumentListener(lis);
        replaceField.getDocument().addDocumentListener(lis);
    }

    private void updataResultPanel() {
        XmlToBeFoundData data = null;
        String findTxt = findField.getText();
        // An empty find text sends null and clears the replacement data, so text typed only in the
        // replace field has no effect. An empty replace text with a non-empty find text is still
        // sent.
        if(!Strings.isNullOrEmpty(findTxt)) {
            String replaceTxt = replaceField.getText();
            data = new XmlToBeFoundData();
            data.addReplacement("", findTxt, replaceTxt);
        }

        resultPanel.setReplaceData(data);
    }

    /**
     * Both methods only forward to the result panel.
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
