/*
 * Stores the attributes common to every network element: uid and fdn, name and numeric id, type
 * codes, three version strings, a physical uid and the OM IPs. Public getters serve the
 * UniNetworkElement interface. Package-private setters let same-package code change the name, type
 * and versions after construction. Identity is the uid alone: equals and hashCode ignore every
 * other field, so updating those fields does not move an element in hash-based collections.
 */
package com.beldatra.omc.cme.general.app.unieye.back;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.proto.network.UniNetworkElement;

import java.util.List;

public class DefaultUniNetworkElement
    implements UniNetworkElement
{

    // ////////////////////////////////////////
    // constructor
    public DefaultUniNetworkElement(
        int uid, String fdn, String name, int id,
        int type, int ossType, String version,
        String internalVersion, String interfaceVersion,
        int physicalUid, List<String> omIps)
    {
        this.uid = uid;

        this.fdn = fdn;
        this.name = name;
        this.id = id;

        this.type = type;
        this.ossType = ossType;

        this.version = version;
        this.internalVersion = internalVersion;
        this.interfaceVersion = interfaceVersion;

        this.physicalUid = physicalUid;

        // Copies the caller's list, so later changes to that list do not reach this element.
        this.omIps = Lists.newArrayList(omIps);
    }


    // ////////////////////////////////////////
    // fields

    private int uid;
    private String fdn;

    private String name;
    private int id;

    private int type;
    private int ossType;

    private String version;
    private String internalVersion;
    private String interfaceVersion;

    private int physicalUid;
    private List<String> omIps;

    // ////////////////////////////////////////
    // getters

    @Override
    public int getUid()
    {
        return this.uid;
    }

    @Override
    public String getFdn()
    {
        return this.fdn;
    }

    void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public int getType()
    {
        return type;
    }

    void setType(int type)
    {
        this.type = type;
    }

    @Override
    public int getOssType()
    {
        return ossType;
    }

    @Override
    public String getVersion()
    {
        return version;
    }

    void setVersion(String version)
    {
        this.version = version;
    }

    @Override
    public String getInternalVersion()
    {
        return internalVersion;
    }

    void setInternalVersion(String internalVersion)
    {
        this.internalVersion = internalVersion;
    }

    @Override
    public String getInterfaceVersion()
    {
        return interfaceVersion;
    }

    void setInterfaceVersion(String interfaceVersion)
    {
        this.interfaceVersion = interfaceVersion;
    }

    @Override
    public boolean isPhysical()
    {
        // An element is physical when its physical uid points at itself: uid 5 with physicalUid 5
        // gives true, and uid 5 with physicalUid 9 gives false.
        return physicalUid == uid;
    }

    @Override
    public int getPhysicalUid()
    {
        return physicalUid;
    }

    @Override
    public List<String> getOmIps()
    {
        // Returns the internal copy itself, so a caller that changes it changes this element's IP
        // list.
        return omIps;
    }

    // ////////////////////////////////////////
    // methods

    @Override
    public int hashCode()
    {
        // Hashes only the uid, matching equals, so equal elements always share a hash.
        return Objects.hashCode(this.uid);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        // instanceof accepts any subclass, so a controller and a base station with the same uid
        // compare equal whatever their other fields.
        if (obj instanceof DefaultUniNetworkElement)
        {
            DefaultUniNetworkElement that = (DefaultUniNetworkElement) obj;
            return this.uid == that.uid;
        }

        return false;
    }

}
