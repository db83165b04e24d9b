/*
 * Describes one named bit-enum entry with an integer value and an optional description, bound as
 * attributes of the BitEnumItem XML element. Branch keeps a list of these and deep-copies that
 * list by calling clone on each item. Since the fields are Strings and an int, clone copies them
 * directly without nested clones.
 */
package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "BitEnumItem")
public class BitEnumItem
        implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    @XmlAttribute
    protected String description;
    
    @XmlAttribute(required = true)
    protected String name;
    
    /**
     * An int, so an item whose value was never set reads 0.
     */
    @XmlAttribute(required = true)
    protected int value;

    protected BitEnumItem() {
        super();
    }

    
    public String getDescription() {
        return description;
    }

    
    public void setDescription(String value) {
        this.description = value;
    }

    
    public String getName() {
        return name;
    }

    
    public void setName(String value) {
        this.name = value;
    }

    
    public int getValue() {
        return value;
    }

    
    public void setValue(int value) {
        this.value = value;
    }

    
    @Override
    public Object clone()
            throws CloneNotSupportedException {
        final BitEnumItem cloned = ((BitEnumItem) super.clone());
        clone(this, cloned);
        return cloned;
    }

    
    /**
     * Copies all three fields onto to, a null description included, so an existing target loses
     * any description it had.
     */
    public static void clone(final BitEnumItem from, final BitEnumItem to)
            throws CloneNotSupportedException {
        to.description = from.description;
        to.name = from.name;
        to.value = from.value;
    }

    
    /**
     * Returns the copy without a checked exception; a failure surfaces as a RuntimeException with
     * the message Clone failed and the original as its cause.
     */
    public BitEnumItem cloneUnchecked() {
        try {
            return ((BitEnumItem) clone());
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

    
    public static void cloneUnchecked(final BitEnumItem from, final BitEnumItem to) {
        try {
            clone(from, to);
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

}
