/*
 * Horizontal MOC table model for the lazy load view. It hands its construction settings to
 * CmeHorizontalTableModel and fixes the page size at ten rows.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.table;

import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.table.CmeHorizontalTableModel;
import com.beldatra.omc.cme.general.face.table.CmeTableTweaker;
import com.beldatra.omc.cme.general.proto.ModelUrl;

/**
 * MOC数据对应的展示表格
 */
public class CmeCommonLazyLoadMocTableModel extends CmeHorizontalTableModel
{

    /**
     * createInstance.
     * @param modelUrl modelUrl
     * @param moc moc
     * @param planId planId
     * @param appId appId
     * @param moiMarkful moiMarkful
     * @param customPersisted customPersisted
     * @param columnNameStyle columnNameStyle
     * @param dataSourceStyle dataSourceStyle
     */
    public CmeCommonLazyLoadMocTableModel(ModelUrl modelUrl, Moc moc, int planId, String appId, boolean moiMarkful, boolean customPersisted, CmeTableTweaker.ColumnNameStyle columnNameStyle, CmeTableTweaker.DataSourceStyle dataSourceStyle)
    {
        super(modelUrl, moc, planId, appId, moiMarkful, customPersisted, columnNameStyle, dataSourceStyle);
    }

    /**
     * Calls the parent constructor with true for both of its boolean settings; the action pane,
     * mouse event, row header and custom persisted arguments are not passed on.
     */
    public CmeCommonLazyLoadMocTableModel(ModelUrl modelUrl, Moc moc, int planId, String appId, boolean actionPaneVisible, boolean mouseEventEnabled, boolean rowHeaderVisible, boolean customPersisted, CmeTableTweaker.ColumnNameStyle columnNameStyle, CmeTableTweaker.DataSourceStyle dataSourceStyle)
    {
        super(modelUrl, moc, planId, appId, true, true, columnNameStyle, dataSourceStyle);
    }
    
    /**
     * @return int
     */
    @Override
    protected int getPageSize()
    {
        // Overrides the parent's page size so each page of this table holds ten rows.
        return 10;
    }

}
