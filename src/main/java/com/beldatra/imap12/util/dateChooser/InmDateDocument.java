/*
 * Validates each keystroke in a date or time text field whose layout is fixed, with every field
 * sitting between separators at known character positions. isValidated first writes the typed text
 * over a copy of the current text. It then checks the separator characters against the layout's
 * template string, splits out year, month, day, hour, minute and second, and passes them to
 * InmCommonUtil, filling blank fields with defaults so a partly typed value can pass. When a
 * change to the month or year makes the day impossible, changeDateToMax rewrites the day as that
 * month's last day. The layout is picked by comparing initString, and for most layouts also the
 * type value, with the shared static template strings.
 */
package com.beldatra.imap12.util.dateChooser;

import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

/**
 * @see InmFormatDocument
 */
public class InmDateDocument extends InmFormatDocument {

	/**
	 * Default separator of the date string.
	 */
	public static String dateSeparator = "-";

	/**
	 * Default separator of the time string.
	 */
	public static String timeSeparator = ":";

	/**
	 * DEFAULT_TYPE tells us that what should be default type of FormateDocument .
	 */
	public static byte defaultType = 3;

	/**
	 * AM_PMENABLE tells us whether user wants to enable AM_PM Symbol or not
	 */
	public static boolean isAM_PMEnable = false;

	/**
	 * Change symbol here. Don't Change symbols other than here
	 */
	public static String[] time_AM_PM_symbols = { "AM", "PM" };

	/**
	 * These are the template strings, one per layout. Each is compared with initString to pick the
	 * layout, and isSeparatorValidate reads the expected separator characters out of it. They must
	 * be non-null before any validation runs, because every dispatch calls equals on them.
	 */
	public static String YEARINITSTR;

	public static String YMINITSTR;

	public static String YMDINITSTR;

	public static String DMYINITSTR;

	public static String MDYINITSTR;

	public static String YMDHMINITSTR;

	public static String YMDHMINITSTRT;

	public static String DMYHMINITSTR;

	public static String DMYHMINITSTRT;

	public static String MDYHMINITSTR;

	public static String MDYHMINITSTRT;

	public static String HMINITSTR;

	public static String HMINITSTRT;

	public static String TIMEINITSTR;

	public static String TIMEINITSTRT;

	public static String YMDTINITSTR;

	public static String YMDTINITSTRT;

	public static String DMYTINITSTR;

	public static String MDYTINITSTR;

	public static String DMYTINITSTRT;

	public static String MDYTINITSTRT;

	/**
	 * Each array holds the character positions of a template's separators, from left to right.
	 * validate cuts the fields out as substrings between these indices, and
	 * getCalendarValueWithOffset finds which gap the caret lies in. Names ending in T belong to
	 * the twelve-hour templates and have one more position, placed before the AM/PM part.
	 */
	public static final int[] YMDTSEP;

	public static final int[] YMDTSEPT;

	public static final int[] DMYTSEP;

	public static final int[] MDYTSEP;

	public static final int[] DMYTSEPT;

	public static final int[] MDYTSEPT;

	public static final int[] YEARSEP;

	public static final int[] YMSEP;

	public static final int[] YMDSEP;

	public static final int[] DMYSEP;

	public static final int[] MDYSEP;

	public static final int[] TIMESEP;

	public static final int[] TIMESEPT;

	public static final int[] YMDHMSEP;

	public static final int[] YMDHMSEPT;

	public static final int[] DMYHMSEP;

	public static final int[] DMYHMSEPT;

	public static final int[] MDYHMSEP;

	public static final int[] MDYHMSEPT;

	public static final int[] HMSEP;

	public static final int[] HMSEPT;

	@Deprecated
	public static int minYear = 1;

	/**
	 * Public copy of the year ceiling, assigned from MAX_YEAR in the static block.
	 */
	public static int maxYear;

	/**
	 * Highest year a document accepts; setYearRange ignores any bound above it.
	 */
	private static final int MAX_YEAR = 9999;

	static {
		// Positions of the separator characters within each formatted string
		YMDTSEP = new int[] { 4, 7, 10, 13, 16 };
		// Example: with separators at 4, 7, 10, 13 and 16, the year fills 0-3, month 5-6, day 8-9,
		// hour 11-12, minute 14-15 and second 17-18. The twelve-hour list adds 19, after which the
		// AM/PM text begins.
		YMDTSEPT = new int[] { 4, 7, 10, 13, 16, 19 };

		// Day-first and month-first layouts put the two-digit fields at 0-1 and 3-4 and the
		// four-digit year at 6-9. So their first two separators are at 2 and 5, while the later
		// ones match the year-first lists.
		DMYTSEP = new int[] { 2, 5, 10, 13, 16 };

		MDYTSEP = new int[] { 2, 5, 10, 13, 16 };

		DMYTSEPT = new int[] { 2, 5, 10, 13, 16, 19 };

		MDYTSEPT = new int[] { 2, 5, 10, 13, 16, 19 };

		// The year-only layout has no separator, and validate passes the whole text as the year.
		YEARSEP = new int[] {};
		YMSEP = new int[] { 4 };

		YMDSEP = new int[] { 4, 7 };

		DMYSEP = new int[] { 2, 5 };

		MDYSEP = new int[] { 2, 5 };

		// Time layout: hour 0-1, minute 3-4, second 6-7. TIMESEPT adds 8, so there the seconds
		// stop at 8 instead of running to the end.
		TIMESEP = new int[] { 2, 5 };

		TIMESEPT = new int[] { 2, 5, 8 };

		// Date plus hour and minute: with separators at 4, 7, 10 and 13 the minute runs from 14 to
		// the end. The T list adds 16 in front of the AM/PM part.
		YMDHMSEP = new int[] { 4, 7, 10, 13 };

		YMDHMSEPT = new int[] { 4, 7, 10, 13, 16 };

		DMYHMSEP = new int[] { 2, 5, 10, 13 };

		DMYHMSEPT = new int[] { 2, 5, 10, 13, 16 };

		MDYHMSEP = new int[] { 2, 5, 10, 13 };

		MDYHMSEPT = new int[] { 2, 5, 10, 13, 16 };

		// Hour-minute layout: one separator, at 2. HMSEPT adds 5 before the AM/PM part.
		HMSEP = new int[] { 2 };

		HMSEPT = new int[] { 2, 5 };

		maxYear = MAX_YEAR;
	}

