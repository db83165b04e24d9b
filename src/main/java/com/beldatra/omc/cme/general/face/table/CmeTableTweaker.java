package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Strings;
import com.google.common.base.Supplier;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.pattern.Buildable;

import java.util.Map;

/**
 * Tweaker for table wrapper.
 *
 * <p>All kinds of initialization parameter in {@link CmeTable CmeTable} should be tweaked via this
 * class, also for a custom table such as {@link com.beldatra.omc.cme.universe.face.table.ResourceTable
 * ResourceTable}.
 *
 * <p>
 * Project: CME <p>
 */
public final class CmeTableTweaker
{
  /** IDs of tweak type for row-header, context menu of {@link CmeTable CmeTable}. */
  public enum Tweak
  {
    /** The ID indicating the context menu item. */
    CONTEXT_MENU_ITEM;
  }

  /**
   * IDs indicating context menu on a {@link CmeTable CmeTable}. Note that MOS related and MOI
   * related items are not listed here.
   *
   * @see CmeRowHeaderMenu
   */
  public enum ContextMenuItem
  {
    JUMP_TO_MOC,
    BULK_MODIFICATION,
    DUPLICATE_RECORD,
    SHOW_IN_NAVIGATOR,
    EXPORT_PLAN_AREA,
    CUSTOM_COLUMN,
    LOCATE_COLUMN,
    COUNT_RECORDS,
    SHOW_CHANGES,
    DELETE_SELECTED,
    RELOAD_MOI,
    MOC_RELATED,
    DEVICE_RELATED;
  }

  /** Known application Id. */
  public enum KnownAppId implements Supplier<String>
  {
    RESOURCE_SELECT( "resourceselect"),
    NCELL_CONFIG_EXPRESS( "ncellconfigexpress"),
    GSM_CELL_MANAGE( "gsmcellmanage"),
    MANAGE( "manage"),
    WIZARD( "wizard"),
    MOD_REPORT( "modreport"),
    HSPA_TEMPLATE_TABLE( "hspatemplatemanage"),
    UNDO("Undo"),
    LTECELL("Lte Cell"),
    ;

    /**
     * get() returns the id unchanged; the strings are not normalized, so "Undo" and "Lte Cell"
     * keep their case and space.
     */
    KnownAppId( final String id)
    {
      this.id = id;
    }

    @Override
    public String get()
    {
      return id;
    }

    private String id;
  }

  /** Column (zero) name style in table. */
  public enum ColumnNameStyle
  {
    /**
     * Column name is always NE name if has sources, otherwise the spliced (MOC + Component)
     * display name.
     */
    NE_NAME_ALWAYS,
    /**
     * Column name is always the spliced of display name, which consists of spliced (MOC + Component
     * ) and attribute display name.
     */
    DISPLAY_NAME_ALWAYS,
    /** Column name style according to property from preference service. */
    PREFERENCE_STATIC,
    ;
  }

  /** Style of data source. */
  public enum DataSourceStyle
  {
    /** Only load data from memory. */
    MEMORY,
    /** Always load data from full database tables. */
    FULL_ALWAYS,
    /** TODO: to be support: use the decision service to know how to load data. */
    DYNMAIC;
  }

  /**
   * Defaults differ per flag: joinedMocPreferred, uniEyeLinked, resourcePoolEnabled,
   * attrChangeConfirmed and headerTooltipEnabled start true, and the rest start false. The no-arg
   * constructor and the Builder rely on these initializers.
   */
  private String appId = null;
  private boolean joinedMocPreferred = true; // true by default.
  private boolean actionPaneVisible = false;
  private boolean mouseEventEnabled = false;
  private boolean verticalTable = false;
  private ColumnNameStyle columnNameStyle = ColumnNameStyle.PREFERENCE_STATIC;
  private DataSourceStyle dataSourceStyle = DataSourceStyle.DYNMAIC;
  private boolean contextMenuEnabled = false;
  private boolean rowHeaderVisible = false;
  private boolean customPersisted = false;
  private boolean listMoiPresent = false;
  private boolean uniEyeLinked = true;
  private boolean resourcePoolEnabled = true;
  private boolean attrChangeConfirmed = true;
  private boolean headerTooltipEnabled = true;

