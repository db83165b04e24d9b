/*
 * Holds the seven descriptive properties of one attribute: its names in several naming schemes
 * plus its key, nullable and visible flags. It serves them through the AttributeBrief getters.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Objects;

public class DefaultAttributeBrief implements AttributeBrief {

    private String name;
    private String neName;
    private String mmlName;
    private String dispName;
    private boolean key;
    private boolean nullable;
    private boolean visible;

    public DefaultAttributeBrief(final String name,
                                 final String neName,
                                 final String mmlName,
                                 final String dispName,
                                 final boolean key,
                                 final boolean nullable,
                                 final boolean visible) {
        // Fields are set only here and have no setters, so an instance keeps the values it was
        // built with.
        this.name = name;
        this.neName = neName;
        this.mmlName = mmlName;
        this.dispName = dispName;
        this.key = key;
        this.nullable = nullable;
        this.visible = visible;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNeName() {
        return neName;
    }

    @Override
    public String getMmlName() {
        return mmlName;
    }

    @Override
    public String getDispName() {
        return dispName;
    }

    @Override
    public boolean isKey() {
        return key;
    }

    @Override
    public boolean isNullable() {
        return nullable;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        // Produces text such as "DefaultAttributeBrief{name=..., neName=..., ...}" listing all
        // seven fields, with nulls printed as "null".
        return Objects.toStringHelper(DefaultAttributeBrief.class)
                   .add("name", name)
                   .add("neName", neName)
                   .add("mmlName", mmlName)
                   .add("dispName", dispName)
                   .add("key", key)
                   .add("nullable", nullable)
                   .add("visible", visible)
                   .toString();
    }
}
