/*
 * Builds file chooser filters that show directories, plus files whose extension matches a given
 * one, ignoring case. Each filter's description is read from resources by extension.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.beldatra.omc.cme.general.i18n.Resource;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class FileFilters {

    private FileFilters() {
    }

    private static class FileExtensionFilter extends FileFilter {

        private String ext;

        public FileExtensionFilter(String ext) {
            this.ext = ext;
        }

        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                // directories are always shown
                return true;
            }
            String fileName = f.getName();
            int i = fileName.lastIndexOf('.');
            // The dot must be neither first nor last. For example, "a.txt" matches "txt", while
            // ".txt" (i = 0), "a." (no extension) and "abc" (i = -1) are rejected.
            if (0 < i && fileName.length() - 1 > i) {
                return this.ext.equalsIgnoreCase(fileName.substring(i + 1));
            }
            return false;
        }

        @Override
        public String getDescription() {
            // For extension "txt" the resource key is "filefilter.desc.txt".
            return Resource.getString("filefilter.desc." + this.ext);
        }
    }

    public static FileFilter createFileExtensionFilter(String ext) {
        // Stripping a leading dot makes ".txt" and "txt" build the same filter; a lone "." is kept
        // as is.
        if (ext.startsWith(".") && 1 < ext.length()) {
            ext = ext.substring(1);
        }
        return new FileExtensionFilter(ext);
    }

}
