/*
 * Each call to pathLayout builds and returns a new RelativeFixedPathLayout instance.
 */
package com.beldatra.omc.cme.general;

import com.beldatra.omc.cme.general.spot.PathLayout;
import com.beldatra.omc.cme.general.spot.RelativeFixedPathLayout;

public final class GeneralAwares {
	
	public static PathLayout pathLayout(){
		return new RelativeFixedPathLayout();
	}

}
