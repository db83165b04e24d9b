/*
 * Holds the XML Condition element: a required list of Branch entries and an optional
 * DefaultBranch. Because a Branch can itself hold a Condition, these two classes form a tree.
 * clone walks that tree, copying every branch and nested condition, so the copy shares no Branch
 * with the source.
 */
package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "branch", "defaultBranch" })
@XmlRootElement(name = "Condition")
public class Condition
        implements Serializable, Cloneable
{

    private static final long serialVersionUID = 1L;
    
    @XmlElement(name = "Branch", required = true)
    protected List<Branch> branch;
    
    @XmlElement(name = "DefaultBranch")
    protected Branch defaultBranch;

    protected Condition() {
        super();
    }

    
    // Never returns null: the list is created empty on first call and returned live, so callers
    // edit branches through it; there is no setter.
    public List<Branch> getBranch() {
        if (branch == null) {
            branch = new ArrayList<Branch>();
        }
        return this.branch;
    }

    
    public Branch getDefaultBranch() {
        return defaultBranch;
    }

    
    public void setDefaultBranch(Branch value) {
        this.defaultBranch = value;
    }

    
    @Override
    public Object clone()
            throws CloneNotSupportedException {
        final Condition cloned = ((Condition) super.clone());
        clone(this, cloned);
        return cloned;
    }

    
    public static void clone(final Condition from, final Condition to)
            throws CloneNotSupportedException {
        // A new list sized to the source, filled with one clone per branch in the same order; two
        // branches give a new list of two fresh Branch copies.
        if (null != from.branch) {
            to.branch = new ArrayList<Branch>((from.branch.size()));
            for (Branch item : from.branch) {
                to.branch.add(((Branch) item.clone()));
            }
        }
        // A null default branch is left as is, so to keeps its prior value.
        if (null != from.defaultBranch) {
            to.defaultBranch = ((Branch) from.defaultBranch.clone());
        }
    }

    
    public Condition cloneUnchecked() {
        try {
            return ((Condition) clone());
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

    
    public static void cloneUnchecked(final Condition from, final Condition to) {
        try {
            clone(from, to);
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

}
