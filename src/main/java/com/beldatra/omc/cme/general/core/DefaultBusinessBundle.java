/*
 * Serves one version's business settings from a per-version data directory: a feature, rules on
 * which MOC attributes are read-only or unmodifiable, the reloadable MOC list, model aspects and
 * raw file access. The constructor resolves the directory and builds one supplier per optional
 * file. The memoized suppliers parse their file on the first query and keep that result. A missing
 * file leaves its supplier null, or the feature empty, and the query methods then give the
 * permissive answer. Both rule files are parsed line by line by MocSpecCollector into a deny-spec
 * map and an attribute map.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Charsets;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.io.Files;
import com.google.common.io.InputSupplier;
import com.google.common.io.LineProcessor;
import com.beldatra.omc.cme.general.GeneralAwares;
import com.beldatra.omc.cme.general.agg.pattern.FileFunctors;
import com.beldatra.omc.cme.general.agg.pattern.ListFunctors;
import com.beldatra.omc.cme.general.agg.util.Feature;
import com.beldatra.omc.cme.general.agg.util.Features;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default business bundle.
 */
public class DefaultBusinessBundle implements BusinessBundle {

    // mandatory
    private String matchVersion;
    /**
     * The data directory joined with matchVersion; every relative path in this class resolves
     * against it.
     */
    private File baseDir;
    private Supplier<Feature> featureSupplier;
    private List<ModelAspect> modelAspects;

    // for model specification
    private Supplier<MocSpecCollector> readOnlySupplier;
    /**
     * These stay null when their list file is absent, so every getter checks for null before
     * calling get.
     */
    private Supplier<MocSpecCollector> unmodifiableSupplier;
    private Supplier<Set<String>> reloadableMocsSupplier;

    // ---------------------------- construction --------------------------

    @SuppressWarnings("deprecation")
    public DefaultBusinessBundle(String matchVersion) {
        this.matchVersion = matchVersion;
        this.baseDir = new File(GeneralAwares.pathLayout().getDataDirectory(), matchVersion);
        // This must run after baseDir is set, since every file it probes is built from baseDir.
        initialize();
    }

    private void initialize() {
        // feature
        File featureFile = new File(baseDir, "ComponentDef.properties");
        if (featureFile.isFile()) {
            // Memoized, so the properties file is read and transformed once, on the first
            // getFeature call rather than here.
            featureSupplier =
                    Suppliers.memoize(Suppliers.compose(Features.propertiesFeatureTransformer(),
                            FileFunctors.propertiesSupplier(featureFile)));
        }
        else {
            // With no properties file, getFeature keeps returning the same null feature without
            // touching the disk.
            featureSupplier = Suppliers.ofInstance(Features.nullFeature());
        }

        // model aspect
        modelAspects = Lists.newArrayListWithCapacity(1);

        // read-only and unmodifiable spec
        File readOnlyListFile = new File(baseDir, "Model/readonly.lst");
        if (readOnlyListFile.isFile()) {
            // MocSpecSupplier logs read errors instead of throwing, so a failed read is cached
            // here as an empty or partial collector.
            readOnlySupplier =
                    Suppliers.memoize(new MocSpecSupplier(readOnlyListFile, Charsets.UTF_8));
        }

        File unmodifableListFile = new File(baseDir, "Model/unmodifiable.lst");
        if (unmodifableListFile.isFile()) {
            unmodifiableSupplier =
                    Suppliers.memoize(new MocSpecSupplier(unmodifableListFile, Charsets.UTF_8));
        }

        // reloadable mocs
        File reloadableFile = new File(baseDir, "reloadable.lst");
        if (reloadableFile.isFile()) {
            // The file's lines become a set of MOC names, built once on the first isReloadable
            // call.
            reloadableMocsSupplier =
                    Suppliers.memoize(Suppliers.compose(ListFunctors.treeSetTransformer(),
                            FileFunctors.linesSupplier(reloadableFile, Charsets.UTF_8)));
        }
    }

    // ---------------------------- business attributes --------------------------

