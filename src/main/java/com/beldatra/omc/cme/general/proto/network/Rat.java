/*
 * Radio access technology values used by the base station and controller categories.
 */
package com.beldatra.omc.cme.general.proto.network;

public enum Rat {
	GSM, UMTS, LTE, TDS, NA,
	;
	
}
