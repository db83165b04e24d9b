/*
 * Stores an attribute name and the name it refers to, both as required XML attributes of the
 * AttributeRef complex type. Copying is Object.clone plus a static field copy. Both fields are
 * immutable Strings, so sharing them between copies is enough and no nested clone is needed.
 */
package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeRef")
public class AttributeRef
        implements Serializable, Cloneable
{

    private static final long serialVersionUID = 1L;
    
    @XmlAttribute(required = true)
    protected String name;
    
    @XmlAttribute(required = true)
    protected String ref;

    protected AttributeRef() {
        super();
    }

    
    public String getName() {
        return name;
    }

    
    public void setName(String value) {
        this.name = value;
    }

    
    public String getRef() {
        return ref;
    }

    
    public void setRef(String value) {
        this.ref = value;
    }

    
    @Override
    public Object clone()
            throws CloneNotSupportedException {
        final AttributeRef cloned = ((AttributeRef) super.clone());
        clone(this, cloned);
        return cloned;
    }

    
    /**
     * Overwrites both fields of to, with null too when from has none, so to ends up equal field
     * for field to from.
     */
    public static void clone(final AttributeRef from, final AttributeRef to)
            throws CloneNotSupportedException {
        to.name = from.name;
        to.ref = from.ref;
    }

    
    public AttributeRef cloneUnchecked() {
        try {
            return ((AttributeRef) clone());
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

    
    /**
     * Copies into an existing instance without a checked exception; the body of clone(from, to)
     * throws nothing, but its signature declares CloneNotSupportedException.
     */
    public static void cloneUnchecked(final AttributeRef from, final AttributeRef to) {
        try {
            clone(from, to);
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

}
