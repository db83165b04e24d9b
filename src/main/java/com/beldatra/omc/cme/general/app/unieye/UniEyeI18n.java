/*
 * Declares the display texts for a view of controllers, base stations, cells and subnets: a title,
 * buttons, tabs, outline column headers, outline actions, column descriptions, value texts,
 * regulator messages, property names and import messages. Each method carries a dotted key in its
 * annotation, and the method name mirrors that key in camel case. For example,
 * outline.column.basestation.gsm.omip goes with outlineColumnBaseStationGsmOmIp. The key and the
 * method name are separate strings, so renaming a method leaves its key unchanged. Most methods
 * take no arguments. A few take values such as a column name, a count or an NE name to go with
 * their text.
 */
package com.beldatra.omc.cme.general.app.unieye;

import com.beldatra.omc.cme.general.agg.i18n.I18nBundle;
import com.beldatra.omc.cme.general.agg.i18n.I18nText;

@I18nBundle
public interface UniEyeI18n {

	@I18nText(key = "title")
	String title();

	/**
	 * Button labels for the controller, base station, cell and subnet areas. Subnet has a button
	 * here but no tab key of its own below, only one outline column header.
	 */
	@I18nText(key = "button.controller")
	String buttonController();

	@I18nText(key = "button.basestation")
	String buttonBaseStation();

	@I18nText(key = "button.cell")
	String buttonCell();
	
	@I18nText(key = "button.subnet")
	String buttonSubnet();
	
	/**
	 * The controller area has only an all tab. The base station and cell areas each have an all
	 * tab plus one tab each for gsm, umts, tds and lte.
	 */
	@I18nText(key = "tab.controller.all")
	String tabControllerAll();

	@I18nText(key = "tab.basestation.all")
	String tabBaseStationAll();

	@I18nText(key = "tab.basestation.gsm")
	String tabBaseStationGsm();

	@I18nText(key = "tab.basestation.umts")
	String tabBaseStationUmts();

	@I18nText(key = "tab.basestation.tds")
	String tabBaseStationTds();

	@I18nText(key = "tab.basestation.lte")
	String tabBaseStationLte();

	@I18nText(key = "tab.cell.all")
	String tabCellAll();

	@I18nText(key = "tab.cell.gsm")
	String tabCellGsm();

	@I18nText(key = "tab.cell.umts")
	String tabCellUmts();

	@I18nText(key = "tab.cell.tds")
	String tabCellTds();

	@I18nText(key = "tab.cell.lte")
	String tabCellLte();

	/**
	 * The controller all tab has three headers: object, type and omip.
	 */
	@I18nText(key = "outline.column.controller.all.object")
	String outlineColumnControllerAllObject();

	@I18nText(key = "outline.column.controller.all.type")
	String outlineColumnControllerAllType();

	@I18nText(key = "outline.column.controller.all.omip")
	String outlineColumnControllerAllOmIp();

	@I18nText(key = "outline.column.basestation.all.object")
	String outlineColumnBaseStationAllObject();

	@I18nText(key = "outline.column.basestation.all.type")
	String outlineColumnBaseStationAllType();

	@I18nText(key = "outline.column.basestation.all.omip")
	String outlineColumnBaseStationAllOmIp();

	/**
	 * The gsm, umts and tds base station tabs each declare the same four headers: object, id,
	 * controller and omip.
	 */
	@I18nText(key = "outline.column.basestation.gsm.object")
	String outlineColumnBaseStationGsmObject();

	@I18nText(key = "outline.column.basestation.gsm.id")
	String outlineColumnBaseStationGsmId();

	@I18nText(key = "outline.column.basestation.gsm.controller")
	String outlineColumnBaseStationGsmController();

	@I18nText(key = "outline.column.basestation.gsm.omip")
	String outlineColumnBaseStationGsmOmIp();

	@I18nText(key = "outline.column.basestation.umts.object")
	String outlineColumnBaseStationUmtsObject();

	@I18nText(key = "outline.column.basestation.umts.id")
	String outlineColumnBaseStationUmtsId();

	@I18nText(key = "outline.column.basestation.umts.controller")
	String outlineColumnBaseStationUmtsController();

	@I18nText(key = "outline.column.basestation.umts.omip")
	String outlineColumnBaseStationUmtsOmIp();

	@I18nText(key = "outline.column.basestation.tds.object")
	String outlineColumnBaseStationTdsObject();

	@I18nText(key = "outline.column.basestation.tds.id")
	String outlineColumnBaseStationTdsId();

	@I18nText(key = "outline.column.basestation.tds.controller")
	String outlineColumnBaseStationTdsController();

	@I18nText(key = "outline.column.basestation.tds.omip")
	String outlineColumnBaseStationTdsOmIp();

	/**
	 * The lte base station tab has object, id and omip, but no controller header, unlike the three
	 * base station tabs above.
	 */
	@I18nText(key = "outline.column.basestation.lte.object")
	String outlineColumnBaseStationLteObject();

	@I18nText(key = "outline.column.basestation.lte.id")
	String outlineColumnBaseStationLteId();

	@I18nText(key = "outline.column.basestation.lte.omip")
	String outlineColumnBaseStationLteOmIp();