	/**
	 * constructor.
	 * 
	 * @param textComp
	 *            JTextComponent
	 * @param initStr
	 *            Initial String
	 * @param calSequence
	 *            int[]
	 */
	public InmDateDocument(final JTextComponent textComp, final String initStr,
			final int[] calSequence) {
		// The layout is recognised later by comparing initStr with the static templates.
		// calSequence is only passed on to the superclass.
		super(textComp, initStr, calSequence);
	}

	/**
	 *Constructor For InmDateDocument
	 * @param textComp
	 *           JTextComponent
	 * @param initStr
	 *           Initial String
	 * @param calSequence
	 *           int[]
	 * @param type
	 *           byte
	 */
	public InmDateDocument(final JTextComponent textComp, final String initStr, final int[] calSequence,
			final byte type) {
		// The type value is tested together with initString in validate, getYear and
		// getCalendarValueWithOffset. Most layouts need both the template match and one specific
		// type value.
		super(textComp, initStr, calSequence, type);
	}

	/**
	 * Decides whether text str may be typed at offs, in four ordered steps: blank input at the
	 * end, then validate, then the day-clamping fallback, then the trailing-letters check.
	 */
	@Override
	protected boolean isValidated(final int offs, final String str,
			final AttributeSet a, final boolean isEscKeyPressed) {
		// Blank or whitespace-only text at the offset just past the template is accepted without
		// any parsing.
		if (str.trim().length() == 0 && offs == initString.length()) {
			return true;
		}

		boolean isValid = validate(offs, str, isEscKeyPressed);

		/*
		 * isValid flag will return true if date format is valid
		 */
		if ((!isValid) && (isValidToChangeDateToMax(offs))) {
			// The full check failed, but the caret is in the month or year, so the day may be the
			// only problem. An example is day 31 after the month becomes 11. The result of
			// changeDateToMax, which may rewrite the day, replaces the verdict.
			isValid = changeDateToMax(offs, str, a);
		}

		// Input longer than two characters after trimming is rejected if its last two characters
		// hold no digit and it ends in neither AM/PM symbol. So "12:30 PM" passes, while trailing
		// letters of any other kind fail. Shorter input skips this check.
		if (isValid && (str.trim().length() > 2)) {
			String str1 = str.trim().substring(str.trim().length() - 2);
			if (str1.matches("\\D*") && !str.trim().endsWith(time_AM_PM_symbols[0]) && !str.trim().endsWith(time_AM_PM_symbols[1])) {
				isValid = false;
			}
		}

		return isValid;
	}

	/**
	 * True only when offs lies within the span from the first to the last y, or the first to the
	 * last M, of getFormatString, and the pattern also has a d. A null pattern gives false. For a
	 * letter absent from the pattern, indexOf and lastIndexOf are both -1, so its span matches no
	 * real offset.
	 */
	private boolean isValidToChangeDateToMax(int offs) {
		String formatString = getFormatString();

		boolean dateIsEditable = false;
		if (formatString != null) {
			if ((offs >= formatString.indexOf('M'))
					&& (offs <= formatString.lastIndexOf('M')))
				dateIsEditable = true;
			if ((offs >= formatString.indexOf('y'))
					&& (offs <= formatString.lastIndexOf('y'))) {
				dateIsEditable = true;
			}
			// Without a d in the pattern there is no day to clamp, so the answer is false.
			if ((dateIsEditable) && (formatString.indexOf('d') != -1)) {
				return true;
			}

			return false;
		}

		return false;

	}

