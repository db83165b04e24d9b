package com.beldatra.omc.cme.general.agg.text;

import java.util.regex.Pattern;

/**
 * Reuseable collection of patterns that is
 * useful in processing text.
 *
 */
public final class Patterns
{
	private Patterns(){}

	/**
	 * None of these patterns are anchored. matches() tests the whole input, while find() locates a
	 * substring.
	 */
	private static final Pattern PATTERN_NUMBER =
			Pattern.compile("[+-]?\\d+");

	private static final Pattern PATTERN_NEGATIVE_NUMBER =
			Pattern.compile("-\\d+");
	
	private static final Pattern PATTERN_BINARY_NUMBER =
			Pattern.compile("[01]+");
	
	/**
	 * Three groups of four letters or digits joined by hyphens, for example "a1b2-c3d4-e5f6".
	 */
	private static final Pattern PATTERN_MAC_ADDRESS =
			Pattern.compile("[0-9A-Za-z]{4}(-[0-9A-Za-z]{4}){2}");
	
	/**
	 * Matches a single character out of \ / : * ? " < > |.
	 */
	private static final Pattern PATTERN_FILE_NAME_INVALID_CHAR =
			Pattern.compile("[\\\\/:*?\"<>|]");

	/**
	 * Pre-compiled pattern for getting number.
	 * The number is possibly signed with a plus or minus sign.
	 */
	public static Pattern number()
	{
		return PATTERN_NUMBER;
	}

	public static Pattern negativeNumber()
	{
		return PATTERN_NEGATIVE_NUMBER;
	}
	
	public static Pattern binaryNumber()
	{
		return PATTERN_BINARY_NUMBER;
	}
	
	/**
	 * Pre-compile pattern for getting MAC Address
	 */
	public static Pattern macAddress()
	{
		return PATTERN_MAC_ADDRESS;
	}
	
	public static Pattern fileNameInvalidChar()
	{
		return PATTERN_FILE_NAME_INVALID_CHAR;
	}
}
