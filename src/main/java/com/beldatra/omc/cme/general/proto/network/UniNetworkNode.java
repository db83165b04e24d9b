package com.beldatra.omc.cme.general.proto.network;

/**
 * 网络节点的标记接口。
 */
public interface UniNetworkNode {

}
