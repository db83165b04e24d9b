/*
 * A Guava predicate that matches base stations whose internal version ends with the version given
 * at construction.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.table;

import com.google.common.base.Predicate;
import com.beldatra.omc.cme.general.proto.network.UniBaseStation;

class BaseStationVersionMatcher implements Predicate<UniBaseStation> {

	private final String version;
	
	
	
	public BaseStationVersionMatcher(String version) {
		super();
		this.version = version;
	}



	@Override
	public boolean apply(UniBaseStation input) {
		// This is a suffix test only: "5.1" matches both "V2.5.1" and "15.1".
		return input.getInternalVersion().endsWith(version);
	}
	
	
	

}
