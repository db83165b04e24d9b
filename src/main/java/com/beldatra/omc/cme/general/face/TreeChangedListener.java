package com.beldatra.omc.cme.general.face;

import java.io.Serializable;
import java.util.EventListener;

/**
 * 树节点变化监听器。
 * <br><b>说明</b>：<br>
 *         1、主要响应浏览树区域的变化正常来讲应该是响应一个MO选中的动作<br>
 *         2、用于高,低级配置之间浏览区域树节点在用户操作下的联动
 */
public interface TreeChangedListener extends EventListener, Serializable {
    /**
     * 当树节点选中动作发生后需要采取的动作。
     * @param nodename NE节点名称
     * @param moc 别名
     * @param moi 别名
     * @param dn DN
     */
    void setNodeSelected(String nodename, String moc, String moi, String dn);
    
    /**
     * 响应NE状态变化事件。
     * @param dn  NE的DN
     */
    void neDataChanged(String dn);
}
