/*
 * Resolves a match version to a BusinessBundle through a shared soft-valued Guava cache, creating
 * a DefaultBusinessBundle on a miss. ModelAspect and MocBriefMap lookups go through that bundle.
 * The overloads build a DefaultModelContext from the match version, either implied or with an NE
 * type name, and delegate to getModelAspect(ModelContext). reset clears the cache, so each later
 * lookup builds its bundle again.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BusinessBundles {

    private BusinessBundles() {
    }

    public static boolean isUniStyle(String matchVersion) {
        // The prefix test is case-sensitive, and a null matchVersion throws NullPointerException.
        return matchVersion.startsWith("CME_COMPONENT_");
    }

    public static MocBriefMap newMocBriefMap(String matchVersion) {
        // Each call asks the aspect's supplier for a new map through get().
        return getModelAspect(matchVersion).getMocBriefMapSupplier().get();
    }

    public static MocBriefMap newMocBriefMap(String neTypeName, String matchVersion) {
        return getModelAspect(neTypeName, matchVersion).getMocBriefMapSupplier()
            .get();
    }

    public static ModelAspect getModelAspect(String matchVersion) {
        return getModelAspect(DefaultModelContext.of(matchVersion).implied());
    }

    public static ModelAspect getModelAspect(String neTypeName, String matchVersion) {
        return getModelAspect(DefaultModelContext.of(matchVersion).messyNeType(neTypeName));
    }

    public static ModelAspect getModelAspect(ModelContext context) {
        // If of fails it returns null, so this call then throws NullPointerException and the load
        // error is only logged.
        return BusinessBundles.of(context.getMatchVersion()).getModelAspect(context);
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(BusinessBundles.class);
    /**
     * Soft values let the garbage collector drop bundles under memory pressure. A dropped entry is
     * rebuilt by the loader on the next get.
     */
    private static Cache<String, BusinessBundle> BUNDLE_CACHE =
        CacheBuilder.newBuilder().softValues().build(new DefaultBusinessBundleCreator());

    public static BusinessBundle of(String matchVersion) {
        try {
            return BUNDLE_CACHE.get(matchVersion);
        } catch (Exception ex) {
            // Any load failure is logged and turned into null, and so is a null key, which Guava
            // rejects. Callers must check the result for null.
            LOGGER.error("FAILED to get business bundle by match version: " + matchVersion, ex);
            return null;
        }
    }

    public static void reset() {
        BUNDLE_CACHE.invalidateAll();
    }

    private static class DefaultBusinessBundleCreator extends CacheLoader<String, BusinessBundle> {

        @Override
        public BusinessBundle load(String key) throws Exception {
            return new DefaultBusinessBundle(key);
        }
    }
}
