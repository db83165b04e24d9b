/*
 * Checks TimeDateFormatUtil on three tasks: writing dates and times in its current time and date
 * formats, refusing out-of-range fields with FormatException, and converting wall-clock fields in
 * a time zone to UTC milliseconds and back. The current formats are static state shared by all
 * callers. Tests that change them leave them changed, so an @After method puts both defaults back
 * before the next test.
 */
package com.beldatra.iview.util.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Dates and times written in the display settings (month-day-year and 24 hours by default).
 */
public class TimeDateFormatUtilTest {

    @BeforeClass
    public static void chineseMessages() {
        Locale.setDefault(Locale.CHINA);
    }

    @After
    public void restoreDefaults() {
        TimeDateFormatUtil.setCurTimeFormat(TimeDateFormatUtil.DEFAULT_TIME_FORMAT);
        TimeDateFormatUtil.setCurDateFormat(TimeDateFormatUtil.DEFAULT_DATE_FORMAT);
    }

    @Test
    public void validDateAndTimeAreWrittenMonthDayYearIn24Hours() throws Exception {
        // 29 February is accepted in the leap year 2024, and each field is zero-padded to two
        // digits.
        assertEquals("02-29-2024 13:05:09", TimeDateFormatUtil.getFormatDateTime(2024, 2, 29, 13, 5, 9));
        // 24:00:00 is the end of a day
        assertEquals("24:00:00", TimeDateFormatUtil.getFormatTime(24, 0, 0));
    }

    @Test
    public void invalidDateOrTimeIsRefused() {
        // Each row is year, month, day, hour, minute and second, with exactly one field out of
        // range.
        int[][] invalid = {
            {2023, 2, 29, 0, 0, 0},    // no 29 February in 2023
            {2024, 13, 1, 0, 0, 0},
            {2024, 1, 1, 25, 0, 0},
            {2024, 1, 1, 12, 60, 0},
        };
        for (int[] v : invalid) {
            try {
                // Reaching fail means the row was accepted; a FormatException is the wanted
                // outcome, and the loop then goes on to the next row.
                TimeDateFormatUtil.getFormatDateTime(v[0], v[1], v[2], v[3], v[4], v[5]);
                fail("accepted " + java.util.Arrays.toString(v));
            } catch (FormatException expected) {
                // refused
            }
        }
    }

    @Test
    public void twelveHourTimeAndOtherDateOrders() throws Exception {
        // Switches to the AM/PM format; under the Chinese default locale the marker is written as
        // 上午 or 下午.
        TimeDateFormatUtil.setCurTimeFormat(new ValueNamePair(TimeDateFormatUtil.TIMEFORMATWITHAM_PM, "TimeFormat1"));
        // Hour 0 shows as 12 in the morning and hour 12 as 12 in the afternoon, as on a 12-hour
        // clock; 13 becomes 01.
        assertEquals("12:00:00 上午", TimeDateFormatUtil.getFormatTime(0, 0, 0));
        assertEquals("12:30:00 下午", TimeDateFormatUtil.getFormatTime(12, 30, 0));
        assertEquals("01:05:09 下午", TimeDateFormatUtil.getFormatTime(13, 5, 9));

        // The date order follows the current date format: year-month-day here, then
        // day-month-year, with the same dashes and padding.
        TimeDateFormatUtil.setCurDateFormat(new ValueNamePair(TimeDateFormatUtil.DATESHOWFORMAT_YMD, "DateShowFormat2"));
        assertEquals("2024-02-09", TimeDateFormatUtil.getFormatDate(2024, 2, 9));
        TimeDateFormatUtil.setCurDateFormat(new ValueNamePair(TimeDateFormatUtil.DATESHOWFORMAT_DMY, "DateShowFormat0"));
        assertEquals("09-02-2024", TimeDateFormatUtil.getFormatDate(2024, 2, 9));
    }

    @Test
    public void wallClockTimeConvertsToUtcAndBack() {
        TimeZone shanghai = TimeZone.getTimeZone("Asia/Shanghai");
        // months are zero-based here, as in Calendar
        long millis = TimeDateFormatUtil.convertToUTC(2024, 1, 29, 13, 5, 9, 250, shanghai, false);
        // Shanghai is UTC+8, so 13:05:09.250 local becomes 05:05:09.250 UTC. convertFromUTC gives
        // back the local text in the default month-day-year format, without the milliseconds.
        assertEquals(1709183109250L, millis); // 2024-02-29T05:05:09.250Z
        assertEquals("02-29-2024 13:05:09", TimeDateFormatUtil.convertFromUTC(millis, shanghai));

        // An impossible date (29 February 2023, with month 1 being February here) yields 0 rather
        // than an exception.
        assertEquals(0L, TimeDateFormatUtil.convertToUTC(2023, 1, 29, 13, 5, 9, 0, shanghai, false));
    }

    @Test
    public void wallClockTimeBefore1970ConvertsToUtc() {
        // In UTC there is no offset, so 1969-12-31 23:59:59 (month 11 zero-based) maps to exactly
        // -1000, a negative count.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // one second before the epoch
        assertEquals(-1000L, TimeDateFormatUtil.convertToUTC(1969, 11, 31, 23, 59, 59, 0, utc, false));
    }
}
