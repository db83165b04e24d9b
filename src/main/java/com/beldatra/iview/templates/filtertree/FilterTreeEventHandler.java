/*
 * Turns left-button presses and the space key on a FilterTreeTemplate into check-state changes on
 * the FilterTreeCell objects its nodes hold. A press is classed by comparing the row under the
 * pointer with the row 20 pixels to its left. A press in that leading strip stops expand/collapse
 * by raising the tree's toggle click count. A press elsewhere restores the count captured at
 * construction. Both input paths end in setTreeNodetoggleSelection, which picks one target state
 * for all given paths and writes it into each cell. Unless the owner is a FilterTreeTemplateEx, it
 * then spreads the state with refreshDown and refreshUp, and it fires one node-check event per
 * changed cell.
 */
package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.templates.tree.ITreeEventHandler;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 此类说明：树的事件处理类
 */
public class FilterTreeEventHandler implements ITreeEventHandler {
    /**
     * 当将节点的toggleClickCount变量设置成此数字时，点击节点不展开也不折叠
     */
    private static final int COUNT_CAN_NOT_REACH = 1000;

    /**
     * 树模板变量
     */
    private FilterTreeTemplate eventHandlerOwner = null;

    /**
     * Used as a horizontal pixel offset, not a height: filterMousePressed looks up the row 20
     * pixels left of the press to tell a row's leading strip from its body.
     */
    private static final int DEFAULT_ROW_HIGHT = 20;

    /**
     * 节点没有被选中标记
     */
    private static final int NODE_NOT_CRITERION = 3;
    /**
     * 本变量是用来恢复“节点展开/折叠点击次数”用的。
     */
    private int oriClickCount = 0;

    /**
     * 构造函数
     *
     * @param eventHandlerOwner
     */
    public FilterTreeEventHandler(FilterTreeTemplate eventHandlerOwner) {
        setHandlerOwner(eventHandlerOwner);
    }

    /**
     * 设置树模板变量
     *
     * @param eventHandlerOwner
     */
    private void setHandlerOwner(FilterTreeTemplate eventHandlerOwner) {
        this.eventHandlerOwner = eventHandlerOwner;
        // Captures the tree's click count before any press changes it, so a press on a node's body
        // can put it back after a press in the leading strip set it to COUNT_CAN_NOT_REACH.
        oriClickCount = this.eventHandlerOwner.getToggleClickCount();
    }

