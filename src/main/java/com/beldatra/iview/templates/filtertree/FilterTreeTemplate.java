/*
 * A tree component whose nodes carry FilterTreeCell objects with a check state: 0 unchecked, 1
 * checked, 2 partly checked. It also has static helpers that keep those states consistent and read
 * them out. Construction installs a FilterTreeEventHandler, a FilterTreeCellRenderer and a SPACE
 * key binding. The handler calls refreshDown to push a state into a subtree and refreshUp to
 * recompute the ancestors, then reports each change through fireNodeCheckChanged. refreshDown and
 * refreshUp call each other for radio nodes, where only one child is left checked. The checked and
 * unchecked getters copy the matching part of the tree into new detached nodes.
 */
package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.templates.tree.ITreeStyleInterface;
import com.beldatra.iview.templates.tree.TreeTemplate;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 此类说明：带Filter的树组件
 */
public class FilterTreeTemplate extends TreeTemplate {
    /**
     * 要添加快捷键的功能键
     */
    protected String keyString = "SPACE"; // 要添加快捷键的功能键
    /**
     * 快捷键对应的KEY值
     */
    protected String actionMapKey = "SPACE"; // 快捷键对应的KEY值
    /**
     * 表明该TREE是否允许同事有多个节点可被选中
     */
    private boolean multiSelectable = true;

    /**
     * 多结点全选时，单选类选项的默认选中项设置值
     */
    public static final int RADIO_SELECT_NONE = 0;
    /**
     * 多结点全选时，单选类选项的默认选中项设置值
     */
    public static final int RADIO_SELECT_FIRST = 1;
    /**
     * 多结点全选时，单选类选项的默认选中项设置值
     */
    public static final int RADIO_SELECT_LAST = -1;

    /**
     * 当结点状态发生变化且触发到父节点时，向父节点发送的事件方式设置：只向结点发送
     */
    public static final int NOTIFY_PARENT_NODE = 0;
    /**
     * 当结点状态发生变化且触发到父节点时，向父节点发送的事件方式设置：向每个父节点发送
     */
    public static final int NOTIFY_SUPERIOR_NODE = 1;

    /**
     * 单元格画笔
     */
    protected FilterTreeCellRenderer cellRenderer = new FilterTreeCellRenderer();

    /**
     * 默认行高
     */
    private static final int DEFAULT_ROW_HIGHT = 20;

    /**
     * 联动
     */
    private boolean linkageFlag = false;

    /**
     * Read by FilterTreeEventHandler to skip a path whose parent (NOTIFY_PARENT_NODE) or any
     * ancestor (NOTIFY_SUPERIOR_NODE) is toggled in the same call; setNotifyPolicy rejects any
     * other value.
     */
    private int notifyPolicy = NOTIFY_PARENT_NODE;

    /**
     * 增强版本构造函数
     *
     * @param _styleInterface
     *            ITreeStyleInterface
     */
    public FilterTreeTemplate(ITreeStyleInterface _styleInterface) throws Exception {
        super(_styleInterface);
        // The handler reads getToggleClickCount when it is built, so the count in force here is
        // the one it later restores.
        setTreeEventHandler(new FilterTreeEventHandler(this));
        setCellRenderer(cellRenderer);
        setShowsRootHandles(true);
        setRowHeight(DEFAULT_ROW_HIGHT);
        // Field initializers run before this body, so cellRenderer and action are already set when
        // they are installed.
        this
                .setKeyDefaultAction(KeyStroke.getKeyStroke(keyString),
                        this.actionMapKey, action);
    }

    /**
     * 原始版本构造函数
     *
     */
    public FilterTreeTemplate() {
        setTreeEventHandler(new FilterTreeEventHandler(this));
        setCellRenderer(cellRenderer);
        setShowsRootHandles(true);

        // Same setup as the styled constructor; the row height of 20 matches the 20-pixel probe
        // offset the handler uses.
        setRowHeight(DEFAULT_ROW_HIGHT);
        this
                .setKeyDefaultAction(KeyStroke.getKeyStroke(keyString),
                        this.actionMapKey, action);
    }

    /**
     * 将上层节点的状态下传到其子节点 同时子单选节点全选时是第一个节点选中
     *
     * @param node
     *            DefaultMutableTreeNode
     * @param state
     *            0：不选中，1：全选，2：半选
     */
    public static void refreshDown(DefaultMutableTreeNode node, int state) {
        // 默认情况下设置子单选节点全选时有第一个被选中
        refreshDown(node, state, FilterTreeTemplate.RADIO_SELECT_FIRST);

    }

