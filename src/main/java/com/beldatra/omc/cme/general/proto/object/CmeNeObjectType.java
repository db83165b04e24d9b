package com.beldatra.omc.cme.general.proto.object;

/**
 * A read-only view; changing type or version is left to implementing classes.
 */
public interface CmeNeObjectType {

    /**
     * 
     * get ne type.
     * 
     */
    public String getNeType();

    /**
     * 
     * get ne version.
     * 
     */
    public String getNeVersion();
}
