/*
 * Converts between calendar values and date/time text in twenty-one layouts, chosen by an integer
 * type code from 0 to 20. Parsing runs through analyseTimeStr. It cuts the text at separator
 * positions held in InmDateDocument and leaves each piece in the instance fields, both as trimmed
 * text and as a number, for the caller to read afterwards. Formatting runs the other way through
 * the static convertCalendarToStr. It gets year, month, day and time text from InmCommonUtil and
 * joins them with InmDateDocument's separators. The helpers isContainDayAndHour and is12_HourLock
 * classify type codes, so formatting can move a time written as hour 24, minute 00 onto the
 * previous date.
 */
package com.beldatra.imap12.util.dateChooser;

import java.util.Calendar;

/**
 * An instance holds the result of the latest analyseTimeStr call in plain, unsynchronized fields
 * that each call overwrites. Callers parsing at the same time must therefore use separate
 * instances.
 */
final class CalendarToolkit {
	/**
	 * Trimmed text of each part as cut from the input. Each stays null until a layout containing
	 * that part is parsed, and keeps an earlier call's value when a later layout lacks the part.
	 */
	String yearStr = null;

	String monthStr = null;

	String dateStr = null;

	String hourStr = null;

	String minStr = null;

	String secStr = null;

	/**
	 * Set only by the layouts 7, 9, 11, 12, 13, 14, 18 and 20.
	 */
	String am_pmStr = null; // store the am_pm information;

	/**
	 * Numeric parts, -1 until parsed; like the text fields, they keep earlier values when a later
	 * layout does not contain them.
	 */
	int year = -1;

	/**
	 * Zero-based like Calendar.MONTH, so month text 03 is stored as 2.
	 */
	int month = -1;

	int date = -1;

	/**
	 * Parsed as written when is24Hour is true, passed through transferHour when it is false, or
	 * taken from InmCommonUtil.getHourWithAM_PM for the AM/PM layouts.
	 */
	int hour = -1;

	int min = -1;

	int sec = -1;

	/**
	 * 1000*60*60*24 = 86,400,000 milliseconds. The product fits in int without overflow and is
	 * then widened to long. convertCalendarToStr uses it to step a calendar back one day and
	 * forward again.
	 */
	private static final long ONE_DAY = 1000 * 60 * 60 * 24;

	private static final int TWENTY_FOUR = 24;

	/**
	 * Maps 24 to 0 and returns any other value unchanged, so 24 gives 0 and 23 stays 23. It is
	 * called only on the is24Hour == false branches of analyseTimeStr.
	 */
	private int transferHour(int hour) {

		if (hour == TWENTY_FOUR) {
			return 0;
		} else {
			return hour;
		}
	}

