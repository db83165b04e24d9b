/*
 * Lists base station categories, each tied at construction to one Rat value that getRat returns.
 */
package com.beldatra.omc.cme.general.proto.network;

public enum BaseStationCategory {
	BTS(Rat.GSM),
	GBTS(Rat.GSM),
	NODEB(Rat.UMTS),
	LTE(Rat.LTE),
	USU(Rat.NA),
	ERELAY(Rat.NA),
	MRAT(Rat.NA),
	MRAT_GRAT(Rat.GSM),
	MRAT_URAT(Rat.UMTS),
	MRAT_LRAT(Rat.LTE),
	TDNODEB(Rat.TDS),
	;
	
	private Rat rat;

	private BaseStationCategory(Rat rat) {
		this.rat = rat;
	}
	
	public Rat getRat() {
		return rat;
	}
}
