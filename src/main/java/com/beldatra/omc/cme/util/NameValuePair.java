package com.beldatra.omc.cme.util;

/**
 * An attribute name with a value, as used by the record filters and default values of the
 * tables. Pairs are compared by identity; lists of them are searched by {@link #name()}.
 */
public final class NameValuePair {

    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }
}
