/*
 * Declares a refresh action for a tree node and a query for the last selected node's data.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf;

import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;

/**
 * <desc> 更新XML脚本文件中的指定树节点 </desc>
 */
public interface TreeNodeRefresher {
    void refreshTreeNode();

    TreeNodeData getLastSelectNodeName();
}
