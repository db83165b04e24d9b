/*
 * Provides one shared Guava function that turns any object into its string form, exposed either
 * typed for Object or cast to the caller's element type.
 */
package com.beldatra.omc.cme.general.agg.pattern;

import com.google.common.base.Function;

/**
 * 对象相关工具类。
 */
public final class ObjectFunctors {

    private ObjectFunctors() {
    }

    /**
     * 对象内敛类型的{@link Object#toString()}转换器。
     * @return 字符串转换逻辑
     */
    public static <T> Function<T, String> narrowedStringValueOf() {
        return ToStringFunctor.SINGLETON.withNarrowedType();
    }

    /**
     * 对象的{@link Object#toString()}转换器。
     * @return 字符串转换逻辑
     */
    public static Function<Object, String> stringValueOf() {
        return ToStringFunctor.SINGLETON;
    }

    /**
     * 字符串转换逻辑。
     */
    private static enum ToStringFunctor implements Function<Object, String> {

        SINGLETON
        ;

        /**
         * {@inheritDoc}
         */
        @Override
        public String apply(Object obj) {
            // String.valueOf maps null to the text "null" instead of throwing.
            return String.valueOf(obj);
        }

        /**
         * 为使用范型的实现方法。
         */
        @SuppressWarnings("unchecked")
        public <T> Function<T, String> withNarrowedType() {
            // The cast works because apply takes Object and only passes it to String.valueOf, so
            // any input type fits.
            return (Function<T, String>) this;
        }
    }

}