    @Override
    public String getMatchVersion() {
        return matchVersion;
    }

    @Override
    public Feature getFeature() {
        return featureSupplier.get();
    }

    @Override
    public boolean isReadOnly(String moc, String attr) {
        // Null means no rule for this MOC. An empty set means the whole MOC is read-only: the line
        // "Cell" or "Cell:" maps Cell to an empty set, and every attribute of Cell then counts.
        // Otherwise only the listed attributes count.
        Set<String> set = getReadOnlyMap().get(moc);
        if (null == set) {
            return false;
        }

        if (set.isEmpty()) {
            return true;
        }

        return set.contains(attr);
    }

    @Override
    public boolean isUnmodifiable(String moc, String attr) {
        // A MOC whose spec holds '=' has every attribute unmodifiable, whatever the attribute
        // rules say.
        if (isModifyingDenied(moc)) {
            return true;
        }

        Set<String> set = getUnmodifiableAttrMap().get(moc);
        if (null == set) {
            return false;
        }

        if (set.isEmpty()) {
            return true;
        }

        return set.contains(attr);
    }

    @Override
    public boolean isAddingDenied(String moc) {
        // The spec is every deny string collected for this MOC and joined together, so '+' may
        // come from any of its lines.
        String spec = getUnmodifiableSpecMap().get(moc);
        if (null == spec) {
            return false;
        }

        return spec.contains("+");
    }

    @Override
    public boolean isDeletingDenied(String moc) {
        String spec = getUnmodifiableSpecMap().get(moc);
        if (null == spec) {
            return false;
        }

        return spec.contains("-");
    }

    @Override
    public boolean isModifyingDenied(String moc) {
        String spec = getUnmodifiableSpecMap().get(moc);
        if (null == spec) {
            return false;
        }

        return spec.contains("=");
    }

    private Map<String, Set<String>> getReadOnlyMap() {
        if (null == readOnlySupplier) {
            return Collections.emptyMap();
        }

        MocSpecCollector collector = readOnlySupplier.get();
        return collector.getAttrMap();
    }

    private Map<String, String> getUnmodifiableSpecMap() {
        if (null == unmodifiableSupplier) {
            return Collections.emptyMap();
        }

        MocSpecCollector collector = unmodifiableSupplier.get();
        return collector.getSpecMap();
    }

    private Map<String, Set<String>> getUnmodifiableAttrMap() {
        if (null == unmodifiableSupplier) {
            return Collections.emptyMap();
        }

        MocSpecCollector collector = unmodifiableSupplier.get();
        return collector.getAttrMap();
    }

    @Override
    public boolean isReloadable(String moc) {
        // With no reloadable list, every MOC counts as reloadable. With a list, only the MOCs
        // named in it do.
        if (null == reloadableMocsSupplier) {
            return true;
        }

        return reloadableMocsSupplier.get().contains(moc);
    }

    @Override
    public ModelAspect getModelAspect(ModelContext modelContext) {
        // lookup
        for (ModelAspect modelAspect : modelAspects) {
            if (modelAspect.getContext().equals(modelContext)) {
                return modelAspect;
            }
        }

        // create new one
        ModelAspect modelAspect = new DefaultModelAspect(modelContext);
        modelAspects.add(modelAspect);

        return modelAspect;
    }

    // ---------------------------- I/O features --------------------------

    @Override
    public boolean isFileEntry(String relativePath) {
        return new File(baseDir, relativePath).isFile();
    }

    @Override
    public long getLastModified(String relativePath) {
        return new File(baseDir, relativePath).lastModified();
    }

    @Override
    public InputSupplier<? extends InputStream> getInputSupplier(String relativePath) {
        // The stream is only opened when the returned supplier is asked for it, so a missing file
        // fails at that point.
        return Files.newInputStreamSupplier(new File(baseDir, relativePath));
    }

    @Override
    public void prefetch() {
        // Each detected context gets an aspect, either reused or created through getModelAspect,
        // and that aspect is then prefetched.
        List<DefaultModelContext> modelContexts = DefaultModelContext.of(matchVersion).detect();

        for (DefaultModelContext modelContext : modelContexts) {
            ModelAspect modelAspect = getModelAspect(modelContext);
            modelAspect.prefetch();
        }
    }

