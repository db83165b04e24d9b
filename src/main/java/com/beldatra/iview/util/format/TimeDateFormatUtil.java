/*
 * Formats dates and times into display strings using six process-wide settings: date separator,
 * time separator, date order, am/pm mode, and the am and pm symbols, each held as a static
 * ValueNamePair. It also converts between wall-clock fields and UTC milliseconds. The int-based
 * entry points validate their input through InmCommonUtil and turn each field into a string. The
 * Calendar-based entry points read the fields without validating them. Both kinds pass the strings
 * to appendDate and appendTime, which write into a StringBuffer in the configured order. Zone and
 * DST suffixes are added only when ZoneDSTUtil reports that they should be shown.
 */
package com.beldatra.iview.util.format;

import com.beldatra.imap12.util.dateChooser.InmCommonUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeDateFormatUtil
{

    public TimeDateFormatUtil()
    {
    }

    public static String getFormatDateTime(Calendar calendar)
        
    {
        // Writes the date, one space, then the time into a single buffer using the current
        // settings. The calendar fields are not validated, so unlike the int overloads this never
        // throws FormatException.
        StringBuffer dateTime = new StringBuffer(30);
        getFormatDate(calendar, getCurDateSeparatorSymbol(), getCurDateFormat(), dateTime);
        dateTime.append(" ");
        getFormatTime(calendar, getCurTimeSeparatorSymbol(), getCurAmFormatSymbol(), getCurPmFormatSymbol(), getCurTimeFormat(), dateTime);
        return dateTime.toString();
    }

    public static String getFormatDateTime(int year, int month, int day, int hour, int minute, int second)
        throws FormatException
    {
        // Month is one-based here, since convertFromUTC adds 1 before calling. Any field that
        // InmCommonUtil rejects aborts with a FormatException that lists all six inputs.
        boolean isLegalInput = InmCommonUtil.validateDate(year, month, day, 9999) && InmCommonUtil.validateTime(hour, minute, second, true);
        if(!isLegalInput)
        {
            StringBuffer mess = new StringBuffer(200);
            mess.append("getFormatDateTime ( int _year , int _month , int _day ,int _hour , int _minute , int _second ) Error!  ").append("  year =  ").append(year).append("  month =  ").append(month).append("  day =  ").append(day).append("  hour =  ").append(hour).append("  minute =  ").append(minute).append("  second =  ").append(second);
            throw new FormatException(mess.toString());
        }
        String yearStr = InmCommonUtil.toYearString(year);
        String monthStr = InmCommonUtil.toMDHMSString(month);
        String dayStr = InmCommonUtil.toMDHMSString(day);
        String hourStr = InmCommonUtil.toMDHMSString(hour);
        String minuteStr = InmCommonUtil.toMDHMSString(minute);
        String secondStr = InmCommonUtil.toMDHMSString(second);
        StringBuffer dateTime = new StringBuffer(30);
        appendDate(yearStr, monthStr, dayStr, getCurDateSeparatorSymbol(), getCurDateFormat(), dateTime);
        dateTime.append(" ");
        appendTime(hourStr, minuteStr, secondStr, getCurTimeSeparatorSymbol(), getCurAmFormatSymbol(), getCurPmFormatSymbol(), getCurTimeFormat(), dateTime);
        return dateTime.toString();
    }

    public static String getFormatDateTime(int year, int month, int day, int hour, int minute, int second, int summerTimeOffset, int _timeZone)
        throws FormatException
    {
        // 0x15180 is 86400, the number of seconds in a day, so an offset beyond one day is
        // rejected before any formatting happens.
        if(_timeZone > 0x15180)
        {
            StringBuffer mess = new StringBuffer(35);
            mess.append(" _timeZone =  ").append(_timeZone).append(" is invalid");
            throw new FormatException(mess.toString());
        }
        // As an int literal, 0xfffeae80 is -86400, which makes this the lower bound of the same
        // one-day range.
        if(_timeZone < 0xfffeae80)
        {
            StringBuffer mess = new StringBuffer(35);
            mess.append(" _timeZone =  ").append(_timeZone).append(" is invalid");
            throw new FormatException(mess.toString());
        }
        String returnStr = getFormatDateTime(year, month, day, hour, minute, second);
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(returnStr);
        if(ZoneDSTUtil.isShowZone())
        {
            if(_timeZone >= 0)
            {
                buffer.append(" +");
            } else
            {
                buffer.append(" -");
                // The sign has already been written, so only the magnitude is split into hours and
                // minutes below.
                _timeZone = Math.abs(_timeZone);
            }
            // Worked example: -19800 gives ' -', h = 5 and min = (19800 - 18000) / 60 = 30,
            // producing ' -05:30'. Leftover seconds are dropped.
            int h = _timeZone / 3600;
            int min = (_timeZone - h * 3600) / 60;
            // Single-digit hours and minutes get a leading zero; two-digit values are appended as
            // they are.
            if(1 == String.valueOf(h).trim().length())
                buffer.append("0");
            buffer.append(h);
            buffer.append(":");
            if(1 == String.valueOf(min).trim().length())
                buffer.append("0");
            buffer.append(min);
        }
        // The DST marker needs both a non-zero summer offset and ZoneDSTUtil.isShowDST() to be
        // true. The zone suffix above does not depend on it.
        if(summerTimeOffset != 0 && ZoneDSTUtil.isShowDST())
            buffer.append(" DST");
        return buffer.toString();
    }

    public static String getFormatDate(Calendar calendar)
        
    {
        // Uses the current date separator and date order, and does no validation, so it cannot
        // throw.
        return appendDate(InmCommonUtil.toYearString(calendar), InmCommonUtil.toMonthString(calendar), InmCommonUtil.toDateString(calendar), getCurDateSeparatorSymbol(), getCurDateFormat());
    }

    public static String getFormatDate(int year, int month, int day)
        throws FormatException
    {
        StringBuffer sb = new StringBuffer(16);
        getFormatDate(year, month, day, sb);
        return sb.toString();
    }

    private static void getFormatDate(int year, int month, int day, StringBuffer sb)
        throws FormatException
    {
        // Month is one-based. An invalid combination throws before anything is written, so the
        // caller's buffer is left untouched on failure.
        boolean isLegalInput = InmCommonUtil.validateDate(year, month, day, 9999);
        if(!isLegalInput)
        {
            StringBuffer mess = new StringBuffer(95);
            mess.append("getFormatDate( int _year , int _month , int _day ) Error!  ").append("  year =  ").append(year).append("  month =  ").append(month).append("  day =  ").append(day);
            throw new FormatException(mess.toString());
        }
        String yearStr = InmCommonUtil.toYearString(year);
        String monthStr = InmCommonUtil.toMDHMSString(month);
        String dayStr = InmCommonUtil.toMDHMSString(day);
        appendDate(yearStr, monthStr, dayStr, getCurDateSeparatorSymbol(), getCurDateFormat(), sb);
    }

    public static String getFormatDate(Calendar calendar, String curDateSeparatorSymbol, int dateFormatType)
    {
        // The caller supplies the separator and the order instead of the current settings;
        // dateFormatType follows the DATESHOWFORMAT_* values.
        StringBuffer sb = new StringBuffer(16);
        getFormatDate(calendar, curDateSeparatorSymbol, dateFormatType, sb);
        return sb.toString();
    }

    private static void getFormatDate(Calendar calendar, String curDateSeparatorSymbol, int dateFormatType, StringBuffer sb)
    {
        appendDate(InmCommonUtil.toYearString(calendar), InmCommonUtil.toMonthString(calendar), InmCommonUtil.toDateString(calendar), curDateSeparatorSymbol, dateFormatType, sb);
    }

    public static String getFormatTime(Calendar calendar)
        
    {
        StringBuffer sb = new StringBuffer(14);
        getFormatTime(calendar, sb);
        return sb.toString();
    }

    private static void getFormatTime(Calendar calendar, StringBuffer sb)
    {
        appendTime(InmCommonUtil.toHourString(calendar), InmCommonUtil.toMinuteString(calendar), InmCommonUtil.toSecondString(calendar), getCurTimeSeparatorSymbol(), getCurAmFormatSymbol(), getCurPmFormatSymbol(), getCurTimeFormat(), sb);
    }

    public static String getFormatTime(int hour, int minute, int second)
        throws FormatException
    {
        // This is the same InmCommonUtil check as in the date-time overload. Each field becomes a
        // string before appendTime applies the am/pm logic.
        boolean isLegalInput = InmCommonUtil.validateTime(hour, minute, second, true);
        if(!isLegalInput)
        {
            StringBuffer mess = new StringBuffer(80);
            mess.append("getFormatTime (int _hour , int _minute , int _second ) Error! ").append("  hour =  ").append(hour).append("  minute =  ").append(minute).append("  second =  ").append(second);
            throw new FormatException(mess.toString());
        }
        String hourStr = InmCommonUtil.toMDHMSString(hour);
        String minuteStr = InmCommonUtil.toMDHMSString(minute);
        String secondStr = InmCommonUtil.toMDHMSString(second);
        StringBuffer sb = new StringBuffer(14);
        sb.append(appendTime(hourStr, minuteStr, secondStr, getCurTimeSeparatorSymbol(), getCurAmFormatSymbol(), getCurPmFormatSymbol(), getCurTimeFormat()));
        return sb.toString();
    }

    public static String getFormatTime(int hour, int minute, int second, boolean isSimpleFormat)
        throws FormatException
    {
        // With isSimpleFormat false this is identical to the three-argument overload. With true,
        // the simpler am/pm rule of the nine-argument appendTime is used.
        if(!isSimpleFormat)
            return getFormatTime(hour, minute, second);
        boolean isLegalInput = InmCommonUtil.validateTime(hour, minute, second, true);
        if(!isLegalInput)
        {
            StringBuffer mess = new StringBuffer(110);
            mess.append("getFormatTime (int _hour , int _minute , int _second ) Error! ").append("  hour =  ").append(hour).append("  minute =  ").append(minute).append("  second =  ").append(second);
            throw new FormatException(mess.toString());
        }
        String hourStr = InmCommonUtil.toMDHMSString(hour);
        String minuteStr = InmCommonUtil.toMDHMSString(minute);
        String secondStr = InmCommonUtil.toMDHMSString(second);
        StringBuffer sb = new StringBuffer(14);
        appendTime(hourStr, minuteStr, secondStr, getCurTimeSeparatorSymbol(), getCurAmFormatSymbol(), getCurPmFormatSymbol(), getCurTimeFormat(), sb, true);
        return sb.toString();
    }

    public static String getFormatTime(Calendar calendar, String curTimeSeparatorSymbol, String amSymbol, String pmSymbol, int curTimeFormat)
    {
        StringBuffer sb = new StringBuffer(14);
        getFormatTime(calendar, curTimeSeparatorSymbol, amSymbol, pmSymbol, curTimeFormat, sb);
        return sb.toString();
    }

    private static void getFormatTime(Calendar calendar, String curTimeSeparatorSymbol, String amSymbol, String pmSymbol, int curTimeFormat, StringBuffer sb)
    {
        appendTime(InmCommonUtil.toHourString(calendar), InmCommonUtil.toMinuteString(calendar), InmCommonUtil.toSecondString(calendar), curTimeSeparatorSymbol, amSymbol, pmSymbol, curTimeFormat, sb);
    }

    private static String appendDate(String year, String month, String day, String curDateSeparatorSymbol, int dateFormatType)
    {
        StringBuffer sb = new StringBuffer(14);
        appendDate(year, month, day, curDateSeparatorSymbol, dateFormatType, sb);
        return sb.toString();
    }

    private static void appendDate(String year, String month, String day, String curDateSeparatorSymbol, int dateFormatType, StringBuffer sb)
    {
        // Fields are ordered by dateFormatType: 0 gives day, month, year; 1 gives month, day,
        // year; any other value, including 2, falls through to year, month, day. For example, with
        // separator '/', type 1 yields month/day/year.
        if(dateFormatType == 0)
        {
            sb.append(day);
            sb.append(curDateSeparatorSymbol);
            sb.append(month);
            sb.append(curDateSeparatorSymbol);
            sb.append(year);
        } else
        if(dateFormatType == 1)
        {
            sb.append(month);
            sb.append(curDateSeparatorSymbol);
            sb.append(day);
            sb.append(curDateSeparatorSymbol);
            sb.append(year);
        } else
        {
            sb.append(year);
            sb.append(curDateSeparatorSymbol);
            sb.append(month);
            sb.append(curDateSeparatorSymbol);
            sb.append(day);
        }
    }

    private static String appendTime(String hour, String minute, String second, String curTimeSeparatorSymbol, String amSymbol, String pmSymbol, int curTimeFormat)
    {
        StringBuffer sb = new StringBuffer(14);
        appendTime(hour, minute, second, curTimeSeparatorSymbol, amSymbol, pmSymbol, curTimeFormat, sb);
        return sb.toString();
    }

    private static void appendTime(String hour, String minute, String second, String curTimeSeparatorSymbol, String amSymbol, String pmSymbol, int curTimeFormat, StringBuffer sb)
    {
        String ext = null;
        // Only curTimeFormat 1 triggers the am/pm conversion, and it parses the hour string back
        // to an int, so that string must be numeric. Any other value copies the hour unchanged and
        // adds no suffix.
        if(curTimeFormat == 1)
        {
            int hourNum = Integer.valueOf(hour).intValue();
            // Hours 13 to 24 lose 12 and get a zero pad below ten: 13 becomes '01' with the pm
            // symbol and 23 becomes '11'. Hour 24 becomes '12' but takes the am symbol.
            if(hourNum > 12)
            {
                if(hourNum - 12 < 10)
                    hour = (new StringBuilder("0")).append(String.valueOf(hourNum - 12)).toString();
                else
                    hour = String.valueOf(hourNum - 12);
                ext = pmSymbol;
                if(hourNum == 24)
                    ext = amSymbol;
            } else
            if(hourNum == 0)
            {
                // Hour 0 is shown as '12' with the am symbol. Hour 12 keeps its string and takes
                // pm, while hours 1 to 11 keep their original string and take am.
                hour = String.valueOf(hourNum + 12);
                ext = amSymbol;
            } else
            if(hourNum == 12)
                ext = pmSymbol;
            else
                ext = amSymbol;
        }
        sb.append(hour);
        sb.append(curTimeSeparatorSymbol);
        sb.append(minute);
        sb.append(curTimeSeparatorSymbol);
        sb.append(second);
        // A null or empty symbol adds nothing, not even the separating space.
        if(null != ext && ext.length() > 0)
        {
            sb.append(" ");
            sb.append(ext);
        }
    }

    private static void appendTime(String hour, String minute, String second, String curTimeSeparatorSymbol, String amSymbol, String pmSymbol, int curTimeFormat, StringBuffer sb, boolean isSimpleFormat)
    {
        if(!isSimpleFormat)
        {
            appendTime(hour, minute, second, curTimeSeparatorSymbol, amSymbol, pmSymbol, curTimeFormat, sb);
        } else
        {
            // In the simple variant only hours above 12 are shifted and marked pm, so 24 becomes
            // '12' pm. Hours 0 to 12 keep their original string and all take the am symbol.
            String ext = "";
            if(curTimeFormat == 1)
            {
                int hourNum = Integer.valueOf(hour).intValue();
                if(hourNum > 12)
                {
                    if(hourNum - 12 < 10)
                        hour = (new StringBuilder("0")).append(String.valueOf(hourNum - 12)).toString();
                    else
                        hour = String.valueOf(hourNum - 12);
                    ext = pmSymbol;
                } else
                {
                    ext = amSymbol;
                }
            }
            sb.append(hour);
            sb.append(curTimeSeparatorSymbol);
            sb.append(minute);
            sb.append(curTimeSeparatorSymbol);
            sb.append(second);
            // ext starts empty rather than null and stays empty outside am/pm mode, so a length
            // check is enough.
            if(ext.length() > 0)
            {
                sb.append(" ");
                sb.append(ext);
            }
        }
    }

    public static String[] getTime_AM_PM_Symbols()
    {
        // Index 0 holds the am symbol and index 1 the pm symbol, both read from the current
        // settings when this is called.
        String amPmSymbol[] = new String[2];
        amPmSymbol[0] = getCurAmFormatSymbol();
        amPmSymbol[1] = getCurPmFormatSymbol();
        return amPmSymbol;
    }

    public static byte getFormatTimeDateType()
    {
        // The two settings combine into one code. Time format 0 with date order 2, 0 or 1 gives 3,
        // 8 or 10; time format 1 with the same orders gives 7, 9 or 11. An unknown time format
        // gives 3, and a known time format with an unknown date order leaves 0.
        byte dateTimeType = 0;
        switch(getCurTimeFormat())
        {
        case 0:
            if(getCurDateFormat() == 2)
                dateTimeType = 3;
            if(getCurDateFormat() == 0)
                dateTimeType = 8;
            if(getCurDateFormat() == 1)
                dateTimeType = 10;
            break;

        case 1:
            if(getCurDateFormat() == 2)
                dateTimeType = 7;
            if(getCurDateFormat() == 0)
                dateTimeType = 9;
            if(getCurDateFormat() == 1)
                dateTimeType = 11;
            break;

        default:
            dateTimeType = 3;
            break;
        }
        return dateTimeType;
    }

    public static boolean isAM_PMEnable()
    {
        // Only value 1 counts as enabled; any other value, including an unknown one, reads as
        // disabled.
        return getCurTimeFormat() == 1;
    }

    public static String getCurAmFormatSymbol()
    {
        // Symbol getters return the pair's toString() and format getters return its getValue().
        // These pairs are never null, because the static block sets defaults and every setter
        // refuses null.
        return getCurAmFormatSymbolPair().toString();
    }

    public static int getCurDateFormat()
    {
        return getCurDateFormatPair().getValue();
    }

    public static String getCurDateSeparatorSymbol()
    {
        return getCurDateSeparatorSymbolPair().toString();
    }

    public static String getCurPmFormatSymbol()
    {
        return getCurPmFormatSymbolPair().toString();
    }

    public static int getCurTimeFormat()
    {
        return getCurTimeFormatPair().getValue();
    }

    public static String getCurTimeSeparatorSymbol()
    {
        return getCurTimeSeparatorSymbolPair().toString();
    }

    public static ValueNamePair getCurAmFormatSymbolPair()
    {
        return curAmFormatSymbol;
    }

    public static ValueNamePair getCurDateFormatPair()
    {
        return curDateFormat;
    }

    public static ValueNamePair getCurDateSeparatorSymbolPair()
    {
        return curDateSeparatorSymbol;
    }

    public static ValueNamePair getCurPmFormatSymbolPair()
    {
        return curPmFormatSymbol;
    }

    public static ValueNamePair getCurTimeFormatPair()
    {
        return curTimeFormat;
    }

    public static ValueNamePair getCurTimeSeparatorSymbolPair()
    {
        return curTimeSeparatorSymbol;
    }

    public static void setCurAmFormatSymbol(ValueNamePair newAmFormatSymbol)
    {
        // A null argument is ignored and the previous pair is kept. Any change applies to every
        // later formatting call in the process.
        if(null == newAmFormatSymbol)
        {
            return;
        } else
        {
            curAmFormatSymbol = newAmFormatSymbol;
            return;
        }
    }

    public static void setCurDateFormat(ValueNamePair newDateFormat)
    {
        if(null == newDateFormat)
        {
            return;
        } else
        {
            curDateFormat = newDateFormat;
            return;
        }
    }

    public static void setCurDateSeparatorSymbol(ValueNamePair newDateSeparatorSymbol)
    {
        if(null == newDateSeparatorSymbol)
        {
            return;
        } else
        {
            curDateSeparatorSymbol = newDateSeparatorSymbol;
            return;
        }
    }

    public static void setCurPmFormatSymbol(ValueNamePair newPmFormatSymbol)
    {
        if(null == newPmFormatSymbol)
        {
            return;
        } else
        {
            curPmFormatSymbol = newPmFormatSymbol;
            return;
        }
    }

    public static void setCurTimeFormat(ValueNamePair newTimeFormat)
    {
        if(null == newTimeFormat)
        {
            return;
        } else
        {
            curTimeFormat = newTimeFormat;
            return;
        }
    }

    public static void setCurTimeSeparatorSymbol(ValueNamePair newTimeSeparatorSymbol)
    {
        if(null == newTimeSeparatorSymbol)
        {
            return;
        } else
        {
            curTimeSeparatorSymbol = newTimeSeparatorSymbol;
            return;
        }
    }

    public static void switchLocalCalendar(Calendar srcCalendar)
    {
        // Re-expresses the calendar's instant in the JVM default zone, changing the calendar in
        // place.
        TimeZone toZone = TimeZone.getDefault();
        switchCalendar(srcCalendar, toZone);
    }

    public static void switchGMTCalendar(Calendar srcCalendar)
    {
        // Performs the same conversion into GMT. The instant is unchanged; only the field values
        // read afterwards differ.
        TimeZone toZone = TimeZone.getTimeZone("GMT");
        switchCalendar(srcCalendar, toZone);
    }

    public static void switchCalendar(Calendar srcCalendar, TimeZone toZone)
    {
        // All three must be non-null. The check throws IllegalArgumentException before the
        // calendar is touched.
        if(srcCalendar == null || srcCalendar.getTimeZone() == null || toZone == null)
            throw new IllegalArgumentException("The 'srcCalendar' and 'srcCalendar.getTimeZone()' and 'toZone' can not be null.");
        // reading a field forces the calendar to recompute before and after the zone change
        srcCalendar.get(Calendar.HOUR_OF_DAY);
        srcCalendar.setTimeZone(toZone);
        srcCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public static void setTimeZone(TimeZone timeZone)
    {
        TimeDateFormatUtil.timeZone = timeZone;
    }

    public static TimeZone getTimeZone()
    {
        return timeZone;
    }

    public static long convertToUTC(int year, int month, int day, int hour, int minute, 
            int second, int milliseconds, boolean summerTimeOn)
    {
        return convertToUTC(year, month, day, hour, minute, second, milliseconds, timeZone, summerTimeOn);
    }

    public static long convertToUTC(int year, int month, int day, int hour, int minute, 
            int second, int milliseconds, TimeZone timeZone, boolean summerTimeOn)
    {
        // Month here is zero-based, as Calendar expects, hence month + 1 for the one-based
        // validator. Milliseconds must lie between 0 and 999.
        boolean isLegalInput = InmCommonUtil.validateDate(year, month + 1, day, 9999) && InmCommonUtil.validateTime(hour, minute, second, true) && 0 <= milliseconds && milliseconds < 1000;
        if(!isLegalInput)
        {
            StringBuffer mess = new StringBuffer(260);
            mess.append("convertToUTC(int _year, int _month, int _day, int _hour, int _minute, int _second, int _milliseconds, TimeZone _timeZone, boolean flag) Error!  ").append("  year =  ").append(year).append("  month =  ").append(month).append("  day =  ").append(day).append("  hour =  ").append(hour).append("  minute =  ").append(minute).append("  second =  ").append(second).append("  milliseconds = ").append(milliseconds);
            // Invalid input returns 0L instead of throwing.
            return 0L;
        }
        long milis = 0L;
        // Calendar.getInstance starts from the current time, and set() does not touch MILLISECOND,
        // so the current millisecond stays until it is stripped below.
        Calendar cal = Calendar.getInstance(timeZone);
        cal.set(year, month, day, hour, minute, second);
        boolean isAtSummerTime = timeZone.inDaylightTime(cal.getTime());
        // This is true when the wall time is outside DST but the instant one DST-savings span
        // earlier was inside it. That places the time just after DST ends, where wall times
        // repeat.
        boolean isFakeTime = !timeZone.inDaylightTime(cal.getTime()) && timeZone.inDaylightTime(new Date(cal.getTimeInMillis() - (long)timeZone.getDSTSavings()));
        // Setting DST_OFFSET fixes how the wall time is resolved. Inside summer time, or in the
        // repeated span when summerTimeOn is true, the DST savings are applied explicitly;
        // otherwise Calendar resolves the time on its own.
        if(timeZone.useDaylightTime())
            if(isAtSummerTime)
                cal.set(Calendar.DST_OFFSET, timeZone.getDSTSavings());
            else
            if(isFakeTime && summerTimeOn)
                cal.set(Calendar.DST_OFFSET, timeZone.getDSTSavings());
        // Switching to GMT forces the fields set above to be resolved in timeZone first;
        // getTimeInMillis then reads the resulting instant.
        switchGMTCalendar(cal);
        milis = cal.getTimeInMillis();
        // This floors to a whole second even for negative values: -1500 % 1000 is -500, (-500 +
        // 1000) % 1000 is 500, and -1500 - 500 gives -2000. The requested milliseconds are then
        // added.
        milis -= ((milis % 1000L) + 1000L) % 1000L;
        milis += (long)milliseconds;
        return milis;
    }

    public static String convertFromUTC(long timeInUTC)
    {
        return convertFromUTC(timeInUTC, timeZone);
    }

    public static String convertFromUTC(long timeInUTC, TimeZone timeZone)
    {
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTimeInMillis(timeInUTC);
        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, while getFormatDateTime validates one-based months,
        // hence the + 1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        // Both offsets are converted from milliseconds to seconds, the unit that getFormatDateTime
        // checks against its one-day range. For example, 19800000 ms becomes 19800 and is shown as
        // ' +05:30'.
        int tzOffset = cal.get(Calendar.ZONE_OFFSET) / 1000;
        int summerTimeOffset = cal.get(Calendar.DST_OFFSET) / 1000;
        String dateTime = null;
        // Any failure yields null rather than a partial string.
        try
        {
            dateTime = getFormatDateTime(year, month, day, hour, minute, second, summerTimeOffset, tzOffset);
        }
        catch(FormatException e)
        {
            dateTime = null;
        }
        catch(Exception e)
        {
            dateTime = null;
        }
        return dateTime;
    }

    public static String getFormatDateTimeZoneDST(Calendar _calendar)
    {
        // The zone suffix comes from getZoneOffset, which reads the default zone's current
        // standard offset rather than _calendar's. ' DST' is appended whenever
        // ZoneDSTUtil.isShowDST() is true, without checking any DST offset.
        String time = getFormatDateTime(_calendar);
        if(ZoneDSTUtil.isShowZone())
            time += getZoneOffset();
        if(ZoneDSTUtil.isShowDST())
            time += " DST";
        return time;
    }

    public static String getZoneOffset()
    {
        // The result starts with a space so it can be appended directly after a formatted
        // date-time.
        StringBuffer buffer = new StringBuffer(" ");
        Calendar currTime = Calendar.getInstance();
        // ZONE_OFFSET is the default zone's standard offset in milliseconds at this moment and
        // excludes daylight saving.
        long zoneOffset = currTime.get(Calendar.ZONE_OFFSET);
        if(zoneOffset >= 0L)
            buffer.append('+');
        else
        {
            buffer.append('-');
            zoneOffset = -zoneOffset;
        }
        // Worked example: -18000000 ms gives '-' and minute = 300. Hours are 300 / 60 = 5, padded
        // to '05', and minutes are 300 % 60 = 0, padded to '00', giving ' -05:00'.
        long minute = zoneOffset / 1000L / 60L;
        if(minute / 60L >= 10L)
            buffer.append(minute / 60L);
        else
            buffer.append('0').append(minute / 60L);
        if(minute % 60L >= 10L)
            buffer.append(':').append(minute % 60L);
        else
            buffer.append(":0").append(minute % 60L);
        return buffer.toString();
    }

    /**
     * Values of the time-format setting; 1 turns on the am/pm conversion in appendTime.
     */
    public static final int TIMEFORMATWITHOUTAM_PM = 0;
    public static final int TIMEFORMATWITHAM_PM = 1;
    /**
     * Values of the date-format setting, matching the branches in appendDate.
     */
    public static final int DATESHOWFORMAT_DMY = 0;
    public static final int DATESHOWFORMAT_MDY = 1;
    public static final int DATESHOWFORMAT_YMD = 2;
    /**
     * Defaults installed by the static block: date format 1 (month, day, year) and time format 0
     * (no am/pm).
     */
    public static final ValueNamePair DEFAULT_DATE_SEPARATOR_SYMBOL = new ValueNamePair(0, "DateSeparateSymbol0");
    public static final ValueNamePair DEFAULT_TIME_SEPARATOR_SYMBOL = new ValueNamePair(0, "TimeSeparateSymbol0");
    public static final ValueNamePair DEFAULT_DATE_FORMAT = new ValueNamePair(1, "DateShowFormat1");
    public static final ValueNamePair DEFAULT_TIME_FORMAT = new ValueNamePair(0, "TimeFormat0");
    public static final ValueNamePair DEFAULT_AM_FORMAT_SYMBOL = new ValueNamePair(0, "AmFormat0");
    public static final ValueNamePair DEFAULT_PM_FORMAT_SYMBOL = new ValueNamePair(0, "PmFormat0");
    public static final int DATE_SEPARATOR_SYMBOL_VALUE = 11;
    public static final int DATE_FORMAT_VALUE = 12;
    public static final int TIME_SEPARATOR_SYMBOL_VALUE = 6;
    public static final int TIME_FORMAT_VALUE = 7;
    public static final int AM_FORMAT_SYMBOL_VALUE = 8;
    public static final int PM_FORMAT_SYMBOL_VALUE = 9;
    /**
     * Current format settings shared by every formatting method; they change only through the
     * setters, which reject null.
     */
    private static ValueNamePair curDateSeparatorSymbol;
    private static ValueNamePair curTimeSeparatorSymbol;
    private static ValueNamePair curDateFormat;
    private static ValueNamePair curTimeFormat;
    private static ValueNamePair curAmFormatSymbol;
    private static ValueNamePair curPmFormatSymbol;
    private static final int MAX_YEAR = 9999;
    private static final int MID_OF_DAY = 12;
    private static final int WHOLE_OF_DAY = 24;
    /**
     * Zone used by the convertToUTC and convertFromUTC overloads that take no TimeZone; it starts
     * as the JVM default.
     */
    private static TimeZone timeZone;
    private static final int ONE_SEC = 1000;
    private static final int MILLI_SECOND = 1000;
    private static final int SECONDS = 60;
    private static final int ROUND_CONST = 10;

    static 
    {
        // This runs at class load, so every getter sees a non-null pair before any setter is
        // called.
        curDateSeparatorSymbol = DEFAULT_DATE_SEPARATOR_SYMBOL;
        curTimeSeparatorSymbol = DEFAULT_TIME_SEPARATOR_SYMBOL;
        curDateFormat = DEFAULT_DATE_FORMAT;
        curTimeFormat = DEFAULT_TIME_FORMAT;
        curAmFormatSymbol = DEFAULT_AM_FORMAT_SYMBOL;
        curPmFormatSymbol = DEFAULT_PM_FORMAT_SYMBOL;
        timeZone = TimeZone.getDefault();
    }
}
