package com.beldatra.iview.templates.filtertree;

import java.awt.Color;

import javax.swing.Icon;

// 树过程数据
public class FilterTreeCell implements Cloneable {

    /**
     * Values for iState; the renderer draws only these three.
     */
    public final static int NONE_SELECT = 0;
    public final static int ALL_SELECT = 1;
    public final static int PART_SELECT = 2;

    private int iState = NONE_SELECT;     // 选中状态: 全部选中 没有选中 部分选中
    private boolean bSelectedState = false; // 当前节点是否选中
    private boolean bHideCheckbox = false; // 是否隐藏节点左侧的checkbox
    private Object filterObject = null; // 过滤对象

    private String toolTipText = null; // 描述信息

    private Icon uncheckableLeafIcon = null; // 不带有checkbox的叶节点图片
    private Icon uncheckableClosedIcon = null; // 不带有checkbox的叶节点的父节点（收缩状态）图片
    private Icon uncheckableOpenedIcon = null; // 不带有checkbox的叶节点的父节点（展开状态）图片

    /**
     * Applies to this node's children, not to the node itself.
     */
    private boolean bChildrenSingleSelect = false;

	private Color foreColor = null;
	private Color selectionForeColor = null;

    private boolean isEditable = true;

    /**
     * 设置当前节点是否隐藏左侧的checkbox
     * @param hideCheckbox boolean
     */
    public void setHideCheckbox(boolean hideCheckbox) {
        bHideCheckbox = hideCheckbox;
    }

    /**
     * 当前节点是否隐藏左侧的checkbox
     * @return boolean
     */
    public boolean isHideCheckbox() {
        return bHideCheckbox;
    }

    /**
     * 树数据构造函数
     * @param filterObject Object 节点显示对象
     * @param state int 节点初始化状态
     * @param hideCheckbox boolean 是否隐藏节点左侧的checkbox
     * @param radio boolean 是否为单选
     * @param editable boolean 是否为可编辑状态
     * @param toolTipText String 当前对象的描述信息
     */
    public FilterTreeCell(Object filterObject, int state
			, boolean hideCheckbox, boolean radio, boolean editable
			, String toolTipText) {
		this(filterObject, state, hideCheckbox, radio, editable
				, toolTipText, null);
    }

    /**
     * 树数据构造函数
     * @param filterObject Object 节点显示对象
     * @param state int 节点初始化状态
     * @param hideCheckbox boolean 是否隐藏节点左侧的checkbox
     * @param radio boolean 是否为单选
     * @param editable boolean 是否为可编辑状态
     * @param toolTipText String 当前对象的描述信息
     * @param foreColor Color 字体显示颜色
     */
	public FilterTreeCell(Object filterObject, int state
			, boolean hideCheckbox, boolean radio, boolean editable
			, String toolTipText, Color foreColor) {
        super();
        iState = state;
        this.filterObject = filterObject;
        setHideCheckbox(hideCheckbox);
        setRadio(radio);
        isEditable = editable;

        this.toolTipText = toolTipText;
		this.foreColor = foreColor;
    }

    /**
     * 树数据构造函数
     * @param filterObject Object 节点显示对象
     * @param state int 节点初始化状态
     * @param hideCheckbox boolean 是否隐藏节点左侧的checkbox
     * @param radio boolean 是否为单选
     * @param editable boolean 是否为可编辑状态
     */
    public FilterTreeCell(Object filterObject, int state, boolean hideCheckbox
            , boolean radio, boolean editable) {
		this(filterObject, state, hideCheckbox, radio, editable, null);
    }

    public FilterTreeCell(Object filterObject, int state, boolean hideCheckbox, boolean radio) {
        this(filterObject, state, hideCheckbox, radio, true);
    }

    public FilterTreeCell(Object filterObject, int state, boolean hideCheckbox) {
        this(filterObject, state, hideCheckbox, false, true);
    }

    /**
     * 树节点数据构造函数
     * @param filterObject Object 节点显示对象
     * @param state int 节点初始化状态
     */
    public FilterTreeCell(Object filterObject, int state) {
        this(filterObject, state, false, false, true);
    }

    /**
     * 树节点数据构造函数
     * @param filterObject Object 节点显示对象
     */
    public FilterTreeCell(Object filterObject) {
        this(filterObject, NONE_SELECT, false, false, true);
    }

    /**
     * 树节点数据构造函数
     */
    public FilterTreeCell() {
        this("", NONE_SELECT, false, false, true);
    }

