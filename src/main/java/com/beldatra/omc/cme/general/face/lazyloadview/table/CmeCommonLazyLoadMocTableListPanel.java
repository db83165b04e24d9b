/*
 * Tabbed pane holding a list of paged MOC tables, with start, cancel and stop edit hooks that do
 * nothing in this class.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.table;

import com.beldatra.iview.templates.pagedtable.PagedTable;

import java.util.List;

import javax.swing.JTabbedPane;

/**
 * MOC列表表格的外框panel
 */
public class CmeCommonLazyLoadMocTableListPanel extends JTabbedPane
{
    List<PagedTable> mocTableList;
    
    public void startEdit()
    {

    }
    
    public void cancelEdit()
    {
        
    }
    
    public void stopEdit()
    {
        
    }

}
