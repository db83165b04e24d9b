package com.beldatra.omc.cme.general.agg.xml.bind;

/**
 * 瞬态类，parse 与 print 均不产生值，始终返回 null
 */
public final class Transients {
    /**
     * Ignores item and always returns null; print likewise always yields null.
     */
    public static <T> T parse(String item) {
        return null;
    }

    public static <T> String print(T item) {
        return null;
    }
}
