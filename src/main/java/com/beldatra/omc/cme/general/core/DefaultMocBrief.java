/*
 * Holds a MOC's name, NE name, MML name, class name and display name, together with a list of
 * attribute briefs. Values are fixed at construction and read through getters. Only the attribute
 * list can grow, through addAttribute.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Default MOC brief implementation.
 */
public class DefaultMocBrief implements MocBrief {

    private String name;
    private String neName;
    private String mmlName;
    private String className;
    private String dispName;

    private List<AttributeBrief> attributes;

    public DefaultMocBrief(String name, String neName, String mmlName, String className,
            String dispName) {
        // Starts with a new, empty, mutable list so that addAttribute can append to it.
        this(name, neName, mmlName, className, dispName, Lists.<AttributeBrief> newArrayList());
    }

    public DefaultMocBrief(String name, String neName, String mmlName, String className,
            String dispName, List<AttributeBrief> attributes) {
        this.name = name;
        this.neName = neName;
        this.mmlName = mmlName;
        this.className = className;
        this.dispName = dispName;

        // The caller's list is stored as is, so addAttribute and getAttributes work on that same
        // list.
        this.attributes = attributes;
    }

    /**
     * Package-private, so only code in this package can append attributes after construction.
     */
    void addAttribute(AttributeBrief attribute) {
        attributes.add(attribute);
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
    public String getClassName() {
        return className;
    }

    @Override
    public String getDispName() {
        return dispName;
    }

    @Override
    public List<AttributeBrief> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        // Only the attribute count is printed, not the attributes themselves.
        return Objects.toStringHelper(DefaultMocBrief.class)
                .add("name", name)
                .add("neName", neName)
                .add("mmlName", mmlName)
                .add("className", className)
                .add("dispName", dispName)
                .add("attributeSize", attributes.size())
                .toString();
    }
}