	/**
	 * Maps a caret offset to the Calendar field it edits: the helper's index plus one selects an
	 * entry in the layout's Calendar table. Example for the year-month-day layout: offset 2 gives
	 * -1, index 0, YEAR; offset 5 gives 0, MONTH; offset 8 gives 1, DAY_OF_MONTH. Year-month and
	 * year-month-day match on the template alone; most others also need their type value.
	 */
	@Override
	protected int getCalendarValueWithOffset(final int offset) {
		if (YMINITSTR.equals(initString))
			return YMDTCALENDER[getCalendarValueWithOffset(offset, YMSEP) + 1];
		if (YMDINITSTR.equals(initString))
			return YMDTCALENDER[getCalendarValueWithOffset(offset, YMDSEP) + 1];
		if ((DMYINITSTR.equals(initString)) && (type == 15))
			return DMYTCALENDER[getCalendarValueWithOffset(offset, DMYSEP) + 1];

		if ((MDYINITSTR.equals(initString)) && (type == 16))
			return MDYTCALENDER[getCalendarValueWithOffset(offset, MDYSEP) + 1];
		if ((TIMEINITSTR.equals(initString)) && (type == 4))
			return TIMECALENDER[getCalendarValueWithOffset(offset, TIMESEP) + 1];
		// TIMESEPT has three separators, so an offset after the third gives index 3, which is past
		// the three-entry table. fieldAt turns that into AM_PM; for example, offset 9 gives 2 from
		// the helper, then 3.
		if ((TIMEINITSTRT.equals(initString)) && (type == 12))
			return fieldAt(TIMECALENDER, getCalendarValueWithOffset(offset, TIMESEPT) + 1);

		if ((YMDHMINITSTR.equals(initString)) && (type == 5))
			return YMDTCALENDER[getCalendarValueWithOffset(offset, YMDHMSEP) + 1];

		if ((YMDHMINITSTRT.equals(initString)) && (type == 13))
			return YMDTCALENDER[getCalendarValueWithOffset(offset, YMDHMSEPT) + 1];

		if ((DMYHMINITSTR.equals(initString)) && (type == 17))
			return DMYTCALENDER[getCalendarValueWithOffset(offset, DMYHMSEP) + 1];

		if ((DMYHMINITSTRT.equals(initString)) && (type == 18))
			return DMYTCALENDER[getCalendarValueWithOffset(offset, DMYHMSEPT) + 1];

		if ((MDYHMINITSTR.equals(initString)) && (type == 19))
			return MDYTCALENDER[getCalendarValueWithOffset(offset, MDYHMSEP) + 1];

		if ((MDYHMINITSTRT.equals(initString)) && (type == 20))
			return MDYTCALENDER[getCalendarValueWithOffset(offset, MDYHMSEPT) + 1];

		if ((HMINITSTR.equals(initString)) && (type == 6))
			return TIMECALENDER[getCalendarValueWithOffset(offset, HMSEP) + 1];
		if ((HMINITSTRT.equals(initString)) && (type == 14))
			return TIMECALENDER[getCalendarValueWithOffset(offset, HMSEPT) + 1];
		// Year-only text has no separators; 1 is the value of Calendar.YEAR.
		if (YEARINITSTR.equals(initString))
			return 1;
		if (YMDTINITSTR.equals(initString))
			return YMDTCALENDER[getCalendarValueWithOffset(offset, YMDTSEP) + 1];
		if ((DMYTINITSTR.equals(initString)) && (type == 8))
			return DMYTCALENDER[getCalendarValueWithOffset(offset, DMYTSEP) + 1];
		if ((MDYTINITSTR.equals(initString)) && (type == 10))
			return MDYTCALENDER[getCalendarValueWithOffset(offset, MDYTSEP) + 1];

		// fieldAt is needed here because YMDTSEPT has six separators, and index 6 would run past
		// the six-entry table.
		if (YMDTINITSTRT.equals(initString))
			return fieldAt(YMDTCALENDER, getCalendarValueWithOffset(offset, YMDTSEPT) + 1);
		if ((DMYTINITSTRT.equals(initString)) && (type == 9))
			return fieldAt(DMYTCALENDER, getCalendarValueWithOffset(offset, DMYTSEPT) + 1);
		if ((MDYTINITSTRT.equals(initString)) && (type == 11))
			return fieldAt(MDYTCALENDER, getCalendarValueWithOffset(offset, MDYTSEPT) + 1);

		// Reached when the template, or its type, matches none of the branches above.
		return ERROR_VALUE;
	}

	/**
	 * Bounds-checked table lookup for twelve-hour layouts, whose separator lists hold one more
	 * position than the table has fields.
	 */
	private static int fieldAt(final int[] fields, final int index) {
		// An index past the last field is the AM/PM part of a twelve-hour layout.
		return (index < fields.length) ? fields[index] : Calendar.AM_PM;
	}

	/**
	 * Returns the i for which offset lies strictly after separator i and either strictly before
	 * separator i+1 or after the last one. Returns -1 when no i qualifies, which includes every
	 * offset up to and including the first separator. The caller adds one, so -1 selects the first
	 * field.
	 */
	private int getCalendarValueWithOffset(int offset, final int[] matchOffsetArr) {
		for (int i = 0; i < matchOffsetArr.length; i++) {
			if ((offset > matchOffsetArr[i])
					&& ((i == matchOffsetArr.length - 1) || (offset < matchOffsetArr[(i + 1)])))
				return i;
		}

		return -1;
	}

	// Method to set Enable/Disable of 24 hour time format
	/**
	 * setEnableHour24 method sets enableHour24 of type boolean
	 *
	 * @param enableHour24
	 *            of type boolean.
	 */
	public void setEnableHour24(boolean enableHour24) {
		// The flag is passed to every validateTime call in validate; it is false until set here.
		this.enableHour24 = enableHour24;
	}