    /**
     * 键盘事件处理，空格键
     *
     * @param keyEvent
     *            KeyEvent
     */
    @Override
    public void keyAction(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
            // A disabled tree ignores space; with nothing selected getSelectionPaths gives null,
            // which setTreeNodetoggleSelection treats as nothing to do.
            if (!eventHandlerOwner.isEnabled()) {
                return;
            }
            TreePath[] tp = eventHandlerOwner.getSelectionPaths();
            setTreeNodetoggleSelection(tp);
        }
    }

    /**
     * 鼠标事件处理，鼠标左键短程点击
     *
     * @param event
     *            MouseEvent
     */
    @Override
    public void mousePressedAction(MouseEvent event) {
        // Only the left button is handled; filterMousePressed further ignores presses with Shift
        // or Control held.
        if (SwingUtilities.isLeftMouseButton(event)) {
            filterMousePressed(event);
        }
    }

    @Override
    public void treeSelectionAction(TreeSelectionEvent e) {

    }

    @Override
    public void mouseEnteredAction(MouseEvent e) {

    }

    @Override
    public void mouseClickedAction(MouseEvent e) {

    }

    @Override
    public void treeWillExpandAction(TreeExpansionEvent event) {

    }

    @Override
    public void mouseReleasedAction(MouseEvent e) {

    }

    /**
     * 鼠标左键，短程点击处理
     *
     * @param event
     */
    public void filterMousePressed(MouseEvent event) {
        if (!event.isShiftDown() && !event.isControlDown()) {
            int row = eventHandlerOwner.getRowForLocation(event.getX(), event.getY());
            // If the point 20 pixels left lies in the same row (including both giving -1), the
            // press was on the node's body; e.g. row 3 at the press but -1 twenty pixels left
            // means the press is within the first 20 pixels of that row's bounds.
            int row0 = eventHandlerOwner.getRowForLocation(event.getX() - DEFAULT_ROW_HIGHT, event.getY());
            // Checked after the lookups but before the click count is touched, so a disabled tree
            // keeps its current toggle behaviour.
            if (!eventHandlerOwner.isEnabled()) {
                return;
            }

            if (row == row0) {
                // 这里将存放的原始值还原回来
                eventHandlerOwner.setToggleClickCount(oriClickCount);
                return;
            }
            // 点击位于节点前部的复选框区域：不展开/折叠节点，只切换选中状态
            eventHandlerOwner.setToggleClickCount(COUNT_CAN_NOT_REACH);
            // The count is raised first so a double press in the strip does not expand or collapse
            // the node; the second press is consumed and returns before toggling, so a double
            // press flips the check only once.
            if (event.getClickCount() >= 2) {
                event.consume();
                return;
            }

            TreePath[] tp = new TreePath[1];
            // getPathForRow gives null for row -1, and setTreeNodetoggleSelection drops null
            // paths.
            tp[0] = eventHandlerOwner.getPathForRow(row);
            setTreeNodetoggleSelection(tp);
        }
    }

    /**
     * 切换所给路径上节点的选中状态。如果所有节点都未选中，则全部改为全选，否则全部改为不选中；
     * 非FilterTreeTemplateEx的树还会把状态同步到子节点和父节点。
     *
     * @param treePaths
     *            TreePath[]
     */
    public void setTreeNodetoggleSelection(TreePath[] treePaths) {

        if (treePaths == null || treePaths.length == 0) {
            return;
        }

        // The Vector holds the non-null paths and is also searched by the notify-policy checks
        // below.
        Vector selectedPath = new Vector(10);

        for (int i = 0; i < treePaths.length; i++) {
            if (treePaths[i] != null) {
                selectedPath.add(treePaths[i]);
            }
        }
        if (selectedPath.size() < 1) {
            return;
        }
        // 当前节点的原始状态
        int nodeState = 0;

        boolean needToggleAll = false;
        Object oriBusData = null;
        Object oriCurrBusObject = null;
        Object oriNodeBusObj = null;

        // 进行全部的操作完毕后结点的状态
        int toggleState = 0;

        // Copies the non-null paths to the front of the caller's array, reusing it rather than
        // allocating.
        selectedPath.toArray(treePaths);

        // 计算所有节点切换后的状态
        toggleState = nodeState = getMultNodeState(treePaths, nodeState);

        for (int i = 0; i < treePaths.length; i++) {
            boolean needProcess = true;
            // 根据不同的通知策略来设定节点是否通知变更操作的策略。
            // 如果所有选中或所有不选中的节点集合中不包含当前节点的父节点则通知其父节点。否则不通知。
            if (eventHandlerOwner.getNotifyPolicy() == FilterTreeTemplate.NOTIFY_PARENT_NODE) {
                // Skips a path whose parent path is in the same set; for ordinary trees
                // refreshDown from the parent already sets this node.
                needProcess = !selectedPath.contains(treePaths[i].getParentPath());
            }
            // 如果不包含当前节点上级节点或父节点则通知其父节点。
            else if (eventHandlerOwner.getNotifyPolicy() == FilterTreeTemplate.NOTIFY_SUPERIOR_NODE) {
                // Skips a path when any ancestor is in the set; e.g. with paths root and root/A/B,
                // B is skipped here but not under NOTIFY_PARENT_NODE.
                needProcess = !containParent(selectedPath, treePaths[i]);
            }

            // 如果需要进行操作。
            if (!needProcess && !(eventHandlerOwner instanceof FilterTreeTemplateEx)) {
                continue;
            }

            TreeNode nd = (TreeNode) treePaths[i].getLastPathComponent();
            if (nd instanceof DefaultMutableTreeNode) {
                Object cell = ((DefaultMutableTreeNode) nd).getUserObject();
                if (cell instanceof FilterTreeCell) {
                    FilterTreeCell oneCell = (FilterTreeCell) cell;
                    if (!oneCell.isEditable()) {
                        // A non-editable cell ends the whole call: later paths are left unchanged
                        // and validate and repaint are skipped.
                        return;
                    }
                    if (!oneCell.isHideCheckbox()) {
                        // nodeState is reused to hold this cell's old state for the event.
                        nodeState = oneCell.getState();

                        if (toggleState == NODE_NOT_CRITERION) {
                            oneCell.changeState();
                        } else {
                            oneCell.changeState(toggleState);
                        }
                        // 将状态同步到子节点和父节点
                        if (!(eventHandlerOwner instanceof FilterTreeTemplateEx)) {
                            FilterTreeTemplate.refreshDown((DefaultMutableTreeNode) nd, oneCell.getState(), 1);
                            FilterTreeTemplate.refreshUp((DefaultMutableTreeNode) nd);
                        }
                        // The new state is read back from the cell because, for a radio node with
                        // two or more children, refreshDown turns 1 into 2.
                        eventHandlerOwner.fireNodeCheckChanged(treePaths[i], oneCell, oneCell.getState(), nodeState);
                    }
                }
            }
        }

        eventHandlerOwner.validate();
        eventHandlerOwner.repaint();
    }

    /**
     * 此方法是供setTreeNodetoggleSelection()分析其父节点状态用。
     *
     * @param treepaths
     *            选中的节点里的路径
     * @param curPath
     *            当前被分析的节点
     */
    private boolean containParent(Vector treepaths, TreePath curPath) {
        // Starts at the parent so the path itself never counts, then walks up to the root.
        TreePath path = curPath.getParentPath();
        while (path != null) {
            if (treepaths.contains(path)) {
                return true;
            }
            path = path.getParentPath();
        }
        return false;
    }

    /**
     * 用于获取当前节点状态
     *
     * @param node
     *            TreeNode
     * @return int
     */
    private int getNodeState(TreeNode node) {
        if (node instanceof DefaultMutableTreeNode) {
            Object cell = ((DefaultMutableTreeNode) node).getUserObject();
            if (cell instanceof FilterTreeCell) {
                FilterTreeCell oneCell = (FilterTreeCell) cell;
                if (!oneCell.isEditable() || oneCell.isHideCheckbox()) {
                    // Non-editable cells and hidden checkboxes read as NODE_NOT_CRITERION, which
                    // is never 0, so one of them in a selection makes getMultNodeState return 0.
                    return NODE_NOT_CRITERION;
                } else {
                    return oneCell.getState();
                }
            }
        }
        return NODE_NOT_CRITERION;
    }

    /**
     * 获取多选节点的状态。
     *
     * @param treePaths
     *            TreePath[]
     * @param nodeState
     *            int
     * @return int
     */
    private int getMultNodeState(TreePath[] treePaths, int nodeState) {
        Object node = null;
        for (TreePath tp : treePaths) {
            node = tp.getLastPathComponent();
            // Returns the caller's value unchanged at the first node whose state differs from it.
            if (nodeState != getNodeState((TreeNode) node)) {
                return nodeState;
            }
        }
        // 如果进入此方法则说明所有节点的状态都一致。
        /*
         * 全选 nodeState=1; 半选 nodeState=2; 不选中 nodeState=0;
         * 返回所有节点的下一个状态：全选或半选的下一状态为不选中，不选中的下一状态为全选。
         */
        if (nodeState == 2 || nodeState == 1) {
            nodeState = 0;
        } else if (nodeState == 0) {
            nodeState = 1;
        }
        return nodeState;
    }
}
