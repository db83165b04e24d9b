/*
 * Controller element adding a category, a pooled flag and a pool uid.
 */
package com.beldatra.omc.cme.general.proto.network;

public interface UniController extends Controller, UniNetworkElement {
	
	ControllerCategory getCategory();
    
    boolean isPooled();
    
    int getPoolUid();
}