	/**
	 * The cell all tab uses service, ne, id and lai headers in place of the controller and
	 * basestation headers of the per-technology cell tabs.
	 */
	@I18nText(key = "outline.column.cell.all.object")
	String outlineColumnCellAllObject();

	@I18nText(key = "outline.column.cell.all.service")
	String outlineColumnCellAllService();

	@I18nText(key = "outline.column.cell.all.ne")
	String outlineColumnCellAllNe();

	@I18nText(key = "outline.column.cell.all.id")
	String outlineColumnCellAllId();

	@I18nText(key = "outline.column.cell.all.lai")
	String outlineColumnCellAllLai();

	/**
	 * The gsm, umts and tds cell tabs share five fields: object, id, controller, basestation and
	 * lai.
	 */
	@I18nText(key = "outline.column.cell.gsm.object")
	String outlineColumnCellGsmObject();

	@I18nText(key = "outline.column.cell.gsm.id")
	String outlineColumnCellGsmId();

	@I18nText(key = "outline.column.cell.gsm.controller")
	String outlineColumnCellGsmController();

	@I18nText(key = "outline.column.cell.gsm.basestation")
	String outlineColumnCellGsmBaseStation();

	@I18nText(key = "outline.column.cell.gsm.lai")
	String outlineColumnCellGsmLai();

	@I18nText(key = "outline.column.cell.umts.object")
	String outlineColumnCellUmtsObject();

	@I18nText(key = "outline.column.cell.umts.id")
	String outlineColumnCellUmtsId();

	@I18nText(key = "outline.column.cell.umts.controller")
	String outlineColumnCellUmtsController();

	@I18nText(key = "outline.column.cell.umts.basestation")
	String outlineColumnCellUmtsBaseStation();

	@I18nText(key = "outline.column.cell.umts.lai")
	String outlineColumnCellUmtsLai();

	@I18nText(key = "outline.column.cell.tds.object")
	String outlineColumnCellTdsObject();

	@I18nText(key = "outline.column.cell.tds.id")
	String outlineColumnCellTdsId();

	@I18nText(key = "outline.column.cell.tds.controller")
	String outlineColumnCellTdsController();

	@I18nText(key = "outline.column.cell.tds.basestation")
	String outlineColumnCellTdsBaseStation();

	@I18nText(key = "outline.column.cell.tds.lai")
	String outlineColumnCellTdsLai();

	/**
	 * The lte cell tab has no controller header and adds fddtddind, whose two value texts, fdd and
	 * tdd, are declared further down.
	 */
	@I18nText(key = "outline.column.cell.lte.object")
	String outlineColumnCellLteObject();

	@I18nText(key = "outline.column.cell.lte.id")
	String outlineColumnCellLteId();

	@I18nText(key = "outline.column.cell.lte.basestation")
	String outlineColumnCellLteBaseStation();

	@I18nText(key = "outline.column.cell.lte.lai")
	String outlineColumnCellLteLai();

	@I18nText(key = "outline.column.cell.lte.fddtddind")
	String outlineColumnCellLteFddTddInd();
	
	/**
	 * The subnet area has only an object header and no tab keys in this interface.
	 */
	@I18nText(key = "outline.column.subnet.all.object")
	String outlineColumnSubnetAllObject();

	/**
	 * Takes the column name as its one argument, so a single key serves every column, unlike the
	 * per-column header keys above.
	 */
	@I18nText(key = "popup.filterbycolumn")
	String popupFilterByColumn(String columnName);

	@I18nText(key = "hint.tofilter")
	String hintToFilter();

	@I18nText(key = "outline.action.expandall")
	String outlineActionExpandAll();

	@I18nText(key = "outline.action.collapseall")
	String outlineActionCollapseAll();

	@I18nText(key = "outline.action.fittocontent")
	String outlineActionFitToContent();

	@I18nText(key = "outline.action.import")
	String outlineActionImport();

	@I18nText(key = "outline.action.export")
	String outlineActionExport();

	/**
	 * Column descriptions exist only for the id and lai columns of the cell tabs: one pair for the
	 * all tab and one pair for each of the four technologies.
	 */
	@I18nText(key = "column.description.cell.all.id")
	String columnDescriptionCellAllId();
	
	@I18nText(key = "column.description.cell.all.lai")
	String columnDescriptionCellAllLai();
	
	@I18nText(key = "column.description.cell.gsm.id")
	String columnDescriptionCellGsmId();
	
	@I18nText(key = "column.description.cell.gsm.lai")
	String columnDescriptionCellGsmLai();
	
	@I18nText(key = "column.description.cell.umts.id")
	String columnDescriptionCellUmtsId();

	@I18nText(key = "column.description.cell.umts.lai")
	String columnDescriptionCellUmtsLai();

	@I18nText(key = "column.description.cell.tds.id")
	String columnDescriptionCellTdsId();
	
	@I18nText(key = "column.description.cell.tds.lai")
	String columnDescriptionCellTdsLai();
	
	@I18nText(key = "column.description.cell.lte.id")
	String columnDescriptionCellLteId();
	
