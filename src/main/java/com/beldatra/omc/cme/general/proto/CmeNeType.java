/*
 * Lists each supported NE type as an enum constant that pairs a numeric id with a display name.
 * Both values are taken from the nested Id and Name constant holders, and CmeNeTypes builds its
 * id-to-name lookup from values() at class load.
 */
package com.beldatra.omc.cme.general.proto;

import java.text.MessageFormat;

public enum CmeNeType {
	/**
	 * Each constant needs a matching entry in both Id and Name. Ids and names must be unique
	 * across all constants, because CmeNeTypes puts every pair into a HashBiMap, and that map
	 * rejects a value already bound to another key.
	 */
	RNC(Id.RNC, Name.RNC),
	BSC6000(Id.BSC6000, Name.BSC6000),
	BSC6900_GSM(Id.BSC6900_GSM, Name.BSC6900_GSM),
	BSC6900_UMTS(Id.BSC6900_UMTS, Name.BSC6900_UMTS),
	BSC6900_GU(Id.BSC6900_GU, Name.BSC6900_GU),
	BSC6910_GSM(Id.BSC6910_GSM, Name.BSC6910_GSM),
	BSC6910_UMTS(Id.BSC6910_UMTS, Name.BSC6910_UMTS),
	BSC6910_GU(Id.BSC6910_GU, Name.BSC6910_GU),
	BSC6000GSMR(Id.BSC6000GSMR, Name.BSC6000GSMR),
	BSC6000_R11PLUS(Id.BSC6000_R11PLUS, Name.BSC6000_R11PLUS),
	BSC6810_R11PLUS(Id.BSC6810_R11PLUS, Name.BSC6810_R11PLUS),
	DBS3900_LTE(Id.DBS3900_LTE, Name.DBS3900_LTE),
	BTS3900_LTE(Id.BTS3900_LTE, Name.BTS3900_LTE),
	BTS3900A_LTE(Id.BTS3900A_LTE, Name.BTS3900A_LTE),
	BTS3900L_LTE(Id.BTS3900L_LTE, Name.BTS3900L_LTE),
	BTS3901A_LTE(Id.BTS3901A_LTE, Name.BTS3901A_LTE),
	BTS3901E_TDLTE(Id.BTS3901E_TDLTE, Name.BTS3901E_TDLTE),
	BTS3202E_LTE(Id.BTS3202E_LTE, Name.BTS3202E_LTE),
	BTS3203E_LTE(Id.BTS3203E_LTE, Name.BTS3203E_LTE),
	BTS3205E_LTE(Id.BTS3205E_LTE, Name.BTS3205E_LTE),
	BTS3900AL_LTE(Id.BTS3900AL_LTE, Name.BTS3900AL_LTE),
	USU3900(Id.USU3900, Name.USU3900),
	ERELAY(Id.ERELAY, Name.ERELAY),
	NODEB(Id.NODEB, Name.NODEB),
	BTS(Id.BTS, Name.BTS),
	BTS3900SRAN(Id.BTS3900SRAN, Name.BTS3900SRAN),
	BTS3900SRAN_GRAT(Id.BTS3900SRAN_GRAT, Name.BTS3900SRAN_GRAT),
	BTS3900SRAN_URAT(Id.BTS3900SRAN_URAT, Name.BTS3900SRAN_URAT),
	BTS3900SRAN_LRAT(Id.BTS3900SRAN_LRAT, Name.BTS3900SRAN_LRAT),
	EGSM(Id.EGSM,Name.EGSM),
	TDRNC(Id.TDRNC,Name.TDRNC),
	TDNODEB(Id.TDNODEB,Name.TDNODEB);
	