	/**
	 * A null color is ignored, so once a color is set this setter cannot clear it back to the
	 * renderer default.
	 */
	public void setForeColor(Color color) {
		if (color != null) {
			this.foreColor = color;
		}
	}

	public void setSelectionForeColor(Color color) {
		if (color != null) {
			this.selectionForeColor = color;
		}
	}

	public Color getForeColor() {
		return foreColor;
	}

	public Color getSelectionForeColor() {
		return selectionForeColor;
	}

    /**
     * 设置子节点是否为单选
     * @param bradio boolean
     */
    public void setRadio(boolean bradio) {
        bChildrenSingleSelect = bradio;
    }

    /**
     * 子节点是否为单选
     * @return boolean
     */
    public boolean isRadio() {
        return bChildrenSingleSelect;
    }

    public void setEditable(boolean bknow) {
        this.isEditable = bknow;
    }

    public boolean isEditable() {
        return this.isEditable;
    }

    /**
     * @return Object 获得过滤对象
     */
    public Object getFilterObject() {
        return filterObject;
    }

    /**
     * 设置过滤对象
     * @param filterObject Object
     */
    public void setFilterObject(Object filterObject) {
        this.filterObject = filterObject;
    }

    public String toString() {
        return filterObject.toString();
    }

    /**
     * 改变状态
     * 没有选中 -> 全部选中,//全部选中 -> 没有选中/部分选中->没有选中
     */
    public void changeState() {
        // Partial or full becomes none and none becomes full; any other value is left unchanged.
        if (PART_SELECT == iState || ALL_SELECT == iState) {
            changeState(NONE_SELECT);
        } else if (NONE_SELECT == iState) {
            changeState(ALL_SELECT);
        }
    }

    /**
     * 改变状态
     * @param st int 新状态
     */
    public void changeState(int st) {
        // processChange runs only on a real change.
        if (iState == st)
            return;

        iState = st;

        processChange();
    }

    /**
     * 如果状态改变，则调用此方法
     * 此方法主要用来更新与该节点相关的信息
     */
    public void processChange() {

    }

    /**
     * 获得当前状态
     * @return int
     */
    public int getState() {
        return iState;
    }

    /**
     * 设置当前节点的选中状态
     * @param selectedState boolean
     */
    public void setSelectedState(boolean selectedState) {
        this.bSelectedState = selectedState;
    }

    /**
     * 获得当前节点的选中状态
     * @return boolean
     */
    public boolean getSelectedState() {
        return bSelectedState;
    }


    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void fireStateChanged() {

    }

    public Object clone() {
        FilterTreeCell filtercell = null;
        try {
            // super.clone copies every field shallowly, so the copy shares filterObject and the
            // icons.
            filtercell = (FilterTreeCell)super.clone();
            // The state is already equal on the copy, so this does not call processChange.
            filtercell.changeState(getState());
            filtercell.setHideCheckbox(isHideCheckbox());
            filtercell.setRadio(isRadio());
            filtercell.setEditable(isEditable());
            filtercell.setToolTipText(toolTipText);
        } catch (Exception exception) {
            // The trace is printed and null is returned, so callers must allow for a null clone.
            exception.printStackTrace();
        }

        return filtercell;
    }

    public Icon getUncheckableLeafIcon() {
        return this.uncheckableLeafIcon;
    }

    public void setUncheckableLeafIcon(Icon uncheckableLeafIcon) {
        this.uncheckableLeafIcon = uncheckableLeafIcon;
    }

    public Icon getUncheckableOpenedIcon() {
        return this.uncheckableOpenedIcon;
    }

    public void setUncheckableOpenedIcon(Icon uncheckableOpenedIcon) {
        this.uncheckableOpenedIcon = uncheckableOpenedIcon;
    }

    public Icon getUncheckableClosedIcon() {
        return this.uncheckableClosedIcon;
    }

    public void setUncheckableClosedIcon(Icon uncheckableClosedIcon) {
        this.uncheckableClosedIcon = uncheckableClosedIcon;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    public String getToolTipText() {
        return this.toolTipText;
    }

	/**
	 *
	 * @param expanded boolean
	 * @param leaf boolean
	 * @param enabled boolean
	 * @return Icon
	 * @description	供用户设置的有选择的图标
	 */
	protected Icon getUserIcon(boolean expanded, boolean leaf, boolean enabled) {
		// Null means no extra icon; the renderer then draws no icon gap.
		return null;
	}
}
