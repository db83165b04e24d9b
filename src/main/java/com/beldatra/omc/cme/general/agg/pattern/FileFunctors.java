/*
 * Supplies Guava predicates that test whether a File is a regular file or a directory. It also
 * supplies Guava Suppliers that read a file's lines or its Properties each time get is called.
 * Reading happens only inside get, so a supplier can be built before the file exists and reused to
 * reread it. Read failures are logged and turned into an empty result rather than thrown, so
 * callers cannot tell a missing file from an empty one by the result alone.
 */
package com.beldatra.omc.cme.general.agg.pattern;

import com.google.common.base.Predicate;
import com.google.common.base.Supplier;
import com.google.common.io.Files;
import com.beldatra.omc.cme.general.agg.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件相关的工具类。
 */
public final class FileFunctors {

    private FileFunctors() {
    }

    /**
     * 匹配存在的文件。{@link File#isFile()}==<code>true</code>。
     * @return 普通文件匹配器
     */
    public static Predicate<File> normalFileMatcher() {
        return NormalFileMatcher.SINGLETON;
    }

    /**
     * 匹配目录。
     * @return 目录匹配器
     */
    public static Predicate<File> directoryMatcher() {
        return DirectoryMatcher.SINGLETON;
    }

    /**
     * 普通文件匹配器。
     */
    private static enum NormalFileMatcher implements Predicate<File> {

        SINGLETON
        ;

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean apply(File file) {
            // isFile is false both for directories and for paths that do not exist, so this
            // matcher also filters out missing files.
            return file.isFile();
        }
    }

    /**
     * 目录匹配器。
     */
    private static enum DirectoryMatcher implements Predicate<File> {

        SINGLETON
        ;

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean apply(File file) {
            // Likewise false for paths that do not exist.
            return file.isDirectory();
        }
    }



    /**
     * 将文件和指定内容编码返回列表行的提供器。
     * @param file 文件
     * @param charset 内容编码
     * @return 列表提供器
     */
    public static Supplier<List<String>> linesSupplier(File file, Charset charset) {
        return new LinesSupplier(file, charset);
    }

    /**
     * 文件行数据包装器。
     */
    private static class LinesSupplier implements Supplier<List<String>> {

        /**
         * 日志对象。
         */
        private static final Logger LOGGER = LoggerFactory.getLogger(LinesSupplier.class);

        /**
         * 文件源。
         */
        private File file;

        /**
         * 文件内容编码。
         */
        private Charset charset;

        /**
         * 构造文件行数据包装器。
         * @param file 文件源
         * @param charset 内容编码
         */
        public LinesSupplier(File file, Charset charset) {
            this.file = file;
            this.charset = charset;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<String> get() {
            try {
                // Guava reads the whole file into memory with the given charset on every get call;
                // nothing is cached between calls.
                return Files.readLines(file, charset);
            } catch (Exception ex) {
                LOGGER.error("FAILED to read file lines, encoding=" + charset + ",file=" + file, ex);
                // Any exception, such as a missing or unreadable file, ends here.
                // Collections.emptyList is immutable, so callers must not add to the returned
                // list.
                return Collections.emptyList();
            }
        }
    }

    /**
     * 文件属性数据提供器。
     * @param file 源文件对象
     * @return 文件属性数据提供器
     */
    public static Supplier<Properties> propertiesSupplier(File file) {
        return new PropertiesSupplier(file);
    }

    /**
     * 文件属性数据包装器。
     */
    private static class PropertiesSupplier implements Supplier<Properties> {

        /**
         * 日志对象。
         */
        private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesSupplier.class);

        /**
         * 文件源。
         */
        private File file;

        /**
         * 构造文件属性数据包装器。
         * @param file 文件源
         */
        public PropertiesSupplier(File file) {
            this.file = file;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Properties get() {
            // A fresh Properties is made per call, so callers may modify the result without
            // affecting later calls.
            Properties props = new Properties();
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                // Properties.load reads the key=value text format from a byte stream as
                // ISO-8859-1, so other characters need unicode escapes in the file.
                props.load(in);
            } catch (Exception ex) {
                LOGGER.error("FAILED to read properties, file=" + file, ex);
            } finally {
                // Runs on both success and failure. The variable in is still null when the
                // FileInputStream constructor threw, so null is passed in that case.
                Closeables.closeQuietly(in);
            }
            // Never null: on failure the caller still receives the Properties object, and no
            // exception is raised.
            return props;
        }
    }

    /**
     * 文件属性数据提供器。
     * @param file 文件对象
     * @return 文件属性数据提供器
     */
    public static Supplier<Properties> xmlPropertiesSupplier(File file) {
        return new XmlPropertiesSupplier(file);
    }

    /**
     * 文件属性数据包装器。
     */
    private static class XmlPropertiesSupplier implements Supplier<Properties> {

        /**
         * 日志对象。
         */
        private static final Logger LOGGER = LoggerFactory.getLogger(XmlPropertiesSupplier.class);

        /**
         * 文件源。
         */
        private File file;

        /**
         * 构造文件属性数据包装器。
         * @param file 文件源
         */
        public XmlPropertiesSupplier(File file) {
            this.file = file;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Properties get() {
            Properties props = new Properties();
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                // loadFromXML expects the java.util.Properties XML document format, whose encoding
                // is declared in the XML itself. A plain key=value file fails here and is only
                // logged.
                props.loadFromXML(in);
            } catch (Exception ex) {
                LOGGER.error("FAILED to read properties, file=" + file, ex);
            } finally {
                Closeables.closeQuietly(in);
            }
            return props;
        }
    }

}