	@I18nText(key = "column.description.cell.lte.lai")
	String columnDescriptionCellLteLai();

	/**
	 * Sync headers use the area key syncne, which no tab key here uses.
	 */
	@I18nText(key = "outline.column.syncne.version")
	String outlineColumnSyncNeVersion();

	@I18nText(key = "outline.column.syncne.lastsynctime")
	String outlineColumnSyncNeLastSyncTime();

	/**
	 * Value texts follow text.<kind>.<value>. Each kind has two values: load sharing master or
	 * overflow, redundancy master or backup, host primary or slave, and fddtddind fdd or tdd.
	 */
	@I18nText(key = "text.logicalrnc")
	String textLogicalRnc();

	@I18nText(key = "text.loadsharingtype.master")
	String textLoadSharingTypeMaster();

	@I18nText(key = "text.loadsharingtype.overflow")
	String textLoadSharingTypeOverflow();

	@I18nText(key = "text.redundancytype.master")
	String textRedundancyTypeMaster();

	@I18nText(key = "text.redundancytype.backup")
	String textRedundancyTypeBackup();

	@I18nText(key = "text.hosttype.primary")
	String textHostTypePrimary();

	@I18nText(key = "text.hosttype.slave")
	String textHostTypeSlave();
	
	@I18nText(key = "text.fddtddind.fdd")
	String textFddTddIndFdd();
	
	@I18nText(key = "text.fddtddind.tdd")
	String textFddTddIndTdd();

	/**
	 * Both regulator titles take an item name as their one argument. The default and ne item texts
	 * below take none.
	 */
	@I18nText(key = "title.regulator.available")
	String titleRegulatorAvailable(String itemNE);

	@I18nText(key = "title.regulator.selected")
	String titleRegulatorSelected(String itemNE);

	@I18nText(key = "title.regulator.item.default")
	String titleRegulatorItemDefault();

	@I18nText(key = "title.regulator.item.ne")
	String titleRegulatorItemNe();
	
	@I18nText(key = "regulator.option.nelink")
	String regulatorOptionNelink();
	
	@I18nText(key = "regulator.tooltip.nelink")
	String regulatorTooltipNelink();
	
	/**
	 * The selected and cleared messages both take an int count first and an NE name second.
	 */
	@I18nText(key = "regulator.nelink.selected")
	String regulatorNelinkSelected(int count, String neName);
	
	@I18nText(key = "regulator.nelink.cleared")
	String regulatorNelinkCleared(int count, String neName);
	
	@I18nText(key = "regulator.object.name")
	String regulatorObjectName();
	
	@I18nText(key = "regulator.object.newname")
	String regulatorObjectNewName();

	/**
	 * Property names for an NE and its controller. The NE origin property has four value texts:
	 * sync, import, restore and build.
	 */
	@I18nText(key = "propertyname.ne.name")
	String propertyNameNeName();

	@I18nText(key = "propertyname.ne.type")
	String propertyNameNeType();

	@I18nText(key = "propertyname.ne.version")
	String propertyNameNeVersion();

	@I18nText(key = "propertyname.controller.mode")
	String propertyNameControllerMode();

	@I18nText(key = "propertyname.controller.omu")
	String propertyNameControllerOmu();

	@I18nText(key = "propertyname.controller.id")
	String propertyNameControllerId();

	@I18nText(key = "propertyname.controller.type")
	String propertyNameControllerType();
	
	@I18nText(key = "propertyname.ne.origin")
	String propertyNameNeOrigin();
	
	@I18nText(key = "propertyvalue.ne.origin.sync")
	String propertyValueNeOriginSync();
	
	@I18nText(key = "propertyvalue.ne.origin.import")
	String propertyValueNeOriginImport();
	
	@I18nText(key = "propertyvalue.ne.origin.restore")
	String propertyValueNeOriginRestore();
	
	@I18nText(key = "propertyvalue.ne.origin.build")
	String propertyValueNeOriginBuild();
	
	@I18nText(key = "contextmenu.jump")
	String contextMenuJump();

	/**
	 * Takes a tab name and a parent object name, in that order.
	 */
	@I18nText(key = "contextmenu.jump.target")
	String contextMenuJumpTarget(String tabName, String parantObjectName);

	/**
	 * Import texts: one detail header and two failure messages, one for headers that do not match
	 * and one for an empty file.
	 */
	@I18nText(key = "import.detail.header")
	String importDetailHeader();
	
	@I18nText(key = "import.failed.headersmismatched")
	String importFailedHeadersMismatched();
	
	@I18nText(key = "import.failed.fileempty")
	String importFailedFileEmpty();
	
	/**
	 * Subnet property names are name, remarks and parent. Going by its key, the blank value text
	 * belongs to the subnet name property.
	 */
	@I18nText(key = "propertyname.subnet.name")
	String propertyNameSubnetName();
	
	@I18nText(key = "propertyname.subnet.remarks")
	String propertyNameSubnetRemarks();
	
	@I18nText(key = "propertyname.subnet.parent")
	String propertyNameSubnetParent();
	
	@I18nText(key = "propertyvalue.subnet.name.blank")
	String propertyValueSubnetNameBlank();

}