  // 暂时添加一个Map数据结构来保存哪些ContextMenu要被封闭
  private Map<ContextMenuItem, Boolean> contextMenuItemInhibitedMap = Maps
      .newEnumMap( ContextMenuItem.class);

  public CmeTableTweaker()
  {
    // Every ContextMenuItem gets an entry here, so isContextMenuItemInhibited can unbox the map
    // value without a null check. Only JUMP_TO_MOC starts out inhibited; all other items start
    // enabled.
    for (final ContextMenuItem each : ContextMenuItem.values())
      this.contextMenuItemInhibitedMap.put( each, Boolean.FALSE);
    // default not supports jump to moc
    this.contextMenuItemInhibitedMap.put( ContextMenuItem.JUMP_TO_MOC, Boolean.TRUE);
  }

  public CmeTableTweaker(final CmeTableTweaker that)
  {
    // that must not be null. Every field has to be copied here; a field left out gets its
    // declaration default in the copy.
    this.appId = that.appId;
    this.joinedMocPreferred = that.joinedMocPreferred;
    this.actionPaneVisible = that.actionPaneVisible;
    this.mouseEventEnabled = that.mouseEventEnabled;
    this.verticalTable = that.verticalTable;
    this.columnNameStyle = that.columnNameStyle;
    this.dataSourceStyle = that.dataSourceStyle;
    this.contextMenuEnabled = that.contextMenuEnabled;
    this.rowHeaderVisible = that.rowHeaderVisible;
    this.customPersisted = that.customPersisted;
    this.listMoiPresent = that.listMoiPresent;
    this.uniEyeLinked = that.uniEyeLinked;
    this.resourcePoolEnabled = that.resourcePoolEnabled;
    this.attrChangeConfirmed = that.attrChangeConfirmed;
    this.headerTooltipEnabled = that.headerTooltipEnabled;
    // Prefilling with false before copying keeps every key present even if the source map lacked
    // some entries. putAll then overrides these with the source's values.
    for (final ContextMenuItem each : ContextMenuItem.values()) // default to false
      this.contextMenuItemInhibitedMap.put( each, Boolean.FALSE);
    this.contextMenuItemInhibitedMap.putAll( that.contextMenuItemInhibitedMap);
  }

  /** Get the application Id which creates this table. */
  public String getAppId()
  {
    // Returns "" when no appId was set, never null.
    return Strings.nullToEmpty( this.appId);
  }

  /**
   * Whether the table should take care of joined-MOCs data loading.
   *
   * <pre>
   * By default, the value is <b>true</b>. Now it's recommended to set the value to false ONLY WHEN
   * we won't ever better the joined-MOCs feature.
   * </pre>
   */
  public boolean isJoinedMocPreferred()
  {
    return this.joinedMocPreferred;
  }

  public boolean isActionPaneVisible()
  {
    return this.actionPaneVisible;
  }

  /** Whether to support mouse event. */
  public boolean isMouseEventEnabled()
  {
    return this.mouseEventEnabled;
  }

  /**
   * Whether the table supports vertical display its members.
   *
   * <p>
   * By default, the value is <em>false</em>, which means use horizontal display.
   */
  public boolean isVerticalTable()
  {
    return this.verticalTable;
  }

  /** The style of column name. */
  public ColumnNameStyle getColumnNameStyle()
  {
    return this.columnNameStyle;
  }

  /** Style of data source. */
  public DataSourceStyle getDataSourceStyle()
  {
    return this.dataSourceStyle;
  }

  /** Whether enable context menu on table on row header which is part of the table. */
  public boolean isContextMenuEnabled()
  {
    return this.contextMenuEnabled;
  }

  /** Whether enable row header which is part of the table. */
  public boolean isRowHeaderVisible()
  {
    return this.rowHeaderVisible;
  }

  /**
   * Whether the table should hold its comprehensive state, also including the sort/filter states.
   */
  public boolean isCustomPersisted()
  {
    return this.customPersisted;
  }

  /**
   * Whether the table should display its relevant list-MOI-like MOCs' tables on a group of panes.
   * <p>
   * When the value is <b>true</b>, all its MOCs' table would be displayed in a group of panes,
   * while which side it depends on value of moc.isListTable().
   * <p>
   * By default, the value is <b>false</b>.
   */
  public boolean isListMoiPresent()
  {
    return this.listMoiPresent;
  }

  /** Whether the table will linked to UniEye. */
  public boolean isUniEyeLinked()
  {
    return this.uniEyeLinked;
  }

