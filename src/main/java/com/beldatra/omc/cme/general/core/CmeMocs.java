/*
 * Static helpers for MOC models: a fixed name table for translating MML names, attribute lookups
 * that accept null and pass work to CmeAttributes, checks that read the first attribute or the
 * CmeMoc subtype, and single-instance Guava Functions that each pull one name field from a Moc.
 * The static block fills MML_NAME_MAPPING during class initialization, before any method can run,
 * and nothing in the class changes it or LOCATABLE_ATTRS afterwards.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Function;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.CmeMoc;
import com.beldatra.omc.cme.general.core.moc.Moc;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class CmeMocs {

    private CmeMocs() {

    }

    // key = cme拼写方式, value = 原始拼写方式
    private static final BiMap<String, String> MML_NAME_MAPPING = HashBiMap.create(12);

    /**
     * 获取该对象对应的MML名称。
     */
    public static String getOriginalMmlName(ManagedNameable moc) {
        // Looks mmlName up among the values and, on a match, returns the matching key in upper
        // case; for example GERANEXTCELLPLMN becomes GERANEXTERNALCELLPLMN. Names not in the
        // table, including null, come back unchanged, and matching is case-sensitive.
        String mmlName = moc.getMmlName();
        if (MML_NAME_MAPPING.containsValue(mmlName)) {
            mmlName = MML_NAME_MAPPING.inverse().get(mmlName).toUpperCase(Locale.US);
        }
        return mmlName;
    }

    /**
     * 获取该对象对应的MML名称。
     */
    public static String getOriginalMmlName(Moc moc) {
        // Same lookup as the ManagedNameable overload, applied to a Moc.
        String mmlName = moc.getMmlName();
        if (MML_NAME_MAPPING.containsValue(mmlName)) {
            mmlName = MML_NAME_MAPPING.inverse().get(mmlName).toUpperCase(Locale.US);
        }
        return mmlName;
    }

    static {
        // Runs once at class initialization, before any static method of the class can run, so the
        // table is complete at the first lookup even though the block comes after the methods.
        MML_NAME_MAPPING.put("BfMimoAdaptiveParaCfg", "BFMIMOAPTPARACFG");
        MML_NAME_MAPPING.put("Cdma2000ExternalCellPlmn", "CDMA2KEXTCELLPLMN");
        MML_NAME_MAPPING.put("CnOperatorExtendedQci", "CNOPEREXTENDEDQCI");
        MML_NAME_MAPPING.put("CnOperatorStandardQci", "CNOPERSTANDARDQCI");
        MML_NAME_MAPPING.put("EutranExternalCellPlmn", "EUTRANEXTCELLPLMN");
        MML_NAME_MAPPING.put("GeranExternalCellPlmn", "GERANEXTCELLPLMN");
        MML_NAME_MAPPING.put("InterRatHoCdma1xRttGroup", "IRATHOCDMA1XRTTGRP");
        MML_NAME_MAPPING.put("InterRatHoCdmaHrpdGroup", "IRATHOCDMAHRPDGRP");
        MML_NAME_MAPPING.put("InterRatPolicyCfgGroup", "IRATPOLICYCFGGRP");
        MML_NAME_MAPPING.put("UtranExternalCellPlmn", "UTRANEXTCELLPLMN");
        MML_NAME_MAPPING.put("InterRATHoCDMAHRPDQci", "IRATHOCDMAHRPDQCI");
        MML_NAME_MAPPING.put("InterRATHoCDMA1XRTTQci", "IRATHOCDMA1XRTTQCI");
    }

    public static boolean isCovariantMoc(Moc moc) {
        return false;
    }

    // 可以作为Location的列
    private static List<String> LOCATABLE_ATTRS = ImmutableList.of("LOCALCELLID", "CELLID", "BTSID", // 基站标识号
            "NODEBID",
            "ENODEBID");

    public static List<String> locatableAttributes() {
        // The list is an ImmutableList, so every caller gets the same shared instance and any
        // attempt to modify it throws UnsupportedOperationException.
        return LOCATABLE_ATTRS;
    }

    /**
     * 判断{@code moc}是不是CME独有的Uni样式.
     */
    public static boolean isUniStyle(Moc moc) {
        // Only the first attribute decides the answer; a null moc, or one with null or empty
        // attributes, counts as not Uni style.
        if (null == moc) {
            return false;
        }

        List<Attribute> attrs = moc.getAttribute();
        if (null == attrs || attrs.isEmpty()) {
            return false;
        }

        return CmeAttributes.isUniStyle(attrs.get(0));
    }

    public static ModelContext getModelContext(Moc moc) {
        // Uses the same first-attribute rule as isUniStyle, returning null wherever that method
        // returns false for missing input.
        if (null == moc) {
            return null;
        }

        List<Attribute> attrs = moc.getAttribute();
        if (null == attrs || attrs.isEmpty()) {
            return null;
        }

        return CmeAttributes.getModelContext(attrs.get(0));
    }

    /**
     * 获取{@code moc}定义时的基本View名称。
     *
     * @return 没有返回{@code null}
     */
    public static String getViewName(Moc moc) {
        // Only a CmeMoc carries a view name or a multi-view flag; any other Moc, and null
        // (instanceof is false for null), gets null here and false in isMultiMocView.
        if (moc instanceof CmeMoc) {
            CmeMoc cmeMoc = (CmeMoc) moc;
            return cmeMoc.getViewName();
        }

        return null;
    }

    /**
     * 判断{@code moc}是否为Multi Moc View。
     *
     * @return 如果是返回{@code true}, 否则返回{@code false}
     */
    public static boolean isMultiMocView(Moc moc) {
        if (moc instanceof CmeMoc) {
            CmeMoc cmeMoc = (CmeMoc) moc;
            return cmeMoc.isMultiMocView();
        }

        return false;
    }

    public static Function<Moc, String> mocNameGetter() {
        return MocNameGetter.SINGLETON;
    }

    public static Function<Moc, String> mocNeNameGetter() {
        return MocNeNameGetter.SINGLETON;
    }

    /**
     * Each getter is a single-constant enum, giving one shared stateless instance per extractor;
     * apply does not guard against a null moc.
     */
    private static enum MocNameGetter implements Function<Moc, String> {

        SINGLETON;

        @Override
        public String apply(Moc moc) {
            return moc.getName();
        }

    }

    private static enum MocNeNameGetter implements Function<Moc, String> {

        SINGLETON;

        @Override
        public String apply(Moc moc) {
            return moc.getNeName();
        }

    }

    public static Function<Moc, String> mocMmlNameGetter() {
        return MocMmlNameGetter.SINGLETON;
    }

    private static enum MocMmlNameGetter implements Function<Moc, String> {

        SINGLETON;

        @Override
        public String apply(Moc moc) {
            return moc.getMmlName();
        }

    }

    public static Function<Moc, String> mocDisplayNameGetter() {
        return MocDisplayNameGetter.SINGLETON;
    }

    private static enum MocDisplayNameGetter implements Function<Moc, String> {

        SINGLETON;

        @Override
        public String apply(Moc moc) {
            return moc.getDispName();
        }

    }

    public static Attribute getAttributeAt(Moc moc, int index) {
        if (null == moc) {
            return null;
        }

        return CmeAttributes.getAttributeAt(moc.getAttribute(), index);
    }

    /**
     * Returns -1 for a null moc or name; otherwise the index comes from CmeAttributes, searching
     * the moc's attribute list.
     */
    public static int indexOfAttributeByName(Moc moc, String name) {
        if (null == moc || null == name) {
            return -1;
        }

        return CmeAttributes.indexOfAttributeByName(moc.getAttribute(), name);
    }

    public static Attribute findAttributeByName(Moc moc, String name) {
        if (null == moc || null == name) {
            return null;
        }

        return CmeAttributes.findAttributeByName(moc.getAttribute(), name);
    }

    /**
     * 根据名称获取相应的属性摘要信息.
     *
     * @param moc 指定的MOC
     * @param name 属性名称,即{@link AttributeBrief#getName() AttributeBrief.getName()}
     * @return 返回相应的属性摘要信息,参数为{@code null}或不存在返回{@code null}
     */
    public static AttributeBrief findAttributeBriefByName(MocBrief moc, String name) {
        if (null == moc || null == name) {
            return null;
        }

        // Iterables.find with a null default returns the first attribute brief whose name matches,
        // or null when none does, instead of throwing.
        return Iterables.find(moc.getAttributes(), ManagedNameables.nameMatcher(name), null);
    }

    public static Attribute findAttributeByNeName(Moc moc, String neName) {
        if (null == moc || null == neName) {
            return null;
        }

        return CmeAttributes.findAttributeByNeName(moc.getAttribute(), neName);
    }

    public static Attribute findAttributeByMmlName(Moc moc, String mmlName) {
        if (null == moc || null == mmlName) {
            return null;
        }

        return CmeAttributes.findAttributeByMmlName(moc.getAttribute(), mmlName);
    }

    public static Iterable<Attribute> filterKeyAttributes(Moc moc) {
        if (null == moc) {
            // Returning an empty iterable for a null moc lets callers loop over the result without
            // a null check.
            return Collections.emptyList();
        }

        return CmeAttributes.filterKeyAttributes(moc.getAttribute());
    }

    public static Iterable<String> mapAttributeNames(Moc moc) {
        if (null == moc) {
            return Collections.emptyList();
        }

        return CmeAttributes.mapAttributeNames(moc.getAttribute());
    }

    public static Iterable<String> mapAttributeNeNames(Moc moc) {
        if (null == moc) {
            return Collections.emptyList();
        }

        return CmeAttributes.mapAttributeNeNames(moc.getAttribute());
    }

}
