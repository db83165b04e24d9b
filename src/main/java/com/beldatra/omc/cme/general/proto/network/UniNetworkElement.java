/*
 * Extends NetworkElement and the UniNetworkNode marker with an fdn, id, type and OSS type, version
 * strings, a physical flag, and the physical element's uid and OM IP list.
 */
package com.beldatra.omc.cme.general.proto.network;

import java.util.List;

/**
 * 此接口对应一个基站、无线控制器等网元。
 */
public interface UniNetworkElement extends NetworkElement, UniNetworkNode {

	String getFdn();
	
	int getId();
	
    int getType();
	
    int getOssType();

	/**
	 * 网元对应的软件版本
	 */
	String getVersion();
	
	/**
     * 网元软件版本中的接口版本
     */
	String getInterfaceVersion();
	
	/**
	 * 是否为物理网元
	 */
	boolean isPhysical();
	
	/**
	 * 对应物理网元的uid
	 */
	int getPhysicalUid();
	
	/**
	 * 对应物理网元的OM IP地址
	 */
	List<String> getOmIps();
}