  /** Whether resource pool is enable. */
  public boolean isResourcePoolEnabled()
  {
    return this.resourcePoolEnabled;
  }

  /** Whether show attribute change confrm dialog, such as JValueResultDialog. */
  public boolean isAttrChangeConfirmed()
  {
    return this.attrChangeConfirmed;
  }

  /** Whether column header tip is enabled. */
  public boolean isHeaderTooltipEnabled()
  {
    return this.headerTooltipEnabled;
  }

  public static class Builder implements Buildable<CmeTableTweaker>
  {
    /**
     * build() hands out this very instance, not a copy. Calling a setter after build() changes the
     * tweaker that was already returned. Use the copy constructor to get an independent instance.
     */
    private CmeTableTweaker tweaker = new CmeTableTweaker();

    public Builder appId( final String appId)
    {
      this.tweaker.appId = appId;
      return this;
    }

    public Builder joinedMocPreferred( final boolean joinedMocPreferred)
    {
      this.tweaker.joinedMocPreferred = joinedMocPreferred;
      return this;
    }

    public Builder actionPaneVisible( final boolean actionPaneVisble)
    {
      this.tweaker.actionPaneVisible = actionPaneVisble;
      return this;
    }

    public Builder mouseEventEnabled( final boolean mouseEventEnabled)
    {
      this.tweaker.mouseEventEnabled = mouseEventEnabled;
      return this;
    }

    public Builder verticalTable( final boolean verticalTable)
    {
      this.tweaker.verticalTable = verticalTable;
      return this;
    }

    public Builder columnNameStyle( final ColumnNameStyle columnNameStyle)
    {
      this.tweaker.columnNameStyle = columnNameStyle;
      return this;
    }

    public Builder dataSourceStyle( final DataSourceStyle dataSourceStyle)
    {
      this.tweaker.dataSourceStyle = dataSourceStyle;
      return this;
    }

    public Builder contextMenuEnabled( final boolean contextMenuEnabled)
    {
      this.tweaker.contextMenuEnabled = contextMenuEnabled;
      return this;
    }

    public Builder rowHeaderVisible( final boolean rowHeaderVisible)
    {
      this.tweaker.rowHeaderVisible = rowHeaderVisible;
      return this;
    }

    public Builder customPersisted( final boolean customPersisted)
    {
      this.tweaker.customPersisted = customPersisted;
      return this;
    }

    public Builder listMoiPresent( final boolean listMoiPresent)
    {
      this.tweaker.listMoiPresent = listMoiPresent;
      return this;
    }

    public Builder uniEyeLinked( final boolean uniEyeLinked)
    {
      this.tweaker.uniEyeLinked = uniEyeLinked;
      return this;
    }

    public Builder resourcePoolEnabled( final boolean enabled)
    {
      this.tweaker.resourcePoolEnabled = enabled;
      return this;
    }

    public Builder attrChangeConfirmed( final boolean confirmed)
    {
      this.tweaker.attrChangeConfirmed = confirmed;
      return this;
    }

    public Builder headerTooltipEnabled( final boolean enabled)
    {
      this.tweaker.headerTooltipEnabled = enabled;
      return this;
    }

    @Override
    public CmeTableTweaker build()
    {
      return this.tweaker;
    }

  }

  /**
   * Each call returns a fresh Builder holding a fresh tweaker, so builders never share state.
   */
  public static Builder builder()
  {
    return new Builder();
  }

  /** Whether the context menu item should NOT be visible by default. */
  public boolean isContextMenuItemInhibited( final ContextMenuItem menuItem)
  {
    if (null == menuItem)
      return false;
    // The map value is never null here, because both constructors put an entry for every
    // ContextMenuItem. A null item reads as not inhibited.
    return this.contextMenuItemInhibitedMap.get( menuItem).booleanValue();
  }

  /** Set whether the context menu item will be invisible by default? */
  public CmeTableTweaker contextMenuItemInhibited( final ContextMenuItem menuItem,
      final boolean inhibited)
  {
    // A null item is ignored. The method returns this so that calls can be chained after build().
    if (null == menuItem)
      return this;
    this.contextMenuItemInhibitedMap.put( menuItem, inhibited ? Boolean.TRUE : Boolean.FALSE);
    return this;
  }

} // CmeTableTweaker
