/*
 * Describes one controller on top of the shared network-element record, adding its category and
 * pool membership. The constructor derives the base class's physical uid from poolUid, so whether
 * a controller counts as physical depends on whether it was given a pool. Equality and hashing are
 * left to the base class, so they go by uid alone.
 */
package com.beldatra.omc.cme.general.app.unieye.back;

import com.beldatra.omc.cme.general.proto.network.ControllerCategory;
import com.beldatra.omc.cme.general.proto.network.UniController;

import java.util.List;

public class DefaultUniController
    extends DefaultUniNetworkElement implements UniController
{

    // ////////////////////////////////////////
    // constructor

    public DefaultUniController(
        int uid, String fdn, String name, int id,
        int type, int ossType, ControllerCategory category,
        String version, String internalVersion, String interfaceVersion,
        List<String> omIps, boolean pooled, int poolUid)
    {
        // A poolUid of -1 means no pool, and the controller's own uid becomes physicalUid, so
        // isPhysical is true; with uid 3 and poolUid 7, physicalUid is 7 and isPhysical is false.
        super(
        	uid, fdn, name, id,
            type, ossType, version, internalVersion, interfaceVersion,
            (-1 == poolUid) ? uid : poolUid,
            omIps);

        this.category = category;

        this.pooled = pooled;
        // Keeps the raw value, -1 included, unlike the physical uid handed to super; the pooled
        // flag is stored as given and is not checked against it.
        this.poolUid = poolUid;
    }

    // ////////////////////////////////////////
    // fields

    private ControllerCategory category;

    private boolean pooled;
    private int poolUid;

    // ////////////////////////////////////////
    // getters

    @Override
    public ControllerCategory getCategory()
    {
        return this.category;
    }

    @Override
    public boolean isPooled()
    {
        return this.pooled;
    }

    @Override
    public int getPoolUid()
    {
        return this.poolUid;
    }

    // ////////////////////////////////////////
    // methods

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

}
