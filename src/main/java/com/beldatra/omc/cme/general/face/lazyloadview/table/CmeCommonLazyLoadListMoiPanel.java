/*
 * Builds a Swing panel with one tab per LIST-typed attribute of the current managed object class.
 * Each tab is a horizontal table fed by an in-memory data source that the provider creates.
 * iniCmeCommonLazyLoadListMoiPanel rebuilds everything: it clears the panel and the shared edit
 * cache, filters the LIST attributes, resolves each list's class, and wires a table pane and a
 * ListMoiContext for each. addListPopupMenu attaches a right-click menu whose delete action
 * rewrites a list through the data service and records the updated home record in cacheListMoi.
 * That same list is also handed to the provider, and the caller's table-selection listeners are
 * swapped for the new tab panes.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.table;

import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeAttributes;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.ListTrait;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataProcessService;
import com.beldatra.omc.cme.general.face.table.CmeHorizontalTable;
import com.beldatra.omc.cme.general.face.table.CmeHorizontalTableModel;
import com.beldatra.omc.cme.general.face.table.CmeTableClientProperty;
import com.beldatra.omc.cme.general.face.table.CmeTablePane;
import com.beldatra.omc.cme.general.face.table.CmeTableTweaker;
import com.beldatra.omc.cme.general.face.table.CmeTables;
import com.beldatra.omc.cme.general.face.table.CustomColumnDlg;
import com.beldatra.omc.cme.general.face.table.ListMoiMemoryDataSource;
import com.beldatra.omc.cme.general.face.table.MocInfoSerialize;
import com.beldatra.omc.cme.general.face.table.inter.TableSelectionChangeListener;
import com.beldatra.omc.cme.general.i18n.MainTreeResUtil;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.general.proto.ListMoiContext;
import com.beldatra.omc.cme.general.proto.ModelUrl;
import com.beldatra.omc.cme.general.proto.NeModelUrl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class CmeCommonLazyLoadListMoiPanel extends JPanel{
	
	/**
	 * Edited home records, held by reference and passed through the provider to each list data
	 * source; the delete action replaces or appends entries here, and every rebuild clears it.
	 */
	private final List<TableViewRecord> cacheListMoi;
	
	/**
	 * Created only when at least one list table was built; otherwise it keeps its earlier value.
	 */
	JTabbedPane listMoiPane;
	
	public CmeCommonLazyLoadListMoiPanel(final List<TableViewRecord> cacheListMoi) {
		super(new BorderLayout());
		this.cacheListMoi = cacheListMoi;
	}
	
    /**
     * Rebuilds the panel, leaving it empty when there is no LIST attribute, the model URL is not
     * an NeModelUrl, or no list class resolves. The NE entity id must parse as an int.
     */
    public void iniCmeCommonLazyLoadListMoiPanel(
		final String appID,
		final CmeTablePane tablePane,
		final ILazyLoadMocDataProcessService lazyLoadMocDataProcessService,
		final TreeNodeDefData treeNodeDefData,
		final MocTableDefData mocTableDefData,
		final List<TableViewRecord> cache,
		final boolean isAllowedModify,
		final boolean needJump,
		final EventListenerList evtListeners) {
	
	// Clearing first means every early return below leaves an empty panel and an empty cache
	// rather than stale tabs.
	this.removeAll();
	cacheListMoi.clear();
	
	// 加载list的相关处理数据
	CmeCommonLazyLoadListMoiProvider listMoiProvider = new CmeCommonLazyLoadListMoiProvider(
			lazyLoadMocDataProcessService, treeNodeDefData, mocTableDefData,
			cacheListMoi);

	// 设置list表的显示内容控制
	CmeTableTweaker tweaker = CmeTableTweaker.builder().appId(appID)
			.actionPaneVisible(false)
			.mouseEventEnabled(true).verticalTable(false)
			.contextMenuEnabled(false).rowHeaderVisible(true)
			.customPersisted(true).joinedMocPreferred(false)
			.listMoiPresent(false).resourcePoolEnabled(false)
			.headerTooltipEnabled(false).build();

	// These inhibitions apply to the base tweaker, which the list tweaker below is built from.
	tweaker.contextMenuItemInhibited(
			CmeTableTweaker.ContextMenuItem.MOC_RELATED, true);
	tweaker.contextMenuItemInhibited(
			CmeTableTweaker.ContextMenuItem.DEVICE_RELATED, true);
	tweaker.contextMenuItemInhibited(
			CmeTableTweaker.ContextMenuItem.SHOW_IN_NAVIGATOR, true);
	tweaker.contextMenuItemInhibited(
			CmeTableTweaker.ContextMenuItem.SHOW_CHANGES, true);
	tweaker.contextMenuItemInhibited(
			CmeTableTweaker.ContextMenuItem.EXPORT_PLAN_AREA, true);
	tweaker.contextMenuItemInhibited(
			CmeTableTweaker.ContextMenuItem.BULK_MODIFICATION, true);

	// 筛选LIST类型的attribute
	List<Attribute> listAttrs = Lists.newArrayList(Iterables
			.filter(lazyLoadMocDataProcessService.getMoc(treeNodeDefData,
					mocTableDefData).getAttribute(), CmeAttributes
					.typeMatcher(AttributeType.LIST)));

	// With no LIST attribute there is nothing to show, so the panel stays empty.
	if (listAttrs.isEmpty()) {
		return;
	}

	ModelUrl modelUrl = tablePane.getContext().getModelUrl();
	if (!(modelUrl instanceof NeModelUrl)) {
		return;
	}

	NeModelUrl neModelUrl = (NeModelUrl) modelUrl;
	// A non-numeric entity id throws NumberFormatException out of this method after the panel has
	// already been cleared.
	int neUid = Integer.parseInt(neModelUrl.getEntityId());

	// A separate tweaker for the list tables adds RELOAD_MOI to the inhibited menu items.
	CmeTableTweaker listTweaker = new CmeTableTweaker(tweaker);
	listTweaker.contextMenuItemInhibited(
			CmeTableTweaker.ContextMenuItem.EXPORT_PLAN_AREA, true);
	listTweaker.contextMenuItemInhibited(
			CmeTableTweaker.ContextMenuItem.RELOAD_MOI, true);
	// listContexts and listPanes are filled in step, so index i in both refers to the same
	// attribute; the tab loop below depends on this.
	List<ListMoiContext> listContexts = Lists
			.newArrayListWithCapacity(listAttrs.size());
	List<CmeTablePane> listPanes = Lists
			.newArrayListWithCapacity(listAttrs.size());

	for (Attribute listAttr : listAttrs) {
		ListTrait listTrait = listAttr.getListTrait();
		// Attributes without a list trait, or whose list class cannot be resolved, get no tab.
		if (null == listTrait) {
			continue;
		}

		String listMocName = listTrait.getMoc();

		Moc listMoc = listMoiProvider.getListMoc(listMocName);
		if (null == listMoc) {
			continue;
		}

		CmeTablePane listTablePane = new CmeTablePane(neModelUrl, listMoc,
				tablePane.getContext().getPlanId(), listTweaker);
		// The context ties together the plan, NE uid, home Moc, home attribute, list Moc and its
		// attributes; the tab loop later reads its home attribute for the title.
		ListMoiContext listContext = new ListMoiContext(tablePane
				.getContext().getPlanId(), neUid, lazyLoadMocDataProcessService.getMoc(treeNodeDefData,
						mocTableDefData), listAttr, neModelUrl, listMoc,listMoc.getAttribute(),
				listTweaker.isRowHeaderVisible(), listTweaker.getAppId());
	
		ListMoiMemoryDataSource listDataSource = listMoiProvider
				.getListDataSource(listContext);

		CmeHorizontalTable horTable = listTablePane
				.getCenteredHorizontalTable();

		horTable.putClientProperty(
				CmeTableClientProperty.LISTMOI_CONTEXT, listContext);
		CmeHorizontalTableModel horTableModel = horTable
				.getModel();
		// Rows come from the provider's in-memory source, and data filtering is turned off for the
		// list table.
		horTableModel.setDataSource(listDataSource);
		horTable.setDataFilterEnabled(false);
		addListPopupMenu(tablePane,listTablePane,mocTableDefData,listMoc, listContext,isAllowedModify,appID,treeNodeDefData,lazyLoadMocDataProcessService,needJump);
		
		CmeHorizontalTable listTable = listTablePane
				.getCenteredHorizontalTable();
		listTable.setDefaultRenderer(AttributeInfo.class, new DemoAttributeRenderer());
		listTable.setSortable(false);
		listTablePane.setButtonVisibility(false, false, false, false,false,isAllowedModify);
		listContexts.add(listContext);
		listPanes.add(listTablePane);
	}

	// If no list resolved, listMoiPane and the listener list are left untouched.
	if (listPanes.isEmpty()) {
		return;
	}

	listMoiPane = new JTabbedPane();

	// Every TableSelectionChangeListener is removed, whoever registered it, so tabs from an
	// earlier build stop receiving selection events; other listener types stay.
	TableSelectionChangeListener[] listeners = evtListeners
			.getListeners(TableSelectionChangeListener.class);
	if (null != listeners) {
		for (TableSelectionChangeListener listener : listeners) {
			evtListeners
					.remove(TableSelectionChangeListener.class,
							listener);
		}
	}

	for (int index = 0, end = listContexts.size(); index < end; index++) {
		ListMoiContext listContext = listContexts.get(index);
		CmeTablePane listTablePane = listPanes.get(index);
		Attribute homeAttr = listContext.getHomeAttribute();

		String listTitle = CmeDisplayer.displayAttribute(homeAttr);
		// A title "Foo" with MML name "FOO" gives the tooltip "Foo(FOO)".
		String tip = listTitle + "(" + homeAttr.getMmlName() + ")";
		listMoiPane.addTab(listTitle, null, listTablePane, tip);
		// Each list pane is registered to receive selection changes through the caller's listener
		// list.
		evtListeners.add(TableSelectionChangeListener.class,
				listTablePane);

	}

	this.add(listMoiPane, BorderLayout.CENTER);
			
    }
    
    /**
	 * 设置list表的右键功能
	 * @param listMoc
	 * @param listMoiContext
	 */
	private void addListPopupMenu(final CmeTablePane mainPane,final CmeTablePane listPane,final MocTableDefData mocTableDefData,final Moc listMoc,final ListMoiContext listMoiContext,final boolean isAllowedModify,final String appID ,final TreeNodeDefData treeNodeDefData, final ILazyLoadMocDataProcessService lazyLoadMocDataProcessService,final boolean needJump) {
		
		final CmeHorizontalTable table = listPane.getCenteredHorizontalTable();
		final CmeHorizontalTable mainTable = mainPane.getCenteredHorizontalTable();
		// One popup menu is shared by the table, panel and header listeners below; the delete item
		// is added only when modification is allowed.
		final JPopupMenu popupMenu = new JPopupMenu();
		final JMenuItem deleteItem = new JMenuItem(
				Resource.getString("DssFreqTable.delRec.tip"), KeyEvent.VK_D);
		
		JMenuItem customColumnMenuItem = new JMenuItem(MainTreeResUtil.getString(new StringBuilder().append("CMETableAbstractPane").append(".CustomColumn").toString()), KeyEvent.VK_S);
		customColumnMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				if (table instanceof CmeHorizontalTable) {
					CustomColumnDlg dlg = new CustomColumnDlg(listMoc,
							table);
					dlg.setVisible(true);
					if (dlg.isUserConfirmed()) {
						
						// The NE version comes from the physical model URL when the moc file path
						// contains "Physical.", otherwise from the regular model URL; either must
						// be an NeModelUrl or the cast throws. Hidden columns are saved per
						// application, NE version and list class name.
						if(!Strings.isNullOrEmpty(mocTableDefData.getMocFilePath()) && mocTableDefData.getMocFilePath().contains("Physical."))
						{
							MocInfoSerialize.instance()
							.saveInvisibleCols(appID,
									((NeModelUrl)treeNodeDefData.getPhysicalModelUrl()).getNeVersion(),
									listMoc.getName(),
									dlg.getInvisibleColumns());
						}
						else
						{
						   MocInfoSerialize.instance()
							.saveInvisibleCols(appID,
									((NeModelUrl)treeNodeDefData.getModelUrl()).getNeVersion(),
									listMoc.getName(),
									dlg.getInvisibleColumns());
						}
					}
				}
			}
		});
		deleteItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// -1 means no row is selected, in which case the action does nothing.
				if (table.getSelectedRow() > -1) {
					// The selections are captured before the confirm dialog, and only the first
					// record of each list is used below.
					List<TableViewRecord> listReord=CmeTables.getSelectedRowObjects(table);
					List<TableViewRecord> homeReord=CmeTables.getSelectedRowObjects(mainTable);
					if (null != table.getCellEditor()) {
						table.getCellEditor().cancelCellEditing();
					}

					// Any answer other than OK, including No, Cancel or closing the dialog, aborts
					// the delete.
					int confirmed = JOptionPane.showConfirmDialog(XmlToolUtil.getWindow(CmeCommonLazyLoadListMoiPanel.this),
							Resource.getString("table.deleteselected.prompt"));
					if (JOptionPane.OK_OPTION != confirmed) {
						return;
					}
					// Any exception here, such as an empty main-table selection, stops the delete
					// and is reported to the user.
					try {
						// 当前选中的行
						int selectedRow = table.getSelectedRow();
						// 拷贝homeTableViewRecord
						TableViewRecord cloneHomeTableViewRecord= homeReord.get(0).clone();
						// 获取所有的list数据
						List<TableViewRecord> result = lazyLoadMocDataProcessService.getListMoiData(treeNodeDefData, mocTableDefData, listMoc, cloneHomeTableViewRecord,listMoiContext);
						// 去除选中的数据
						List<TableViewRecord> after= Lists.newArrayList();
						// Every record whose key differs from the first selected list record is
						// kept as a clone. For example, stored [A, B, C] with B selected gives
						// [A', C'].
						for(TableViewRecord temp:result){
							if(!temp.equalsKeyValue(listReord.get(0))){
								after.add(temp.clone());
							}
						}
						// 设置list的值
						lazyLoadMocDataProcessService.setListMoiData(listMoc, cloneHomeTableViewRecord, after, listMoiContext);
						 
						// The first cached record with the same key is replaced by the clone; if
						// none matches, the clone is appended.
						int size=cacheListMoi.size();
						boolean isFind=false;
						for(int i=0;i<size;i++){
							TableViewRecord  tempData=cacheListMoi.get(i);
							if(tempData.equalsKeyValue(cloneHomeTableViewRecord)){
								cacheListMoi.set(i, cloneHomeTableViewRecord);
								isFind=true;
								break;
							}
						}
						if(!isFind){
							cacheListMoi.add(cloneHomeTableViewRecord);
						}
						
						//重置table数据
						listPane.getContext().initModel(false);
						// Both the list pane and the main pane reload their models so the
						// shortened list and the updated home row are shown.
						mainPane.getContext().initModel(false);
						// 选中上一行
						int newSelectedRow = selectedRow - 1;
						// The selection moves up one row, clamped at the top: row 3 becomes 2, and
						// row 0 stays 0.
						if (0 > newSelectedRow) {
							newSelectedRow = 0;
						}
						Tables.selectRowAndScrollToVisible(table,newSelectedRow);

					} catch (Exception e2) {
						// 删除失败时提示
						JOptionPane.showMessageDialog(XmlToolUtil.getWindow(CmeCommonLazyLoadListMoiPanel.this),
								e2.toString(), null, JOptionPane.ERROR_MESSAGE);
					}
					// The table is refreshed after both a successful and a failed delete, but not
					// after a cancelled one.
					table.getModel().fireTableChanged();
				}
			}
		});

		if(isAllowedModify){
		    popupMenu.add(deleteItem);
		}
		
		popupMenu.add(customColumnMenuItem);
		// A right-click on a row outside the current selection selects just that row; one inside a
		// multi-selection keeps it.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {

					int idx = table.rowAtPoint(e.getPoint());
					if (idx >= 0 && !table.isRowSelected(idx)) {
						table.setRowSelectionInterval(idx, idx);
					}
					
					// Unless needJump is set, delete is disabled when any selected record matches,
					// by key with nulls allowed, a record returned by getDeletedMoiData. With
					// needJump set, the item keeps whatever enabled state it had before.
					if(!needJump){
					
					List<TableViewRecord> records =CmeTables.getSelectedRowObjects(table);
					List<TableViewRecord> lastChageRecords=lazyLoadMocDataProcessService.getDeletedMoiData(treeNodeDefData, mocTableDefData);
	    			boolean status=true;
	    			for(TableViewRecord tempRecord:records){
	    				for(TableViewRecord tempModifyRecord:lastChageRecords){
	    					if(tempRecord.equalsKeyValueAllowNull(tempModifyRecord)){
	    						status=false;
		    					break;
	    					}
	    				}
	    			}
	    		    deleteItem.setEnabled(status);
					}
	    			// The popup opens on any right-click, even where no row is under the pointer.
	    			popupMenu.show(
							e.getComponent(), e.getX(), e.getY());
		
				}
			}
		});
		
		//表格面板上的鼠标右键事件，和上面的事件联动
		listPane.getContext().getTablePanel().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Same selection handling, enable check and popup as the table listener, for
				// right-clicks on the surrounding table panel.
				if (SwingUtilities.isRightMouseButton(e)) {

					int idx = table.rowAtPoint(e.getPoint());
					if (idx >= 0 && !table.isRowSelected(idx)) {
						table.setRowSelectionInterval(idx, idx);
					}
					if(!needJump){
					
					List<TableViewRecord> records =CmeTables.getSelectedRowObjects(table);
					List<TableViewRecord> lastChageRecords=lazyLoadMocDataProcessService.getDeletedMoiData(treeNodeDefData, mocTableDefData);
	    			boolean status=true;
	    			for(TableViewRecord tempRecord:records){
	    				for(TableViewRecord tempModifyRecord:lastChageRecords){
	    					if(tempRecord.equalsKeyValueAllowNull(tempModifyRecord)){
	    						status=false;
		    					break;
	    					}
	    				}
	    			}
	    		    deleteItem.setEnabled(status);
					}
	    			popupMenu.show(
							e.getComponent(), e.getX(), e.getY());
		
				}
			}
		});
		
		//判断列表上方的标签上有没有鼠标右键事件，并且和上面的事件联动
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Same enable check and popup for right-clicks on the column header, based on the
				// rows already selected.
				if (SwingUtilities.isRightMouseButton(e)) {

					// Header coordinates do not map to a table row, so the current selection is kept.
					int idx = -1;
					if (idx >= 0 && !table.isRowSelected(idx)) {
						table.setRowSelectionInterval(idx, idx);
					}
					if(!needJump){
					
					List<TableViewRecord> records =CmeTables.getSelectedRowObjects(table);
					List<TableViewRecord> lastChageRecords=lazyLoadMocDataProcessService.getDeletedMoiData(treeNodeDefData, mocTableDefData);
	    			boolean status=true;
	    			for(TableViewRecord tempRecord:records){
	    				for(TableViewRecord tempModifyRecord:lastChageRecords){
	    					if(tempRecord.equalsKeyValueAllowNull(tempModifyRecord)){
	    						status=false;
		    					break;
	    					}
	    				}
	    			}
	    		    deleteItem.setEnabled(status);
					}
	    			popupMenu.show(
							e.getComponent(), e.getX(), e.getY());
		
				}
			}
		});
	}

}
