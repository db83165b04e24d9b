/*
 * Swing panel that stacks a lazily loaded object table above a list-detail panel in a vertical
 * split pane. The table pane does the loading and most of the refresh work; this panel forwards
 * those calls to it and listens to it for list-row selections. When the selected class has a
 * LIST-typed attribute, the list panel is initialised from that selection and the split opens.
 * Tree selection, relocation, full refresh and edit-state changes collapse the split first. The
 * list panel is built from the table pane's cache list.
 */
package com.beldatra.omc.cme.general.face.lazyloadview;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.core.CmeAttributes;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadListMoiSelectedLis;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataFilterLis;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataProcessService;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocTablePanelLis;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocViewTreeSelectLocationLis;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadTreeSelectListener;
import com.beldatra.omc.cme.general.face.lazyloadview.table.CmeCommonLazyLoadListMoiPanel;
import com.beldatra.omc.cme.general.face.lazyloadview.table.CmeCommonLazyLoadMocFilterPanel;
import com.beldatra.omc.cme.general.face.lazyloadview.table.CmeCommonLazyLoadMocTableScrollPane;
import com.beldatra.omc.cme.general.face.table.CmeTablePane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.EventListenerList;
import javax.swing.tree.TreePath;

public class CmeCommonLazyLoadViewPanel extends JPanel implements ILazyLoadMocDataFilterLis,Recyclable,ILazyLoadTreeSelectListener, ILazyLoadMocViewTreeSelectLocationLis,ILazyLoadListMoiSelectedLis{
	
	CmeCommonLazyLoadMocTableScrollPane cmeCommonLazyLoadMocTableScrollPane;
	
	CmeCommonLazyLoadListMoiPanel cmeCommonLazyLoadListMoiPanel;
	
	/**
	 * Vertical split: the table is always the top component, and a bottom component is set only
	 * once a list-bearing selection arrives.
	 */
	JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	
	public CmeCommonLazyLoadViewPanel(
			ILazyLoadMocDataProcessService lazyLoadMocDataProcessService,
			TreeNodeDefData treeNodeDefData,
			ILazyLoadMocTablePanelLis lazyLoadMocTablePanelLis, boolean isAllowedModify) {
		
		super(new BorderLayout());
		
		cmeCommonLazyLoadMocTableScrollPane = new CmeCommonLazyLoadMocTableScrollPane(lazyLoadMocDataProcessService,treeNodeDefData,lazyLoadMocTablePanelLis, isAllowedModify);
		
		// Registers this panel so that the table pane reports list-row selections back through
		// selectListMoc.
		cmeCommonLazyLoadMocTableScrollPane.setiLazyLoadListMoiSelectedLis(this);
		
		cmeCommonLazyLoadListMoiPanel = new CmeCommonLazyLoadListMoiPanel(cmeCommonLazyLoadMocTableScrollPane.getCacheListMoi());
		
		splitPane.setTopComponent(cmeCommonLazyLoadMocTableScrollPane);	
		// Starts collapsed: the divider is requested at the far end with zero size, so only the
		// table shows.
		splitPane.setDividerLocation(1.0);
		splitPane.setOneTouchExpandable(false);
		splitPane.setDividerSize(0);

		add(splitPane,BorderLayout.CENTER);
	}

	@Override
	public void locationToMoc(String mocName) {
		// Collapses before relocating, so a list panel for the previous selection is not left open
		// beside a different class.
		refreshSplitPane(false);
		cmeCommonLazyLoadMocTableScrollPane.locationToMoc(mocName);
	}

	@Override
	public void treeNodeSelectAction(TreeNodeDefData treeNodeData,
			TreePath selPath) {
		refreshSplitPane(false);

		cmeCommonLazyLoadMocTableScrollPane.treeNodeSelectAction(treeNodeData, selPath);
	}

	@Override
	public void recycle() {
		cmeCommonLazyLoadMocTableScrollPane.recycle();
	}

	@Override
	public void refreshMocTable(List<String> mocNameLis) {
		cmeCommonLazyLoadMocTableScrollPane.refreshMocTable(mocNameLis);
	}

	@Override
	public void refreshMocTableData(List<MocTableDefData> mocTableDefDataLis) {
		cmeCommonLazyLoadMocTableScrollPane.refreshMocTableData(mocTableDefDataLis);
	}

	@Override
	public void refreshFocus() {
		cmeCommonLazyLoadMocTableScrollPane.refreshFocus();
	}

