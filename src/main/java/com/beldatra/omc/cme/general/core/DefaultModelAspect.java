/*
 * Gives access to the managed object classes (mocs) of one ModelContext, read from the Model.xml
 * that the context's flag and locale select in the business bundle of its match version. A SAX
 * pass builds a light list of MocBrief entries once, and the lookups by name, NE name or MML name
 * scan that list. A hit's canonical name then keys a soft-valued cache whose loader reads a single
 * serialized Moc from a zip prefetch file in the temp directory. The loader first calls prefetch
 * to rebuild that file when it is missing or older than Model.xml. The static PREFETCH_LOCK
 * serializes writing and reading of prefetch files across all instances, and arbitrary-name
 * lookups end with a MocBriefMap fallback.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Predicate;
import com.google.common.base.Stopwatch;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.io.Files;
import com.google.common.io.InputSupplier;
import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.CmeAttribute;
import com.beldatra.omc.cme.general.core.moc.CmeModelObjectFactory;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.core.moc.Mocs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DefaultModelAspect implements ModelAspect {

    private final static Logger LOGGER = LoggerFactory.getLogger(DefaultModelAspect.class);

    // guards writing and reading of the prefetch files, which aspects may share
    private static final Object PREFETCH_LOCK = new Object();

    /**
     * Tag and names of the hidden attributes that fillupContext appends to every moc when the
     * match version is uni-style.
     */
    private static final String IDENTIFIER_LTE_KEY = "LTEKEY";
    private static final String LTE_ENTITY_MO_OP_ID = "entityMoOpId";
    private static final String UNISTYLE_ENTITYID = "CMENEID";
    private static final String UNISTYLE_OBJECTID = "objectId";

    private ModelContext context;
    /**
     * Memoized, so Model.xml is parsed for briefs at most once per aspect; because a failed parse
     * returns an empty list rather than throwing, that empty list is memoized too.
     */
    private Supplier<List<MocBrief>> mocBriefsSupplier;
    /**
     * Not memoized: each get builds a new MocBriefMap over this aspect.
     */
    private Supplier<MocBriefMap> mocBriefMapSupplier;
    /**
     * Not memoized: each get reads the whole model again and fills in context, so every prefetch
     * pays a full load.
     */
    private Supplier<Mocs> mocsSupplier;
    /**
     * Full mocs keyed by canonical name, at most 100 entries, held by soft references the
     * collector may clear; a miss or a cleared value is reloaded from the prefetch file.
     */
    private Cache<String, Moc> mocCache;

    public DefaultModelAspect(ModelContext context) {

        this.context = context;
        mocBriefsSupplier = Suppliers.memoize(new MocBriefsSupplier(this));
        mocBriefMapSupplier = new MocBriefMapSupplier(this);
        mocsSupplier = new MocsSupplier(this);
        mocCache = CacheBuilder.newBuilder().softValues().maximumSize(100).build(new ByNameMocLoader(this));
    }

    @Override
    public ModelContext getContext() {
        return context;
    }

    @Override
    public Iterable<MocBrief> allMocBriefs() {
        return getMocBriefs();
    }

    /**
     * Package-private view of the memoized briefs; the first call triggers the SAX parse.
     */
    List<MocBrief> getMocBriefs() {
        return mocBriefsSupplier.get();
    }

    @Override
    public Supplier<MocBriefMap> getMocBriefMapSupplier() {
        return mocBriefMapSupplier;
    }

    @Override
    public MocBrief findMocBriefByName(String name) {
      if (null == name) {
        return null;
      }
      return findMocBrief(ManagedNameables.nameMatcher(name));
    }

    @Override
    public MocBrief findMocBriefByNeName(String neName) {
        if (null == neName) {
            return null;
        }
        return findMocBrief(ManagedNameables.neNameMatcher(neName));
    }

    @Override
    public MocBrief findMocBriefByMmlName(String mmlName) {
        if (null == mmlName) {
            return null;
        }
        return findMocBrief(ManagedNameables.mmlNameMatcher(mmlName));
    }

    /**
     * Tries the canonical name, then the MML name, then the NE name, each a full scan of the
     * briefs, and only then the brief map.
     */
    @Override
    public MocBrief findMocBriefByArbitraryName(String name) {

        if (null == name) {
            return null;
        }

        MocBrief mocBrief = findMocBriefByName(name);
        if (null != mocBrief) {
          return mocBrief;
        }

        mocBrief = findMocBriefByMmlName(name);
        if (null != mocBrief) {
          return mocBrief;
        }

        mocBrief = findMocBriefByNeName(name);
        if (null != mocBrief) {
          return mocBrief;
        }

        LOGGER.warn("HARD to find moc by arbitrary name: {}, need a brief map", name);
        // A new MocBriefMap is built on each call, because the supplier does not memoize.
        MocBriefMap mocBriefMap = mocBriefMapSupplier.get();
        mocBrief = mocBriefMap.getMoc(name);
        return mocBrief;
    }

    /**
     * Linear scan in Model.xml order; the first brief that matches wins, and the null default
     * makes a miss return null.
     */
    private MocBrief findMocBrief(Predicate<? super ManagedNameable> matcher) {

        List<MocBrief> mocBriefs = mocBriefsSupplier.get();
        return Iterables.find(mocBriefs, matcher, null);
    }

    @Override
    public Supplier<Mocs> getMocsSupplier() {
        return mocsSupplier;
    }

    @Override
    public Moc findMocByName(String name) {
      if (null == name) {
        return null;
      }
      return findMoc(ManagedNameables.nameMatcher(name));
    }

    @Override
    public Moc findMocByNeName(String neName) {
        if (null == neName) {
            return null;
        }
        return findMoc(ManagedNameables.neNameMatcher(neName));
    }

    @Override
    public Moc findMocByMmlName(String mmlName) {
        if (null == mmlName) {
            return null;
        }
        return findMoc(ManagedNameables.mmlNameMatcher(mmlName));
    }

    /**
     * The brief supplies the canonical name used as cache key, and the NOT_FOUND sentinel that the
     * loader caches for unreadable names is turned back into null.
     */
    private Moc findMoc(Predicate<? super ManagedNameable> matcher) {

        MocBrief mocBrief = findMocBrief(matcher);
        if (null == mocBrief) {
            return null;
        }

        Moc moc = mocCache.getUnchecked(mocBrief.getName());
        if (ByNameMocLoader.isNotFound(moc)) {
            return null;
        }

        return moc;
    }

    /**
     * Same order as findMocBriefByArbitraryName; a brief-map hit is loaded again through its
     * canonical name, and when the map also misses, moc is still null here.
     */
    @Override
    public Moc findMocByArbitraryName(String messyName) {

        if (null == messyName) {
            return null;
        }

        Moc moc = findMocByName(messyName);
        if (null != moc) {
            return moc;
        }

        moc = findMocByMmlName(messyName);
        if (null != moc) {
            return moc;
        }

        moc = findMocByNeName(messyName);
        if (null != moc) {
            return moc;
        }

        LOGGER.warn("HARD to find moc by messy name: {}, need a brief map", messyName);
        MocBriefMap mocBriefMap = mocBriefMapSupplier.get();
        MocBrief mocBrief = mocBriefMap.getMoc(messyName);
        if (null != mocBrief) {
            return findMocByName(mocBrief.getName());
        }

        return moc;
    }

    /**
     * Rebuilds the prefetch file from a full model load; any exception is only logged, which can
     * leave a partial or empty file behind.
     */
    @Override
    public void prefetch() {

        Stopwatch stopwatch = new Stopwatch().start();

        // Also entered from ByNameMocLoader.load, which already holds this lock; Java monitors are
        // reentrant, so the nested prefetch call does not block.
        synchronized (PREFETCH_LOCK) {
        FileOutputStream fileOut = null;
        ZipOutputStream zipOut = null;
        try {

            Mocs mocs = mocsSupplier.get();
            File file = getModelPrefetchFile();
            Files.createParentDirs(file);

            fileOut = new FileOutputStream(file);
            zipOut = new ZipOutputStream(new BufferedOutputStream(fileOut));

            // one serialized Moc per zip entry, named after the moc
            for (Moc moc : mocs.getMoc()) {

                // ZipOutputStream rejects a second entry with the same name, so a duplicate moc
                // name ends the loop in the catch block with only the earlier entries written.
                ZipEntry zipEntry = new ZipEntry(moc.getName());
                zipOut.putNextEntry(zipEntry);
                // A fresh ObjectOutputStream per entry writes its own stream header, so loadByName
                // can read any single entry with its own ObjectInputStream; objOut is not closed,
                // because that would close zipOut.
                ObjectOutputStream objOut = new ObjectOutputStream(zipOut);
                objOut.writeObject(moc);
                objOut.flush();
                zipOut.closeEntry();
            }

            zipOut.flush();

        } catch (Exception ex) {
            LOGGER.error("EXCEPTION occured when prefetch model: " + context, ex);
        } finally {
            // Closing zipOut finishes the archive and closes fileOut through the buffer; the
            // second close covers the case where building zipOut failed after fileOut was opened.
            Closeables.closeQuietly(zipOut);
            Closeables.closeQuietly(fileOut);
            LOGGER.debug("prefetch model cost: {}, {}", stopwatch.elapsedMillis(), context);
        }
        }
    }

    /**
     * For flag Model_0 this is "Model_0/local/<locale string>/Model.xml", the same layout
     * DefaultModelContext probes.
     */
    protected String getModelRelativePath() {

        return context.getModelFlag() + "/local/" + XmlToolUtil.getLocaleString() + "/Model.xml";
    }

    /**
     * Bundle timestamp of Model.xml, compared with the prefetch file's timestamp in loadByName to
     * decide whether to rebuild.
     */
    protected long getModelLastModified() {

        String relativePath = getModelRelativePath();
        BusinessBundle bundle = BusinessBundles.of(context.getMatchVersion());
        return bundle.getLastModified(relativePath);
    }

    protected InputSupplier<? extends InputStream> getModelInputSupplier() {

        String relativePath = getModelRelativePath();
        BusinessBundle bundle = BusinessBundles.of(context.getMatchVersion());
        return bundle.getInputSupplier(relativePath);
    }

    /**
     * With default locale en_US, match version V1 and flag Model_0, the file is
     * <tmpdir>/component/prefetch/en_US-V1-Model_0.pf, so contexts that differ in any of the three
     * get separate files.
     */
    protected File getModelPrefetchFile() {

        File baseDir = new File(System.getProperty("java.io.tmpdir"),
                "component/prefetch");

        File file = new File(baseDir, String.format("%s-%s-%s.pf",
                Locale.getDefault(),
                context.getMatchVersion(),
                context.getModelFlag()));

        return file;
    }

    /**
     * Gives every CmeAttribute of every moc this aspect's context, then, for uni-style versions
     * only, appends three hidden attributes to each moc; each call appends again, so running it
     * twice on the same mocs repeats them.
     */
    void fillupContext(Mocs mocs) {

        for (Moc moc : mocs.getMoc()) {
            List<Attribute> attrs = moc.getAttribute();
            for (Attribute attr : attrs) {
                if (attr instanceof CmeAttribute) {
                    CmeAttribute cmeAttr = (CmeAttribute) attr;
                    cmeAttr.setModelContext(context);
                }
            }
        }

        if (!BusinessBundles.isUniStyle(context.getMatchVersion())) {
            return;
        }

        List<String> dummyAttrNames = Arrays.asList(UNISTYLE_OBJECTID,
                UNISTYLE_ENTITYID,
                LTE_ENTITY_MO_OP_ID);

        for (Moc moc : mocs.getMoc()) {
            List<Attribute> attrs = moc.getAttribute();
            for (String name : dummyAttrNames) {
                CmeAttribute dummy = dummyUniStyleAttribute(name);
                dummy.setModelContext(context);
                attrs.add(dummy);
            }
        }
    }

    /**
     * Single-moc form of fillupContext(Mocs) with the same rules: context on each CmeAttribute,
     * then the three hidden attributes for uni-style versions.
     */
    void fillupContext(Moc moc) {

        List<Attribute> attrs = moc.getAttribute();
        for (Attribute attr : attrs) {
            if (attr instanceof CmeAttribute) {
                CmeAttribute cmeAttr = (CmeAttribute) attr;
                cmeAttr.setModelContext(context);
            }
        }

        if (!BusinessBundles.isUniStyle(context.getMatchVersion())) {
            return;
        }

        List<String> dummyAttrNames = Arrays.asList(UNISTYLE_OBJECTID,
                UNISTYLE_ENTITYID,
                LTE_ENTITY_MO_OP_ID);

        for (String name : dummyAttrNames) {
            CmeAttribute dummy = dummyUniStyleAttribute(name);
            dummy.setModelContext(context);
            attrs.add(dummy);
        }
    }

    /**
     * Builds a hidden, nullable, non-key unsigned-integer attribute whose name, NE name, MML name
     * and display name all equal the given name.
     */
    private CmeAttribute dummyUniStyleAttribute(String name) {

        CmeAttribute attr = new CmeAttribute();
        attr.setName(name);
        attr.setNeName(name);
        attr.setMmlName(name);
        attr.setDispName(name);
        attr.setTypeId(AttributeType.U_INTEGER);
        attr.setVisible(false);
        attr.setCanNull(true);
        attr.setIsKey(false);
        attr.setTag(IDENTIFIER_LTE_KEY);

        return attr;
    }

    private static class MocBriefMapSupplier implements Supplier<MocBriefMap> {

        private DefaultModelAspect modelAspect;

        public MocBriefMapSupplier(DefaultModelAspect modelAspect) {
            this.modelAspect = modelAspect;
        }

        @Override
        public MocBriefMap get() {

            return new MocBriefMap(modelAspect);
        }
    }

    private static class MocBriefsSupplier implements Supplier<List<MocBrief>> {

        private DefaultModelAspect modelAspect;

        public MocBriefsSupplier(DefaultModelAspect modelAspect) {

            this.modelAspect = modelAspect;
        }

        /**
         * Any failure in opening or parsing is logged and yields an empty list, and the stream is
         * closed on every path.
         */
        @Override
        public List<MocBrief> get() {

            InputStream in = null;
            Stopwatch stopwatch = new Stopwatch().start();
            try {

                in = modelAspect.getModelInputSupplier().getInput();
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // These features stop the parser from loading external general and parameter
                // entities while reading Model.xml.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser parser = factory.newSAXParser();
                MocBriefsCollector mocBriefsCollector = new MocBriefsCollector();
                parser.parse(new BufferedInputStream(in), mocBriefsCollector);
                return mocBriefsCollector.getMocBriefs();

            } catch (Exception ex) {
                LOGGER.error("FAILED to parse model file:" + modelAspect, ex);
            } finally {
                Closeables.closeQuietly(in);
                LOGGER.debug("load moc briefs cost:{}, model:{}",
                        stopwatch.elapsedMillis(),
                        modelAspect.getContext());
            }

            return Collections.emptyList();
        }

        /**
         * Tracks element depth to turn the children of the root into mocs and the grandchildren
         * into their attributes; deeper elements only move the depth.
         */
        private static class MocBriefsCollector extends DefaultHandler {

            private static final int LEVEL_MOC = 1;
            private static final int LEVEL_ATTRIBUTE = 2;

            private ArrayList<MocBrief> mocBriefs = Lists.newArrayList();
            private int level;
            private DefaultMocBrief lastMocBrief;

            public MocBriefsCollector() {
            }

            public List<MocBrief> getMocBriefs() {
                return mocBriefs;
            }

            @Override
            public void startDocument() throws SAXException {
                // Starts at -1, so the root element is depth 0, its children depth 1 and their
                // children depth 2.
                level = -1;
            }

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

                // Raised for every element and lowered in endElement, so depth stays right even
                // across the elements that are ignored.
                level++;

                if (LEVEL_MOC == level) {

                    String name = attributes.getValue("name");
                    String neName = attributes.getValue("neName");
                    String mmlName = attributes.getValue("mmlName");

                    String className = attributes.getValue("className");
                    String dispName = attributes.getValue("dispName");
                    lastMocBrief = new DefaultMocBrief(name, neName, mmlName, className, dispName);
                    mocBriefs.add(lastMocBrief);

                } else if (LEVEL_ATTRIBUTE == level) {

                    String name = attributes.getValue("name");
                    String neName = attributes.getValue("neName");
                    String mmlName = attributes.getValue("mmlName");
                    String dispName = attributes.getValue("dispName");
                    // Boolean.valueOf gives true only for "true", ignoring case, so a missing or
                    // other value counts as false.
                    boolean key = Boolean.valueOf(attributes.getValue("isKey"));
                    boolean nullable = Boolean.valueOf(attributes.getValue("canNull"));
                    boolean visible = Boolean.valueOf(attributes.getValue("visible"));

                    AttributeBrief attr = new DefaultAttributeBrief(name, neName, mmlName, dispName, key, nullable, visible);
                    // A depth-2 element can only occur inside a depth-1 element, so lastMocBrief
                    // has already been set by its enclosing moc.
                    lastMocBrief.addAttribute(attr);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {
                level--;
            }

            @Override
            public void endDocument() throws SAXException {
                // Drops the list's spare capacity once parsing is done, since the memoized list is
                // kept for the aspect's lifetime.
                mocBriefs.trimToSize();
            }
        }
    }

    private static class MocsSupplier implements Supplier<Mocs> {

        private DefaultModelAspect modelAspect;

        public MocsSupplier(DefaultModelAspect modelAspect) {

            this.modelAspect = modelAspect;
        }

        @Override
        public Mocs get() {

            Mocs mocs = CmeModelObjectFactory.instanceSupplier(Mocs.class, modelAspect.getModelInputSupplier()).get();
            // Context and hidden attributes are added before prefetch serializes these mocs, so
            // the cached mocs carry them as well.
            modelAspect.fillupContext(mocs);
            return mocs;
        }
    }

    private static class ByNameMocLoader extends CacheLoader<String, Moc> {

        // sentinel cached for names that could not be loaded
        private static final Moc NOT_FOUND = new CmeModelObjectFactory().createMoc();

        /**
         * The value is the class name cut after its last dot, "com.beldatra.omc.cme.general.core."
         * with the trailing dot, so subpackages such as core.moc match too.
         */
        private static final String MODEL_PACKAGE_PREFIX = DefaultModelAspect.class.getName()
                .substring(0, DefaultModelAspect.class.getName().lastIndexOf('.') + 1);

        private DefaultModelAspect modelAspect;

        public ByNameMocLoader(DefaultModelAspect modelAspect) {

            this.modelAspect = modelAspect;
        }

        /**
         * Compared by identity with the sentinel; Guava loaders may not return null, so load
         * caches NOT_FOUND for names that fail and findMoc maps it back to null.
         */
        public static boolean isNotFound(Moc moc) {
            return NOT_FOUND == moc;
        }

        /**
         * Strips array brackets, accepts one-letter primitive codes, unwraps "L...;" forms, then
         * allows only java.* and the model package; for example "[Ljava.lang.String;" becomes
         * "java.lang.String" and is accepted, and "[I" becomes "I" and is accepted.
         */
        private static boolean isAcceptedClass(String className) {

            String name = className;
            while (name.startsWith("[")) {
                name = name.substring(1);
            }
            if (name.length() == 1) {
                return true;
            }
            if (name.startsWith("L") && name.endsWith(";")) {
                name = name.substring(1, name.length() - 1);
            }
            return name.startsWith("java.") || name.startsWith(MODEL_PACKAGE_PREFIX);
        }

        /**
         * Holding the lock keeps this read from overlapping with a prefetch that is rewriting the
         * shared file.
         */
        @Override
        public Moc load(String key) throws Exception {

            Moc moc;
            synchronized (PREFETCH_LOCK) {
                moc = loadByName(key);
            }
            if (null == moc) {
                return NOT_FOUND;
            }
            return moc;
        }

        /**
         * Any exception, from opening the zip, finding the entry or reading the object, is logged
         * and gives null.
         */
        private Moc loadByName(String name) {

            Stopwatch stopwatch = new Stopwatch().start();
            ZipFile zipFile = null;
            InputStream zipEntryIn = null;

            try {

                File file = modelAspect.getModelPrefetchFile();
                // A missing file or one older than the bundle's Model.xml is rebuilt first, inside
                // the lock that load already holds.
                if (!file.exists() || file.lastModified() < modelAspect.getModelLastModified()) {
                    modelAspect.prefetch();
                }

                zipFile = new ZipFile(file);
                ZipEntry zipEntry = zipFile.getEntry(name);
                zipEntryIn = zipFile.getInputStream(zipEntry);
                // Class resolution is limited to the classes isAcceptedClass allows, for plain and
                // proxy classes; any other class stops the read with InvalidClassException.
                ObjectInputStream objIn = new ObjectInputStream(zipEntryIn) {

                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!isAcceptedClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "unexpected class in model prefetch");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        for (String iface : interfaces) {
                            if (!isAcceptedClass(iface)) {
                                throw new InvalidClassException(iface, "unexpected class in model prefetch");
                            }
                        }
                        return super.resolveProxyClass(interfaces);
                    }
                };

                Moc moc = (Moc) objIn.readObject();
                return moc;

            } catch (Exception ex) {
                LOGGER.error("prefetch file = {}", modelAspect.getModelPrefetchFile().getAbsolutePath());
                LOGGER.error("FAILED to read model prefetch:" + modelAspect, ex);
            } finally {
                Closeables.closeQuietly(zipEntryIn);
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                LOGGER.debug("load moc by name cost:{}, model:{}, name:{}",
                        new Object[]{stopwatch.elapsedMillis(),
                        modelAspect.getContext(),
                        name});
            }
            return null;
        }
    }
}
