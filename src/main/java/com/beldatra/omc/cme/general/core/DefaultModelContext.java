/*
 * Names one model by a match version plus a model flag, the bundle folder under which Model.xml
 * lives. The base class always reports "Model", and gsmOnly, umtsOnly, gu, legacyNodebSeries,
 * implied, messyNeType and detect choose a flag and return an ExplicitModelContext copy that
 * carries it. Equality, hashing and toString read the flag through getModelFlag, so a base context
 * and an explicit "Model" copy with the same version are equal.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.text.Patterns;
import com.beldatra.omc.cme.general.agg.util.Feature;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.extra.NeTypeUtilities;
import com.beldatra.omc.cme.general.proto.CmeNeTypes;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DefaultModelContext implements ModelContext {

    private static final long serialVersionUID = -7634391944508252282L;

    /**
     * Folder names under the bundle, as the Model.xml probes in implied and detect show.
     */
    private static final String MODELFLAG_UNI = "Model";
    private static final String MODELFLAG_GO = "Model_0";
    private static final String MODELFLAG_UO = "Model_1";

    private String matchVersion;

    public static DefaultModelContext of(String matchVersion) {
        return new DefaultModelContext(matchVersion);
    }

    private DefaultModelContext(String matchVersion) {

        this.matchVersion = matchVersion;
    }

    private DefaultModelContext(DefaultModelContext prototype) {

        this.matchVersion = prototype.matchVersion;
    }

    @Override
    public String getMatchVersion() {
        return matchVersion;
    }

    @Override
    public String getModelFlag() {
        return MODELFLAG_UNI;
    }

    public DefaultModelContext gsmOnly() {
        return explicit(MODELFLAG_GO);
    }

    public DefaultModelContext umtsOnly() {
        return explicit(MODELFLAG_UO);
    }

    public DefaultModelContext gu() {
        return explicit(MODELFLAG_UNI);
    }

    /**
     * Upper-cases the series, with null treated as empty; a series containing "1U" maps to
     * Model_1, otherwise the bundle feature "Series_<SERIES>" set to "1" maps to Model_1, and
     * anything else maps to Model.
     */
    public DefaultModelContext legacyNodebSeries(String series) {

        String upper = Strings.nullToEmpty(series).toUpperCase(Locale.US);
        String modelFlag;

        if (upper.contains("1U")) {
            modelFlag = MODELFLAG_UO;
        } else {

            String value;
            Feature feature = BusinessBundles.of(matchVersion).getFeature();
            value = feature.getString("Series_" + upper, null);
            modelFlag = "1".equals(value) ? MODELFLAG_UO : MODELFLAG_UNI;
        }

        return explicit(modelFlag);
    }

    /**
     * Uni-style versions use Model; for other versions a fixed version marker forces Model_1, and
     * otherwise the first of Model or Model_0 whose Model.xml exists for the current locale wins,
     * falling back to Model_1 without checking that it exists.
     */
    public DefaultModelContext implied() {

        String modelFlag;

        if (BusinessBundles.isUniStyle(matchVersion)) {

            modelFlag = MODELFLAG_UNI;

        } else {

            if (matchVersion.toUpperCase(Locale.US).indexOf("BSC6810V2R11") >= 0) {
                modelFlag = MODELFLAG_UO;
            } else {

                BusinessBundle bundle = BusinessBundles.of(matchVersion);
                if (bundle.isFileEntry(MODELFLAG_UNI + "/local/" + XmlToolUtil.getLocaleString() + "/Model.xml")) {
                    modelFlag = MODELFLAG_UNI;
                } else if (bundle.isFileEntry(MODELFLAG_GO + "/local/" + XmlToolUtil.getLocaleString() + "/Model.xml")) {
                    modelFlag = MODELFLAG_GO;
                } else {
                    modelFlag = MODELFLAG_UO;
                }
            }
        }

        return explicit(modelFlag);
    }

    /**
     * Outside uni-style, a type containing "1U" gives Model_1; otherwise a numeric string is
     * parsed as the type id, a name is looked up, and the GO and UO type checks pick Model_0 or
     * Model_1 before the same series feature rule as legacyNodebSeries.
     */
    public DefaultModelContext messyNeType(String neType) {

        String modelFlag;
        if (BusinessBundles.isUniStyle(matchVersion)) {

            modelFlag = MODELFLAG_UNI;

        } else {

            String upper = Strings.nullToEmpty(neType).toUpperCase(Locale.US);
            if (upper.contains("1U")) {

                modelFlag = MODELFLAG_UO;

            } else {

                int neTypeId;
                if (Patterns.number().matcher(Strings.nullToEmpty(neType)).matches()) {
                    neTypeId = Integer.parseInt(neType);
                } else {
                    neTypeId = CmeNeTypes.getIdByName(neType);
                }

                if (NeTypeUtilities.isGOType(neTypeId)) {
                    modelFlag = MODELFLAG_GO;
                } else if (NeTypeUtilities.isUOType(neTypeId)) {
                    modelFlag = MODELFLAG_UO;
                } else {

                    String value;
                    Feature feature = BusinessBundles.of(matchVersion).getFeature();
                    value = feature.getString("Series_" + upper, null);
                    modelFlag = "1".equals(value) ? MODELFLAG_UO : MODELFLAG_UNI;
                }
            }
        }

        return explicit(modelFlag);
    }

    /**
     * Returns one explicit context for each flag whose Model.xml exists for the current locale, in
     * the order Model, Model_0, Model_1, and an empty list when none exists.
     */
    public List<DefaultModelContext> detect() {

        List<DefaultModelContext> detected = Lists.newArrayListWithCapacity(3);

        BusinessBundle bundle = BusinessBundles.of(matchVersion);
        String localeStr = XmlToolUtil.getLocaleString();
        for (String modelFlag : Arrays.asList(MODELFLAG_UNI, MODELFLAG_GO, MODELFLAG_UO)) {

            if (bundle.isFileEntry(modelFlag + "/local/" + localeStr + "/Model.xml")) {
                detected.add(explicit(modelFlag));
            }
        }

        return detected;
    }

    /**
     * Only the match version is copied from this context, so calling explicit on an explicit
     * context replaces its flag.
     */
    DefaultModelContext explicit(String modelFlag) {

        return new ExplicitModelContext(this, modelFlag);
    }

    private static class ExplicitModelContext extends DefaultModelContext {

        private static final long serialVersionUID = 4755335323743136659L;
        private String modelFlag;

        public ExplicitModelContext(DefaultModelContext prototype, String modelFlag) {

            super(prototype);
            this.modelFlag = modelFlag;
        }

        @Override
        public String getModelFlag() {
            return modelFlag;
        }

        /**
         * Delegates to the base rules, which already include this subclass's flag through the
         * overridden getModelFlag.
         */
        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(matchVersion, getModelFlag());
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // The instanceof test lets base and explicit contexts compare equal; for example, of(v)
        // equals of(v).gu() because both report the flag Model.
        if (obj instanceof DefaultModelContext) {
            DefaultModelContext that = (DefaultModelContext) obj;
            return Objects.equal(this.matchVersion, that.matchVersion) &&
                    Objects.equal(this.getModelFlag(), that.getModelFlag());
        }

        return false;
    }

    @Override
    public String toString() {

        return Objects.toStringHelper(DefaultModelContext.class)
                .add("matchVersion", matchVersion)
                .add("modelFlag", getModelFlag())
                .toString();
    }
}
