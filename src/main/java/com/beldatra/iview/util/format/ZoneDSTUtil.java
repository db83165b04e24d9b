/*
 * Holds two process-wide display flags, both false until the init setters run; callers read them
 * through the static getters.
 */
package com.beldatra.iview.util.format;

public class ZoneDSTUtil {
	public static boolean isShowZone() {
		return showZone;
	}

	public static boolean isShowDST() {
		return showDST;
	}

	public static void initShowZone(boolean showZone) {
		ZoneDSTUtil.showZone = showZone;
	}

	public static void initShowDST(boolean showDST) {
		ZoneDSTUtil.showDST = showDST;
	}

	private static boolean showZone = false;
	private static boolean showDST = false;
}
