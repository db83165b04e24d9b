/*
 * Builds java.io.FileFilter objects that accept regular files by extension, and converts between
 * FileFilter and Guava Predicate<File> in both directions. An extension filter strips one leading
 * dot from the requested extension. It then hands the text after the file name's last dot to a
 * StringFunctors matcher, chosen by the ignoreCase flag. Conversion wraps the source in an
 * adapter. Converting an adapter back returns the object it wraps instead of adding a second
 * wrapper, so a round trip gives back the original instance.
 */
package com.beldatra.omc.cme.general.agg.io;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.beldatra.omc.cme.general.agg.pattern.StringFunctors;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件过滤器工具类。
 */
public final class FileFilters {

    private FileFilters() {
    }

    /**
     * 返回匹配指定后缀的文件过滤器（它不匹配目录）。
     * @param ext 期望的文件后缀
     * @return 文件过滤器
     */
    public static FileFilter fileWithExtension(String ext) {
        return fileWithExtension(ext, false);
    }

    /**
     * 返回匹配指定后缀的文件过滤器（它不匹配目录）。
     * @param ext 期望的文件后缀
     * @param ignoreCase 是否忽略大小写（例如<code>.txt</code>同 <code>.TxT</code>等同）
     * @return 文件过滤器
     */
    public static FileFilter fileWithExtension(String ext, boolean ignoreCase) {
        // Strips one leading dot so ".txt" and "txt" build the same filter. A bare "." is left as
        // is because of the length check, and ".." becomes ".". A null ext throws here.
        if (ext.startsWith(".") && 1 < ext.length()) {
            ext = ext.substring(1);
        }
        return new FileExtensionFilter(ext, ignoreCase);
    }

    /**
     * 指定扩展名文件匹配器。
     */
    private static class FileExtensionFilter implements FileFilter {

        /**
         * 文件扩展名匹配器。
         */
        private Predicate<String> extMatcher;

        /**
         * 构造指定扩展名的匹配器。
         * @param ext 目标后缀名
         * @param ignoreCase 是否忽略大小写
         */
        public FileExtensionFilter(String ext, boolean ignoreCase) {
            extMatcher = ignoreCase ? StringFunctors.caseInsensitiveMatcher(ext)
                    : StringFunctors.caseSensitiveMatcher(ext);
        }

        /**
         * {@inheritDoc}
         */
        public boolean accept(File file) {
            // 忽略文件夹
            if (file.isDirectory()) {
                // Directories are rejected before any name check, so a directory named "logs.txt"
                // never matches.
                return false;
            }

            // 不能不含有扩展名
            String fileName = file.getName();
            int dotIndex = fileName.lastIndexOf('.');
            // Rejects names with no dot, with the last dot at index 0, or with the dot as the
            // final character. So "README", ".bashrc" and "file." all fail, while "a.b.txt" passes
            // with extension "txt".
            if (0 >= dotIndex || fileName.length() - 1 <= dotIndex) {
                return false;
            }

            // 文件扩展名匹配
            String ext = fileName.substring(dotIndex + 1);
            return extMatcher.apply(ext);
        }

    }



    /**
     * 将{@link Predicate}&lt;{@link File}&gt;谓语转换为{@link FileFilter}。
     * @param predicate 文件谓语
     * @return 文件过滤器
     */
    public static FileFilter fromPredicate(Predicate<File> predicate) {
        // Predicate是FileFilterPredicate，则直接返回被包装
        if (predicate instanceof FileFilterPredicate) {
            // Unwraps an adapter made by toPredicate, so fromPredicate(toPredicate(f)) returns f
            // itself.
            return ((FileFilterPredicate) predicate).getFilter();
        }

        // 其他，转换并返回
        return FromPredicateTransformer.SINGLETON.apply(predicate);
    }

    /**
     * 将{@link FileFilter}转化为{@link Predicate}&lt;{@link File}&gt;谓语。
     * @param filter 文件过滤器
     * @return 文件谓语
     */
    public static Predicate<File> toPredicate(FileFilter filter) {
        // FileFilter是FilePredicateFilter，直接返回被包装
        if (filter instanceof FilePredicateFilter) {
            // The mirror of fromPredicate: a filter built by fromPredicate gives back its original
            // predicate.
            return ((FilePredicateFilter) filter).getPredicate();
        }

        // 其他，转换并返回
        return ToPredicateTransformer.SINGLETON.apply(filter);
    }

    /**
     * From {@link FileFilter}标准交换器。
     */
    private static enum ToPredicateTransformer implements Function<FileFilter, Predicate<File>> {

        SINGLETON
        ;

        /**
         * {@inheritDoc}
         */
        @Override
        public Predicate<File> apply(FileFilter filter) {
            // Each call creates a new adapter. A null filter is stored without complaint and only
            // fails when the predicate is applied.
            return new FileFilterPredicate(filter);
        }
    }

    /**
     * From {@link Predicate}&lt;{@link File}&gt;标准交换器。
     */
    private static enum FromPredicateTransformer implements Function<Predicate<File>, FileFilter> {

        SINGLETON
        ;

        /**
         * {@inheritDoc}
         */
        @Override
        public FileFilter apply(Predicate<File> predicate) {
            return new FilePredicateFilter(predicate);
        }
    }

    /**
     * 文件过滤器，是对谓语对象的包装。
     */
    private static class FilePredicateFilter implements FileFilter {

        /**
         * 被包装的谓语。
         */
        private Predicate<File> predicate;

        /**
         * <b>文件过滤器构造函数。</b><br>
         * 使用被包装的谓语来构造。
         * @param predicate 谓语
         */
        public FilePredicateFilter(Predicate<File> predicate) {
            this.predicate = predicate;
        }

        /**
         * 返回被包装的谓语实例。
         * @return 谓语
         */
        public Predicate<File> getPredicate() {
            return predicate;
        }
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean accept(File file) {
            return predicate.apply(file);
        }
    }

    /**
     * 谓语对象，是对文件过滤器的包装。
     */
    private static class FileFilterPredicate implements Predicate<File> {

        /**
         * 被包装的过滤器。
         */
        private FileFilter filter;

        /**
         * <b>谓语构造函数。</b><br>
         * 使用被包装的过滤器来构造。
         * @param filter 过滤器
         */
        public FileFilterPredicate(FileFilter filter) {
            // The reference is kept so that fromPredicate can unwrap this adapter back to the same
            // filter.
            this.filter = filter;
        }

        /**
         * 返回被包装的过滤器实例。
         * @return 过滤器
         */
        public FileFilter getFilter() {
            return filter;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean apply(File file) {
            return filter.accept(file);
        }
    }

}
