/*
 * Static string comparisons that treat two nulls as equal and exactly one null as unequal. The
 * collation variants share one lazily created Collator for the default locale, while the other
 * pair uses String.equals and equalsIgnoreCase. getRangeString fills a MessageFormat pattern from
 * a copy of the argument array.
 */
package com.beldatra.iview.commstyle.resource.i18n;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Locale;

public class ResourceUtil {
    public static boolean areEquals(String str1, String str2) {
        if (null == str1 && null == str2) {
            return true;
        }
        if (null == str1 || null == str2) {
            return false;
        }
        // The collator is built on first use and then kept, so a later change of the default
        // locale does not reach it.
        if (null == collator) {
            Locale locale = Locale.getDefault();
            collator = Collator.getInstance(locale);
        }
        return collator.compare(str1, str2) == 0;
    }

    public static boolean areEqualsIgnoreCase(String str1, String str2) {
        if (null == str1 && null == str2) {
            return true;
        }
        if (null == str1 || null == str2) {
            return false;
        }
        Locale locale = Locale.getDefault();
        if (null == collator) {
            collator = Collator.getInstance(locale);
        }
        // Upper-casing both strings with the default locale first removes case differences before
        // collation.
        return collator.compare(str1.toUpperCase(locale), str2.toUpperCase(locale)) == 0;
    }

    public static boolean areStringEquals(String str1, String str2) {
        if (null == str1 && null == str2) {
            return true;
        }
        if (null == str1 || null == str2) {
            return false;
        }
        return str1.equals(str2);
    }

    public static boolean areStringEqualsIgnoreCase(String str1, String str2) {
        if (null == str1 && null == str2) {
            return true;
        }
        if (null == str1 || null == str2) {
            return false;
        }
        return str1.equalsIgnoreCase(str2);
    }

    public static String getRangeString(String pattern, String[] arguments) {
        MessageFormat messageFormat = new MessageFormat(pattern);
        // A null arguments array throws at arguments.length. For example, pattern "{0}-{1}" with
        // {"1","5"} gives "1-5".
        String[] dummy = new String[arguments.length];
        System.arraycopy(arguments, 0, dummy, 0, arguments.length);
        return messageFormat.format(dummy);
    }

    /**
     * The value of <code>"file.encoding"</code> system property.
     */
    public final static String CLIENT_ENCODING = System
            .getProperty("file.encoding");

    /**
     * Shared by both collation methods and null until one of them first runs.
     */
    private static Collator collator = null;
}
