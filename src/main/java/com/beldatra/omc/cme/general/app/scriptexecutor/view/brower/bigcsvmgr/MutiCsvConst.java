/*
 * Fixes the split of one long row sequence into csv files of 1024 rows each.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr;

public class MutiCsvConst {
	/**
	 * 每个Csv包含的最大行数, 2的整数次方
	 */
	public static final int MAX_CSV_FILE_LINE_CNT = 1024;
	public static final int CSV_LINE_OFFSET = 10;
	public static final int CSV_LINE_MASK = getMast();

	/**
	 * The loop runs nine times, turning 1 into ten one bits: 1023.
	 */
	private static int getMast() {
		int i = 0;
		int mask = 1;
		while (i++ < CSV_LINE_OFFSET - 1) {
			mask = (mask << 1) | 1;
		}
		return mask;
	}
}