	/**
	 * These are compile-time int constants, so they can also be used as switch case labels and in
	 * annotations. Nothing depends on the order they are declared in; for example, BSC6910_GU
	 * (9068) is declared after BSC6910_GSM (9069).
	 */
	public static class Id{
		public static final int RNC = 1;
		public static final int BSC6000 = 45;
		public static final int BSC6900_GSM = 171;
		public static final int BSC6900_UMTS = 172;
		public static final int BSC6900_GU = 173;
		public static final int BSC6910_GSM = 9069;
		public static final int BSC6910_UMTS = 9070;
		public static final int BSC6910_GU = 9068;
		public static final int BSC6000GSMR = 8216;
		public static final int BSC6000_R11PLUS = 8197;
		public static final int BSC6810_R11PLUS = 8199;
		public static final int DBS3900_LTE = 159;
		public static final int BTS3900_LTE = 8200;
		public static final int BTS3900A_LTE = 8201;
		public static final int BTS3900L_LTE = 8213;
		public static final int BTS3901A_LTE = 8217;
		public static final int BTS3901E_TDLTE = 8218;
		public static final int BTS3202E_LTE = 8219;
		public static final int BTS3203E_LTE = 208;
		public static final int BTS3205E_LTE = 8243;
		public static final int BTS3900AL_LTE = 8233;
		public static final int USU3900 = 8238;
		public static final int ERELAY = 9175;
		public static final int NODEB = 15;
		public static final int BTS = 20000;
		public static final int BTS3900SRAN = 194;
		public static final int BTS3900SRAN_GRAT = 19403;
		public static final int BTS3900SRAN_URAT = 19402;
		public static final int BTS3900SRAN_LRAT = 19401;
		public static final int EGSM=199;		
		public static final int TDRNC=135;
		public static final int TDNODEB=145;
	}
	
	/**
	 * The display names are matched exactly, including case, spaces and parentheses, by
	 * CmeNeTypes.getIdByName and findByName. For example, "BSC6900 GSM" matches but "BSC6900_GSM"
	 * does not.
	 */
	public static class Name {
		public static final String RNC = "RNC";
		public static final String BSC6000 = "BSC6000";
		public static final String BSC6900_GSM = "BSC6900 GSM";
		public static final String BSC6900_UMTS = "BSC6900 UMTS";
		public static final String BSC6900_GU = "BSC6900 GU";
		public static final String BSC6910_GSM = "BSC6910 GSM";
		public static final String BSC6910_UMTS = "BSC6910 UMTS";
		public static final String BSC6910_GU = "BSC6910 GU";
		public static final String BSC6000GSMR = "BSC6000(GSMR)";
		public static final String BSC6000_R11PLUS = "BSC6000(R11+)";
		public static final String BSC6810_R11PLUS = "BSC6810(R11+)";
		public static final String DBS3900_LTE = "DBS3900 LTE";
		public static final String BTS3900_LTE = "BTS3900 LTE";
		public static final String BTS3900A_LTE = "BTS3900A LTE";
		public static final String BTS3900L_LTE = "BTS3900L LTE";
		public static final String BTS3901A_LTE = "BTS3901A LTE";
		public static final String BTS3901E_TDLTE = "BTS3901E TDLTE";
		public static final String BTS3202E_LTE = "BTS3202E LTE";
		public static final String BTS3203E_LTE = "BTS3203E LTE";
		public static final String BTS3205E_LTE = "BTS3205E LTE";
		public static final String BTS3900AL_LTE = "BTS3900AL LTE";
		public static final String USU3900 = "USU3900";
		public static final String ERELAY = "eRelay";
		public static final String NODEB = "NodeB";
		public static final String BTS = "BTS";
		public static final String BTS3900SRAN = "BTS3900SRAN";
		public static final String BTS3900SRAN_GRAT = "BTS3900SRAN(GRAT)";
		public static final String BTS3900SRAN_URAT = "BTS3900SRAN(URAT)";
		public static final String BTS3900SRAN_LRAT = "BTS3900SRAN(LRAT)";
		public static final String EGSM ="eGSM";
		public static final String TDRNC="TDRNC";
		public static final String TDNODEB="TDNodeB";
	}
	
	/**
	 * These are set only by the constructor and are never changed afterwards.
	 */
	private int id;
	private String name;

	private CmeNeType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return this.id;
	}

	/**
	 * The display name can differ from the constant's name(). For example, BSC6900_GSM returns
	 * "BSC6900 GSM" and ERELAY returns "eRelay".
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * MessageFormat formats the int id using the default locale's number format, so large ids can
	 * contain grouping separators. For example, RNC gives "1-RNC", while in an English locale
	 * BSC6910_GU gives "9,068-BSC6910 GU".
	 */
	@Override
	public String toString() {
		return MessageFormat.format("{0}-{1}", id, name);
	}
}