	/**
	 * Builds the text as it would read after str overwrites it at offs. It rejects the text if the
	 * overwrite runs past the end or a separator is wrong, then splits it by the layout's
	 * positions. Blank date fields default to year 2000, month 1 and day 1, and blank time fields
	 * to 0, so a half-typed value is judged only on what is filled in. Dates are checked by
	 * validateDate against maxY, then by validateMinYear against minY.
	 */
	private boolean validate(final int offs, final String str,
			final boolean isEscKeyPressed) {
		String s = this.textComponent.getText();
		s = replacedComponentText(offs, str, s);
		// Null means str would overwrite past the last character.
		if (s == null)
			return false;
		// Separators are checked before any substring is cut, so malformed text never reaches the
		// field parsing.
		boolean isValid = isSeparatorValidate(s);
		if (!isValid) {
			return false;
		}

		boolean isValidate = false;
		if (YMINITSTR.equals(initString)) {

			String year = s.substring(0, YMSEP[0]);
			String month = s.substring(YMSEP[0] + 1);

			// Blank parts are replaced, so a value with an empty year and month 05 is checked as
			// year 2000, month 05, day 1.
			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			isValidate = InmCommonUtil.validateDate(year, month, "1", maxY,
					timeZone);
			// The minimum year is tested only after validateDate succeeds.
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, "1", minY, timeZone);
			}
			return isValidate;
		} else if (YMDINITSTR.equals(initString)) {

			String year = s.substring(0, YMDSEP[0]);

			String month = s.substring(YMDSEP[0] + 1, YMDSEP[1]);
			String day = s.substring(YMDSEP[1] + 1);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";

			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;
		} else if ((DMYINITSTR.equals(initString)) && (type == 15)) {

			String day = s.substring(0, DMYSEP[0]);
			String month = s.substring(DMYSEP[0] + 1, DMYSEP[1]);
			String year = s.substring(DMYSEP[1] + 1);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";

			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;
		} else if ((MDYINITSTR.equals(initString)) && (type == 16)) {
			String month = s.substring(0, MDYSEP[0]);
			String day = s.substring(MDYSEP[0] + 1, MDYSEP[1]);
			String year = s.substring(MDYSEP[1] + 1);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";

			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;
		}

		else if ((TIMEINITSTR.equals(initString)) && (type == 4)) {
			// The date separator is never accepted as typed input in a time-only layout.
			if ((dateSeparator != null) && (dateSeparator.equals(str) == true)) {

				return false;
			}
			String hour = s.substring(0, TIMESEP[0]);
			String minutes = s.substring(TIMESEP[0] + 1, TIMESEP[1]);
			String sec = s.substring(TIMESEP[1] + 1);
			hour = (hour.trim().length() != 0) ? hour : "0";
			minutes = (minutes.trim().length() != 0) ? minutes : "0";
			sec = (sec.trim().length() != 0) ? sec : "0";
			return InmCommonUtil.validateTime(hour, minutes, sec, enableHour24, isEscKeyPressed);
		} else if ((TIMEINITSTRT.equals(initString)) && (type == 12)) {
			if ((dateSeparator != null) && (dateSeparator.equals(str) == true)) {

				return false;
			}
			String hour = s.substring(0, TIMESEPT[0]);
			String minutes = s.substring(TIMESEPT[0] + 1, TIMESEPT[1]);
			// Seconds end at the third separator here. The AM/PM part after it is not checked by
			// this method.
			String sec = s.substring(TIMESEPT[1] + 1, TIMESEPT[2]);
			hour = (hour.trim().length() != 0) ? hour : "0";
			minutes = (minutes.trim().length() != 0) ? minutes : "0";
			sec = (sec.trim().length() != 0) ? sec : "0";
			// In twelve-hour layouts the trimmed hour must parse as an integer of at most 12
			// before validateTime runs. "1a" fails the parse and 13 fails the limit, while a blank
			// hour has already become "0".
			int houValue = 0;
			try {
				houValue = Integer.parseInt(hour.trim());
			} catch (Exception e) {
				return false;
			}
			if (houValue > TWELVE) {
				return false;
			}
			return InmCommonUtil.validateTime(hour, minutes, sec, enableHour24, isEscKeyPressed);
		}
		/*
		 * validation of YMDHM
		 */
		else if ((YMDHMINITSTR.equals(initString)) && (type == 5)) {
			String year = s.substring(0, YMDHMSEP[0]);
			String month = s.substring(YMDHMSEP[0] + 1, YMDHMSEP[1]);
			String day = s.substring(YMDHMSEP[1] + 1, YMDHMSEP[2]);
			String hour = s.substring(YMDHMSEP[2] + 1, YMDHMSEP[3]);
			String minute = s.substring(YMDHMSEP[3] + 1);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";
			// This layout has no seconds field, so zero is passed.
			String sec = "0";

			// Date and time must both pass before the minimum-year check. && skips validateTime
			// when the date already fails.
			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;
		}

		else if ((YMDHMINITSTRT.equals(initString)) && (type == 13)) {

			String year = s.substring(0, YMDHMSEPT[0]);
			String month = s.substring(YMDHMSEPT[0] + 1, YMDHMSEPT[1]);
			String day = s.substring(YMDHMSEPT[1] + 1, YMDHMSEPT[2]);
			String hour = s.substring(YMDHMSEPT[2] + 1, YMDHMSEPT[3]);
			// The minute ends at the fifth separator, which leaves the AM/PM part out of the
			// check.
			String minute = s.substring(YMDHMSEPT[3] + 1, YMDHMSEPT[4]);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";
			String sec = "0";
			int houValue = 0;
			try {
				houValue = Integer.parseInt(hour.trim());
			} catch (Exception e) {
				return false;
			}
			if (houValue > TWELVE) {
				return false;
			}
			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}

			return isValidate;
		}

		/*
		 * validation of DMYHM
		 */
		else if ((DMYHMINITSTR.equals(initString)) && (type == 17)) {

			String day = s.substring(0, DMYHMSEP[0]);
			String month = s.substring(DMYHMSEP[0] + 1, DMYHMSEP[1]);
			// In day-first order the year is the third field, between the second and third
			// separators (6-9).
			String year = s.substring(DMYHMSEP[1] + 1, DMYHMSEP[2]);
			String hour = s.substring(DMYHMSEP[2] + 1, DMYHMSEP[3]);
			String minute = s.substring(DMYHMSEP[3] + 1);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";

			String sec = "0";

			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;

		}

		else if ((DMYHMINITSTRT.equals(initString)) && (type == 18)) {

			String day = s.substring(0, DMYHMSEPT[0]);
			String month = s.substring(DMYHMSEPT[0] + 1, DMYHMSEPT[1]);
			String year = s.substring(DMYHMSEPT[1] + 1, DMYHMSEPT[2]);
			String hour = s.substring(DMYHMSEPT[2] + 1, DMYHMSEPT[3]);
			String minute = s.substring(DMYHMSEPT[3] + 1, DMYHMSEPT[4]);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";

			String sec = "0";

			int houValue = 0;
			try {
				houValue = Integer.parseInt(hour.trim());
			} catch (Exception e) {
				return false;
			}
			if (houValue > TWELVE) {
				return false;
			}
			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;
		}

		/*
		 * validation of MDYHM
		 */
		else if ((MDYHMINITSTR.equals(initString)) && (type == 19)) {

			// Month-first order swaps only the first two fields compared with the day-first
			// branch.
			String month = s.substring(0, MDYHMSEP[0]);
			String day = s.substring(MDYHMSEP[0] + 1, MDYHMSEP[1]);
			String year = s.substring(MDYHMSEP[1] + 1, MDYHMSEP[2]);
			String hour = s.substring(MDYHMSEP[2] + 1, MDYHMSEP[3]);
			String minute = s.substring(MDYHMSEP[3] + 1);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";

			String sec = "0";

			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;

		}

		else if ((MDYHMINITSTRT.equals(initString)) && (type == 20)) {

			String month = s.substring(0, MDYHMSEPT[0]);
			String day = s.substring(MDYHMSEPT[0] + 1, MDYHMSEPT[1]);
			String year = s.substring(MDYHMSEPT[1] + 1, MDYHMSEPT[2]);
			String hour = s.substring(MDYHMSEPT[2] + 1, MDYHMSEPT[3]);
			String minute = s.substring(MDYHMSEPT[3] + 1, MDYHMSEPT[4]);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";

			String sec = "0";

			int houValue = 0;
			try {
				houValue = Integer.parseInt(hour.trim());
			} catch (Exception e) {
				return false;
			}
			if (houValue > TWELVE) {
				return false;
			}
			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;
		}

		// validation of HMInitialString
		else if ((HMINITSTR.equals(initString)) && type == 6) {

			if ((dateSeparator != null) && (dateSeparator.equals(str) == true)) {

				return false;
			}
			// Hour is 0-1 and the minute runs from 3 to the end of the text.
			String hour = s.substring(0, HMSEP[0]);
			String minute = s.substring(HMSEP[0] + 1);

			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";
			String sec = "0";

			return InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
		}
		// validation of HMTInitialString
		else if ((HMINITSTRT.equals(initString)) && type == 14) {

			if ((dateSeparator != null) && (dateSeparator.equals(str) == true)) {

				return false;
			}
			// The minute ends at position 5; the rest is the AM/PM part, which is not checked
			// here.
			String hour = s.substring(0, HMSEPT[0]);
			String minute = s.substring(HMSEPT[0] + 1, HMSEPT[1]);

			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";
			String sec = "0";
			int houValue = 0;
			try {
				houValue = Integer.parseInt(hour.trim());
			} catch (Exception e) {
				return false;
			}
			if (houValue > TWELVE) {
				return false;
			}
			return InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
		}

		else if (YEARINITSTR.equals(initString)) {
			// The whole text is the year, checked with month 1 and day 1. Unlike the other
			// branches, a blank year gets no default.
			isValidate = InmCommonUtil.validateDate(s, "1", "1", maxY, timeZone);
			if (isValidate) {
				return InmCommonUtil.validateMinYear(s, "1", "1", minY, timeZone);
			}
			return isValidate;

		}
		/*
		 * validation of YMDTInitialString
		 */
		else if (YMDTINITSTR.equals(initString)) {

			// Full year-first layout: six fields, with the seconds running from 17 to the end.
			String year = s.substring(0, YMDTSEP[0]);
			String month = s.substring(YMDTSEP[0] + 1, YMDTSEP[1]);
			String day = s.substring(YMDTSEP[1] + 1, YMDTSEP[2]);
			String hour = s.substring(YMDTSEP[2] + 1, YMDTSEP[3]);
			String minute = s.substring(YMDTSEP[3] + 1, YMDTSEP[4]);
			String sec = s.substring(YMDTSEP[4] + 1);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";
			sec = (sec.trim().length() != 0) ? sec : "0";

			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;

		} else if ((DMYTINITSTR.equals(initString)) && (type == 8)) {

			String day = s.substring(0, DMYTSEP[0]);
			String month = s.substring(DMYTSEP[0] + 1, DMYTSEP[1]);
			String year = s.substring(DMYTSEP[1] + 1, DMYTSEP[2]);
			String hour = s.substring(DMYTSEP[2] + 1, DMYTSEP[3]);
			String minute = s.substring(DMYTSEP[3] + 1, DMYTSEP[4]);
			String sec = s.substring(DMYTSEP[4] + 1);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";
			sec = (sec.trim().length() != 0) ? sec : "0";

			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;

		} else if ((MDYTINITSTR.equals(initString)) && (type == 10)) {

			String month = s.substring(0, MDYTSEP[0]);
			String day = s.substring(MDYTSEP[0] + 1, MDYTSEP[1]);
			String year = s.substring(MDYTSEP[1] + 1, MDYTSEP[2]);
			String hour = s.substring(MDYTSEP[2] + 1, MDYTSEP[3]);
			String minute = s.substring(MDYTSEP[3] + 1, MDYTSEP[4]);
			String sec = s.substring(MDYTSEP[4] + 1);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";
			sec = (sec.trim().length() != 0) ? sec : "0";

			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}

			return isValidate;

		} else if (YMDTINITSTRT.equals(initString)) {
			String year = s.substring(0, YMDTSEPT[0]);
			String month = s.substring(YMDTSEPT[0] + 1, YMDTSEPT[1]);
			String day = s.substring(YMDTSEPT[1] + 1, YMDTSEPT[2]);
			String hour = s.substring(YMDTSEPT[2] + 1, YMDTSEPT[3]);
			String minute = s.substring(YMDTSEPT[3] + 1, YMDTSEPT[4]);
			String sec = s.substring(YMDTSEPT[4] + 1, YMDTSEPT[5]);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";
			sec = (sec.trim().length() != 0) ? sec : "0";

			int houValue = 0;
			try {
				houValue = Integer.parseInt(hour.trim());
			} catch (Exception e) {
				return false;
			}
			if (houValue > TWELVE) {
				return false;
			}
			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}

			return isValidate;
		}
		else if ((DMYTINITSTRT.equals(initString)) && (type == 9)) {

			String day = s.substring(0, DMYTSEPT[0]);
			String month = s.substring(DMYTSEPT[0] + 1, DMYTSEPT[1]);
			String year = s.substring(DMYTSEPT[1] + 1, DMYTSEPT[2]);
			String hour = s.substring(DMYTSEPT[2] + 1, DMYTSEPT[3]);
			String minute = s.substring(DMYTSEPT[3] + 1, DMYTSEPT[4]);
			String sec = s.substring(DMYTSEPT[4] + 1, DMYTSEPT[5]);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";
			sec = (sec.trim().length() != 0) ? sec : "0";
			int houValue = 0;
			try {
				houValue = Integer.parseInt(hour.trim());
			} catch (Exception e) {
				return false;
			}
			if (houValue > TWELVE) {
				return false;
			}
			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}
			return isValidate;

		}
		else if ((MDYTINITSTRT.equals(initString)) && (type == 11)) {
			String month = s.substring(0, MDYTSEPT[0]);
			String day = s.substring(MDYTSEPT[0] + 1, MDYTSEPT[1]);
			String year = s.substring(MDYTSEPT[1] + 1, MDYTSEPT[2]);
			String hour = s.substring(MDYTSEPT[2] + 1, MDYTSEPT[3]);
			String minute = s.substring(MDYTSEPT[3] + 1, MDYTSEPT[4]);
			String sec = s.substring(MDYTSEPT[4] + 1, MDYTSEPT[5]);

			year = (year.trim().length() != 0) ? year : "2000";
			month = (month.trim().length() != 0) ? month : "1";
			day = (day.trim().length() != 0) ? day : "1";
			hour = (hour.trim().length() != 0) ? hour : "0";
			minute = (minute.trim().length() != 0) ? minute : "0";
			sec = (sec.trim().length() != 0) ? sec : "0";
			int houValue = 0;
			try {
				houValue = Integer.parseInt(hour.trim());
			} catch (Exception e) {
				return false;
			}
			if (houValue > TWELVE) {
				return false;
			}
			isValidate = InmCommonUtil.validateDate(year, month, day, maxY,
					timeZone)
					&& InmCommonUtil.validateTime(hour, minute, sec, enableHour24, isEscKeyPressed);
			if (isValidate) {
				return InmCommonUtil
						.validateMinYear(year, month, day, minY, timeZone);
			}

			return isValidate;

		}
		// A template that fits no branch, or whose type test fails, falls through to here and is
		// accepted without parsing.
		return true;
	}

	/**
	 * Checks each separator position of the candidate text against the character at the same
	 * position in the template itself, using areEquals. Unlike validate, this method picks the
	 * layout by template alone, without a type test. A template that matches none of those listed
	 * passes.
	 */
	private boolean isSeparatorValidate(final String date1) {
		int[] identifierArray = null;
		String separator = null;
		if (YMINITSTR.equals(initString)) {
			identifierArray = YMSEP;
			separator = YMINITSTR;
		} else if (YMDINITSTR.equals(initString)) {
			identifierArray = YMDSEP;
			separator = YMDINITSTR;
		} else if (DMYINITSTR.equals(initString)) {
			identifierArray = DMYSEP;
			separator = DMYINITSTR;
		} else if (MDYINITSTR.equals(initString)) {
			identifierArray = MDYSEP;
			separator = MDYINITSTR;
		} else if (TIMEINITSTR.equals(initString)) {
			identifierArray = TIMESEP;
			separator = TIMEINITSTR;
		} else if (YMDHMINITSTR.equals(initString)) {
			identifierArray = YMDHMSEP;
			separator = YMDHMINITSTR;
		} else if (YMDHMINITSTRT.equals(initString)) {
			identifierArray = YMDHMSEPT;
			separator = YMDHMINITSTRT;
		} else if (DMYHMINITSTR.equals(initString)) {
			identifierArray = DMYHMSEP;
			separator = DMYHMINITSTR;
		} else if (DMYHMINITSTRT.equals(initString)) {
			identifierArray = DMYHMSEPT;
			separator = DMYHMINITSTRT;
		} else if (MDYHMINITSTR.equals(initString)) {
			identifierArray = MDYHMSEP;
			separator = MDYHMINITSTR;
		} else if (MDYHMINITSTRT.equals(initString)) {
			identifierArray = MDYHMSEPT;
			separator = MDYHMINITSTRT;
		} else if (HMINITSTR.equals(initString)) {
			identifierArray = HMSEP;
			separator = HMINITSTR;
		} else if (HMINITSTRT.equals(initString)) {
			identifierArray = HMSEPT;
			separator = HMINITSTRT;
		} else if (YMDTINITSTR.equals(initString)) {
			identifierArray = YMDTSEP;
			separator = YMDTINITSTR;
		} else if (DMYTINITSTR.equals(initString)) {
			identifierArray = DMYTSEP;
			separator = DMYTINITSTR;
		} else if (MDYTINITSTR.equals(initString)) {
			identifierArray = MDYTSEP;
			separator = MDYTINITSTR;
		} else if (TIMEINITSTRT.equals(initString)) {
			identifierArray = TIMESEPT;
			separator = TIMEINITSTRT;
		} else if (YMDTINITSTRT.equals(initString)) {
			identifierArray = YMDTSEPT;
			separator = YMDTINITSTRT;
		} else if (DMYTINITSTRT.equals(initString)) {
			identifierArray = DMYTSEPT;
			separator = DMYTINITSTRT;
		} else if (MDYTINITSTRT.equals(initString)) {
			identifierArray = MDYTSEPT;
			separator = MDYTINITSTRT;
		} else
			return true;
		String spaceStr = " ";
		for (int i = 0; i < identifierArray.length; i++) {
			int pos = identifierArray[i];
			// Each position compares one character of the candidate with the template's character
			// at that index. The first position that fails every alternative below makes the
			// method return false.
			boolean isEqual = areEquals(date1.substring(pos, pos + 1),
					separator.substring(pos, pos + 1));
			// A space is also accepted before the AM/PM part of 12 hour formats
			if ((isEqual)
					|| ((TIMEINITSTRT.equals(initString)) && (i == 2) && (areEquals(
							date1.substring(pos, pos + 1), spaceStr)))
					|| ((((YMDHMINITSTRT.equals(initString))
							|| (DMYHMINITSTRT.equals(initString)) || (MDYHMINITSTRT
								.equals(initString))))
							&& (i == 4) && (areEquals(date1.substring(pos,
							pos + 1), spaceStr)))
					|| ((HMINITSTR.equals(initString)) && (i == 1) && (date1
							.substring(pos, pos + 1).equals(spaceStr)))
					|| ((YMDTINITSTRT.equals(initString))
							|| (DMYTINITSTRT.equals(initString)) || (MDYTINITSTRT
								.equals(initString)))
					&& (i == 5) && (areEquals(date1.substring(pos, pos + 1), spaceStr)))
				;
			else
				return false;
		}
		// Every separator position matched the template or held an allowed space.
		return true;
	}

	/**
	 * The following method sets the range of years for Year Field.
	 * 
	 * @param minY
	 *            sets minimum value of year of type int.
	 * @param maxY
	 *            sets maximum value of year of type int.
	 */
	public void setYearRange(int minY, int maxY) {

		// Each bound is applied only when it lies in 1..MAX_YEAR; otherwise the previous value
		// stays. For example, setYearRange(0, 2050) keeps minY and sets maxY to 2050.
		if (minY > 0 && minY <= MAX_YEAR)
			this.minY = minY;
		if (maxY > 0 && maxY <= MAX_YEAR)
			this.maxY = maxY;
	}

	/**
	 * getTextComponent method gives text component
	 *
	 * @return Component which is having formatted string.
	 */
	public JTextComponent getTextComponent() {
		return this.textComponent;
	}

	/**
	 * setTimeZone
	 *
	 * @param timeZone
	 *            of type TimeZone
	 */
	public void setTimeZone(final TimeZone timeZone) {
		// This zone is passed to every InmCommonUtil date check; it is null until set here.
		this.timeZone = timeZone;
	}

	/**
	 * Overwrites rather than inserts: copies s and replaces the characters from offs onward with
	 * those of str, keeping the length. Example: s "2020-01-05", offs 8, str "15" gives
	 * "2020-01-15", while offs 9 with "15" gives null because index 10 is out of range. An empty
	 * str returns s unchanged.
	 */
	private String replacedComponentText(final int offs, final String str,
			final String s) {
		char[] oldDoc = s.toCharArray();
		int len = str.length();
		for (int i = 0; i < len; i++) {
			if (i + offs >= oldDoc.length) {
				return null;
			}
			oldDoc[(i + offs)] = str.toCharArray()[i];
		}
		String replaceStr = new String(oldDoc);
		return replaceStr;
	}

	/**
	 * changeDateToMax method to change date to max in a formated string for date
	 * format.If date is invalid (i.e. day is more than number of days in month)
	 * in pressing particular key(i.e. d,M,Y,y) then it will give day which is
	 * equal to last date of the month. i.e. If day is 31 and month is Nov-2016
	 * then day is changed to 30th.
	 *
	 * @param offs
	 *            offset of Cursor Position
	 * @param str
	 *            input string
	 * @param a
	 *            AttributeSet
	 */
	protected boolean changeDateToMax(final int offs, final String str,
			final AttributeSet a) {
		int year = -1;
		int month = -1;
		int day = -1;
		String yearStr = null;
		String monthStr = null;
		String dayStr = null;
		String s = textComponent.getText();

		// The y, M and d letters of the pattern mark the field spans. Cutting them from the
		// candidate text rather than the current text means the newly typed month or year is the
		// one used.
		String formatStr = getFormatString();
		s = replacedComponentText(offs, str, s);
		if (s == null)
			return false;

		/* Getting values of MonthField and YearField start */

		yearStr = s.substring(formatStr.indexOf('y'),
				formatStr.lastIndexOf('y') + 1);
		monthStr = s.substring(formatStr.indexOf('M'),
				formatStr.lastIndexOf('M') + 1);
		dayStr = s.substring(formatStr.indexOf('d'),
				formatStr.lastIndexOf('d') + 1);

		// A field holding any whitespace fails to parse, so no clamping happens until all three
		// fields are fully typed.
		try {
			year = Integer.parseInt(yearStr);
			month = Integer.parseInt(monthStr);
			day = Integer.parseInt(dayStr);
		} catch (NumberFormatException nfe) {
			return false;
		}
		// Out-of-range values return false, which keeps the original rejection: a year outside
		// minY..maxY, a month outside 1..12 or a day outside 1..31.
		if (!(year >= minY && year <= maxY && month >= 1 && day >= 1
				&& month <= 12 && day <= 31))
			return false;
		Calendar cal = Calendar.getInstance();
		// Day 1 is set first so the current day of month cannot carry the date into the next month
		// before getActualMaximum computes. For example, a day of 31 with February would roll into
		// March. The month is set to month - 1 because Calendar months start at 0.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.YEAR, year);
		// Overwrites the two day characters with the month's length, which is always 28 to 31 and
		// so fits in two digits. For example, day 30 with month 02 of 2016 becomes 29.
		insertStringInDocument(formatStr.indexOf('d'), 2, cal
				.getActualMaximum(Calendar.DAY_OF_MONTH)
				+ "", a);
		// Returning true makes isValidated accept the keystroke that led to the clamp.
		return true;

	}

	/**
	 * getYear method gives year from formated string for date format.
	 *
	 * @param s
	 *            the input arg.
	 * @param offs
	 *            the OffSet Value.
	 * @return String.
	 */
	@Override
	protected String getYear(final String s, final int offs) {
		// Returns the year text as it would read after s overwrites the text at offs. It returns
		// null when the overwrite runs past the end, a separator is wrong, or no layout matches.
		// Layouts that include a time use "2000" for a blank year; the date-only and year-only
		// layouts return blank text as it is.
		String year = null;
		String str = this.textComponent.getText();
		str = replacedComponentText(offs, s, str);
		if (null == str)
			return null;
		boolean isValid = isSeparatorValidate(str);
		if (!isValid) {
			return null;
		}

		if (initString.equals(YMINITSTR)) {
			year = str.substring(0, YMSEP[0]);
		} else if (initString.equals(YMDINITSTR)) {

			year = str.substring(0, YMDSEP[0]);
		} else if ((initString.equals(DMYINITSTR)) && (type == 15)) {

			// Day-first and month-first dates end with the year, so it runs from after the second
			// separator to the end.
			year = str.substring(DMYSEP[1] + 1);
		} else if ((initString.equals(MDYINITSTR)) && (type == 16)) {
			year = str.substring(MDYSEP[1] + 1);
		} else if ((initString.equals(YMDHMINITSTR)) && (type == 5)) {
			year = str.substring(0, YMDHMSEP[0]);
			year = (year.trim().length() != 0) ? year : "2000";

		} else if ((initString.equals(YMDHMINITSTRT)) && (type == 13)) {
			year = str.substring(0, YMDHMSEPT[0]);
			year = (year.trim().length() != 0) ? year : "2000";

		} else if ((initString.equals(DMYHMINITSTR)) && (type == 17)) {

			// In day-first layouts with time, the year sits between the second and third
			// separators (6-9).
			year = str.substring(DMYHMSEP[1] + 1, DMYHMSEP[2]);
			year = (year.trim().length() != 0) ? year : "2000";
		} else if ((initString.equals(DMYHMINITSTRT)) && (type == 18)) {

			year = str.substring(DMYHMSEPT[1] + 1, DMYHMSEPT[2]);
			year = (year.trim().length() != 0) ? year : "2000";
		} else if ((initString.equals(MDYHMINITSTR)) && (type == 19)) {
			year = str.substring(MDYHMSEP[1] + 1, MDYHMSEP[2]);
			year = (year.trim().length() != 0) ? year : "2000";
		} else if ((initString.equals(MDYHMINITSTRT)) && (type == 20)) {
			year = str.substring(MDYHMSEPT[1] + 1, MDYHMSEPT[2]);
			year = (year.trim().length() != 0) ? year : "2000";

		} else if (initString.equals(YEARINITSTR)) {
			year = str;

		}
		else if (initString.equals(YMDTINITSTR)) {
			year = str.substring(0, YMDTSEP[0]);
			year = (year.trim().length() != 0) ? year : "2000";

		} else if ((initString.equals(DMYTINITSTR)) && (type == 8)) {
			year = str.substring(DMYTSEP[1] + 1, DMYTSEP[2]);
			year = (year.trim().length() != 0) ? year : "2000";
		} else if ((initString.equals(MDYTINITSTR)) && (type == 10)) {
			year = str.substring(MDYTSEP[1] + 1, MDYTSEP[2]);
			year = (year.trim().length() != 0) ? year : "2000";
		}
		else if (initString.equals(YMDTINITSTRT)) {
			year = str.substring(0, YMDTSEPT[0]);
			year = (year.trim().length() != 0) ? year : "2000";
		}
		else if ((initString.equals(DMYTINITSTRT))
				&& (type == 9)) {
			year = str.substring(DMYTSEPT[1] + 1, DMYTSEPT[2]);
			year = (year.trim().length() != 0) ? year : "2000";
		}
		else if ((initString.equals(MDYTINITSTRT)) && (type == 11)) {
			year = str.substring(MDYTSEPT[1] + 1, MDYTSEPT[2]);
			year = (year.trim().length() != 0) ? year : "2000";
		}
		return year;
	}

	/**
	 * returns minimum possible year
	 * @return minimum year
	 */
	@Override
	protected int getMinYearValue() {
		// Exposes the lower bound set by setYearRange, which is 1 by default.
		return this.minY;
	}

	/**
	 * returns maximum possible year
	 * @return maximum year
	 */
	@Override
	protected int getMaxYearValue() {
		// Exposes the upper bound set by setYearRange, which is 9999 by default.
		return this.maxY;
	}

	/**
	 * Highest hour accepted in twelve-hour layouts before validateTime runs.
	 */
	private static final int TWELVE = 12;

	private boolean enableHour24 = false;

	/**
	 * Per-document year bounds read by validate and changeDateToMax. Of this class's methods, only
	 * setYearRange changes them, and only within 1..MAX_YEAR.
	 */
	private int minY = 1;

	private int maxY = 9999;

	/**
	 * Passed to every date check; null until setTimeZone is called.
	 */
	private TimeZone timeZone = null;

	/**
	 * Returned by getCalendarValueWithOffset when no layout matches.
	 */
	private static final int ERROR_VALUE = -255;
	/**
	 * Calendar fields in the order they appear in year-first layouts; getCalendarValueWithOffset
	 * indexes this table with the field number. Hours map to Calendar.HOUR.
	 */
	public static final int[] YMDTCALENDER = { Calendar.YEAR, Calendar.MONTH,
			Calendar.DAY_OF_MONTH, Calendar.HOUR, Calendar.MINUTE,
			Calendar.SECOND };

	/**
	 * Calendar fields in day-first order: day, month, year, then the time fields.
	 */
	public static final int[] DMYTCALENDER = { Calendar.DAY_OF_MONTH,
			Calendar.MONTH, Calendar.YEAR, Calendar.HOUR,
			Calendar.MINUTE, Calendar.SECOND };

	/**
	 * Calendar fields in month-first order: month, day, year, then the time fields.
	 */
	public static final int[] MDYTCALENDER = { Calendar.MONTH,
			Calendar.DAY_OF_MONTH, Calendar.YEAR, Calendar.HOUR,
			Calendar.MINUTE, Calendar.SECOND };

	/**
	 * Time-only order. In twelve-hour layouts the AM/PM part lies one index past the end, and
	 * fieldAt covers that case.
	 */
	public static final int[] TIMECALENDER = { Calendar.HOUR,
			Calendar.MINUTE, Calendar.SECOND };

}
