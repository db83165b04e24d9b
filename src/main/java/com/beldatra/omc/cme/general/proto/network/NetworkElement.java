/*
 * Minimal element contract: unique id, name and internal version string.
 */
package com.beldatra.omc.cme.general.proto.network;

public interface NetworkElement {
	/**
	 * 网元的唯一ID
	 */
	int getUid();
	
	String getName();
	
	String getInternalVersion();
}
