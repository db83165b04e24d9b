/*
 * Lists controller categories, each bound to one Rat returned by getRat.
 */
package com.beldatra.omc.cme.general.proto.network;

public enum ControllerCategory {
	RNC(Rat.UMTS),
	UO(Rat.UMTS),
	GO(Rat.GSM),
	GU(Rat.NA),
	TDRNC(Rat.TDS),
	;
	
	private Rat rat;

	private ControllerCategory(Rat rat) {
		this.rat = rat;
	}
	
	public Rat getRat() {
		return rat;
	}
}
