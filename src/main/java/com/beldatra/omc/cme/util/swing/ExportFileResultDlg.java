/*
 * Shows a modal notice that a file was exported. The constructor derives the file name and its
 * folder from the one path. The name fills the localised success text, and the folder is passed to
 * a HypeLinkMsgPanel as its single link entry. initGUI places that panel above a separator and a
 * right-aligned close button and sets a fixed size.
 */
package com.beldatra.omc.cme.util.swing;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.swing.Buttons;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.util.FileUtil;
import com.beldatra.omc.cme.util.wizard.view.HypeLinkMsgPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ExportFileResultDlg extends CmeDialog {
    private static final long serialVersionUID = -4362146974504481505L;

    public ExportFileResultDlg(String tittle, String filePath) {
        super(XmlToolUtil.getWindow(null), tittle, true);
        String fileName = FileUtil.getFileNameFromPath(filePath);
        // MessageFormat puts the file name into {0} of the localised text, so any single quotes in
        // a translation follow MessageFormat quoting rules.
        String description = MessageFormat.format(Resource.getString("ExportFileResultDlg.dlgMsg.exportSuccess"), fileName);

        String folderPath = FileUtil.getFileBelongDir(filePath);

        initGUI(description, folderPath);
    }

    private void initGUI(String description, String folderPath) {
        this.getContentPane().setLayout(new BorderLayout());
        HypeLinkMsgPanel pnl = new HypeLinkMsgPanel(description, Lists.newArrayList(folderPath), "");
        pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.getContentPane().add(pnl, BorderLayout.CENTER);
        JPanel bottomPnl = new JPanel(new BorderLayout());
        JPanel buttonPnl = new JPanel();
        FlowLayout buttonPnlLayout = new FlowLayout();
        buttonPnlLayout.setAlignment(FlowLayout.RIGHT);
        buttonPnl.setLayout(buttonPnlLayout);
        // Under BorderLayout CENTER only the 35 px height matters in practice; the width is
        // stretched to the dialog.
        buttonPnl.setPreferredSize(new Dimension(442, 35));
        JButton cancelBtn = Buttons.createCloseButton(new Dimension(80, 21));
        cancelBtn.setVisible(true);
        cancelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Closing only disposes the dialog; it records no result.
                dispose();
            }
        });
        buttonPnl.add(cancelBtn);
        bottomPnl.add(new JSeparator(), BorderLayout.NORTH);
        bottomPnl.add(buttonPnl, BorderLayout.CENTER);
        this.getContentPane().add(bottomPnl, BorderLayout.SOUTH);

        // A fixed 550x180 size is used instead of pack, so the message panel gets this space
        // whatever its preferred size.
        setSize(550, 180);
    }

}
