package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.util.ScreenUIToolKit;
import com.google.common.base.Strings;

import java.awt.Component;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Formats calendar fields into the fixed-width parts of the date chooser masks (four-digit year,
 * two digits for every other part) and validates the parts typed into them. Times use
 * InmDateDocument.timeSeparator and InmDateDocument.time_AM_PM_symbols.
 */
public final class InmCommonUtil {

    private static final int YEAR_LEN = 4;

    private static final int PART_LEN = 2;

    private static final int MIN_YEAR = 1;

    private static final int TWELVE = 12;

    private static final int MAX_HOUR = 23;

    private static final int TWENTY_FOUR = 24;

    private static final int MAX_MINUTE_SECOND = 59;

    private InmCommonUtil() {
    }

    public static void centerLocateToScreen(Component c) {
        ScreenUIToolKit.centerLocateToScreen(c);
    }

    /**
     * Four digits with leading zeros, e.g. 985 gives "0985".
     */
    public static String toYearString(int year) {
        return Strings.padStart(String.valueOf(year), YEAR_LEN, '0');
    }

    public static String toYearString(Calendar calendar) {
        return toYearString(calendar.get(Calendar.YEAR));
    }

    /**
     * Two digits with a leading zero for a month, day, hour, minute or second, e.g. 7 gives "07".
     */
    public static String toMDHMSString(int value) {
        return Strings.padStart(String.valueOf(value), PART_LEN, '0');
    }

    /**
     * The month one-based, so Calendar.JANUARY gives "01".
     */
    public static String toMonthString(Calendar calendar) {
        return toMDHMSString(calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * The day of the month.
     */
    public static String toDateString(Calendar calendar) {
        return toMDHMSString(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The hour of the day, 00 to 23.
     */
    public static String toHourString(Calendar calendar) {
        return toMDHMSString(calendar.get(Calendar.HOUR_OF_DAY));
    }

    public static String toMinuteString(Calendar calendar) {
        return toMDHMSString(calendar.get(Calendar.MINUTE));
    }

    public static String toSecondString(Calendar calendar) {
        return toMDHMSString(calendar.get(Calendar.SECOND));
    }

    /**
     * "HH:MM:SS" in 24-hour form. With enableHour24, midnight is written "24:00:00", the end of the
     * previous day.
     */
    public static String toTimeString(Calendar calendar, boolean enableHour24) {
        return toHourMinString(calendar, enableHour24) + InmDateDocument.timeSeparator
            + toSecondString(calendar);
    }

    /**
     * "HH:MM" in 24-hour form. With enableHour24, midnight is written "24:00", the end of the
     * previous day.
     */
    public static String toHourMinString(Calendar calendar, boolean enableHour24) {
        String hour = toHourString(calendar);
        if (enableHour24 && isMidnight(calendar)) {
            hour = String.valueOf(TWENTY_FOUR);
        }
        return hour + InmDateDocument.timeSeparator + toMinuteString(calendar);
    }

    /**
     * "HH:MM:SS X" in 12-hour form, X being the AM or PM symbol, e.g. "11:30:45 PM"; hour 0 is
     * written 12. The 12-hour form has no 24:00, so enableHour24 does not change it.
     */
    public static String toTimeString_AM_PM(Calendar calendar, boolean enableHour24) {
        int hour = calendar.get(Calendar.HOUR);
        String symbol = InmDateDocument.time_AM_PM_symbols[calendar.get(Calendar.AM_PM)];
        return toMDHMSString(hour == 0 ? TWELVE : hour) + InmDateDocument.timeSeparator
            + toMinuteString(calendar) + InmDateDocument.timeSeparator + toSecondString(calendar)
            + ' ' + symbol;
    }

    /**
     * The hour of the day for a 12-hour text: the PM symbol adds 12 except to 12, and otherwise 12
     * is 0. For example, 12 AM gives 0, 1 PM gives 13 and 12 PM gives 12.
     *
     * @throws NumberFormatException when the hour text is not a number
     */
    public static int getHourWithAM_PM(String am_pmStr, String hourStr) {
        int hour = Integer.parseInt(hourStr.trim());
        if (InmDateDocument.time_AM_PM_symbols[1].equals(am_pmStr.trim())) {
            return hour == TWELVE ? hour : hour + TWELVE;
        }
        return hour == TWELVE ? 0 : hour;
    }

    /**
     * Checks a date with a one-based month: the year from 1 to maxYear and a day that exists in
     * that month.
     */
    public static boolean validateDate(int year, int month, int day, int maxYear) {
        return isDate(year, month, day, maxYear, null);
    }

    /**
     * Same as the int form for the trimmed texts of the parts; a part that is not a number fails.
     *
     * @param timeZone the zone of the calendar the day is checked in, the default zone when null
     */
    public static boolean validateDate(String year, String month, String day, int maxYear,
            TimeZone timeZone) {
        try {
            return isDate(parse(year), parse(month), parse(day), maxYear, timeZone);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Checks the lower year bound of a date, which must otherwise be valid as in validateDate.
     */
    public static boolean validateMinYear(String year, String month, String day, int minYear,
            TimeZone timeZone) {
        try {
            int y = parse(year);
            return y >= minYear && isDayOfMonth(y, parse(month), parse(day), timeZone);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Checks a time of day: minutes and seconds 0 to 59 and the hour 0 to 23, or 0 to 24 with
     * enableHour24.
     */
    public static boolean validateTime(int hour, int minute, int second, boolean enableHour24) {
        return isTime(hour, minute, second, enableHour24 ? TWENTY_FOUR : MAX_HOUR);
    }

    /**
     * Same as the int form for the trimmed texts of the parts; a part that is not a number fails.
     *
     * @param isAM_PM whether the text has the 12-hour layout, whose hour is at most 12. The date
     *            documents pass their AM/PM flag here.
     */
    public static boolean validateTime(String hour, String minute, String second,
            boolean enableHour24, boolean isAM_PM) {
        int maxHour = isAM_PM ? TWELVE : (enableHour24 ? TWENTY_FOUR : MAX_HOUR);
        try {
            return isTime(parse(hour), parse(minute), parse(second), maxHour);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isDate(int year, int month, int day, int maxYear, TimeZone timeZone) {
        return year >= MIN_YEAR && year <= maxYear && isDayOfMonth(year, month, day, timeZone);
    }

    private static boolean isDayOfMonth(int year, int month, int day, TimeZone timeZone) {
        if (month < 1 || month > TWELVE || day < 1) {
            return false;
        }
        Calendar cal = timeZone == null ? new GregorianCalendar() : new GregorianCalendar(timeZone);
        cal.clear();
        cal.set(year, month - 1, 1);
        return day <= cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static boolean isTime(int hour, int minute, int second, int maxHour) {
        return hour >= 0 && hour <= maxHour && minute >= 0 && minute <= MAX_MINUTE_SECOND
            && second >= 0 && second <= MAX_MINUTE_SECOND;
    }

    private static boolean isMidnight(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
            && calendar.get(Calendar.SECOND) == 0;
    }

    private static int parse(String part) {
        return Integer.parseInt(part.trim());
    }
}
