package com.beldatra.omc.cme.general.spot;

import java.io.File;

/**
 * Directory layout.
 * 
 * 
 */
public interface PathLayout {

    /**
     * Root directory, most the time it is "."
     * 
     * @return Current working directory
     */
    public File getCurrentWorkingDirectory();

    /**
     * Installation directory, normally it is "..\.."
     * 
     * @return Installation directory
     */
    public File getInstallationDirectory();

    /**
     * Data directory.
     * 
     * The value is fixed.
     * 
     * @return Data directory
     */
    public File getDataDirectory();

    
    /**
     * cme temp directory.
     * 
     * The value is fixed.
     * 
     * @return Cme temp directory
     */
    public File getCmeTempDirectory();
    
    /**
     * Cme data root directory.
     * 
     * The value is fixed.
     * 
     * @return Cme data directory
     */
    public File getCmeDataDirectory();
    
    /**
     * Plugin directory.
     * 
     * The value is fixed.
     * 
     * @return Plugin directory
     */
    public File getCmePluginDirectory();
}