	/**
	 * The list panel is initialised before the split opens, so it shows the new selection when it
	 * appears; a class without list attributes collapses the split instead.
	 */
	@Override
	public void selectListMoc(String appID,CmeTablePane tablePane,
			ILazyLoadMocDataProcessService lazyLoadMocDataProcessService,
			TreeNodeDefData treeNodeDefData, MocTableDefData mocTableDefData,
			List<TableViewRecord> cache, boolean isAllowedModify,boolean needJump,
			EventListenerList evtListeners) {
		Moc mainMoc = lazyLoadMocDataProcessService.getMoc(treeNodeDefData, mocTableDefData);
		
		if(isMocIncludeList(mainMoc))
		{
			cmeCommonLazyLoadListMoiPanel.iniCmeCommonLazyLoadListMoiPanel(appID,tablePane,lazyLoadMocDataProcessService, treeNodeDefData, mocTableDefData,cache,isAllowedModify,needJump,evtListeners);
			refreshSplitPane(true);
		}
		else
		{
			refreshSplitPane(false);
		}
	}
	
	public void refreshSplitPane(boolean status)
	{
		if(status)
		{
			// Zero preferred sizes stop either component's preferred size from fixing the divider;
			// the 0.70 resize weight then gives the top table 70 of every 100 extra pixels when
			// the pane grows.
			cmeCommonLazyLoadMocTableScrollPane.setPreferredSize(new Dimension(0,0));
			cmeCommonLazyLoadListMoiPanel.setPreferredSize(new Dimension(0,0));
			splitPane.setTopComponent(cmeCommonLazyLoadMocTableScrollPane);
			splitPane.setBottomComponent(cmeCommonLazyLoadListMoiPanel);
			
			splitPane.setDividerSize(7);		
			splitPane.setOneTouchExpandable(true);
			splitPane.setResizeWeight(0.70);
		}
		else
		{
			// Collapse keeps any bottom component attached, but moves the divider to the far end
			// with zero width and no one-touch arrows.
			splitPane.setTopComponent(cmeCommonLazyLoadMocTableScrollPane);
			splitPane.setDividerLocation(1.0);
			splitPane.setOneTouchExpandable(false);
			splitPane.setDividerSize(0);
		}
	}

	public void setFilterToolbar(CmeCommonLazyLoadMocFilterPanel tempCmeCommonLazyLoadMocFilterPanel) {
		cmeCommonLazyLoadMocTableScrollPane.setFilterToolbar(tempCmeCommonLazyLoadMocFilterPanel);
	}

	public void refresh(ILazyLoadMocDataProcessService lazyLoadMocDataProcessService,
			TreeNodeDefData tempTreeNodeDefData) {
		refreshSplitPane(false);
		cmeCommonLazyLoadMocTableScrollPane.refresh(lazyLoadMocDataProcessService, tempTreeNodeDefData);
	}

	public void refreshScrollBar(boolean status) {
		cmeCommonLazyLoadMocTableScrollPane.refreshScrollBar(status);
	}

	public void clearAll() {
		cmeCommonLazyLoadMocTableScrollPane.clearAll();
	}

	public void refreshMocTableListAndAllListByMOCData(
			List<MocTableDefData> refreshMocTableDefDataList) {
		cmeCommonLazyLoadMocTableScrollPane.refreshMocTableListAndAllListByMOCData(refreshMocTableDefDataList);
	}

	public void refreshCmeTablePaneEditStatus(boolean isAllowedModify) {
		
		// Edit-state changes also collapse the split before the table pane is updated.
		refreshSplitPane(false);
		cmeCommonLazyLoadMocTableScrollPane.refreshCmeTablePaneEditStatus(isAllowedModify);
	}

	public void scrollToRecord(String mocNeName, int tableRow) {
		cmeCommonLazyLoadMocTableScrollPane.scrollToRecord(mocNeName,tableRow);
	}

	public void iniLazyLoadMocTablePane(TreeNodeDefData treeNodeDefData,boolean isAllowedModify) {
		cmeCommonLazyLoadMocTableScrollPane.iniLazyLoadMocTablePane(treeNodeDefData,isAllowedModify);
	}

	private boolean isMocIncludeList(Moc mainMoc)
	{
		// A class counts as list-bearing when at least one attribute passes the LIST type matcher;
		// the filtered list is built only to test whether it is empty.
		List<Attribute> listAttrs = Lists.newArrayList(Iterables.filter(mainMoc.getAttribute(), CmeAttributes.typeMatcher(AttributeType.LIST)));
		
		if(!listAttrs.isEmpty())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
}
