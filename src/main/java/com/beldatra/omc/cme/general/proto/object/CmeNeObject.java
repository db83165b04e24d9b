/*
 * Holds an NE model URL together with an NE type and version string as an implementation of
 * CmeNeObjectType. The URL is set once in the constructor, while type and version can be replaced
 * through setters. The getters that derive values from the URL return null or an empty string when
 * no URL was given, instead of throwing.
 */
package com.beldatra.omc.cme.general.proto.object;

import com.beldatra.omc.cme.general.proto.NeModelUrl;

public class CmeNeObject implements CmeNeObjectType {
    
    protected NeModelUrl modelUrl;

    protected String neType;

    protected String neVersion;

    public CmeNeObject(NeModelUrl modelUrl, String neType, String neVersion) {
        this.modelUrl = modelUrl;
        this.neType = neType;
        this.neVersion = neVersion;
    }

    public NeModelUrl getModelUrl() {
        return modelUrl;
    }
    
    public String getModelUrlString() {
        // Returns a real null rather than the text "null" when no URL was supplied.
        return modelUrl == null ? null : modelUrl.toString();
    }

    public String getEntityId() {
        // instanceof is false for null, so a missing URL gives an empty entity id instead of a
        // NullPointerException.
        return modelUrl instanceof NeModelUrl ? modelUrl.getEntityId() : "";
    }
    
    @Override
    public String getNeType() {
        return neType;
    }

    public void setNeType(String neType) {
        this.neType = neType;
    }

    @Override
    public String getNeVersion() {
        return neVersion;
    }

    public void setNeVersion(String neVersion) {
        this.neVersion = neVersion;
    }

    @Override
    public String toString() {
        return "ModelUrl[" + modelUrl + "]neType[" + neType + "]neVersion[" + neVersion + "]";
    }
}