    /**
     * 将上层节点的状态下传到其子节点。半选状态（2）不下传。
     * 如果此节点是一个有两个以上子节点的单选节点且状态为全选（1），则按selectMode处理：
     * FilterTreeTemplate.RADIO_SELECT_FIRST（第一个被选中，其他值也按此处理）,
     * FilterTreeTemplate.RADIO_SELECT_LAST（最后一个被选中），此两种情况下其他子节点不选中，本节点为半选；
     * FilterTreeTemplate.RADIO_SELECT_NONE（都不选中，本节点也不选中）。
     * 否则本节点及其所有子节点都设为该状态。
     *
     * @param node
     *            DefaultMutableTreeNode
     * @param state
     *            0：不选中，1：全选，2：半选
     * @param selectMode
     *            int
     */
    public static void refreshDown(DefaultMutableTreeNode node, int state, int selectMode) {
        // A partial state is never pushed down: setting a node to 2 leaves its subtree as it was.
        if (state == 2) {
            return;
        }
        Object cellObject = node.getUserObject();
        // A node without a FilterTreeCell stops the descent, so its children are not visited.
        if (!(cellObject instanceof FilterTreeCell)) {
            return;
        }
        FilterTreeCell cell = (FilterTreeCell) cellObject;
        int count = node.getChildCount();
        // Only a radio node with at least two children being set to 1 is split among its children;
        // a radio node with one child, or with state 0, takes the plain branch below.
        if (cell.isRadio() && (count >= 2) && 1 == state) {
            DefaultMutableTreeNode tmpNode = null;
            switch (selectMode) {
                case FilterTreeTemplate.RADIO_SELECT_NONE:
                    for (int i = 0; i < count; i++) {
                        tmpNode = (DefaultMutableTreeNode) node.getChildAt(i);
                        if (tmpNode != null) {
                            refreshDown(tmpNode,
                                    0,
                                    selectMode);
                        }
                    }
                    // With RADIO_SELECT_NONE the node and all children end unchecked, then
                    // ancestors are recomputed.
                    cell.changeState(0);
                    refreshUp(node);
                    break;
                // Any selectMode other than NONE or LAST acts as FIRST: the first child whose
                // checkbox is shown gets 1, every other child 0; e.g. children A (hidden), B, C
                // give A=0, B=1, C=0. Each non-null child must hold a FilterTreeCell for the cast.
                default: {
                    boolean hasSelect = false;
                    for (int i = 0; i < count; i++) {
                        tmpNode = (DefaultMutableTreeNode) node.getChildAt(i);
                        if (tmpNode != null && !hasSelect && !((FilterTreeCell) tmpNode.getUserObject()).isHideCheckbox()) {
                            refreshDown(tmpNode, state,
                                    selectMode);
                            hasSelect = true;
                        } else {
                            refreshDown(tmpNode,
                                    0,
                                    selectMode);
                        }
                    }
                    // The node is marked partly checked; refreshUp then recomputes ancestors and,
                    // under a radio parent, clears this node's siblings.
                    cell.changeState(2);
                    refreshUp(node);
                }
                break;
                case FilterTreeTemplate.RADIO_SELECT_LAST: {
                    boolean hasSelect = false;
                    // Same as FIRST but scanning from the last child, so the last child with a
                    // shown checkbox gets 1.
                    for (int i = count - 1; i >= 0; i--) {
                        tmpNode = (DefaultMutableTreeNode) node.getChildAt(i);
                        if (tmpNode != null && !hasSelect && !((FilterTreeCell) tmpNode.getUserObject()).isHideCheckbox()) {
                            refreshDown(tmpNode, state,
                                    selectMode);
                            hasSelect = true;
                        } else {
                            refreshDown(tmpNode,
                                    0,
                                    selectMode);
                        }
                    }
                    cell.changeState(2);
                    refreshUp(node);
                }
                break;
            }
        } else {
            // Plain case: this node and its whole subtree get the same state, each child again
            // checked for the radio rule.
            cell.changeState(state);
            DefaultMutableTreeNode tmpNode = null;
            for (int i = 0; i < count; i++) {
                tmpNode = (DefaultMutableTreeNode) node.getChildAt(i);
                if (tmpNode != null) {
                    refreshDown(tmpNode, state, selectMode);
                }
            }
        }
    }

