/*
 * Resolves every directory of the layout from the absolute form of the process working directory,
 * recomputing it on each call with nothing cached. For example, with working directory
 * /opt/app/bin, data is /opt/app/bin/Data, cme data is /opt/app/bin/Data/cme and the temp
 * directory is /opt/app/bin/cme.
 */
package com.beldatra.omc.cme.general.spot;

import java.io.File;

/**
 * Directory layout, all paths are relative to current working directory.
 * 
 * 
 */
public class RelativeFixedPathLayout implements PathLayout {

    @Override
    public File getCurrentWorkingDirectory() {
        return new File(".").getAbsoluteFile();
    }

    @Override
    public File getInstallationDirectory() {
        // The absolute "." path ends in a "." segment, so the first getParentFile only strips it:
        // /opt/app/bin/. gives /opt/app/bin, then /opt/app. At a filesystem root the second call
        // returns null.
        return getCurrentWorkingDirectory().getParentFile().getParentFile();
    }

    @Override
    public File getDataDirectory() {

        return new File(getCurrentWorkingDirectory(), "Data");
    }
    
    @Override
    public File getCmeTempDirectory() {

        return new File(getCurrentWorkingDirectory(), "cme");
    }

    /**
     * Get data dir.
     */
    @Override
    public File getCmeDataDirectory() {
        return new File(getDataDirectory(), "cme");
    }

    /**
     * get plugin dir.
     */
    @Override
    public File getCmePluginDirectory() {

        return new File(getCurrentWorkingDirectory(), "plugins/com.beldatra.omc.cme");
    }

}
