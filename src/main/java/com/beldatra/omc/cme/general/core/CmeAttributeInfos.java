/*
 * Supplies stateless Guava Functions that read an AttributeInfo's current value or its initial
 * value, for use with transform-style helpers. Each Function is an enum singleton, so every call
 * returns the same instance.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Function;

public final class CmeAttributeInfos {

    private CmeAttributeInfos() {
    }

    public static Function<AttributeInfo, String> valueGetter() {
        return ValueGetter.SINGLETON;
    }

    private static enum ValueGetter implements Function<AttributeInfo, String> {
        SINGLETON;

        @Override
        public String apply(AttributeInfo attrInfo) {
            // A null AttributeInfo throws NullPointerException here and in the initial-value
            // getter.
            return attrInfo.getValue();
        }
    }

    public static Function<AttributeInfo, String> initValueGetter() {
        return InitValueGetter.SINGLETON;
    }

    private static enum InitValueGetter implements Function<AttributeInfo, String> {
        SINGLETON;

        @Override
        public String apply(AttributeInfo attrInfo) {
            return attrInfo.getInitValue();
        }
    }
}
