/*
 * Yields alpha values stepping by 0.1 from 0 to 1 and back, reversing at each bound.
 */
package com.beldatra.omc.cme.general.agg.swing;

public class AlphaVariator {
	private float value;
	private int dir;

	public AlphaVariator() {
		value = 0F;
		dir = 1;
	}

	public float nextAlpha() {
		value += dir * 0.1F;
		if (value > 1F) {
			value = 1F;
			dir = -dir;
		} else if (value < 0F) {
			value = 0F;
			dir = -dir;
		}
		return value;
	}
}