	// splits the string of the given format type into its parts and stores
	// them in the fields
	public void analyseTimeStr(String timeStr, int type,
			boolean daylightTime, boolean is24Hour) {

		// Each case reads one layout. It takes the text before the first separator position, the
		// text between consecutive positions, and the rest after the last position, skipping each
		// separator character with +1. Each piece is trimmed and then parsed with new Integer. A
		// type outside 0 to 20 matches no case and changes nothing. A non-numeric part throws
		// NumberFormatException. A position beyond the end of timeStr throws
		// StringIndexOutOfBoundsException. In both cases, fields assigned before the failure keep
		// their new values.
		switch (type) {
		case 0: {
			yearStr = timeStr.trim();
			// Year-only layout: the whole text is the year, so surrounding spaces are dropped
			// before parsing.
			year = new Integer(yearStr).intValue();

		}
			break;
		case 1: {
			// Year-month layout: the text is split at the single position YMSEP[0].
			yearStr = timeStr.substring(0, InmDateDocument.YMSEP[0]).trim();
			monthStr = timeStr.substring(InmDateDocument.YMSEP[0] + 1).trim();

			year = new Integer(yearStr).intValue();
			// Text 1 becomes 0 and 12 becomes 11, matching java.util.Calendar months.
			month = new Integer(monthStr).intValue() - 1;
		}
			break;
		case 2: {
			yearStr = timeStr.substring(0, InmDateDocument.YMDSEP[0]).trim();
			monthStr = timeStr.substring(InmDateDocument.YMDSEP[0] + 1,
					InmDateDocument.YMDSEP[1]).trim();
			dateStr = timeStr.substring(InmDateDocument.YMDSEP[1] + 1).trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();
		}
			break;
		case 3: {
			yearStr = timeStr.substring(0, InmDateDocument.YMDTSEP[0]).trim();
			monthStr = timeStr.substring(InmDateDocument.YMDTSEP[0] + 1,
					InmDateDocument.YMDTSEP[1]).trim();
			dateStr = timeStr.substring(InmDateDocument.YMDTSEP[1] + 1,
					InmDateDocument.YMDTSEP[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.YMDTSEP[2] + 1,
					InmDateDocument.YMDTSEP[3]).trim();
			minStr = timeStr.substring(InmDateDocument.YMDTSEP[3] + 1,
					InmDateDocument.YMDTSEP[4]).trim();
			secStr = timeStr.substring(InmDateDocument.YMDTSEP[4] + 1).trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();

			// The hour text is kept as written when is24Hour is true. Otherwise transferHour
			// stores 24 as 0 and leaves, for example, 13 as 13.
			if (is24Hour) {
				hour = new Integer(hourStr).intValue();
			} else {
				hour = transferHour(new Integer(hourStr).intValue());
			}
			min = new Integer(minStr).intValue();
			sec = new Integer(secStr).intValue();
		}
			break;
		case 4: {
			// Hour, minute and second only. The hour is parsed directly without the is24Hour rule,
			// and year, month and date are left as they were.
			hourStr = timeStr.substring(0, InmDateDocument.TIMESEP[0]).trim();
			minStr = timeStr.substring(InmDateDocument.TIMESEP[0] + 1,
					InmDateDocument.TIMESEP[1]).trim();

			secStr = timeStr.substring(InmDateDocument.TIMESEP[1] + 1).trim();

			hour = new Integer(hourStr).intValue();
			min = new Integer(minStr).intValue();
			sec = new Integer(secStr).intValue();
		}
			break;
		case 5: {
			yearStr = timeStr.substring(0, InmDateDocument.YMDHMSEP[0]).trim();
			monthStr = timeStr.substring(InmDateDocument.YMDHMSEP[0] + 1,
					InmDateDocument.YMDHMSEP[1]).trim();
			dateStr = timeStr.substring(InmDateDocument.YMDHMSEP[1] + 1,
					InmDateDocument.YMDHMSEP[2]).trim();
			hourStr = timeStr.substring(InmDateDocument.YMDHMSEP[2] + 1,
					InmDateDocument.YMDHMSEP[3]).trim();
			minStr = timeStr.substring(InmDateDocument.YMDHMSEP[3] + 1).trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();
			if (is24Hour) {
				hour = new Integer(hourStr).intValue();
			} else {
				hour = transferHour(new Integer(hourStr).intValue());
			}
			min = new Integer(minStr).intValue();
		}
			break;
		// Hour and minute only, parsed directly; sec keeps its earlier value or -1.
		case 6: {
			hourStr = timeStr.substring(0, InmDateDocument.HMSEP[0]).trim();
			minStr = timeStr.substring(InmDateDocument.HMSEP[0] + 1).trim();
			hour = new Integer(hourStr).intValue();
			min = new Integer(minStr).intValue();
		}
			break;
		// Year-month-day with hour, minute, second and a trailing AM/PM marker cut after the last
		// separator position.
		case 7: {
			yearStr = timeStr.substring(0, InmDateDocument.YMDTSEP[0]).trim();
			monthStr = timeStr.substring(InmDateDocument.YMDTSEPT[0] + 1,
					InmDateDocument.YMDTSEPT[1]).trim();
			dateStr = timeStr.substring(InmDateDocument.YMDTSEPT[1] + 1,
					InmDateDocument.YMDTSEPT[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.YMDTSEPT[2] + 1,
					InmDateDocument.YMDTSEPT[3]).trim();
			minStr = timeStr.substring(InmDateDocument.YMDTSEPT[3] + 1,
					InmDateDocument.YMDTSEPT[4]).trim();
			secStr = timeStr.substring(InmDateDocument.YMDTSEPT[4] + 1,
					InmDateDocument.YMDTSEPT[5]).trim();
			am_pmStr = timeStr.substring(InmDateDocument.YMDTSEPT[5] + 1)
					.trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();

			// In the AM/PM layouts, the hour comes from getHourWithAM_PM given the marker and the
			// hour text; is24Hour plays no part.
			hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
			min = new Integer(minStr).intValue();
			sec = new Integer(secStr).intValue();
		}
			break;
		// Day-first layout: day of month, then month, then year, followed by hour, minute and
		// second.
		case 8: {
			dateStr = timeStr.substring(0, InmDateDocument.DMYTSEP[0]).trim();
			monthStr = timeStr.substring(InmDateDocument.DMYTSEP[0] + 1,
					InmDateDocument.DMYTSEP[1]).trim();
			yearStr = timeStr.substring(InmDateDocument.DMYTSEP[1] + 1,
					InmDateDocument.DMYTSEP[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.DMYTSEP[2] + 1,
					InmDateDocument.DMYTSEP[3]).trim();

			minStr = timeStr.substring(InmDateDocument.DMYTSEP[3] + 1,
					InmDateDocument.DMYTSEP[4]).trim();
			secStr = timeStr.substring(InmDateDocument.DMYTSEP[4] + 1).trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();
			if (is24Hour) {
				hour = new Integer(hourStr).intValue();
			} else {
				hour = transferHour(new Integer(hourStr).intValue());
			}
			min = new Integer(minStr).intValue();
			sec = new Integer(secStr).intValue();
		}
			break;
		// Same as case 8 with an AM/PM marker after the seconds.
		case 9: {
			dateStr = timeStr.substring(0, InmDateDocument.DMYTSEP[0]).trim();
			monthStr = timeStr.substring(InmDateDocument.DMYTSEPT[0] + 1,
					InmDateDocument.DMYTSEPT[1]).trim();
			yearStr = timeStr.substring(InmDateDocument.DMYTSEPT[1] + 1,
					InmDateDocument.DMYTSEPT[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.DMYTSEPT[2] + 1,
					InmDateDocument.DMYTSEPT[3]).trim();
			minStr = timeStr.substring(InmDateDocument.DMYTSEPT[3] + 1,
					InmDateDocument.DMYTSEPT[4]).trim();
			secStr = timeStr.substring(InmDateDocument.DMYTSEPT[4] + 1,
					InmDateDocument.DMYTSEPT[5]).trim();
			am_pmStr = timeStr.substring(InmDateDocument.DMYTSEPT[5] + 1)
					.trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();
			hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
			min = new Integer(minStr).intValue();
			sec = new Integer(secStr).intValue();
		}
			break;
		// Month-first layout: month, day, year, then hour, minute and second.
		case 10: {
			monthStr = timeStr.substring(0, InmDateDocument.MDYTSEP[0]).trim();
			dateStr = timeStr.substring(InmDateDocument.MDYTSEP[0] + 1,
					InmDateDocument.MDYTSEP[1]).trim();
			yearStr = timeStr.substring(InmDateDocument.MDYTSEP[1] + 1,
					InmDateDocument.MDYTSEP[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.MDYTSEP[2] + 1,
					InmDateDocument.MDYTSEP[3]).trim();
			minStr = timeStr.substring(InmDateDocument.MDYTSEP[3] + 1,
					InmDateDocument.MDYTSEP[4]).trim();
			secStr = timeStr.substring(InmDateDocument.MDYTSEP[4] + 1).trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();
			if (is24Hour) {
				hour = new Integer(hourStr).intValue();
			} else {
				hour = transferHour(new Integer(hourStr).intValue());
			}
			min = new Integer(minStr).intValue();
			sec = new Integer(secStr).intValue();
		}
			break;
		case 11: {
			monthStr = timeStr.substring(0, InmDateDocument.MDYTSEP[0]).trim();
			dateStr = timeStr.substring(InmDateDocument.MDYTSEPT[0] + 1,
					InmDateDocument.MDYTSEPT[1]).trim();
			yearStr = timeStr.substring(InmDateDocument.MDYTSEPT[1] + 1,
					InmDateDocument.MDYTSEPT[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.MDYTSEPT[2] + 1,
					InmDateDocument.MDYTSEPT[3]).trim();
			minStr = timeStr.substring(InmDateDocument.MDYTSEPT[3] + 1,
					InmDateDocument.MDYTSEPT[4]).trim();
			secStr = timeStr.substring(InmDateDocument.MDYTSEPT[4] + 1,
					InmDateDocument.MDYTSEPT[5]).trim();
			am_pmStr = timeStr.substring(InmDateDocument.MDYTSEPT[5] + 1)
					.trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();
			hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
			min = new Integer(minStr).intValue();
			sec = new Integer(secStr).intValue();
		}
			break;
		// AM/PM time only: hour, minute, second and marker. The date fields are left as they were.
		case 12: {
			hourStr = timeStr.substring(0, InmDateDocument.TIMESEPT[0]).trim();

			minStr = timeStr.substring(InmDateDocument.TIMESEPT[0] + 1,
					InmDateDocument.TIMESEPT[1]).trim();

			secStr = timeStr.substring(InmDateDocument.TIMESEPT[1] + 1,
					InmDateDocument.TIMESEPT[2]).trim();

			am_pmStr = timeStr.substring(InmDateDocument.TIMESEPT[2] + 1)
					.trim();

			hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
			min = new Integer(minStr).intValue();
			sec = new Integer(secStr).intValue();
		}
			break;
		// Year-month-day with hour, minute and AM/PM marker but no seconds, so sec keeps its
		// earlier value.
		case 13: {
			yearStr = timeStr.substring(0, InmDateDocument.YMDHMSEPT[0])
					.trim();

			monthStr = timeStr.substring(InmDateDocument.YMDHMSEPT[0] + 1,
					InmDateDocument.YMDHMSEPT[1]).trim();

			dateStr = timeStr.substring(InmDateDocument.YMDHMSEPT[1] + 1,
					InmDateDocument.YMDHMSEPT[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.YMDHMSEPT[2] + 1,
					InmDateDocument.YMDHMSEPT[3]).trim();
			minStr = timeStr.substring(InmDateDocument.YMDHMSEPT[3] + 1,
					InmDateDocument.YMDHMSEPT[4]).trim();
			am_pmStr = timeStr.substring(InmDateDocument.YMDHMSEPT[4] + 1)
					.trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();

			hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
			min = new Integer(minStr).intValue();
		}
			break;
		case 14: {
			hourStr = timeStr.substring(0, InmDateDocument.HMSEPT[0]).trim();

			minStr = timeStr.substring(InmDateDocument.HMSEPT[0] + 1,
					InmDateDocument.HMSEPT[1]).trim();

			am_pmStr = timeStr.substring(InmDateDocument.HMSEPT[1] + 1).trim();

			hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
			min = new Integer(minStr).intValue();
		}
			break;

		// Cases 15 (day, month, year) and 16 (month, day, year) are date-only and set no time
		// fields.
		case 15: {
			dateStr = timeStr.substring(0, InmDateDocument.DMYSEP[0]).trim();
			monthStr = timeStr.substring(InmDateDocument.DMYSEP[0] + 1,
					InmDateDocument.DMYSEP[1]).trim();
			yearStr = timeStr.substring(InmDateDocument.DMYSEP[1] + 1).trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();
		}
			break;
		case 16: {
			monthStr = timeStr.substring(0, InmDateDocument.MDYSEP[0]).trim();
			dateStr = timeStr.substring(InmDateDocument.MDYSEP[0] + 1,
					InmDateDocument.MDYSEP[1]).trim();
			yearStr = timeStr.substring(InmDateDocument.MDYSEP[1] + 1).trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();

		}
			break;
		// Cases 17 to 20 are the day-first and month-first layouts with hour and minute. Cases 17
		// and 19 apply the is24Hour rule; 18 and 20 read an AM/PM marker.
		case 17: {
			dateStr = timeStr.substring(0, InmDateDocument.DMYHMSEP[0]).trim();
			monthStr = timeStr.substring(InmDateDocument.DMYHMSEP[0] + 1,
					InmDateDocument.DMYHMSEP[1]).trim();
			yearStr = timeStr.substring(InmDateDocument.DMYHMSEP[1] + 1,
					InmDateDocument.DMYHMSEP[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.DMYHMSEP[2] + 1,
					InmDateDocument.DMYHMSEP[3]).trim();

			minStr = timeStr.substring(InmDateDocument.DMYHMSEP[3] + 1).trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();
			if (is24Hour) {
				hour = new Integer(hourStr).intValue();
			} else {
				hour = transferHour(new Integer(hourStr).intValue());
			}
			min = new Integer(minStr).intValue();
		}
			break;
		case 18: {
			dateStr = timeStr.substring(0, InmDateDocument.DMYHMSEPT[0])
					.trim();

			monthStr = timeStr.substring(InmDateDocument.DMYHMSEPT[0] + 1,
					InmDateDocument.DMYHMSEPT[1]).trim();

			yearStr = timeStr.substring(InmDateDocument.DMYHMSEPT[1] + 1,
					InmDateDocument.DMYHMSEPT[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.DMYHMSEPT[2] + 1,
					InmDateDocument.DMYHMSEPT[3]).trim();
			minStr = timeStr.substring(InmDateDocument.DMYHMSEPT[3] + 1,
					InmDateDocument.DMYHMSEPT[4]).trim();
			am_pmStr = timeStr.substring(InmDateDocument.DMYHMSEPT[4] + 1)
					.trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();

			hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
			min = new Integer(minStr).intValue();
		}
			break;
		case 19: {
			monthStr = timeStr.substring(0, InmDateDocument.MDYHMSEP[0])
					.trim();

			dateStr = timeStr.substring(InmDateDocument.MDYHMSEP[0] + 1,
					InmDateDocument.MDYHMSEP[1]).trim();

			yearStr = timeStr.substring(InmDateDocument.MDYHMSEP[1] + 1,
					InmDateDocument.MDYHMSEP[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.MDYHMSEP[2] + 1,
					InmDateDocument.MDYHMSEP[3]).trim();

			minStr = timeStr.substring(InmDateDocument.MDYHMSEP[3] + 1).trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();
			if (is24Hour) {
				hour = new Integer(hourStr).intValue();
			} else {
				hour = transferHour(new Integer(hourStr).intValue());
			}
			min = new Integer(minStr).intValue();
		}
			break;
		case 20: {
			monthStr = timeStr.substring(0, InmDateDocument.MDYHMSEPT[0])
					.trim();

			dateStr = timeStr.substring(InmDateDocument.MDYHMSEPT[0] + 1,
					InmDateDocument.MDYHMSEPT[1]).trim();

			yearStr = timeStr.substring(InmDateDocument.MDYHMSEPT[1] + 1,
					InmDateDocument.MDYHMSEPT[2]).trim();

			hourStr = timeStr.substring(InmDateDocument.MDYHMSEPT[2] + 1,
					InmDateDocument.MDYHMSEPT[3]).trim();
			minStr = timeStr.substring(InmDateDocument.MDYHMSEPT[3] + 1,
					InmDateDocument.MDYHMSEPT[4]).trim();
			am_pmStr = timeStr.substring(InmDateDocument.MDYHMSEPT[4] + 1)
					.trim();

			year = new Integer(yearStr).intValue();
			month = new Integer(monthStr).intValue() - 1;
			date = new Integer(dateStr).intValue();

			hour = InmCommonUtil.getHourWithAM_PM(am_pmStr, hourStr);
			min = new Integer(minStr).intValue();
		}
			break;
		}
	}

	/**
	 * Formats with daylightTime passed as false.
	 */
	public static String convertCalendarToStr(Calendar calendar, int type) {
		return convertCalendarToStr(calendar, type, false);
	}

	/**
	 * A null calendar yields the layout's placeholder string. A non-null calendar yields the
	 * formatted text, or null for an unknown type. The calendar is changed in place and put back
	 * during the call, so other code must not read it at the same time.
	 */
	public static String convertCalendarToStr(Calendar calendar, int type,
			boolean daylightTime) {
		// Every code from 0 to 20 has its own placeholder constant in InmDateDocument; any other
		// code gives an empty string.
		if (calendar == null) {
			if (type == 0) {
				return InmDateDocument.YEARINITSTR;
			} else if (type == 1) {
				return InmDateDocument.YMINITSTR;
			} else if (type == 2) {
				return InmDateDocument.YMDINITSTR;
			} else if (type == 15) {
				return InmDateDocument.DMYINITSTR;
			} else if (type == 16) {
				return InmDateDocument.MDYINITSTR;
			} else if (type == 4) {
				return InmDateDocument.TIMEINITSTR;
			} else if (type == 5) {
				return InmDateDocument.YMDHMINITSTR;
			} else if (type == 13) {
				return InmDateDocument.YMDHMINITSTRT;
			} else if (type == 17) {
				return InmDateDocument.DMYHMINITSTR;
			} else if (type == 18) {
				return InmDateDocument.DMYHMINITSTRT;
			} else if (type == 19) {
				return InmDateDocument.MDYHMINITSTR;
			} else if (type == 20) {
				return InmDateDocument.MDYHMINITSTRT;
			} else if (type == 6) {
				return InmDateDocument.HMINITSTR;
			} else if (type == 3) {
				return InmDateDocument.YMDTINITSTR;
			} else if (type == 8) {
				return InmDateDocument.DMYTINITSTR;
			} else if (type == 10) {
				return InmDateDocument.MDYTINITSTR;
			} else if (type == 12) {
				return InmDateDocument.TIMEINITSTRT;
			} else if (type == 14) {
				return InmDateDocument.HMINITSTRT;
			} else if (type == 7) {
				return InmDateDocument.YMDTINITSTRT;
			} else if (type == 9) {
				return InmDateDocument.DMYTINITSTRT;
			} else if (type == 11) {
				return InmDateDocument.MDYTINITSTRT;
			} else {
				return "";
			}
		} else {
			String timeStr = null;
			String hourMinStr = null;

			// Both time texts are taken before any one-day shift, so they show the original time
			// even when the date parts below come from the shifted calendar.
			timeStr = InmCommonUtil.toTimeString(calendar, daylightTime);
			hourMinStr = InmCommonUtil.toHourMinString(calendar, daylightTime);

			// Builds the text "24", then the time separator, then "00". hourMinStr must equal this
			// text for the one-day shift to happen.
			StringBuffer temp = new StringBuffer(16);
			temp = temp
					.append("24")
					.append(InmDateDocument.timeSeparator)
					.append("00");

			// "24:00" belongs to the previous day when the date part is built
			if (InmFormatDocument.areEquals(hourMinStr, temp.toString())) {

				// Only the 24-hour date-and-time layouts 3, 5, 8, 10, 17 and 19 qualify.
				// isContainDayAndHour accepts twelve codes, and is12_HourLock removes the AM/PM
				// codes 7, 9, 11, 13, 18 and 20 from them. For a calendar on day 5 whose
				// hour-minute text is hour 24, minute 00, subtracting 86,400,000 ms makes the
				// output read day 4 at hour 24, minute 00.
				if (isContainDayAndHour((byte) type)
						&& !is12_HourLock((byte) type)) {
					calendar.setTimeInMillis(calendar.getTimeInMillis()
							- ONE_DAY);
				}
			}

			// Read between the backward and forward shifts, so these reflect the adjusted day.
			String year = InmCommonUtil.toYearString(calendar);
			String month = InmCommonUtil.toMonthString(calendar);
			String day = InmCommonUtil.toDateString(calendar);

			// The same test adds the day back, so the caller's calendar ends with its original
			// millisecond value.
			if (InmFormatDocument.areEquals(hourMinStr, temp.toString())) {

				if (isContainDayAndHour((byte) type)
						&& !is12_HourLock((byte) type)) {
					calendar.setTimeInMillis(calendar.getTimeInMillis()
							+ ONE_DAY);
				}
			}

			// The numeric layouts reuse the timeStr or hourMinStr computed above. The AM/PM
			// layouts recompute timeStr with toTimeString_AM_PM after the calendar has been
			// restored.
			switch (type) {
			case 0: {
				return year;
			}
			case 1: {

				return (year + InmDateDocument.dateSeparator + month);

			}
			case 2: {
				return (year + InmDateDocument.dateSeparator + month
						+ InmDateDocument.dateSeparator + day);
			}
			case 3: {
				return (year + InmDateDocument.dateSeparator + month
						+ InmDateDocument.dateSeparator + day + ' ' + timeStr);
			}
			case 4: {
				return timeStr;
			}
			case 5: {

				return (year + InmDateDocument.dateSeparator + month
						+ InmDateDocument.dateSeparator + day + ' ' + hourMinStr);
			}
			case 6: {
				return hourMinStr;

			}
			case 15: {
				return (day + InmDateDocument.dateSeparator + month
						+ InmDateDocument.dateSeparator + year);

			}
			case 16: {
				return (month + InmDateDocument.dateSeparator + day
						+ InmDateDocument.dateSeparator + year);

			}
			case 17: {
				return (day + InmDateDocument.dateSeparator + month
						+ InmDateDocument.dateSeparator + year + ' ' + hourMinStr);

			}
			case 19: {

				return (month + InmDateDocument.dateSeparator + day
						+ InmDateDocument.dateSeparator + year + ' ' + hourMinStr);

			}

			// Cases 7, 9, 11 and 12 use the full AM/PM time text, including seconds.
			case 9: {
				timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,
						daylightTime);
				return (day + InmDateDocument.dateSeparator + month
						+ InmDateDocument.dateSeparator + year + ' ' + timeStr);

			}
			case 8: {
				return (day + InmDateDocument.dateSeparator + month
						+ InmDateDocument.dateSeparator + year + ' ' + timeStr);
			}
			case 7: {
				timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,
						daylightTime);
				return (year + InmDateDocument.dateSeparator + month
						+ InmDateDocument.dateSeparator + day + ' ' + timeStr);
			}
			case 10: {

				return (month + InmDateDocument.dateSeparator + day
						+ InmDateDocument.dateSeparator + year + ' ' + timeStr);
			}
			case 11: {
				timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,
						daylightTime);
				return (month + InmDateDocument.dateSeparator + day
						+ InmDateDocument.dateSeparator + year + ' ' + timeStr);
			}
			case 12: {
				timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,
						daylightTime);
				return (timeStr);
			}
			case 13: {
				timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,
						daylightTime);

				// Keeps the first five characters and everything from position 8, dropping
				// positions 5 to 7. For text laid out as hh:mm:ss followed by a marker, this
				// removes the second separator and the seconds, leaving hh:mm and the marker. Text
				// shorter than 8 characters throws StringIndexOutOfBoundsException.
				hourMinStr = timeStr.substring(0, 5) + timeStr.substring(8);
				return (year + InmDateDocument.dateSeparator + month
						+ InmDateDocument.dateSeparator + day + ' ' + hourMinStr);
			}
			case 14: {
				timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,
						daylightTime);
				hourMinStr = timeStr.substring(0, 5) + timeStr.substring(8);
				return (hourMinStr);
			}
			case 18: {
				timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,
						daylightTime);
				hourMinStr = timeStr.substring(0, 5) + timeStr.substring(8);

				return (day + InmDateDocument.dateSeparator + month
						+ InmDateDocument.dateSeparator + year + ' ' + hourMinStr);
			}
			case 20: {
				timeStr = InmCommonUtil.toTimeString_AM_PM(calendar,
						daylightTime);
				// The same seconds-dropping step as in cases 13, 14 and 18, held in its own local.
				String amPmHourMin = timeStr.substring(0, 5)
						+ timeStr.substring(8);
				return (month + InmDateDocument.dateSeparator + day
						+ InmDateDocument.dateSeparator + year + ' ' + amPmHourMin);
			}
			// Codes outside 0 to 20 give null here, unlike the empty string returned for them when
			// the calendar is null.
			default: {
				return null;
			}
			}
		}
	}

	/**
	 * True for the twelve codes whose layout has both a date and an hour: 3, 5, 7, 8, 9, 10, 11,
	 * 13, 17, 18, 19 and 20. The caller casts the int type to byte, so a value outside the byte
	 * range wraps; for example, 273 becomes 17.
	 */
	static boolean isContainDayAndHour(byte format) {
		if ((format == 17)
				|| (format == 18)
				|| (format == 8)
				|| (format == 9)
				|| (format == 19)
				|| (format == 20)
				|| (format == 10)
				|| (format == 11)
				|| (format == 5)
				|| (format == 13)
				|| (format == 3)
				|| (format == 7)) {
			return true;
		} else
			return false;
	}

	/**
	 * Linear search of TWELVE_LOCK that returns true when format is one of its eight codes.
	 */
	private static boolean is12_HourLock(byte format) {
		byte[] forTwelve = TWELVE_LOCK;
		for (int i = 0; i < forTwelve.length; i++) {
			if (format == forTwelve[i])
				return true;
		}
		return false;
	}

	/**
	 * The AM/PM layouts. analyseTimeStr reads a marker and calls getHourWithAM_PM for exactly
	 * these codes: 7, 9, 11, 12, 13, 14, 18 and 20.
	 */
	private final static byte[] TWELVE_LOCK = { 18, 9, 14, 20, 11, 12, 13, 7 };
}