    /**
     * 此方法是和refreshDown对应的，只是实现的功能相反。
     *
     * @param node
     *            DefaultMutableTreeNode
     * @return void
     */
    public static void refreshUp(DefaultMutableTreeNode node) {
        if (node == null) {
            return;
        }

        // The climb ends at the root, or at a parent without a FilterTreeCell.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        if (parent == null) {
            return;
        }

        Object parentCellObject = parent.getUserObject();
        if (!(parentCellObject instanceof FilterTreeCell)) {
            return;
        }

        FilterTreeCell parentCell = (FilterTreeCell) parentCellObject;
        int count = parent.getChildCount();
        // Radio exclusivity: when this node is 1 or 2 under a radio parent, every sibling holding
        // a FilterTreeCell is forced to 0 along with its subtree. The node itself must hold a
        // FilterTreeCell for the cast.
        if (parentCell.isRadio() && (((FilterTreeCell) node.getUserObject()).getState() == 1 || ((FilterTreeCell) node.getUserObject()).getState() == 2)) {
            DefaultMutableTreeNode query = null;
            for (int i = 0; i < count; i++) {
                query = (DefaultMutableTreeNode) parent.getChildAt(i);
                if ((query != node) && (query != null)) {
                    Object obj = query.getUserObject();
                    if (obj instanceof FilterTreeCell) {
                        refreshDown(query, 0);
                    }
                }
            }
        }
        // state folds the children's states: -1 before the first child, the shared value while all
        // agree, 2 once any child is 2 or differs; e.g. children 1,1 give 1, 1,0 give 2, 0,0 give
        // 0.
        int state = -1;
        int oldState = -1;
        DefaultMutableTreeNode query = null;
        for (int i = 0; i < count; i++) {
            query = (DefaultMutableTreeNode) parent.getChildAt(i);
            oldState = -1;
            if (query != null) {
                Object object = query.getUserObject();
                if (object instanceof FilterTreeCell) {
                    FilterTreeCell oneCell = (FilterTreeCell) object;
                    oldState = oneCell.getState();
                }
            }
            if (oldState == -1) {
                // A child without a FilterTreeCell stops the scan; as the first child it leaves
                // the parent unchanged, otherwise only the earlier children decide.
                break;
            }
            if (state == -1) {
                state = oldState;
            } else {
                if ((2 == oldState) || (state != oldState)) {
                    state = 2;
                    break;
                }
            }
        }
        if (state != -1) {
            parentCell.changeState(state);
        }

