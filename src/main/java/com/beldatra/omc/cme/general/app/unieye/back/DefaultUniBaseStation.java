/*
 * Holds one base station's attributes on top of the shared network-element record: category, type
 * text, combined version, controller uid, and deploy id and name. It also keeps a RAT set and a
 * list of RAT home uids that code in the same package can extend after construction. The
 * constructor seeds the RAT set from the category. addRat and addRatHomeUid then grow the same
 * collections that the getters return, so callers see later additions. Equality and hashing are
 * left to the base class, so two stations match when their uids do.
 */
package com.beldatra.omc.cme.general.app.unieye.back;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.beldatra.omc.cme.general.proto.network.BaseStationCategory;
import com.beldatra.omc.cme.general.proto.network.Rat;
import com.beldatra.omc.cme.general.proto.network.UniBaseStation;

import java.util.List;
import java.util.Set;

public class DefaultUniBaseStation
    extends DefaultUniNetworkElement implements UniBaseStation
{

    // ////////////////////////////////////////
    // constructor

    public DefaultUniBaseStation(
        int uid, String fdn, String name, int id,
        int type, int ossType, String typeText,
        BaseStationCategory category,
        String version, String internalVersion, String interfaceVersion,
        String combinedVersion, List<String> omIps,
        int physicalUid, int controllerUid, String deployId, String deployName)
    {
        // physicalUid is passed through unchanged, so isPhysical is true only when the caller
        // gives the station's own uid as physicalUid.
        super(
        	uid, fdn, name, id,
            type, ossType, version, internalVersion, interfaceVersion,
            physicalUid, omIps);

        this.typeText = typeText;
        this.category = category;

        // A TreeSet keeps the RATs in Rat's natural ordering and drops duplicates, so adding a RAT
        // that is already present has no effect.
        this.rats = Sets.newTreeSet();
        // category must be non-null here; a category whose RAT is NA adds nothing, leaving the set
        // empty until addRat is called.
        final Rat rat = this.category.getRat();
        if (!Rat.NA.equals(rat))
        {
            this.rats.add(rat);
        }

        // The capacity of 2 is only a starting size; the list grows if more home uids are added.
        this.ratHomeUids = Lists.newArrayListWithCapacity(2);

        this.combinedVersion = combinedVersion;
        this.controllerUid = controllerUid;
        this.deployId = deployId;
        this.deployName = deployName;
    }

    // ////////////////////////////////////////
    // fields

    private String typeText;
    private BaseStationCategory category;
    private Set<Rat> rats;

    private List<Integer> ratHomeUids;

    private String combinedVersion;
    private int controllerUid;
    private String deployId;
    private String deployName;

    // ////////////////////////////////////////
    // getters

    @Override
    public String getTypeText()
    {
        return this.typeText;
    }

    @Override
    public BaseStationCategory getCategory()
    {
        return this.category;
    }

    void addRat(Rat rat)
    {
        this.rats.add(rat);
    }

    @Override
    public Set<Rat> getRats()
    {
        return this.rats;
    }

    void addRatHomeUid(int ratHomeUid)
    {
        // Values are kept in the order they are added, and duplicates are kept too, unlike the RAT
        // set.
        this.ratHomeUids.add(Integer.valueOf(ratHomeUid));
    }

    @Override
    public List<Integer> getRatHomeUids()
    {
        return this.ratHomeUids;
    }

    @Override
    public String getCombinedVersion()
    {
        return this.combinedVersion;
    }

    @Override
    public int getControllerUid()
    {
        return this.controllerUid;
    }

    @Override
    public String getDeployId()
    {
        return this.deployId;
    }

    @Override
    public String getDeployName()
    {
        return this.deployName;
    }

    // ////////////////////////////////////////
    // methods

    @Override
    public int hashCode()
    {
        // Only delegates, so identity stays on uid alone even though this class adds fields.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

}
