/*
 * Base station element adding type text, category, rat set, per-rat home uids, combined version,
 * controller uid, and deploy id and name.
 */
package com.beldatra.omc.cme.general.proto.network;

import java.util.List;
import java.util.Set;

public interface UniBaseStation extends BaseStation, UniNetworkElement {
	
	String getTypeText();
	
	BaseStationCategory getCategory();

	Set<Rat> getRats();
	
	List<Integer> getRatHomeUids();
  
	String getCombinedVersion();
	
	int getControllerUid();
	
	String getDeployId();
	
	String getDeployName();
}
