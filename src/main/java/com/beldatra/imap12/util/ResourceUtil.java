package com.beldatra.imap12.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Provides locale-aware string utility methods.
 */
public class ResourceUtil {

    /**
     * Compares two Strings according to the collation rules of
     * the default locale.
     *
     * @param compareTo1 First String to compare.
     * @param compareTo2 Second String to compare.
     * @return <code>true</code> if the Strings should be considered
     *     equals, <code>false</code> if not.
     */
    public static boolean areEquals(String compareTo1, String compareTo2) {
        // Two nulls are equal.
        if ((null == compareTo1) && (null == compareTo2)) {
            return true;
        }
        // If only one is null the result is false. Otherwise equality follows the default locale's
        // collation at call time, which can differ from String.equals.
        if ((null != compareTo1) && (null != compareTo2)) {
            Locale currentLocale = Locale.getDefault();
            Collator collat = java.text.Collator.getInstance(currentLocale);

            return collat.compare(compareTo1, compareTo2) == 0;
        }
        return false;
    }
}