        // Recurses so every ancestor up to the root is recomputed from its children.
        refreshUp(parent);
    }

    /**
     *
     * @param ncl
     *            NodeCheckChangeListener
     */
    public void addNodeCheckChangeListener(NodeCheckChangeListener ncl) {
        // Uses the component's EventListenerList, which stores listeners as class/listener pairs.
        this.listenerList.add(NodeCheckChangeListener.class, ncl);
    }

    /**
     *
     * @param ncl
     *            NodeCheckChangeListener
     */
    public void removeNodeCheckChangeListener(NodeCheckChangeListener ncl) {
        this.listenerList.remove(NodeCheckChangeListener.class, ncl);
    }

    /**
     *
     * @param treePath
     *            TreePath
     * @param cell
     *            FilterTreeCell
     * @param newState
     *            int
     * @param oldState
     *            int
     */
    public void fireNodeCheckChanged(TreePath treePath, FilterTreeCell cell, int newState, int oldState) {
        Object[] listeners = this.listenerList.getListenerList();
        NodeCheckChangeEvent nodeCheckEvent = null;
        // One event object is built and shared by all listeners, even when none is registered.
        nodeCheckEvent = new NodeCheckChangeEvent(this, treePath, cell,
                newState, oldState);
        // Walks the pairs from the end, so the most recently added listener is notified first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == NodeCheckChangeListener.class) {
                ((NodeCheckChangeListener) listeners[i + 1]).nodeCheckChanged(
                        nodeCheckEvent);
            }
        }
    }

    /**
     * 获得所有未选中的节点集合
     *
     * @param root
     *            DefaultMutableTreeNode
     * @return TreeNode
     */
    public static TreeNode getAllUnCheckedNodes(DefaultMutableTreeNode root) {
        Object rootObj = root.getUserObject();
        if (!(rootObj instanceof FilterTreeCell)) {
            // Null when the root holds no FilterTreeCell; otherwise the result of
            // unCheckedTreeNode, which is itself null if the root is fully checked.
            return null;
        } else {
            return unCheckedTreeNode(root);
        }
    }

    /**
     * 获得树节点中所有未被选中的节点
     *
     * @param root
     *            DefaultMutableTreeNode
     * @return TreeNode
     */
    public static DefaultMutableTreeNode unCheckedTreeNode(DefaultMutableTreeNode root) {
        DefaultMutableTreeNode unCheckedroot = null;
        DefaultMutableTreeNode tn = null;
        Object obj = null;
        Object rootObj = root.getUserObject();
        // 只分析用户对象为FilterTreeCell的节点
        if ((rootObj instanceof FilterTreeCell) && (((FilterTreeCell) rootObj).getState() != 1)) {
            // 所有未选中的节点，包括半选中的节点。
            unCheckedroot = (DefaultMutableTreeNode) root.clone();
            // clone on a DefaultMutableTreeNode copies neither parent nor children and shares the
            // user object, so the result is a new detached tree built from the children that pass.
            Enumeration nodes = root.children();
            while (nodes.hasMoreElements()) {
                obj = nodes.nextElement();
                if (obj instanceof DefaultMutableTreeNode) {
                    Object cellObj = ((DefaultMutableTreeNode) obj).getUserObject();
                    // Fully checked children and children without a FilterTreeCell are left out
                    // with their subtrees; e.g. root at 2 with A=1, B=0 yields a copy of the root
                    // holding only a copy of B.
                    if ((cellObj instanceof FilterTreeCell) && (((FilterTreeCell) cellObj).getState() != 1)) {
                        tn = unCheckedTreeNode((DefaultMutableTreeNode) obj);
                        if (tn != null) {
                            unCheckedroot.add(tn);
                        }
                    }
                }
            }
            return unCheckedroot;

        } else {
            // unCheckedroot is still null here, because the root is fully checked or holds no
            // FilterTreeCell.
            return unCheckedroot;
        }
    }

    /**
     * 获得所有选中的节点集合
     *
     * @param root
     *            DefaultMutableTreeNode
     * @return TreeNode
     */
    public static TreeNode getAllCheckedNodes(DefaultMutableTreeNode root) {
        Object rootObj = root.getUserObject();
        if (!(rootObj instanceof FilterTreeCell)) {
            // Null when the root holds no FilterTreeCell; otherwise the result of checkedTreeNode,
            // which is null if the root is unchecked.
            return null;
        } else {
            return checkedTreeNode(root);
        }
    }

    /**
     * 获得树节点中所有被选中的节点
     *
     * @param root
     *            DefaultMutableTreeNode
     * @return TreeNode
     */
    public static DefaultMutableTreeNode checkedTreeNode(DefaultMutableTreeNode root) {
        DefaultMutableTreeNode unCheckedroot = null;
        DefaultMutableTreeNode tn = null;
        Object obj = null;
        Object rootObj = root.getUserObject();
        // 只分析用户对象为FilterTreeCell的节点
        if ((rootObj instanceof FilterTreeCell) && (((FilterTreeCell) rootObj).getState() != 0)) {
            // 所有选中的节点，包括半选中的节点。
            unCheckedroot = (DefaultMutableTreeNode) root.clone();
            Enumeration nodes = root.children();
            while (nodes.hasMoreElements()) {
                obj = nodes.nextElement();
                if (obj instanceof DefaultMutableTreeNode) {
                    Object cellObj = ((DefaultMutableTreeNode) obj).getUserObject();
                    // Mirror of unCheckedTreeNode keeping states other than 0, so a partly checked
                    // node appears in both the checked and the unchecked result.
                    if ((cellObj instanceof FilterTreeCell) && (((FilterTreeCell) cellObj).getState() != 0)) {
                        tn = checkedTreeNode((DefaultMutableTreeNode) obj);
                        if (tn != null) {
                            unCheckedroot.add(tn);
                        }
                    }
                }
            }
            return unCheckedroot;

        } else {
            // unCheckedroot is still null here, because the root is unchecked or holds no
            // FilterTreeCell.
            return unCheckedroot;
        }
    }

    /**
     *
     * @return TreeNode
     */
    public TreeNode getAllUnCheckedNodes() {
        // Casts the model root to DefaultMutableTreeNode; a model with another root type makes
        // this cast fail.
        return getAllUnCheckedNodes((DefaultMutableTreeNode) this.getModel().getRoot());
    }

    /**
     *
     * @return TreeNode
     */
    public TreeNode getAllCheckedNodes() {
        return getAllCheckedNodes((DefaultMutableTreeNode) this.getModel().getRoot());
    }

    /**
     *
     * @param icon
     *            Icon
     */
    public void setNoneSelectIcon(Icon icon) {
        // Icon setters forward to the renderer instance that both constructors installed, so
        // changes show on the next repaint of that renderer.
        cellRenderer.setNoneSelectIcon(icon);
    }

    /**
     *
     * @param icon
     *            Icon
     */
    public void setAllSelectIcon(Icon icon) {
        cellRenderer.setAllSelectIcon(icon);
    }

    /**
     *
     * @param icon
     *            Icon
     */
    public void setPartSelectIcon(Icon icon) {
        cellRenderer.setPartSelectIcon(icon);
    }

    /**
     *
     * @param icon
     *            Icon
     */
    public void setUncheckableLeafIcon(Icon icon) {
        // The Uncheckable setters go to the renderer's leaf, open and closed icon slots.
        cellRenderer.setLeafIcon(icon);
    }

    /**
     *
     * @param icon
     *            Icon
     */
    public void setUncheckableOpenedIcon(Icon icon) {
        cellRenderer.setOpenIcon(icon);
    }

    /**
     *
     * @param icon
     *            Icon
     */
    public void setUncheckableClosedIcon(Icon icon) {
        cellRenderer.setClosedIcon(icon);
    }

    /**
     *
     * @param ks
     *            KeyStroke
     * @param keyActionKeyName
     *            Object
     * @param action
     *            Action
     */
    public void setKeyDefaultAction(KeyStroke ks, Object keyActionKeyName, Action action) {
        // getInputMap() is the map used while the tree has focus; the same key object has to go
        // into both maps to link the keystroke to the action.
        this.getInputMap().put(ks, keyActionKeyName);
        this.getActionMap().put(keyActionKeyName, action);
    }

    /**
     *
     * @param value
     *            boolean
     */
    public void setMultiSelectable(boolean value) {
        multiSelectable = value;
    }

    /**
     *
     * @param value
     *            boolean
     */
    public void setLinkageFlag(boolean value) {
        linkageFlag = value;
    }

    /**
     *
     * @return boolean
     */
    public boolean getMultiSelectable() {
        return multiSelectable;
    }

    /**
     * 获取联动标记。当为TRUE时说明，层级结构按联动处理。
     *
     * @return boolean
     */
    public boolean isLinkageFlag() {
        return linkageFlag;
    }

    /**
     * Description: 设置结点是否可编辑
     *
     * @param node
     *            DefaultMutableTreeNode
     * @param editalbe
     *            boolean
     */
    public void setNodeEditable(DefaultMutableTreeNode node, boolean editalbe) {
        if (node == null) {
            return;
        }
        if (node.getUserObject() instanceof FilterTreeCell) {
            FilterTreeCell cell = (FilterTreeCell) node.getUserObject();
            // Returns early when the flag is unchanged, avoiding a needless validate and repaint.
            if (cell.isEditable() == editalbe) {
                return;
            }
            cell.setEditable(editalbe);
            this.validate();
            this.repaint();
        }

    }

    /**
     * Description: 获取结点的可编辑性；当结点没有编辑属性时默认不可编辑
     *
     * @param node
     *            DefaultMutableTreeNode
     * @return boolean
     */
    public boolean getNodeEditable(DefaultMutableTreeNode node) {
        if (node == null) {
            return false;
        }
        // Nodes without a FilterTreeCell count as not editable, matching getNodeState in the
        // handler, which treats them as NODE_NOT_CRITERION.
        if (node.getUserObject() instanceof FilterTreeCell) {
            FilterTreeCell cell = (FilterTreeCell) node.getUserObject();
            return cell.isEditable();
        } else {
            return false;
        }
    }

    /**
     * 当拥有层级关系的节点属性发送改变时，设定被影响的父类或上级节点。
     *
     * @param policy
     *            int
     */
    public void setNotifyPolicy(int policy) {
        if (policy == NOTIFY_PARENT_NODE || policy == NOTIFY_SUPERIOR_NODE) {
            notifyPolicy = policy;
        } else {
            throw new IllegalArgumentException("policy must be one of the 'NOTIFY_SUPERIOR_NODE' or 'NOTIFY_PARENT_NODE'.");
        }
    }

    public int getNotifyPolicy() {
        return notifyPolicy;
    }

    /**
     * Bound under actionMapKey to the SPACE keystroke by both constructors; as an instance field
     * it exists before either constructor body runs.
     */
    protected AbstractAction action = new AbstractAction() {
        public void actionPerformed(ActionEvent actionevent) {

        }
    };

}
