/*
 * Holds one Branch element of a Condition: a required Equals SingleCondition and an optional
 * nested Condition. It also holds lists of enum, bit-enum and multi-enum items, lists of numeric
 * and double bounds, one string length bound, and the attributes defaultValue, canNull and cmoId.
 * The list getters create their lists on demand. clone builds a deep copy in which each list,
 * bound, condition and item is cloned, so no mutable part is shared with the source.
 */
package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder sets the order of child elements when marshalling; JAXB requires every element-mapped
 * field to appear in it, while the XML attributes stay out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Branch", propOrder = { "gsql", "enumItem", "bitEnumItem", "numBoundTrait", "stringLenTrait",
        "multiEnumItem", "doubleBoundTrait", "equals", "condition" })
public class Branch
        implements Serializable, Cloneable
{

    private static final long serialVersionUID = 1L;
    
    @XmlElement(name = "Gsql")
    protected String gsql;
    
    @XmlElement(name = "EnumItem")
    protected List<EnumItem> enumItem;
    
    @XmlElement(name = "BitEnumItem")
    protected List<BitEnumItem> bitEnumItem;
    
    @XmlElement(name = "NumBoundTrait")
    protected List<BoundType> numBoundTrait;
    
    @XmlElement(name = "StringLenTrait")
    protected BoundType stringLenTrait;
    
    @XmlElement(name = "MultiEnumItem")
    protected List<MultiEnumItem> multiEnumItem;
    
    @XmlElement(name = "DoubleBoundTrait")
    protected List<DoubleBoundType> doubleBoundTrait;
    
    @XmlElement(name = "Equals", required = true)
    protected SingleCondition equals;
    
    @XmlElement(name = "Condition")
    protected Condition condition;
    
    @XmlAttribute
    protected String defaultValue;
    
    // A primitive boolean, so it reads false when never set.
    @XmlAttribute(required = true)
    protected boolean canNull;
    
    @XmlAttribute
    protected String cmoId;

    protected Branch() {
        super();
    }
    
    public String getGsql() {
        return gsql;
    }

    
    public void setGsql(String value) {
        this.gsql = value;
    }

    
    // Returns the live list, creating an empty one on first call, so it never returns null;
    // callers add or remove items through it since no setter exists. Calling it before clone makes
    // the copy hold an empty list rather than null.
    public List<EnumItem> getEnumItem() {
        if (enumItem == null) {
            enumItem = new ArrayList<EnumItem>();
        }
        return this.enumItem;
    }

    
    public List<BitEnumItem> getBitEnumItem() {
        if (bitEnumItem == null) {
            bitEnumItem = new ArrayList<BitEnumItem>();
        }
        return this.bitEnumItem;
    }

    
    public List<BoundType> getNumBoundTrait() {
        if (numBoundTrait == null) {
            numBoundTrait = new ArrayList<BoundType>();
        }
        return this.numBoundTrait;
    }

    
    // Unlike the list properties, this single bound has a setter and may be null.
    public BoundType getStringLenTrait() {
        return stringLenTrait;
    }

    
    public void setStringLenTrait(BoundType value) {
        this.stringLenTrait = value;
    }

    
    public List<MultiEnumItem> getMultiEnumItem() {
        if (multiEnumItem == null) {
            multiEnumItem = new ArrayList<MultiEnumItem>();
        }
        return this.multiEnumItem;
    }

    
    public List<DoubleBoundType> getDoubleBoundTrait() {
        if (doubleBoundTrait == null) {
            doubleBoundTrait = new ArrayList<DoubleBoundType>();
        }
        return this.doubleBoundTrait;
    }

    
    public SingleCondition getEquals() {
        return equals;
    }

    
    public void setEquals(SingleCondition value) {
        this.equals = value;
    }

    
    public Condition getCondition() {
        return condition;
    }

    
    public void setCondition(Condition value) {
        this.condition = value;
    }

    
    public String getDefaultValue() {
        return defaultValue;
    }

    
    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }

    
    public boolean isCanNull() {
        return canNull;
    }

    
    public void setCanNull(boolean value) {
        this.canNull = value;
    }

    
    public String getCmoId() {
        return cmoId;
    }

    
    public void setCmoId(String value) {
        this.cmoId = value;
    }

    
    @Override
    public Object clone()
            throws CloneNotSupportedException {
        final Branch cloned = ((Branch) super.clone());
        clone(this, cloned);
        return cloned;
    }

    
    // Deep-copies from into to. Each non-null list becomes a new ArrayList sized to the source and
    // filled with clones of its items, so a source list of 3 items yields a new list of 3 fresh
    // items, and editing either copy leaves the other unchanged. Where a source list or object is
    // null, to keeps its current value, which after super.clone is that same null.
    public static void clone(final Branch from, final Branch to)
            throws CloneNotSupportedException {
        to.gsql = from.gsql;
        if (null != from.enumItem) {
            to.enumItem = new ArrayList<EnumItem>((from.enumItem.size()));
            for (EnumItem item : from.enumItem) {
                to.enumItem.add(((EnumItem) item.clone()));
            }
        }
        if (null != from.bitEnumItem) {
            to.bitEnumItem = new ArrayList<BitEnumItem>((from.bitEnumItem.size()));
            for (BitEnumItem item2 : from.bitEnumItem) {
                to.bitEnumItem.add(((BitEnumItem) item2.clone()));
            }
        }
        if (null != from.numBoundTrait) {
            to.numBoundTrait = new ArrayList<BoundType>((from.numBoundTrait.size()));
            for (BoundType item3 : from.numBoundTrait) {
                to.numBoundTrait.add(((BoundType) item3.clone()));
            }
        }
        if (null != from.stringLenTrait) {
            to.stringLenTrait = ((BoundType) from.stringLenTrait.clone());
        }
        if (null != from.multiEnumItem) {
            to.multiEnumItem = new ArrayList<MultiEnumItem>((from.multiEnumItem.size()));
            for (MultiEnumItem item4 : from.multiEnumItem) {
                to.multiEnumItem.add(((MultiEnumItem) item4.clone()));
            }
        }
        if (null != from.doubleBoundTrait) {
            to.doubleBoundTrait = new ArrayList<DoubleBoundType>((from.doubleBoundTrait.size()));
            for (DoubleBoundType item5 : from.doubleBoundTrait) {
                to.doubleBoundTrait.add(((DoubleBoundType) item5.clone()));
            }
        }
        if (null != from.equals) {
            to.equals = ((SingleCondition) from.equals.clone());
        }
        // Cloning the nested Condition clones its branches in turn, so the copy reaches down
        // through every level of nested conditions.
        if (null != from.condition) {
            to.condition = ((Condition) from.condition.clone());
        }
        // These are overwritten even when null, unlike the object fields above.
        to.defaultValue = from.defaultValue;
        to.canNull = from.canNull;
        to.cmoId = from.cmoId;
    }

    
    // Same deep copy, with CloneNotSupportedException from any nested clone rethrown as a
    // RuntimeException.
    public Branch cloneUnchecked() {
        try {
            return ((Branch) clone());
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

    
    public static void cloneUnchecked(final Branch from, final Branch to) {
        try {
            clone(from, to);
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

}