    // ---------------------------- helper classes --------------------------

    private static class MocSpecSupplier implements Supplier<MocSpecCollector> {

        private static final Logger LOGGER = LoggerFactory.getLogger(MocSpecSupplier.class);
        private File file;
        private Charset charset;

        public MocSpecSupplier(File file, Charset charset) {
            this.file = file;
            this.charset = charset;
        }

        @Override
        public MocSpecCollector get() {
            // Each call builds a new collector and reads the whole file; on error the lines parsed
            // before the failure are kept.
            MocSpecCollector collector = new MocSpecCollector();
            try {
                Files.readLines(file, charset, collector);
            } catch (Exception ex) {
                LOGGER.error("FAILED to read file lines, encoding=" + charset + ",file=" + file, ex);
            }
            return collector;
        }
    }

    /**
     * Parses a rule list. A line holding '!' is a deny spec "mocs!flags"; any other line is
     * "moc:attr,attr". Blank items are dropped and whitespace is trimmed.
     */
    private static class MocSpecCollector implements LineProcessor<Void> {

        private static final String DELIMITER_DENY = "!";
        private static final Splitter SPLITTER_MOCSPEC =
                Splitter.on(DELIMITER_DENY).trimResults().omitEmptyStrings();
        private static final Splitter SPLITTER_MOCATTR =
                Splitter.on(':').trimResults().omitEmptyStrings();
        private static final Splitter SPLITTER_ITEMS =
                Splitter.on(',').trimResults().omitEmptyStrings();

        private Map<String, String> specMap;
        private Map<String, Set<String>> attrMap;

        public MocSpecCollector() {
            specMap = Maps.newHashMap();
            attrMap = Maps.newHashMap();
        }

        @Override
        public boolean processLine(String line) throws IOException {
            // Example: "A, B ! +-" splits into "A, B" and "+-", so A and B each map to "+-". A
            // later line "A!=" turns A's spec into "+-=".
            if (line.contains(DELIMITER_DENY)) {
                Iterable<String> mocSpecParts = SPLITTER_MOCSPEC.split(line);
                String mocs = Iterables.get(mocSpecParts, 0, null);
                if (Strings.isNullOrEmpty(mocs)) {
                    return true;
                }

                // A line such as "A!" has no second part and is skipped. Any parts after the
                // second are ignored.
                String specs = Iterables.get(mocSpecParts, 1, null);
                if (Strings.isNullOrEmpty(specs)) {
                    return true;
                }

                for (String moc : SPLITTER_ITEMS.split(mocs)) {
                    String exist = specMap.get(moc);
                    if (null == exist) {
                        specMap.put(moc, specs);
                    }
                    else {
                        specMap.put(moc, exist + specs);
                    }
                }
            }
            else {
                // Example: "Cell: x, y" adds x and y to Cell's set. Repeated lines for the same
                // MOC merge into one sorted set.
                Iterable<String> mocAttrsParts = SPLITTER_MOCATTR.split(line);
                String moc = Iterables.get(mocAttrsParts, 0, null);
                if (Strings.isNullOrEmpty(moc)) {
                    return true;
                }

                Set<String> set = attrMap.get(moc);
                if (null == set) {
                    set = Sets.newTreeSet();
                }
                // The empty default gives a bare MOC name an empty set, which the query methods
                // treat as covering every attribute.
                String attrs = Iterables.get(mocAttrsParts, 1, "");
                for (String attr : SPLITTER_ITEMS.split(attrs)) {
                    set.add(attr);
                }

                attrMap.put(moc, set);
            }
            // Returning true makes Files.readLines keep going to the end of the file, even after a
            // skipped line.
            return true;
        }

        public Map<String, String> getSpecMap() {
            return specMap;
        }

        public Map<String, Set<String>> getAttrMap() {
            return attrMap;
        }

        @Override
        public Void getResult() {
            return null;
        }
    }
}
