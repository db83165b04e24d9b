/*
 * Answers numeric range questions about model attributes: whether a long value lies inside an
 * attribute's allowed ranges, and what the lowest and highest allowed values are. Each query that
 * takes an AttributeInfo first uses the long[][] ranges of an AbstractIntegerInfo, and otherwise
 * falls through to the Attribute overload. That overload reads the attribute's numeric bound trait
 * and, for min and max only, falls back to the fixed limits of its type from the static maps. The
 * two Predicate factories wrap the bound check for Guava filtering, and a group of null-tolerant
 * checks classifies an attribute's type id against fixed immutable type sets.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.BoundType;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CmeNumerics {

    private CmeNumerics() {
        // hidden constructor
    }

    /**
     * Returns a new predicate bound to attr; each apply call re-reads the attribute's bound trait,
     * so later trait changes are seen.
     */
    public static Predicate<Long> valueInAttributeBoundMatcher(final Attribute attr) {
        return new ValueInAttributeBoundMatcher(attr);
    }

    private static class ValueInAttributeBoundMatcher implements Predicate<Long> {

        private Attribute attr;

        public ValueInAttributeBoundMatcher(final Attribute attr) {
            this.attr = attr;
        }

        @Override
        public boolean apply(final Long value) {
            // Unboxing means a null Long throws NullPointerException instead of returning false.
            return isValueInBound(attr, value.longValue());
        }
    }

    /**
     * Like valueInAttributeBoundMatcher, but goes through the AttributeInfo overload, so integer
     * infos are checked against their own ranges first.
     */
    public static Predicate<Long> valueInAttributeInfoBoundMatcher(final AttributeInfo attr) {
        return new ValueInAttributeInfoBoundMatcher(attr);
    }

    private static class ValueInAttributeInfoBoundMatcher implements Predicate<Long> {

        private AttributeInfo attrInfo;

        public ValueInAttributeInfoBoundMatcher(final AttributeInfo attr) {
            attrInfo = attr;
        }

        @Override
        public boolean apply(final Long value) {
            return isValueInBound(attrInfo, value.longValue());
        }
    }

    /**
     * Range checks are inclusive at both ends, and any one matching range is enough: with ranges
     * {0,10} and {20,30}, the value 25 gives true and 15 gives false.
     */
    public static boolean isValueInBound(final AttributeInfo attrInfo, final long value) {
        if (attrInfo instanceof AbstractIntegerInfo) {
            final AbstractIntegerInfo intInfo = (AbstractIntegerInfo)attrInfo;
            final long[][] ranges = intInfo.getRange();
            // An integer info with no ranges accepts every value without consulting the
            // attribute's bound trait, unlike minValueInBound and maxValueInBound, which fall back
            // to the attribute in that case.
            if (0 == ranges.length) {
                return true;
            }
            for (final long[] range : ranges) {
                if (range[0] <= value && value <= range[1]) {
                    return true;
                }
            }
            return false;            
        }
        // Non-integer infos are judged only by the underlying attribute's bound trait.
        return isValueInBound(attrInfo.getAttribute(), value);
    }

    public static boolean isValueInBound(final Attribute attr, final long value) {
        final List<BoundType> bounds = attr.getNumBoundTrait();
        // No bound trait means the attribute is unconstrained, so every long passes, even one
        // outside the type's limits.
        if (bounds.isEmpty()) {
            return true;
        }
        for (final BoundType bound : bounds) {
            if (bound.getMin() <= value && value <= bound.getMax()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the smallest lower end over all ranges, for example -3 for ranges {5,9} and {-3,2};
     * the ranges are not clamped to the type limits.
     */
    public static long minValueInBound(final AttributeInfo attrInfo) {
        if (attrInfo instanceof AbstractIntegerInfo) {
            final AbstractIntegerInfo intInfo = (AbstractIntegerInfo)attrInfo;
            final long[][] ranges = intInfo.getRange();
            if (0 == ranges.length) {
                // With no ranges of its own, the info defers to the attribute, which may in turn
                // fall back to the type minimum.
                return minValueInBound(attrInfo.getAttribute());
            }
            // Starting at Long.MAX_VALUE lets the first range always lower it.
            long min = Long.MAX_VALUE;
            for (final long[] range : ranges) {
                if  (range[0] < min) {
                    min = range[0];
                }
            }
            return min;            
        }
        return minValueInBound(attrInfo.getAttribute());
    }

    /**
     * With bounds present, the result is the least bound minimum; without them, it is the type's
     * fixed minimum, for example -128 for BYTE.
     */
    public static long minValueInBound(final Attribute attr) {
        final List<BoundType> bounds = attr.getNumBoundTrait();
        if (bounds.isEmpty()) {
            return minValueOfType(attr.getTypeId());
        }
        long min = Long.MAX_VALUE;
        for (final BoundType bound : bounds) {
            if (bound.getMin() < min) {
                min = bound.getMin();
            }
        }
        return min;
    }

    /**
     * Mirror of minValueInBound: the largest upper end over the ranges, for example 30 for ranges
     * {0,10} and {20,30}.
     */
    public static long maxValueInBound(final AttributeInfo attrInfo) {
        if (attrInfo instanceof AbstractIntegerInfo) {
            final AbstractIntegerInfo intInfo = (AbstractIntegerInfo)attrInfo;
            final long[][] ranges = intInfo.getRange();
            if (0 == ranges.length) {
                return maxValueInBound(attrInfo.getAttribute());
            }
            // Starting at Long.MIN_VALUE lets the first range always raise it.
            long max = Long.MIN_VALUE;
            for (final long[] range : ranges) {
                if  (range[1] > max) {
                    max = range[1];
                }
            }
            return max;            
        }
        return maxValueInBound(attrInfo.getAttribute());
    }    
    
    /**
     * With no bound trait, the type maximum is used, for example 4294967295 for U_INTEGER.
     */
    public static long maxValueInBound(final Attribute attr) {
        final List<BoundType> bounds = attr.getNumBoundTrait();
        if (bounds.isEmpty()) {
            return maxValueOfType(attr.getTypeId());
        }
        long max = Long.MIN_VALUE;
        for (final BoundType bound : bounds) {
            if (bound.getMax() > max) {
                max = bound.getMax();
            }
        }
        return max;
    }

    /**
     * Types missing from the map, such as DOUBLE, get Long.MIN_VALUE, so an unbounded double
     * attribute reports the full long range.
     */
    public static long minValueOfType(final AttributeType type) {
        if (NUMERIC_MIN_MAP.containsKey(type)) {
            return NUMERIC_MIN_MAP.get(type);
        }
        return Long.MIN_VALUE;
    }

    /**
     * Types missing from the map get Long.MAX_VALUE.
     */
    public static long maxValueOfType(final AttributeType type) {
        if (NUMERIC_MAX_MAP.containsKey(type)) {
            return NUMERIC_MAX_MAP.get(type);
        }
        return Long.MAX_VALUE;
    }

    // =========================================================================
    // Numeric Attribute Type
    // =========================================================================
    public static boolean isIntegral(final Attribute attr) {
        // A null attribute counts as non-numeric in this check and in each of the other classifier
        // checks below.
        if (null == attr) {
            return false;
        }
        return INTEGRAL_TYPES.contains(attr.getTypeId());
    }

    public static boolean isFloating(final Attribute attr) {
        if (null == attr) {
            return false;
        }
        // Only DOUBLE counts as floating.
        return AttributeType.DOUBLE.equals(attr.getTypeId());

    }

    public static boolean isNumberic(final Attribute attr) {
        if (null == attr) {
            return false;
        }
        // Integral types plus DOUBLE.
        return NUMERIC_TYPES.contains(attr.getTypeId());
    }

    public static boolean isDbNumeric(final Attribute attr) {
        if (null == attr) {
            return false;
        }
        // The widest set: numeric types plus BITMAP, ENUM and IPV_4.
        return DB_NUMERIC_TYPES.contains(attr.getTypeId());
    }  
    
    // ==================================
    // MIN_MAX
    // ==================================
    private static final Map<AttributeType, Long> NUMERIC_MIN_MAP = ImmutableMap.<AttributeType, Long>builder()
                                                                        .put(AttributeType.BYTE, -1 * (1L << 7)) // -128
                                                                        .put(AttributeType.U_BYTE, 0L)
                                                                        .put(AttributeType.SHORT, -1 * (1L << 15)) // -32768
                                                                        .put(AttributeType.U_SHORT, 0L)
                                                                        .put(AttributeType.INTEGER, -1 * (1L << 31)) // -2147483648
                                                                        .put(AttributeType.U_INTEGER, 0L)
                                                                        .build();
    /**
     * Same keys as the minimum map; the unsigned entries work out to 255, 65535 and 4294967295,
     * which fit in a long.
     */
    private static final Map<AttributeType, Long> NUMERIC_MAX_MAP = ImmutableMap.<AttributeType, Long>builder()
                                                                        .put(AttributeType.BYTE, (1L << 7) - 1) // 127
                                                                        .put(AttributeType.U_BYTE, (1L << 8) - 1)
                                                                        .put(AttributeType.SHORT, (1L << 15) - 1) // 32767
                                                                        .put(AttributeType.U_SHORT, (1L << 16) - 1)
                                                                        .put(AttributeType.INTEGER, (1L << 31) - 1) // 2147483647
                                                                        .put(AttributeType.U_INTEGER, (1L << 32) - 1)
                                                                        .build();
    // ==================================
    // TYPE
    // ==================================
    private static final Set<AttributeType> INTEGRAL_TYPES = ImmutableSet.of(AttributeType.BYTE, 
                                                                             AttributeType.U_BYTE,
                                                                             AttributeType.SHORT,
                                                                             AttributeType.U_SHORT,
                                                                             AttributeType.INTEGER,
                                                                             AttributeType.U_INTEGER);
    /**
     * Must stay declared after INTEGRAL_TYPES because its initializer reads that set.
     */
    private static final Set<AttributeType> NUMERIC_TYPES = ImmutableSet.<AttributeType>builder()
                                                                .addAll(INTEGRAL_TYPES)
                                                                .add(AttributeType.DOUBLE)
                                                                .build();
    /**
     * Builds on NUMERIC_TYPES, so it must come after it in declaration order.
     */
    private static final Set<AttributeType> DB_NUMERIC_TYPES = ImmutableSet.<AttributeType>builder()
                                                                   .addAll(NUMERIC_TYPES)
                                                                   .add(AttributeType.BITMAP)
                                                                   .add(AttributeType.ENUM)
                                                                   .add(AttributeType.IPV_4)
                                                                   .build();

}
