/*
 * Builds the date choosers and SimpleDateFormat patterns used to edit DATE, TIME and DATE_TIME
 * attribute values, and turns stored values into display text. Each formatter starts from a
 * default pattern; when CmeAttributes.isUniStyle rejects the attribute, its separators are
 * replaced with '&', so both parsing and display depend on that flag. The string length trait
 * serves as a year range for the choosers and, for TIME, picks between seconds and minutes
 * precision. style() pairs a chooser and formatter per type, and displayTime parses a stored
 * string with the same formatter before reformatting it through TimeDateFormatUtil.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.primitives.Ints;
import com.beldatra.iview.templates.datechooser.DateChooser;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.BoundType;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CmeTimes {

    /**
     * Used only by displayTime to report values it could not parse.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CmeTimes.class);
    // =========================================================================
    // STYLE
    // =========================================================================
    private static final char   DEFAULT_SEPARATOR_DATE     = '-';
    private static final char   DEFAULT_SEPARATOR_TIME     = ':';
    private static final char   DEFAULT_SEPARATOR_DATETIME = 'T';

    /**
     * The patterns are assembled from the separator constants, so the replace calls in the
     * formatters find exactly these characters.
     */
    private static final String DEFAULT_FORMAT_DATE        = "yyyy" + DEFAULT_SEPARATOR_DATE + "MM"
                                                               + DEFAULT_SEPARATOR_DATE + "dd"; // "yyyy-MM-dd"
    private static final String DEFAULT_FORMAT_TIME        = "HH"
                                                               + DEFAULT_SEPARATOR_TIME
                                                               + "mm"
                                                               + DEFAULT_SEPARATOR_TIME
                                                               + "ss"; // "HH:mm:ss"
    private static final String DEFAULT_FORMAT_TIME_HM   = "HH"
                                                                 + DEFAULT_SEPARATOR_TIME
                                                                 + "mm"; // "HH:mm"
    
    /**
     * The 'T' is quoted so SimpleDateFormat treats it as literal text; after replacement, the
     * quotes wrap '&' instead, giving "yyyy&MM&dd'&'HH&mm&ss".
     */
    private static final String DEFAULT_FORMAT_DATETIME    = DEFAULT_FORMAT_DATE
                                                               + "'"
                                                               + DEFAULT_SEPARATOR_DATETIME
                                                               + "'"
                                                               + DEFAULT_FORMAT_TIME; // "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * Replaces every default separator in the patterns of non-uni-style attributes; the date
     * pattern, for example, becomes "yyyy&MM&dd".
     */
    private static final char   INTERNAL_SEPARATOR         = '&';

    private CmeTimes() {
        // hidden constructor
    }

    // =========================================================================
    // DATE
    // =========================================================================
    public static DateChooser dateChooser(final Attribute attr) {
        final DateChooser chooser = new DateChooser((byte)16);
        final BoundType lenTrait = attr.getStringLenTrait();
        // The year range is set only when a length trait exists; its long min and max are narrowed
        // to int by plain casts.
        if (null != lenTrait) {
            chooser.setYearRange((int)lenTrait.getMin(), (int)lenTrait.getMax());
        }
        return chooser;
    }

    public static DateFormat dateFormatter(final Attribute attr) {
        String format = DEFAULT_FORMAT_DATE;
        // Non-uni-style attributes store dates with '&' between the fields, so the pattern must
        // match that layout to parse them.
        if (!CmeAttributes.isUniStyle(attr)) {
            format = format.replace(DEFAULT_SEPARATOR_DATE, INTERNAL_SEPARATOR);
        }
        // A new formatter is built on every call, so callers never share one SimpleDateFormat
        // instance.
        return new SimpleDateFormat(format);
    }

    // =========================================================================
    // Time
    // =========================================================================
    public static DateChooser timeChooser(final Attribute attr) {
        byte choose = 4; // default HH:mm:ss
        final BoundType lenTrait = attr.getStringLenTrait(); // HH:mm or HH:mm:ss
        // Uses the same max-below-3 test as timeFormatter, so the chooser mode stays in step with
        // the pattern chosen there.
        if (null != lenTrait && 3L > lenTrait.getMax()) {
            choose = 6;
        }
        return new DateChooser(choose);
    }

    public static DateFormat timeFormatter(final Attribute attr) {
        String format = DEFAULT_FORMAT_TIME; // default HH:mm:ss
        final BoundType lenTrait = attr.getStringLenTrait(); // HH:mm or HH:mm:ss
        // A trait max of 2 gives "HH:mm"; a max of 3 or more, or no trait at all, keeps
        // "HH:mm:ss".
        if (null != lenTrait && 3L > lenTrait.getMax()) {
            format = DEFAULT_FORMAT_TIME_HM;
        }
        if (!CmeAttributes.isUniStyle(attr)) {
            // For example, "HH:mm:ss" becomes "HH&mm&ss".
            format = format.replace(DEFAULT_SEPARATOR_TIME, INTERNAL_SEPARATOR);
        }
        return new SimpleDateFormat(format);
    }

    // =========================================================================
    // DateTime
    // =========================================================================
    public static DateChooser datetimeChooser(final Attribute attr) {
        final DateChooser chooser = new DateChooser((byte)8);
        final BoundType lenTrait = attr.getStringLenTrait();
        if (null != lenTrait) {
            // saturatedCast clamps out-of-range longs to the int limits for this comparison only.
            final int min = Ints.saturatedCast(lenTrait.getMin());
            final int max = Ints.saturatedCast(lenTrait.getMax());
            // The year range is applied only when both ends exceed 1970; otherwise no year range
            // is set on the chooser.
            if (1970 < min && 1970 < max) {
                chooser.setYearRange((int)lenTrait.getMin(), (int)lenTrait.getMax());
            }
        }
        return chooser;
    }


    public static DateFormat datetimeFormatter(final Attribute attr) {
        String format = DEFAULT_FORMAT_DATETIME;
        if (!CmeAttributes.isUniStyle(attr)) {
            // All three separators map to the same character, so the order of these replacements
            // doesn't change the result.
            format = format.replace(DEFAULT_SEPARATOR_DATE, INTERNAL_SEPARATOR);
            format = format.replace(DEFAULT_SEPARATOR_TIME, INTERNAL_SEPARATOR);
            format = format.replace(DEFAULT_SEPARATOR_DATETIME, INTERNAL_SEPARATOR);
        }
        return new SimpleDateFormat(format);
    }
    
    // =========================================================================
    // External Style for editing value
    // =========================================================================
    public static Tuple.Pair<DateChooser, DateFormat> style(final Attribute attr) {
        // Unlike displayTime, which passes other types through, this rejects any non-date type
        // with an IllegalArgumentException naming the attribute and its type.
        switch (attr.getTypeId()) {
        case DATE:
            return Tuple.of(dateChooser(attr), dateFormatter(attr));
        case TIME:
            return Tuple.of(timeChooser(attr), timeFormatter(attr));
        case DATE_TIME:
            return Tuple.of(datetimeChooser(attr), datetimeFormatter(attr));
        default:
            throw new IllegalArgumentException(MessageFormat.format("attribute {0} is NOT in date or time type: {1}",
                                                                    attr.getName(),
                                                                    attr.getTypeId()));
        }
    }

    // =========================================================================
    // Internal Style for display
    // =========================================================================
    public static String displayTime(final Attribute attr, final String value) {
        // Null and empty input both yield "" before the type is examined.
        String display = Strings.nullToEmpty(value);
        if (display.isEmpty()) {
            return "";
        }
        final AttributeType type = attr.getTypeId();
        if (AttributeType.DATE.equals(type)) {
            final DateFormat parser = dateFormatter(attr);
            try {
                final Calendar cal = Calendar.getInstance();
                // Parsing uses the same pattern as editing, including the '&' layout for
                // non-uni-style attributes.
                cal.setTime(parser.parse(display));
                display = TimeDateFormatUtil.getFormatDate(cal);
            } catch (final Exception ex) {
                LOGGER.warn("FAILED to parse&format date: " + display, ex);
            }
            return display;
        } else if (AttributeType.TIME.equals(type)) {
            final DateFormat parser = timeFormatter(attr);
            try {
                final Calendar cal = Calendar.getInstance();
                cal.setTime(parser.parse(display));
                display = TimeDateFormatUtil.getFormatTime(cal);
                final BoundType lenTrait = attr.getStringLenTrait();
                // When the trait selects HH:mm, the formatted text is cut at its last time
                // separator, which drops the final field so the display matches the stored
                // precision.
                if (null != lenTrait && 3L > lenTrait.getMax()) {
                    display = display.substring(0, display.lastIndexOf(TimeDateFormatUtil.getCurTimeSeparatorSymbol()));
                }
            } catch (final Exception ex) {
                LOGGER.warn("FAILED to parse&format time: " + display, ex);
            }
            return display;
        } else if (AttributeType.DATE_TIME.equals(type)) {
            final DateFormat parser = datetimeFormatter(attr);
            try {
                final Calendar cal = Calendar.getInstance();
                cal.setTime(parser.parse(display));
                // Date-times are rendered through unifyStyle from their epoch millis, rather than
                // through the locale date and time helpers used above.
                display = unifyStyle(cal);
            } catch (final Exception ex) {
                LOGGER.warn("FAILED to parse&format datetime: " + display, ex);
            }
            return display;
        }
        // Values of any other type are shown exactly as given.
        return display;
    }

    public static Function<Long, String> millisUnifyStyler() {
        // Returns the one shared stateless instance.
        return MillisUnifyStyler.SINGLETON;
    }

    private static enum MillisUnifyStyler implements Function<Long, String> {
        /**
         * A single-constant enum provides exactly one instance.
         */
        SINGLETON;

        @Override
        public String apply(final Long millis) {
            // A null Long throws NullPointerException on unboxing.
            return unifyStyle(millis.longValue());
        }        
    }
    
    public static String unifyStyle(final Calendar cal) {
        // Only the epoch millis are passed on, so the calendar's time zone setting has no effect
        // on the result.
        return unifyStyle(cal.getTimeInMillis());
    }

    // =========================================================================
    // internal presentation is unified as UTC style
    // =========================================================================
    public static String unifyStyle(final long millis) {
        // All unified output comes from TimeDateFormatUtil.convertFromUTC applied to the raw
        // millis.
        return TimeDateFormatUtil.convertFromUTC(millis);
    }
}
