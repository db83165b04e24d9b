/*
 * Keeps, for each appId, version and mocName, the set of column names hidden in a table as a UTF-8
 * text file with one name per line under the CME data directory. A single shared instance comes
 * from instance(). queryInvisibleCols reads the file back as a sorted set, and saveInvisibleCols
 * overwrites it, or deletes it when the list is empty. A null appId is replaced by "default" in
 * both calls, so the two calls resolve to the same file.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Charsets;
import com.google.common.base.Joiner;
import com.google.common.collect.Sets;
import com.google.common.io.Files;
import com.beldatra.omc.cme.general.GeneralAwares;
import com.beldatra.omc.cme.general.agg.text.LineSeparator;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MocInfoSerialize {
    private static final Logger LOGGER = LoggerFactory.getLogger(MocInfoSerialize.class);

    /**
     * Created eagerly when the class loads, so instance() never returns null.
     */
    private static MocInfoSerialize mocInfoSerialize = new MocInfoSerialize();
    private static final String APPID_DEFAULT = "default";


    public static MocInfoSerialize instance() {
        return mocInfoSerialize;
    }


    public Set<String> queryInvisibleCols(
            String appId, String version,
            String mocName) {
        // Without a version or mocName no file can be named, so the query reports no hidden
        // columns.
        if(null == version || null == mocName) {
            return Collections.emptySet() ;
        }

        if(null == appId) {
            LOGGER.warn("NULL as appId is deprecated") ;
            appId = APPID_DEFAULT ;
        }

        File serFile = getSerializedFile(appId, version, mocName) ;
        if(serFile.exists()) {
            try {
                // A TreeSet returns the names sorted and without duplicates. A read failure is
                // logged and falls through to the empty set.
                return Sets.newTreeSet(Files.readLines(serFile, Charsets.UTF_8)) ;
            } catch(IOException ex) {
                LOGGER.error("FAILED to read serialized file: "  + serFile, ex) ;
            }
        }

        return Collections.emptySet() ;
    }

    public void saveInvisibleCols(
            String appId, String version,
            String mocName, List<String> cols) {
        // A null list is ignored and leaves any existing file unchanged, whereas an empty list
        // deletes the file.
        if(null == version || null == mocName || null == cols) {
            return ;
        }

        if(null == appId) {
            LOGGER.warn("NULL as appId is deprecated") ;
            appId = APPID_DEFAULT ;
        }

        File serFile = getSerializedFile(appId, version, mocName) ;

        if(cols.isEmpty()) {
            // Deleting the file makes a later query return an empty set. A failed delete is only
            // logged.
            if(serFile.exists() && !serFile.delete()) {
                LOGGER.error("FAILED to delete file: {}", serFile) ;
            }

            return ;
        }

        try {
            if(!serFile.exists()) {
                Files.createParentDirs(serFile) ;
            }

            // Lines are joined with the platform line separator and no trailing separator.
            // readLines splits on any common line ending, so the file reads back the same on any
            // system.
            Files.write(
                        Joiner.on(LineSeparator.system().get()).join(cols), serFile,
                        Charsets.UTF_8);

        } catch(Exception ex) {
            LOGGER.error("FAILED to save customcolumn to: " + serFile, ex) ;
        }
    }

    private File getSerializedFile(
            String appId, String version,
            String mocName) {
        String user = "" ;
        // Example: appId "app", version "v2" and mocName "Cell" give a path ending in
        // "table-customcolumn/app-v2-Cell" under the profile directory.
        return new File(
                GeneralAwares
                        .pathLayout()
                        .getCmeDataDirectory(),
                MessageFormat.format("profile/{0}.d/table-customcolumn/{1}-{2}-{3}", user, appId, version,
                                     mocName)) ;
    }



}
