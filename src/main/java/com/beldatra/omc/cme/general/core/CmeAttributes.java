/*
 * Static helpers over Attribute metadata. They resolve default values from the last branch, from
 * the multi-conditional rule or through CmeEnums for enums, and find an attribute's ModelContext.
 * They also look attributes up by position or name, filter them and project their names, all built
 * on Guava Iterables. Name lookups pair a getter Function with AttributeMatcher, which compares
 * using Objects.equal. A null collection or a null search name gives -1, null or an empty list
 * instead of throwing. Filter and map results are lazy views over the input.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.Branch;
import com.beldatra.omc.cme.general.core.moc.CmeAttribute;
import com.beldatra.omc.cme.general.core.moc.Condition;

import java.util.Collections;
import java.util.List;

public final class CmeAttributes {

    private CmeAttributes() {
    }

    /**
     * If the info is an AbstractAttributeInfo with a last branch, that branch's default is
     * returned as is, even when null. Otherwise the attribute-level rules below apply.
     */
    public static String defaultValue(AttributeInfo attrInfo) {
        if (attrInfo instanceof AbstractAttributeInfo) {
            AbstractAttributeInfo abstractAttrInfo = (AbstractAttributeInfo) attrInfo;
            Branch lastBranch = abstractAttrInfo.getLastBranch();
            if (null != lastBranch) {
                return lastBranch.getDefaultValue();
            }
        }

        return defaultValue(attrInfo.getAttribute());
    }

    public static String defaultValue(Attribute attr) {
        // An attribute with conditional branches has no single default, so "" is returned before
        // its own default is read.
        if (isMulticonditional(attr)) {
            return "";
        }

        String strVal = attr.getDefaultValue();
        // Null and empty defaults both come back as "".
        strVal = Strings.nullToEmpty(strVal);
        if (strVal.isEmpty()) {
            return "";
        }

        // Enum defaults are resolved by CmeEnums rather than returned as the raw string.
        if (AttributeType.ENUM.equals(attr.getTypeId())) {
            return CmeEnums.defaultValue(attr);
        }

        return strVal;
    }

    public static boolean isMulticonditional(Attribute attr) {
        if (null == attr) {
            return false;
        }

        Condition cond = attr.getCondition();
        if (null == cond) {
            return false;
        }

        // The branch list is dereferenced without a null check. Example: a condition with zero
        // branches and no default branch gives false, so the attribute's plain default is used.
        List<Branch> branchs = cond.getBranch();
        Branch defaultBranch = cond.getDefaultBranch();
        return !branchs.isEmpty() || null != defaultBranch;
    }

    public static boolean isUniStyle(Attribute attr) {
        if (null == attr) {
            return false;
        }

        ModelContext context = getModelContext(attr);
        // Only a CmeAttribute carries a context, so other Attribute types always give false.
        return null != context && BusinessBundles.isUniStyle(context.getMatchVersion());
    }

    public static ModelContext getModelContext(Attribute attr) {
        // A null attr fails instanceof and also returns null.
        if (attr instanceof CmeAttribute) {
            CmeAttribute cmeAttr = (CmeAttribute) attr;
            return cmeAttr.getModelContext();
        }

        return null;
    }

    public static AttributeType getAttributeTypeAt(Iterable<Attribute> attrs, int index) {
        // Null is returned both for a missing attribute and for an index past the end.
        Attribute attr = getAttributeAt(attrs, index);
        if (null == attr) {
            return null;
        }

        return attr.getTypeId();
    }

    public static String getAttributeNameAt(Iterable<Attribute> attrs, int index) {
        Attribute attr = getAttributeAt(attrs, index);
        if (null == attr) {
            return null;
        }

        return attr.getName();
    }

    public static String getAttributeNeNameAt(Iterable<Attribute> attrs, int index) {
        Attribute attr = getAttributeAt(attrs, index);
        if (null == attr) {
            return null;
        }

        return attr.getNeName();
    }

    public static String getAttributeMmlNameAt(Iterable<Attribute> attrs, int index) {
        Attribute attr = getAttributeAt(attrs, index);
        if (null == attr) {
            return null;
        }

        return attr.getMmlName();
    }

    public static String getAttributeDisplayNameAt(Iterable<Attribute> attrs, int index) {
        Attribute attr = getAttributeAt(attrs, index);
        if (null == attr) {
            return null;
        }

        return attr.getDispName();
    }

    /**
     * An index past the end gives null, but a negative index makes Iterables.get throw
     * IndexOutOfBoundsException. Non-list iterables are walked element by element up to the index.
     */
    public static Attribute getAttributeAt(Iterable<Attribute> attrs, int index) {
        if (null == attrs) {
            return null;
        }

        return Iterables.get(attrs, index, null);
    }

    /**
     * Returns the position of the first match, compared case-sensitively. Example: names [A, B, A]
     * searched for "A" gives 0, and a missing name gives -1.
     */
    public static int indexOfAttributeByName(Iterable<Attribute> attrs, String name) {
        if (null == attrs || null == name) {
            return -1;
        }

        return Iterables.indexOf(attrs, attributeNameMatcher(name));
    }

    public static int indexOfAttributeByNeName(Iterable<Attribute> attrs, String neName) {
        if (null == attrs || null == neName) {
            return -1;
        }

        return Iterables.indexOf(attrs, attributeNeNameMatcher(neName));
    }

    public static int indexOfAttributeByMmlName(Iterable<Attribute> attrs, String mmlName) {
        if (null == attrs || null == mmlName) {
            return -1;
        }

        return Iterables.indexOf(attrs, attributeMmlNameMatcher(mmlName));
    }

    public static int indexOfAttributeByDisplayName(Iterable<Attribute> attrs, String displayName) {
        if (null == attrs || null == displayName) {
            return -1;
        }

        return Iterables.indexOf(attrs, attributeDisplayNameMatcher(displayName));
    }

    /**
     * Returns the first matching attribute, or null when none matches.
     */
    public static Attribute findAttributeByName(Iterable<Attribute> attrs, String name) {
        if (null == attrs || null == name) {
            return null;
        }

        return Iterables.find(attrs, attributeNameMatcher(name), null);
    }

    public static Attribute findAttributeByNeName(Iterable<Attribute> attrs, String neName) {
        if (null == attrs || null == neName) {
            return null;
        }

        return Iterables.find(attrs, attributeNeNameMatcher(neName), null);
    }

    public static Attribute findAttributeByMmlName(Iterable<Attribute> attrs, String mmlName) {
        if (null == attrs || null == mmlName) {
            return null;
        }

        return Iterables.find(attrs, attributeMmlNameMatcher(mmlName), null);
    }

    public static Attribute findAttributeByDisplayName(Iterable<Attribute> attrs, String displayName) {
        if (null == attrs || null == displayName) {
            return null;
        }

        return Iterables.find(attrs, attributeDisplayNameMatcher(displayName), null);
    }

    /**
     * The filtered view reflects later changes to attrs. A null input gets a fixed empty list
     * instead.
     */
    public static Iterable<Attribute> filterKeyAttributes(Iterable<Attribute> attrs) {
        if (null == attrs) {
            return Collections.emptyList();
        }

        return Iterables.filter(attrs, keyAttributeMatcher());
    }

    public static Iterable<Attribute> filterVisibleAttributes(Iterable<Attribute> attrs) {
        if (null == attrs) {
            return Collections.emptyList();
        }

        return Iterables.filter(attrs, visibleAttributeMatcher());
    }

    /**
     * The getter runs again on each iteration of the returned view, not once up front.
     */
    public static Iterable<String> mapAttributeNames(Iterable<Attribute> attrs) {
        if (null == attrs) {
            return Collections.emptyList();
        }

        return Iterables.transform(attrs, attributeNameGetter());
    }

    public static Iterable<String> mapAttributeNeNames(Iterable<Attribute> attrs) {
        if (null == attrs) {
            return Collections.emptyList();
        }

        return Iterables.transform(attrs, attributeNeNameGetter());
    }

    public static Iterable<String> mapAttributeMmlNames(Iterable<Attribute> attrs) {
        if (null == attrs) {
            return Collections.emptyList();
        }

        return Iterables.transform(attrs, attributeMmlNameGetter());
    }

    public static Iterable<String> mapAttributeDisplayNames(Iterable<Attribute> attrs) {
        if (null == attrs) {
            return Collections.emptyList();
        }

        return Iterables.transform(attrs, attributeDisplayNameGetter());
    }

    public static Predicate<Attribute> attributeNameMatcher(String name) {
        return attributeMatcher(name, attributeNameGetter());
    }

    public static Predicate<Attribute> attributeNeNameMatcher(String neName) {
        return attributeMatcher(neName, attributeNeNameGetter());
    }

    public static Predicate<Attribute> attributeMmlNameMatcher(String mmlName) {
        return attributeMatcher(mmlName, attributeMmlNameGetter());
    }

    public static Predicate<Attribute> attributeDisplayNameMatcher(String displayName) {
        return attributeMatcher(displayName, attributeDisplayNameGetter());
    }

    /**
     * A null refer is allowed here and matches attributes whose extracted value is null.
     */
    public static <T> Predicate<Attribute> attributeMatcher(T refer, Function<Attribute, T> func) {
        return new AttributeMatcher<T>(refer, func);
    }

    public static Predicate<Attribute> keyAttributeMatcher() {
        return KeyAttributeMatcher.SINGLETON;
    }

    public static Predicate<Attribute> visibleAttributeMatcher() {
        return VisibleAttributeMatcher.SINGLETON;
    }

    public static Function<Attribute, String> attributeNameGetter() {
        return AttributeNameGetter.SINGLETON;
    }

    public static Function<Attribute, String> attributeNeNameGetter() {
        return AttributeNeNameGetter.SINGLETON;
    }

    public static Function<Attribute, String> attributeMmlNameGetter() {
        return AttributeMmlNameGetter.SINGLETON;
    }

    public static Function<Attribute, String> attributeDisplayNameGetter() {
        return AttributeDisplayNameGetter.SINGLETON;
    }

    private static class AttributeMatcher<T> implements Predicate<Attribute> {
        private T refer;
        private Function<Attribute, T> func;

        public AttributeMatcher(T refer, Function<Attribute, T> func) {
            this.refer = refer;
            this.func = func;
        }

        @Override
        public boolean apply(Attribute attr) {
            // Objects.equal treats two nulls as equal, so this does not throw on a null name.
            return Objects.equal(refer, func.apply(attr));
        }
    }

    private static enum KeyAttributeMatcher implements Predicate<Attribute> {
        SINGLETON;

        @Override
        public boolean apply(Attribute attr) {
            // A null attribute in the iterable throws NullPointerException in this and the other
            // singleton getters.
            return attr.isIsKey();
        }
    }

    private static enum VisibleAttributeMatcher implements Predicate<Attribute> {
        SINGLETON;

        @Override
        public boolean apply(Attribute attr) {
            return attr.isVisible();
        }
    }

    private static enum AttributeNameGetter implements Function<Attribute, String> {
        SINGLETON;

        @Override
        public String apply(Attribute attr) {
            return attr.getName();
        }
    }

    private static enum AttributeNeNameGetter implements Function<Attribute, String> {
        SINGLETON;

        @Override
        public String apply(Attribute attr) {
            return attr.getNeName();
        }
    }

    private static enum AttributeMmlNameGetter implements Function<Attribute, String> {
        SINGLETON;

        @Override
        public String apply(Attribute attr) {
            return attr.getMmlName();
        }
    }

    private static enum AttributeDisplayNameGetter implements Function<Attribute, String> {
        SINGLETON;

        @Override
        public String apply(Attribute attr) {
            return attr.getDispName();
        }
    }

    public static Predicate<Attribute> typeMatcher(AttributeType type) {
        // Predicates.equalTo(null) matches null, so passing a null type selects attributes without
        // a type id.
        return Predicates.compose(Predicates.equalTo(type), typeGetter());
    }

    public static Function<Attribute, AttributeType> typeGetter() {
        return TypeGetter.SINGLETON;
    }

    private static enum TypeGetter implements Function<Attribute, AttributeType> {
        SINGLETON;

        @Override
        public AttributeType apply(Attribute attr) {
            return attr.getTypeId();
        }
    }
}
