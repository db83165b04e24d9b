/*
 * A Swing panel that shows MOC tables from the given lazy-load service, with a filter toolbar at
 * the top and the lazily loaded table view filling the rest. The two panels are wired to each
 * other in the constructor. refreshSelectNode reloads the tables for a network element, and
 * recycle releases both panels.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower;

import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.face.lazyloadview.CmeCommonLazyLoadViewPanel;
import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataProcessService;
import com.beldatra.omc.cme.general.face.lazyloadview.table.CmeCommonLazyLoadMocFilterPanel;
import com.beldatra.omc.cme.general.proto.NeModelUrl;
import com.beldatra.omc.cme.general.proto.network.UniNetworkElement;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptXmlViewerPanel extends JPanel implements Recyclable {
    private static final long serialVersionUID = 4625709785882917385L;

    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    // 表格Panel
    private final CmeCommonLazyLoadViewPanel rightPanel;

    // 表格面板(上方)
    private final CmeCommonLazyLoadMocFilterPanel upTablePanel = new CmeCommonLazyLoadMocFilterPanel();

    /**
     * The view panel starts with an empty node definition and is told about the filter panel,
     * which in turn sends filter events back to the view panel.
     */
    public ScriptXmlViewerPanel(ILazyLoadMocDataProcessService lazyLoadMocDataProcessService) {
        TreeNodeDefData treeNodeDefData = new TreeNodeDefData();
        rightPanel = new CmeCommonLazyLoadViewPanel(lazyLoadMocDataProcessService, treeNodeDefData, upTablePanel, false);
        upTablePanel.addLazyLoadMocDataFilterLis(rightPanel);
        rightPanel.setFilterToolbar(upTablePanel);

        setLayout(new BorderLayout());
        add(rightPanel, BorderLayout.CENTER);
        add(upTablePanel, BorderLayout.NORTH);
    }

    public void refreshEditStatus(boolean isEdit) {
        rightPanel.refreshCmeTablePaneEditStatus(isEdit);
    }

    public void scrollToRecord(String mocNeName, int tableRow) {
        rightPanel.scrollToRecord(mocNeName, tableRow);
    }

    public void refreshSelectNode(UniNetworkElement ne, boolean isEdit) {
        // With a null element the node definition stays empty, so the tables are reset with no
        // model.
        TreeNodeDefData treeNodeDefData = new TreeNodeDefData();

        if (ne != null) {
            ModelAspect modelAspect = ScriptXmlConst.getNeModelAspect(ne);
            // The model URL is built from the element's id, type and version, with the id given as
            // a string.
            NeModelUrl modelUrl = new NeModelUrl(String.valueOf(ne.getUid()), ne.getType(), ne.getVersion());
            treeNodeDefData.setMocDefine(modelAspect);
            treeNodeDefData.setModelUrl(modelUrl);
        }

        rightPanel.iniLazyLoadMocTablePane(treeNodeDefData, isEdit);
    }

    @Override
    public void recycle() {
        // Errors while releasing the panels are logged instead of thrown.
        try {
            upTablePanel.recycle();
            rightPanel.recycle();
        } catch (Throwable e) {
            LOGGER.error("", e);
        }
    }
}
