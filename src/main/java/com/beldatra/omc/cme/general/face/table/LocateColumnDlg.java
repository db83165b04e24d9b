/*
 * Modal dialog that lets the user find a column of a CmeHorizontalTable by typing all or part of
 * its header text. The constructor calls upStyle before upHook, because upStyle creates the
 * buttons that upHook wires. upStyle fills an editable, suggesting combo with the current column
 * headers. It hands a ColumnLocator, bound to the combo's editor field, to a DocumentAction that
 * listens for both text edits and Enter on that field. The OK button closes the dialog and then
 * runs the same locator. ColumnLocator matches case-insensitively: it prefers an exact header
 * match, then the first header that contains the typed text, and otherwise leaves the table where
 * it is.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.swing.Buttons;
import com.beldatra.omc.cme.general.agg.swing.ComboBoxs;
import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.agg.swing.DocumentAction;
import com.beldatra.omc.cme.general.agg.swing.GridBag;
import com.beldatra.omc.cme.general.agg.swing.PopupFitToContentCombo;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.util.swing.CmeDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class LocateColumnDlg extends CmeDialog {

	private static final long serialVersionUID = -59340802143051558L;

    private CmeHorizontalTable table ;
    private JButton okBtn ;
    private JButton cancelBtn ;
    private ColumnLocator columnLocator ;



    public LocateColumnDlg(CmeHorizontalTable table) {
        // A null owner makes the dialog ownerless, and true makes it modal. upStyle must run
        // before upHook, because upHook registers listeners on okBtn and cancelBtn, which are null
        // until upStyle creates them.
        super(null, Resource.getString("LocateColumn.LocateColumnDialog"), true) ;

        this.table = table ;
        upStyle() ;
        upHook() ;

        setResizable(false);

        // Default-Size
        Toolkit kit = Toolkit.getDefaultToolkit() ;

        Object captionButtonHeight =
                kit.getDesktopProperty("win.frame.captionButtonHeight") ;
        // Only Windows has this property; elsewhere the caption button is taken as 18 pixels high.
        int iCaptionButtonHeight = null == captionButtonHeight ? 18 : Integer.parseInt(captionButtonHeight.toString()) ;
        // Height is the caption button height plus 80 pixels of content; outside Windows this
        // gives 280 x 98.
        setSize(new Dimension(280, iCaptionButtonHeight + 80));

        // Centering runs after setSize because the position is computed from the dialog's size.
        Components.centerToScreen(this);
    }


    private void upStyle() {

        // 创建面板
        JLabel label = new JLabel(Resource.getString("LocateColumn.ColumnName"));

        DefaultComboBoxModel comboModel = new DefaultComboBoxModel<>();

        // 添加Table的ColumnName到数据模型
        TableColumnModel tableColumnModel = table.getColumnModel() ;
        int end = tableColumnModel.getColumnCount() ;
        for(int i = 0 ; i < end ; i++) {
            TableColumn tableColumn = tableColumnModel.getColumn(i) ;
            // Headers are added in the column model's current view order, as header objects that
            // may not be Strings.
            comboModel.addElement(tableColumn.getHeaderValue());
        }
        JComboBox combo = new PopupFitToContentCombo(comboModel) ;
        combo.setEditable(true);
        // The editor starts empty, so no column is located until the user types.
        combo.setSelectedIndex(-1);
        combo.setPreferredSize(new Dimension(150, 21));
        ComboBoxs.enableItemTooltip(combo) ;

        // 自动完成
        ComboBoxs.enableSuggestor(combo) ;

        // 输入列名，定位
        JTextField field = (JTextField) combo.getEditor().getEditorComponent() ;
        this.columnLocator = new ColumnLocator(table, field) ;
        DocumentAction docAction = new DocumentAction(columnLocator);
        field.getDocument().addDocumentListener(docAction) ;
        // Registering the same DocumentAction for document edits and for the field's action event
        // lets both typing and pressing Enter reach the locator.
        field.addActionListener(docAction);

        // 右侧按钮
        okBtn = Buttons.createOkButton(Buttons.UnifiedButtonSize.W80H21);
        okBtn.setName("LocateColumnDlgOkButton");
        cancelBtn = Buttons.createCancelButton(Buttons.UnifiedButtonSize.W80H21);
        cancelBtn.setName("LocateColumnDlgCancelButton");
        JPanel cmdPnl = new JPanel();
        cmdPnl.setLayout(new GridBagLayout());
        // The OK button takes all spare width through weightx 1.0 and anchors EAST, which pushes
        // both buttons to the right edge.
        cmdPnl.add(okBtn, GridBag.grid(0,0).anchor(GridBagConstraints.EAST).weight(1.0, 0.0).insets(0,0,0,4)) ;
        cmdPnl.add(cancelBtn, GridBag.grid(1,0).anchor(GridBagConstraints.EAST).insets(0,0,0,0)) ;

        // 文字框板
        JPanel textPnl = new JPanel(new GridBagLayout());
        textPnl.add(label, GridBag.grid(0,0).anchor(GridBagConstraints.WEST).insets(0,0,0,2).fill(GridBagConstraints.NONE));
        textPnl.add(combo, GridBag.grid(1,0).anchor(GridBagConstraints.EAST).insets(0,2,0,0).fill(GridBagConstraints.HORIZONTAL).weight(1.0, 0.0)) ;

        // 主板
        JPanel mainPane = new JPanel();
        mainPane.setLayout(new GridBagLayout());
        mainPane.add(textPnl, GridBag.grid(0,0).anchor(GridBagConstraints.CENTER).insets(6,6,2,6).fill(GridBagConstraints.BOTH).weight(1.0, 1.0));
        mainPane.add(cmdPnl, GridBag.grid(0,1).anchor(GridBagConstraints.EAST).insets(1,6,6,6).fill(GridBagConstraints.HORIZONTAL).weight(1.0, 0.0)) ;

        setContentPane(mainPane);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }


    private void upHook() {

        okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                LocateColumnDlg.this.dispose() ;

                // The locator still reads the field's text after dispose, so the search uses
                // whatever the user left in the editor.
                locateColumn() ;
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                LocateColumnDlg.this.dispose() ;
            }
        });
    }



    /**
     * 将滚动到指定名称的列
     */
    public void locateColumn() {
        columnLocator.locate() ;
    }






    /**
     * Implemented as a Runnable so it can be handed to DocumentAction; run and locate do the same
     * search.
     */
    private static class ColumnLocator implements Runnable {

        private CmeHorizontalTable table ;
        private JTextField textField ;





        public ColumnLocator(CmeHorizontalTable table, JTextField textField) {
            this.table = table ;
            this.textField = textField ;
        }



        public void locate() {
            Locale locale = Locale.US;
            String value = textField.getText() ;
            // Locale.US gives a fixed case mapping, so matching does not change with the user's
            // default locale.
            value = value.toLowerCase(locale) ;

            TableColumnModel colModel = table.getColumnModel() ;
            int colCnt = colModel.getColumnCount() ;

            List<String> colHeaders = Lists.newArrayListWithCapacity(colCnt) ;
            for(int i = 0 ; i < colCnt ; i++) {
                TableColumn col = colModel.getColumn(i) ;
                // String.valueOf turns a null header into "null", so the list holds one entry for
                // each column and list indexes equal column indexes.
                colHeaders.add(String.valueOf(col.getHeaderValue()).toLowerCase(locale)) ;
            }

            // Example: with headers "Name" and "UserName", input "NAME" lowercases to "name" and
            // matches index 0 exactly. Input "user" has no exact match and falls to the substring
            // loop, which finds index 1.
            int colIndex = colHeaders.indexOf(value) ;
            if( 0 <= colIndex) {
                locateColumn(colIndex) ;
                return ; // Exact matched
            }

            // Empty input passes the contains test for every header, so it scrolls to column 0. If
            // no header contains the text, the method returns without scrolling.
            for(int i = 0 ; i < colCnt ; i++) {if(colHeaders.get(i).contains(value)) {
                    locateColumn(i) ;
                    return ; // FirstSub matched
            }}
        }


        private void locateColumn(int colIndex) {
            // colIndex is a view index taken from the column model, not a model index.
            Tables.scrollColumnToVisible(table, colIndex) ;
        }



        public void run() {
            locate() ;
        }


    }



}
