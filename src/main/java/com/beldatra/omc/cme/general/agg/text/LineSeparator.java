/*
 * Lists the three line break sequences as String suppliers. Once, at class load, it picks the one
 * equal to the line.separator system property, falling back to CRLF when none matches.
 */
package com.beldatra.omc.cme.general.agg.text;

import com.google.common.base.Supplier;

public enum LineSeparator implements Supplier<String>
{
	CR("\r"), LF("\n"), CRLF("\r\n");
	
	private static LineSeparator SYSTEM;
	
	/**
	 * Enum static initialisers run after the constants are built, so values() is ready here; a
	 * missing property compares unequal to all three.
	 */
	static
	{
		String prop = System.getProperty("line.separator");
		
		for (LineSeparator lineSeparator : values())
		{
			if (lineSeparator.get().equals(prop))
			{
				SYSTEM = lineSeparator;
				break;
			}
		}
		
		if (null == SYSTEM)
		{
			SYSTEM = CRLF;
		}
	}
	
	private String str;
	LineSeparator(String str){
		this.str = str;
	}
	
	@Override
	public String get() {
		return str;
	}
	
	public static LineSeparator lineFeed()
	{
		return LF;
	}
	
	public static LineSeparator carriageReturn()
	{
		return CR;
	}
	
	public static LineSeparator unix()
	{
		return LF;
	}
	
	public static LineSeparator mac()
	{
		return CR;
	}
	
	public static LineSeparator dos()
	{
		return CRLF;
	}
	
	public static LineSeparator system()
	{
		return SYSTEM;
	}

}
